/*
 * Abstract base whose overrides report one element, name each element by its index digits and
 * return the wrapped inner value for every non-negative index, failing with
 * IllegalArgumentException on a negative one.
 */
package serial.primitives

internal abstract class DelegatingDescriptor(val inner: Ub.f) : Ub.f {
    override fun c(): Int = 1

    override fun d(index: Int): String = index.toString()

    override fun e(index: Int): Ub.f {
        require(index >= 0) { "Illegal index $index, ${f()} expects only non-negative indices" }
        return inner
    }

    override fun g(index: Int) : Boolean {
        require(index >= 0) { "Illegal index $index, ${f()} expects only non-negative indices" }
        return false
    }

    override fun b(): Boolean = false

    override val kind: ua.E_2
        get() = Ub.i_2.c

    /**
     * Equality and hashCode both use inner plus f(), so equal instances hash alike.
     */
    override fun equals(other: Any?): Boolean =
        this === other || (other is DelegatingDescriptor
                && inner == other.inner
                && f() == other.f())

    override fun hashCode(): Int = inner.hashCode() * 31 + f().hashCode()
    override fun toString(): String = "${f()}($inner)"
}
