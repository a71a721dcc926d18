package timestamp

import socket.SocketConnection

/**
 * Reading the Android TV session's frames: one length byte, then protobuf-style fields whose tags,
 * lengths and numbers are varints (7 bits a byte, low group first, the top bit set while more
 * bytes follow).
 */
object PacketUtils {
    /** The frame as a list of bytes; a frame cut short of its length byte's count is read on. */
    fun readPacket(msg: ByteArray, conn: SocketConnection): ArrayList<Byte> {
        val parts = ArrayList(msg.toList())
        if (msg.isNotEmpty()) {
            val missing = (msg[0].toInt() and 0xff) + 1 - msg.size
            if (missing > 0) parts.addAll(conn.readBytes(missing).toList())
        }
        return parts
    }

    /** Takes the varint at the front of parts off and hands back its bytes. */
    fun toBytes(parts: MutableList<Byte>): ByteArray {
        val out = ArrayList<Byte>()
        while (parts.isNotEmpty()) {
            val b = parts.removeAt(0)
            out.add(b)
            if (b.toInt() and 0x80 == 0) break
        }
        return out.toByteArray()
    }

    /** Drops the varint at the front of parts. */
    fun skipField(parts: MutableList<Byte>) {
        toBytes(parts)
    }

    /** The number a varint's bytes hold. */
    fun readInt(bytes: ByteArray): Int {
        var value = 0
        for ((i, b) in bytes.withIndex()) value = value or ((b.toInt() and 0x7f) shl (7 * i))
        return value
    }

    /** True when the frame's body, after its length byte, starts with prefix. */
    fun matchesPrefix(msg: ByteArray, prefix: ByteArray): Boolean =
        msg.size > prefix.size && prefix.indices.all { msg[it + 1] == prefix[it] }
}
