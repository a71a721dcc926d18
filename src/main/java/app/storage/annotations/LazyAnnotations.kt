/*
 * Exposes the annotation list from compute through a lazy value made by the storage manager;
 * isEmpty and iteration both read it.
 */
package app.storage.annotations

import annotations.AnnotationDescriptor
import annotations.Annotations
import delegation.getValue
import storage.StorageManager

open class LazyAnnotations(storageManager: StorageManager, compute: () -> List<AnnotationDescriptor>) : Annotations {
    private val annotations by storageManager.createLazyValue(compute)

    override fun isEmpty(): Boolean = annotations.isEmpty()

    /**
     * Final, unlike isEmpty, so subclasses cannot change how iteration works.
     */
    final override fun iterator(): Iterator<AnnotationDescriptor> = annotations.iterator()
}
