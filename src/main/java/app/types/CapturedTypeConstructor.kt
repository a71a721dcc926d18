/*
 * Presents a single type projection as a type constructor that has no declaration, no type
 * parameters and cannot be written in source. Its one supertype is chosen by the projection's
 * kind, and its built-ins are taken from the projected type's own constructor.
 */
package app.types

import app.builtins.KotlinBuiltIns
import app.collections.singleton
import app.descriptors.ClassifierDescriptor
import app.descriptors.TypeParameterDescriptor
import app.types.cache.SupertypeCache
import app.types.model.ListItem
import app.types.model.TypeProjection
import app.types.model.Variance

/**
 * Type constructor of a captured [projection]
 */
class CapturedTypeConstructor constructor(
    private val projection: TypeProjection
) : TypeConstructor {
    var supertypeCache: SupertypeCache? = null

    init {
        // The projection kind is read here, the result is not used
        val assertion = projection.projectionKind === Variance.INVARIANT
    }

    override fun getProjection(): TypeProjection = projection

    override fun isDenotable(): Boolean = false

    override fun getDeclarationDescriptor(): ClassifierDescriptor? = null

    override fun getParameters(): List<TypeParameterDescriptor> = emptyList()

    override fun getSupertypes(): Collection<ListItem> {
        // An out projection such as `out String` yields String as the supertype; any other kind,
        // such as `in String` or an invariant one, yields nullable Any.
        val result = if (projection.projectionKind === Variance.OUT_VARIANCE)
            projection.getType()
        else
            getBuiltIns().nullableAnyType

        return singleton(result)
    }

    override fun getBuiltIns(): KotlinBuiltIns = projection.getType().getConstructor().getBuiltIns()

    override fun toString(): String = "CapturedTypeConstructor($projection)"
}
