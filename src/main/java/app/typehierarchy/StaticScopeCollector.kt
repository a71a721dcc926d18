/*
 * Adds the collector's results for each StaticMemberScope reached from nodes other than the root
 * into the shared set.
 */
package app.typehierarchy

internal class StaticScopeCollector<T>(
    private val root: HierarchyClass,
    private val collected: MutableSet<T>,
    private val collector: (StaticMemberScope) -> Collection<T>
) : Bb.m_2<Da.e>() {
    override fun i(): Any = Unit

    override fun c(current: Da.e): Boolean {
        // The root's own scope is never collected, so it always returns true.
        if (current !== root) {
            val scope: lb.o_2 = current.a0()
            if (scope is StaticMemberScope) {
                collected.addAll(collector(scope))
                // Returns false once a static scope is collected, and true otherwise.
                return false
            }
        }
        return true
    }
}
