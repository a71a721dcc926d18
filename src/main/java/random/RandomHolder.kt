/*
 * Supplies a Random by casting the value its ThreadLocalSupplier holder returns.
 */
package random

import locals.ThreadLocalSupplier
import java.util.Random

internal class RandomHolder : RandomSource() {
    private val holder = ThreadLocalSupplier(2)

    override fun getRandom(): Random = holder.get() as Random
}
