/*
 * Annotations with no entries: iteration yields nothing, lookups return null and isEmpty is always
 * true.
 */
package annotations

import app.util3.EmptyIterator
import names.FqName

class EmptyAnnotations : Annotations {
    override fun isEmpty(): Boolean = true

    override fun iterator(): Iterator<Nothing> = EmptyIterator

    override fun hasAnnotation(fqName: FqName): Boolean = super.hasAnnotation(fqName)

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? = null

    override fun toString(): String = "EMPTY"
}
