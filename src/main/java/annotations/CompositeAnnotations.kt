/*
 * Combines annotations in one of three modes, picked by the constructor: a list of descriptors, a
 * list of delegate collections queried in order, or a single name that answers lookups. Each
 * method branches on the mode tag and casts the stored value back to the shape that mode expects.
 * In name mode, iteration yields nothing, yet isEmpty reports false.
 */
package annotations

import app.ir.codes.AnnotationTag
import app.util3.EmptyIterator
import names.FqName

// type 0: a list of annotations, 1: a list of delegate Annotations, 2: a single name to match
class CompositeAnnotations : Annotations {

    private val type: Int

    private val value: Any

    constructor(fqNameToMatch: FqName) {
        type = 2
        value = fqNameToMatch
    }

    /**
     * The caller picks the mode, so the list must hold descriptors for 0 and Annotations for 1, or
     * the casts below fail.
     */
    constructor(list: List<*>, type: Int) {
        this.type = type
        value = list
    }

    /**
     * The array is turned into a list so that delegate mode reads it the same way as a list passed
     * with type 1.
     */
    constructor(delegates: Array<Annotations>) {
        type = 1
        value = delegates.toList()
    }

    override fun isEmpty(): Boolean {
        return when (type) {
            0 -> (value as List<*>).isEmpty()
            // Empty only when every delegate is empty; with no delegates at all, this returns
            // true.
            1 -> (value as List<Annotations>).all { it.isEmpty() }
            else -> false
        }
    }

    override fun iterator(): Iterator<AnnotationDescriptor> {
        return when (type) {
            0 -> (value as List<AnnotationDescriptor>).iterator()
            // Delegates are flattened lazily, so each delegate's iterator is started only after
            // the previous one is used up.
            1 ->
                (value as List<Annotations>)
                    .asSequence()
                    .flatMap(AnnotationsAsSequence)
                    .iterator()


            else -> EmptyIterator
        }
    }

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        return when (type) {
            0 -> super.findAnnotation(fqName)
            // Returns the first non-null match in delegate order; because the sequence is lazy,
            // later delegates are not asked once one matches.
            1 ->
                (value as List<Annotations>)
                    .asSequence()
                    .mapNotNull {
                        it.findAnnotation(fqName)
                    }
                    .firstOrNull()

            else ->
                // Only the stored name matches.
                if (fqName == value) {
                    // A match returns the shared AnnotationTag instance, not a descriptor carrying
                    // the queried name.
                    AnnotationTag.instance
                } else {
                    null
                }
        }
    }

    override fun hasAnnotation(fqName: FqName): Boolean {
        return when (type) {
            0 -> super.hasAnnotation(fqName)
            1 ->
                (value as List<Annotations>)
                    .asSequence()
                    .any { delegate: Annotations -> delegate.hasAnnotation(fqName) }

            else -> super.hasAnnotation(fqName)
        }
    }

    /**
     * Only list mode prints its contents; the other modes fall back to the inherited text.
     */
    override fun toString(): String {
        return when (type) {
            0 -> value.toString()
            else -> super.toString()
        }
    }
}
