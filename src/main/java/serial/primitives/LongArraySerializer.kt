/*
 * Reads and writes a LongArray one element at a time through the decoder's and encoder's
 * long-element calls, filling a LongArrayBuilder while reading.
 */
package serial.primitives

public object LongArraySerializer : PrimitiveArraySerializer<Long, LongArray, LongArrayBuilder>(LongSerializer) {
    override fun LongArray.collectionSize(): Int = size

    override fun readElement(
        decoder: Vb.c_2,
        index: Int,
        builder: LongArrayBuilder
    ) {
        val element = decoder.decodeLongElement(descriptor, index)
        builder.checkCapacity()
        builder.buffer[builder.position++] = element
    }

    override fun LongArray.toBuilder(): LongArrayBuilder =
        LongArrayBuilder().also {
            it.buffer = this
            it.position = this.size
            // The array becomes the buffer with position at its end; a 3-long array is copied into
            // 10 slots, while one of 10 or more is kept uncopied.
            it.ensureCapacity(10)
        }

    override fun empty(): LongArray = LongArray(0)

    override fun encodeContent(encoder: Vb.d, content: LongArray, size: Int) {
        for (i in 0 until size)
            encoder.encodeLongElement(descriptor, i, content[i])
    }
}
