/*
 * Adapts an Annotations collection into a sequence so that a group of collections can be
 * flat-mapped.
 */
package annotations

internal object AnnotationsAsSequence
    : Function1<Annotations, Sequence<AnnotationDescriptor>> {

    override fun invoke(annotations: Annotations): Sequence<AnnotationDescriptor>
    {
        return annotations.asSequence()
    }
}
