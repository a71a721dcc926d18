/*
 * Adapts an okio Buffer to the Source interface. Reads and skips consume from the front of the
 * buffer, and okio's EOFException or a -1 read becomes an IndexOutOfBoundsException.
 */
package rennetor

import app.task.Source
import okio.Buffer
import java.io.EOFException
import java.io.OutputStream
import java.nio.ByteBuffer

class BufferSource(val buffer: Buffer) : Source() {

    override fun close() {
        buffer.clear()
    }

    /**
     * copyTo leaves the original bytes in place, so the peeked source reads a copy of the first n
     * bytes.
     */
    override fun peek(n: Int): Source {
        val newBuffer = Buffer()
        buffer.copyTo(newBuffer, 0, n.toLong())
        return BufferSource(newBuffer)
    }

    override fun writeTo(out: OutputStream, n: Int) {
        // okio's writeTo removes the n written bytes from the buffer.
        buffer.writeTo(out, n.toLong())
    }

    override fun read(sink: ByteBuffer) {
        throw UnsupportedOperationException()
    }

    override fun readFully(bytes: ByteArray, pos: Int, byteCount: Int) {
        var _pos = pos
        var remaining = byteCount
        // Buffer.read may return fewer bytes than requested, so the loop advances _pos until
        // byteCount bytes have arrived.
        while (remaining > 0) {
            val read = buffer.read(bytes, _pos, remaining)
            if (read == -1) {
                throw IndexOutOfBoundsException("EOF trying to read $remaining bytes")
            }
            remaining -= read
            _pos += read
        }
    }

    override fun readByte(): Int {
        return try {
            // Masking makes the byte unsigned, so 0xFF comes back as 255, not -1.
            buffer.readByte().toInt() and 0xff
        } catch (e: EOFException) {
            throw IndexOutOfBoundsException(e.message)
        }
    }

    override fun size(): Int {
        return buffer.size.toInt()
    }

    override fun skip(byteCount: Int) {
        try {
            buffer.skip(byteCount.toLong())
        } catch (e: EOFException) {
            throw IndexOutOfBoundsException(e.message)
        }
    }

}
