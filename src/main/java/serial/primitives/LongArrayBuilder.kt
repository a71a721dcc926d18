/*
 * Growable LongArray buffer: ensureCapacity grows to the larger of the request and double the size
 * (4 needing 5 becomes 8), and build() copies the first position slots.
 */
package serial.primitives

class LongArrayBuilder : PrimitiveArrayBuilder<LongArray>() {
    @JvmField
    var buffer: LongArray = LongArray(0)

    override var position: Int = 0

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
        }
    }

    override fun build(): LongArray = buffer.copyOf(position)
}
