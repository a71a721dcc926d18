/*
 * Writes Unit as an empty structure and reads it back by opening that structure and closing it
 * with no elements.
 */
package serial.primitives

import kotlinx.serialization.SerializationException

/**
 * Serializes [Unit] as an empty structure.
 */
class UnitSerializer : Sb.b<Unit> {

    private val descriptorDelegate = lazy(LazyThreadSafetyMode.PUBLICATION) {
        InlineClassDescriptor(
            "kotlin.Unit",
            emptyList(),
            null
        )
    }

    override val descriptor: Ub.f by descriptorDelegate

    override fun serialize(encoder: Vb.f, value: Unit) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }

    override fun deserialize(decoder: Vb.e) {
        val dec = decoder.beginStructure(descriptor)
        // In sequential mode nothing is read; otherwise the decoder must report no element, and
        // any other index throws.
        if (!dec.decodeSequentially()) {
            val index = dec.decodeElementIndex(descriptor)
            // -1 marks that no elements are left
            if (index != -1) throw SerializationException("Unexpected index $index")
        }
        dec.endStructure(descriptor)
    }
}
