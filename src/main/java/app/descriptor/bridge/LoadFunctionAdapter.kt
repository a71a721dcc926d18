/*
 * Wraps a function reference named loadFunction as a two-argument Kotlin function value; calling
 * it forwards the second argument to e on the first and returns that result.
 */
package app.descriptor.bridge

import app.model2.s_2
import kotlin.jvm.internal.FunctionReferenceImpl
import Wa.y_2

class LoadFunctionAdapter(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), (s_2, y_2) -> Any? {

    override fun invoke(p1: s_2, p2: y_2): Any? {
        return p1.e(p2)
    }

    companion object {
        /**
         * A single shared instance; its signature string gives the reference's reflective name and
         * descriptor.
         */
        @kotlin.jvm.JvmField
        val LOAD_FUNCTION = LoadFunctionAdapter(
            2,
            s_2::class.java,
            "loadFunction",
            "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;",
            0
        )
    }
}
