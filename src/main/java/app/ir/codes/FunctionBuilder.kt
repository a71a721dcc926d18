/*
 * Collects a method's parameter and return types as descriptor strings, each paired with an
 * optional SignatureMap that maps each annotation's position among the vararg arguments to its
 * SignatureType. The return type starts as V, with no map, until a setter replaces it.
 */
package app.ir.codes

import jvmtypes.PrimitiveKind
import signatures.ClassBuilder

class FunctionBuilder(parent: ClassBuilder, @JvmField val owner: String, @JvmField val name: String) {

    @JvmField
    val parameters = ArrayList<Pair<String, SignatureMap?>>()

    @JvmField
    var returnType = Pair<String, SignatureMap?>("V", null)

    fun addParameter(type: String, vararg parameterAnnotations: SignatureType) {
        parameters.add(
            Pair(
                type,
                if (parameterAnnotations.isNotEmpty()) parameterAnnotations.withIndex()
                    .associateBy({ it.index }, { it.value }).let(::SignatureMap) else null
            )
        )
    }

    fun setReturnType(type: String, vararg returnTypeAnnotations: SignatureType) {
        // Unlike addParameter, this always builds a map, which is empty when no annotations are
        // given.
        returnType = Pair(
            type,
            returnTypeAnnotations.withIndex().associateBy({ it.index }, { it.value }).let(::SignatureMap)
        )
    }

    fun setReturnTypeDescriptor(type: PrimitiveKind) {
        returnType = Pair(type.desc, null)
    }
}
