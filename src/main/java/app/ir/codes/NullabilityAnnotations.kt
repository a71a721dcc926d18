/*
 * Shares two CompositeAnnotations, one built from the enhanced-nullability annotation name and one
 * from the enhanced-mutability name.
 */
package app.ir.codes

import annotations.CompositeAnnotations
import javanames.JvmAnnotationNames

object NullabilityAnnotations {

    @JvmField
    val NULLABILITY = CompositeAnnotations(JvmAnnotationNames.ENHANCED_NULLABILITY_ANNOTATION)

    @JvmField
    val MUTABILITY = CompositeAnnotations(JvmAnnotationNames.ENHANCED_MUTABILITY_ANNOTATION)
}
