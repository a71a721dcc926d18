/*
 * Adds null support to a non-null serializer: a present value is written as a not-null mark
 * followed by the wrapped serializer's output, and null as an encoded null; reading checks the
 * mark to choose between the two.
 */
package serial.primitives

internal class NullableSerializer<T : Any>(private val serializer: Sb.b<T>) : Sb.b<T?> {

    override val descriptor: Ub.f = NullableSerialDescriptor(serializer.descriptor)

    override fun serialize(encoder: Vb.f, value: T?) {
        if (value != null) {
            encoder.encodeNotNullMark()
            encoder.encodeSerializableValue(serializer, value)
        } else {
            encoder.encodeNull()
        }
    }

    override fun deserialize(decoder: Vb.e): T? {
        return if (decoder.decodeNotNullMark()) decoder.decodeSerializableValue(serializer) else decoder.decodeNull()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as NullableSerializer<*>
        if (serializer != other.serializer) return false
        return true
    }

    /**
     * Hashes only the wrapped serializer, matching equals.
     */
    override fun hashCode(): Int = serializer.hashCode()
}
