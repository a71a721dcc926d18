/*
 * Wraps another type substitution and forwards each query to it, with the integer mode choosing
 * between two behaviours. Mode 0 attaches the key's type parameter descriptor to every substituted
 * projection, reports the delegate's approximation setting and always allows top-level
 * substitution; any other mode passes substitutions through unchanged and uses the base class
 * defaults for those two flags.
 */
package app.types

import annotations.Annotations
import app.capture.applyDescriptor
import app.descriptors.TypeParameterDescriptor
import app.types.model.ListItem
import app.types.model.TypeProjection
import app.types.model.TypeSubstitution
import app.types.model.Variance

class DelegatingTypeSubstitution(
    private val delegate: TypeSubstitution,
    private val mode: Int
) : TypeSubstitution() {
    override fun getSubstitution(key: ListItem): TypeProjection? = when (mode) {
        // The descriptor comes from a safe cast of the key's declaration descriptor, so a key
        // declared by a class passes null, and a null delegate result stays null without being
        // touched.
        0 -> delegate.getSubstitution(key)?.applyDescriptor(key.getConstructor().getDeclarationDescriptor() as? TypeParameterDescriptor)
        else -> delegate.getSubstitution(key)
    }

    override fun filterAnnotations(annotations: Annotations): Annotations = when (mode) {
        0 -> delegate.filterAnnotations(annotations)
        else -> delegate.filterAnnotations(annotations)
    }

    override fun prepareTopLevelType(topLevelType: ListItem, position: Variance): ListItem = when (mode) {
        0 -> delegate.prepareTopLevelType(topLevelType, position)
        else -> delegate.prepareTopLevelType(topLevelType, position)
    }

    override fun canApproximateCaptured(): Boolean = when (mode) {
        0 -> delegate.canApproximateCaptured()
        else -> super.canApproximateCaptured()
    }

    override fun allowsTopLevelSubstitution(): Boolean = when (mode) {
        0 -> true
        else -> super.allowsTopLevelSubstitution()
    }

    override fun hasCapturedTypes(): Boolean = when (mode) {
        0 -> delegate.hasCapturedTypes()
        else -> delegate.hasCapturedTypes()
    }
}
