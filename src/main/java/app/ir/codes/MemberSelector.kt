/*
 * MemberSelector is one function object that does one of several unrelated lookups, chosen by the
 * id fixed at construction. Each branch casts its untyped input to the type it expects, so a
 * mismatched input throws ClassCastException. The companion shares one instance for each id from 0
 * to 3.
 */
package app.ir.codes

import descriptors.CallableDescriptor
import errortypes.ErrorType
import Ca.JvmMappings
import resolve.DescriptorResolver
import types.UnwrappedType

class MemberSelector(@JvmField val id: Int) :
    (Any?) -> Any? {
    override fun invoke(input: Any?): Any {
        return when (id) {
            0 -> {
                (input as CallableDescriptor).getReceiver()!!.type
            }

            1 -> {
                (input as CallableDescriptor).returnType!!
            }

            2 -> {
                input as UnwrappedType is ErrorType
            }

            // The cheap short-name check runs first, so a classifier with a different name never
            // has its full name resolved.
            3 -> {
                (input as UnwrappedType).getConstructor().getClassifier().let { classifier ->
                    classifier != null && classifier.name == JvmMappings.markerFqName.path.shortName() &&
                            DescriptorResolver.getFqName(classifier) == JvmMappings.markerFqName
                }
            }

            else -> {
                // Any id outside 0 to 3 lands here, mutates the given builder and returns Unit.
                val signature = input as FunctionBuilder
                signature.setReturnType("java/util/Spliterator", BuiltInTypes.QUALIFIERS, BuiltInTypes.QUALIFIERS)
            }
        }
    }

    companion object {
        @JvmField
        val FIELD_TYPE = MemberSelector(0)

        @JvmField
        val RETURN_TYPE = MemberSelector(1)

        @JvmField
        val IS_RECORD_TYPE = MemberSelector(2)

        @JvmField
        val IS_MARKER = MemberSelector(3)
    }
}
