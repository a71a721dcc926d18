/*
 * Configures a FunctionBuilder for one fixed signature shape picked by kind, recording every
 * parameter and return type under the same name. Each instance is itself a (FunctionBuilder) ->
 * Unit, so it can be passed wherever such a function is expected and applied to a builder later.
 * Several kinds give identical shapes. Any kind with no branch of its own, negative values
 * included, falls to the else shape of two parameters and a notPlatform return.
 */
package app.ir.codes

import jb.c_2

internal class BuiltInSignatureInitializer(private val name: String, val kind: Int) : (FunctionBuilder) -> Unit {
    override fun invoke(function: FunctionBuilder) {
        when (kind) {
            0 -> function.addParameter(name, BuiltInTypes.notPlatform, BuiltInTypes.notPlatform)
            // Kinds 1, 2, 5, 6 and 25 all add the same single notPlatform parameter; kinds 3, 4,
            // 7, 8, 9 and 10 all set the same notPlatform return.
            1 -> function.addParameter(name, BuiltInTypes.notPlatform)
            2 -> function.addParameter(name, BuiltInTypes.notPlatform)
            3 -> function.setReturnType(name, BuiltInTypes.notPlatform)
            4 -> function.setReturnType(name, BuiltInTypes.notPlatform)
            5 -> function.addParameter(name, BuiltInTypes.notPlatform)
            6 -> function.addParameter(name, BuiltInTypes.notPlatform)
            7 -> function.setReturnType(name, BuiltInTypes.notPlatform)
            8 -> function.setReturnType(name, BuiltInTypes.notPlatform)
            9 -> function.setReturnType(name, BuiltInTypes.notPlatform)
            10 -> function.setReturnType(name, BuiltInTypes.notPlatform)
            11 -> function.addParameter(
                name,
                BuiltInTypes.notPlatform,
                BuiltInTypes.notPlatform,
                BuiltInTypes.notPlatform
            )
            // Example: kind 13 calls addParameter twice with notPlatform and then sets a nullable
            // return; kinds 16 and 18 give the same shape.
            12, 13 -> {
                function.addParameter(name, BuiltInTypes.notPlatform)
                function.addParameter(name, BuiltInTypes.notPlatform)
                function.setReturnType(name, BuiltInTypes.nullable)
            }
            14 -> {
                function.addParameter(name, BuiltInTypes.notPlatform)
                function.addParameter(name, BuiltInTypes.notPlatform)
                function.addParameter(name, BuiltInTypes.notPlatform)
                // Kinds 14, 17, 23 and 24 set the return through the BOOLEAN descriptor instead of
                // setReturnType; they differ only in their parameters.
                function.setReturnTypeDescriptor(c_2.BOOLEAN)
            }
            15 ->
                function.addParameter(
                    name,
                    BuiltInTypes.notPlatform,
                    BuiltInTypes.notPlatform,
                    BuiltInTypes.notPlatform,
                    BuiltInTypes.notPlatform
                )

            16, 18 -> {
                function.addParameter(name, BuiltInTypes.notPlatform)
                function.addParameter(name, BuiltInTypes.notPlatform)
                function.setReturnType(name, BuiltInTypes.nullable)
            }
            17 -> {
                function.addParameter(name, BuiltInTypes.notPlatform, BuiltInTypes.notPlatform)
                function.setReturnTypeDescriptor(c_2.BOOLEAN)
            }
            // Kinds 19 and 26 pass two values to the return, ending in notNullable and notPlatform
            // respectively.
            19 ->
                function.setReturnType(name, BuiltInTypes.notPlatform, BuiltInTypes.notNullable)
            20 -> function.setReturnType(name, BuiltInTypes.notNullable)
            21 -> function.addParameter(name, BuiltInTypes.notPlatform, BuiltInTypes.notNullable)
            22 -> function.setReturnType(name, BuiltInTypes.nullable)
            23 -> {
                function.addParameter(name, BuiltInTypes.notPlatform)
                function.setReturnTypeDescriptor(c_2.BOOLEAN)
            }
            24 -> {
                function.addParameter(name, BuiltInTypes.notPlatform)
                function.addParameter(name, BuiltInTypes.notPlatform)
                function.setReturnTypeDescriptor(c_2.BOOLEAN)
            }
            25 -> function.addParameter(name, BuiltInTypes.notPlatform)
            26 -> function.setReturnType(name, BuiltInTypes.notPlatform, BuiltInTypes.notPlatform)
            // Kind 27 adds two parameters and sets no return type; kind 28 adds one parameter and
            // a notPlatform return.
            27 -> {
                function.addParameter(name, BuiltInTypes.notPlatform)
                function.addParameter(name, BuiltInTypes.notPlatform)
            }
            28 -> {
                function.addParameter(name, BuiltInTypes.notPlatform)
                function.setReturnType(name, BuiltInTypes.notPlatform)
            }
            else -> {
                function.addParameter(name, BuiltInTypes.notPlatform)
                function.addParameter(name, BuiltInTypes.notPlatform)
                function.setReturnType(name, BuiltInTypes.notPlatform)
            }
        }
    }
}
