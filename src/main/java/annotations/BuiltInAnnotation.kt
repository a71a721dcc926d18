/*
 * Describes an annotation with a given name and arguments and no source element, computing its
 * type once, on first access.
 */
package annotations

import builtins.KotlinBuiltIns
import computations.ComputeBuiltInType
import descriptors.SourceElement
import names.FqName
import types.ListItem
import kotlin.LazyThreadSafetyMode

class BuiltInAnnotation(
    val builtIns: KotlinBuiltIns,
    override val fqName: FqName,
    override val valueArguments: Map<FqName, Any>
) : AnnotationDescriptor {

    override val source: SourceElement
        get() = SourceElement.NO_SOURCE

    /**
     * With PUBLICATION mode, concurrent first readers may each run ComputeBuiltInType, but only
     * the first finished result is kept and returned.
     */
    private val lazyType: Lazy<ListItem> =
        lazy(LazyThreadSafetyMode.PUBLICATION, ComputeBuiltInType(this, 2))

    override val type: ListItem
        get() = this.lazyType.value
}
