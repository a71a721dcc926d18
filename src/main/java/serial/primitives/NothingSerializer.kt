/*
 * Serializer for kotlin.Nothing that always fails: Nothing has no values, so both serialize and
 * deserialize throw SerializationException without touching the encoder or decoder.
 */
package serial.primitives

import kotlinx.serialization.SerializationException

public object NothingSerializer : Sb.b<Nothing> {
    override val descriptor: Ub.f = NothingSerialDescriptor

    override fun serialize(encoder: Vb.f, value: Nothing) {
        throw SerializationException("'kotlin.Nothing' cannot be serialized")
    }

    override fun deserialize(decoder: Vb.e): Nothing {
        throw SerializationException("'kotlin.Nothing' does not have instances")
    }
}
