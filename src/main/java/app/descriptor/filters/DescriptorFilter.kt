/*
 * A predicate over X_2 values that inspects the object returned by S().b(). Mode chooses the test,
 * and two shared instances cover modes 0 and 1.
 */
package app.descriptor.filters

import Da.S_2
import Da.T_2
import sb.X_2

class DescriptorFilter(val mode: Int) : (X_2) -> Boolean {

    override fun invoke(p1: X_2): Boolean {
        return when (mode) {
            0 -> {
                val h = p1.S().b()
                h is T_2 && h.d_3() is S_2
            }
            else -> {
                val h = p1.S().b()
                h is S_2 || h is T_2
            }
        }
    }

    companion object {
        @kotlin.jvm.JvmField
        val PROPERTY_DELEGATE_FILTER = DescriptorFilter(0)

        @kotlin.jvm.JvmField
        val CLASSIFIER_FILTER = DescriptorFilter(1)
    }
}
