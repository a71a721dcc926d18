/*
 * Maps the supertypes of the current node through SupertypeMappers.toClassDescriptor and returns
 * them as an iterable.
 */
package app.typehierarchy

internal object SupertypesProvider : Bb.b<Da.e> {
    override fun g(current: Da.e): Iterable<Da.e> {
        val supertypes: Collection<*> = current.n().d()
        return Db.r_2(Db.n_2.o0(ba.m_2.n0(supertypes), SupertypeMappers.toClassDescriptor), 0)
    }
}
