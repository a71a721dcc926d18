/*
 * Wraps a Serializer so holders compare equal and hash alike exactly when their serializers do.
 */
package serialization

import serializers.Serializer

class SerializerHolder(val serializer: Serializer<*>) : SerializerBase() {

    override fun equals(other: Any?): Boolean =
        other is SerializerHolder && other.serializer == serializer

    override fun hashCode(): Int = serializer.hashCode()
}
