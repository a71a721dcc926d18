/*
 * Configures a FunctionBuilder for name by type: 1 sets a return with two notPlatform values, 2 a
 * parameter with two, 3 and 4 a one-value parameter, and any other value, 0 and 5 included, a
 * single notPlatform return.
 */
package app.ir.codes

internal class SingleNameSignatureInitializer(
    private val name: String,
    val type: Int
) : (FunctionBuilder) -> Unit {

    override fun invoke(function: FunctionBuilder) {
        when (type) {
            0 -> function.setReturnType(name, BuiltInTypes.notPlatform)
            1 -> function.setReturnType(name, BuiltInTypes.notPlatform, BuiltInTypes.notPlatform)
            2 -> function.addParameter(name, BuiltInTypes.notPlatform, BuiltInTypes.notPlatform)
            3 -> function.addParameter(name, BuiltInTypes.notPlatform)
            4 -> function.addParameter(name, BuiltInTypes.notPlatform)
            5 -> function.setReturnType(name, BuiltInTypes.notPlatform)
            else -> function.setReturnType(name, BuiltInTypes.notPlatform)
        }
    }

}
