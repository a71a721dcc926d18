/*
 * toMutable looks up eb.e.g(e) in Ca.d.k and throws IllegalArgumentException when there is no
 * entry. builtInClassFor returns null when Ca.d.h_2 has no entry for fqName.a.
 */
package mapping

object ReadOnlyCollectionMapper : Bb.b<Any?> {

    override fun g(o: Any?): Iterable<*> = (o as Da.c_2).a().e() as Iterable<*>

    fun toMutable(e: Da.e): Da.e {
        val fqName = eb.e.g(e)
        val mutable = Ca.d.k[fqName] as bb.c_2? ?: throw IllegalArgumentException("Given class $e is not a read-only collection")
        return ib.d.e(e).j(mutable)
    }

    fun builtInClassFor(fqName: bb.c_2, builtIns: Aa.i_2): Da.e? =
        (Ca.d.h_2[fqName.a] as bb.b?)?.let { builtIns.j(it.a()) }
}
