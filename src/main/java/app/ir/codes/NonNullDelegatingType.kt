/*
 * Wraps a delegate z_2 and answers b0() with false and s() with true. D0, u0 and z0_3 build a new
 * NonNullDelegatingType around the replaced or re-attributed delegate, so the wrapper survives
 * those copies, while x0_3(true) drops it and returns delegate.x0_3(true). o unwraps its argument
 * with f0 and returns it untouched unless V_2.f or V_2.e holds for it.
 */
package app.ir.codes

import sb.G_2
import sb.V_2
import sb.X_2
import sb.c_2
import sb.j_2
import sb.m_2
import sb.p_2
import sb.v_2
import sb.z_2

class NonNullDelegatingType(
    val delegate: z_2,
) : m_2(), j_2 {

    override fun B0(): z_2 {
        return delegate
    }

    override fun D0(delegate: z_2): m_2 {
        return NonNullDelegatingType(delegate)
    }

    override fun b0(): Boolean {
        return false
    }

    // Wraps the substituted type again wherever it may still be nullable
    override fun o(replacement: v_2): X_2 {
        val unwrapped = replacement.f0()
        if (!V_2.f(unwrapped) && !V_2.e(unwrapped)) {
            return unwrapped
        }
        return when (unwrapped) {
            is z_2 -> {
                val result = unwrapped.x0_3(false)
                // The z_2 branch rewraps only when V_2.f holds; the p_2 branch does the same
                // separately for bounds b and c and then rebuilds the pair. Any other type throws.
                if (!V_2.f(unwrapped)) result else NonNullDelegatingType(result)
            }
            is p_2 -> {
                val lowerBound = unwrapped.b
                val lower = lowerBound.x0_3(false)
                val lowerFixed = if (V_2.f(lowerBound)) NonNullDelegatingType(lower) else lower

                val upperBound = unwrapped.c
                val upper = upperBound.x0_3(false)
                val upperFixed = if (V_2.f(upperBound)) NonNullDelegatingType(upper) else upper

                c_2.F(c_2.e(lowerFixed, upperFixed), c_2.f(unwrapped))
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun s(): Boolean {
        return true
    }

    override fun u0(newAttributes: G_2): X_2 {
        return NonNullDelegatingType(delegate.z0_3(newAttributes))
    }

    override fun x0_3(z1: Boolean): z_2 {
        return if (z1)
            delegate.x0_3(true)
        else
            this
    }

    override fun z0_3(newAttributes: G_2): z_2 {
        return NonNullDelegatingType(delegate.z0_3(newAttributes))
    }
}
