/*
 * Wraps another Annotations and hides every entry whose name fails the predicate. Lookups test the
 * predicate on the queried name before asking the wrapped collection. isEmpty and iterator walk
 * the wrapped entries one by one.
 */
package annotations

import names.FqName

class FilteredAnnotations(
    private val annotations: Annotations,
    private val predicate: Function1<FqName, Boolean>
) : Annotations {


    override fun hasAnnotation(fqName: FqName): Boolean {
        return if (predicate.invoke(fqName) as Boolean)
            annotations.hasAnnotation(fqName)
        else
            false
    }

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        return if (predicate.invoke(fqName))
            annotations.findAnnotation(fqName)
        else
            null
    }

    // False as soon as one annotation with a name passes the predicate.
    override fun isEmpty(): Boolean {
        var found = false
        for (next in annotations) {
            val name = next.fqName
            // Entries without a name can never pass, so they never make the result non-empty.
            if (name != null) {
                if (predicate.invoke(name)) {
                    found = true
                    break
                }
            } else {
                continue
            }
        }
        return !found
    }

    /**
     * Copies the passing entries into a new list on each call, keeping the wrapped order; for
     * entries A, an unnamed one and B where only B passes, the iterator yields just B.
     */
    override fun iterator(): Iterator<AnnotationDescriptor> {
        val list = ArrayList<AnnotationDescriptor>()
        for (annotation in annotations) {
            val fqName = annotation.fqName
            if (fqName != null && predicate.invoke(fqName)) {
                list.add(annotation)
            }
        }
        return list.iterator()
    }
}
