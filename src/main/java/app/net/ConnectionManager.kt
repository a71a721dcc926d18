package app.net

import app.remote.assets.RemoteUtils
import common.AppContext
import android.provider.OpenableColumns
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.InputStream

/**
 * The phone's own HTTP server on port 9222, from which the TV fetches what is being cast. It holds
 * no files: it hands out the one item RemoteUtils caches, the bytes of a photo or document page
 * under /serve/image/ and the content URI of a video under /serve/video/. The file name in the
 * path only keeps each URL unique, so the TV does not show an older item from its cache.
 */
// The port is a setting for tests, which run beside other test runs on one machine; the app
// always takes the default, the port its URLs name.
class ConnectionManager(port: Int = PORT) : NanoHTTPD(port) {

    fun isConnected(): Boolean = isAlive

    // Daemon threads, so an open server never keeps the process alive.
    fun connect() = start(SOCKET_READ_TIMEOUT, true)

    override fun serve(session: IHTTPSession): Response {
        val path = session.uri
        return when {
            path.startsWith("/serve/image/") -> serveImage()
            path.startsWith("/serve/video/") -> serveVideo(session.headers["range"])
            else -> notFound()
        }
    }

    private fun serveImage(): Response {
        val bytes = RemoteUtils.cachedBytes ?: return notFound()
        return newFixedLengthResponse(
            Response.Status.OK, RemoteUtils.cachedString ?: "image/jpeg", bytes.inputStream(), bytes.size.toLong()
        )
    }

    /**
     * TV players read a video in pieces, so a "bytes=start-end" range is answered with 206 and
     * that part alone; without one the whole stream is sent.
     */
    private fun serveVideo(range: String?): Response {
        val uri = RemoteUtils.cachedUri ?: return notFound()
        val resolver = AppContext.getContext().contentResolver
        // Files (a slideshow, a turned video) know their size; the gallery's content URIs tell it.
        val length = if (uri.scheme == "file") File(uri.path!!).length()
        else resolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
            ?.use { if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else -1L } ?: -1L
        val input = resolver.openInputStream(uri) ?: return notFound()
        val mime = RemoteUtils.cachedString ?: "video/mp4"
        if (range == null || !range.startsWith("bytes=") || length < 0) {
            return newFixedLengthResponse(Response.Status.OK, mime, input, length).also {
                it.addHeader("Accept-Ranges", "bytes")
            }
        }
        val (first, last) = range.removePrefix("bytes=").split(",")[0].split("-").let { parts ->
            val start = parts[0].toLongOrNull()
            val end = parts.getOrNull(1)?.toLongOrNull()
            // "bytes=-n" asks for the last n bytes.
            if (start == null) (length - (end ?: 0)).coerceAtLeast(0) to length - 1
            else start to minOf(end ?: (length - 1), length - 1)
        }
        if (first >= length || first > last) {
            input.close()
            return newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "").also {
                it.addHeader("Content-Range", "bytes */$length")
            }
        }
        skipFully(input, first)
        return newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mime, input, last - first + 1).also {
            it.addHeader("Accept-Ranges", "bytes")
            it.addHeader("Content-Range", "bytes $first-$last/$length")
        }
    }

    private fun skipFully(input: InputStream, count: Long) {
        var left = count
        while (left > 0) {
            val skipped = input.skip(left)
            if (skipped <= 0) {
                if (input.read() < 0) return
                left--
            } else left -= skipped
        }
    }

    private fun notFound(): Response = newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")

    companion object {
        // The port every cast URL names.
        const val PORT = 9222
    }
}
