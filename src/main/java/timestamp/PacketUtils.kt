package timestamp

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import socket.SocketConnection

/**
 * Reading the Android TV session's frames: one length byte, then protobuf-style fields whose tags,
 * lengths and numbers are varints (7 bits a byte, low group first, the top bit set while more
 * bytes follow). It also reads a picked PDF for the document cast screen (renderPage): the callers
 * of both name this one helper.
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

    /**
     * Renders the page at [pageIndex] on white (a PDF page has no background of its own) and
     * returns it with the document's page count. The descriptor is closed.
     */
    fun renderPage(descriptor: ParcelFileDescriptor, pageIndex: Int): Pair<Bitmap, Int> =
        PdfRenderer(descriptor).use { renderer ->
            renderer.openPage(pageIndex).use { page ->
                // Twice the page's size in points, so text stays sharp on the TV.
                val bitmap = Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888)
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                bitmap to renderer.pageCount
            }
        }
}
