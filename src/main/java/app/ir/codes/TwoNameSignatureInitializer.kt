/*
 * Configures a FunctionBuilder from two names picked by kind. Kinds 0 to 3 record parameters and
 * the return under name, plus one multi-value parameter under secondName. Kind 4 and every other
 * value add one parameter under name and record a two-value return under secondName.
 */
package app.ir.codes

internal class TwoNameSignatureInitializer(
    private val name: String,
    private val secondName: String,
    val kind: Int
) : (FunctionBuilder) -> Unit {
    override fun invoke(function: FunctionBuilder) {
        when (kind) {
            0 -> {
                function.addParameter(name, BuiltInTypes.notPlatform)
                // Kinds 0, 2 and 3 differ only in the secondName values and extra parameters: 0
                // passes notPlatform, notPlatform, nullable, nullable; 2 makes the third
                // notNullable; 3 makes the second and third notNullable and first adds a
                // notNullable parameter under name.
                function.addParameter(
                    secondName,
                    BuiltInTypes.notPlatform,
                    BuiltInTypes.notPlatform,
                    BuiltInTypes.nullable,
                    BuiltInTypes.nullable
                )
                function.setReturnType(name, BuiltInTypes.nullable)
            }
            1 -> {
                function.addParameter(name, BuiltInTypes.notPlatform)
                function.addParameter(
                    secondName,
                    BuiltInTypes.notPlatform,
                    BuiltInTypes.notPlatform,
                    BuiltInTypes.notPlatform
                )
                // Kind 1 alone gives secondName three values and returns notPlatform rather than
                // nullable.
                function.setReturnType(name, BuiltInTypes.notPlatform)
            }
            2 -> {
                function.addParameter(name, BuiltInTypes.notPlatform)
                function.addParameter(
                    secondName,
                    BuiltInTypes.notPlatform,
                    BuiltInTypes.notPlatform,
                    BuiltInTypes.notNullable,
                    BuiltInTypes.nullable
                )
                function.setReturnType(name, BuiltInTypes.nullable)
            }
            3 -> {
                function.addParameter(name, BuiltInTypes.notPlatform)
                function.addParameter(name, BuiltInTypes.notNullable)
                function.addParameter(
                    secondName,
                    BuiltInTypes.notPlatform,
                    BuiltInTypes.notNullable,
                    BuiltInTypes.notNullable,
                    BuiltInTypes.nullable
                )
                function.setReturnType(name, BuiltInTypes.nullable)
            }
            4 -> {
                function.addParameter(name, BuiltInTypes.notNullable)
                function.setReturnType(secondName, BuiltInTypes.notPlatform, BuiltInTypes.notNullable)
            }
            else -> {
                // Differs from kind 4 only in giving the parameter under name nullable instead of
                // notNullable.
                function.addParameter(name, BuiltInTypes.nullable)
                function.setReturnType(secondName, BuiltInTypes.notPlatform, BuiltInTypes.notNullable)
            }
        }
    }
}
