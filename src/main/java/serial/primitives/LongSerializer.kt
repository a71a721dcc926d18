/*
 * Serializes a Long as a single primitive through encodeLong and decodeLong, described as
 * kotlin.Long.
 */
package serial.primitives

public object LongSerializer : Sb.b<Long> {
    override val descriptor: Ub.f = PrimitiveSerialDescriptor("kotlin.Long", Ub.d.h)
    override fun serialize(encoder: Vb.f, value: Long) {
        encoder.encodeLong(value)
    }

    override fun deserialize(decoder: Vb.e): Long = decoder.decodeLong()
}
