package com.bravovik.remotefortcl.cast

import android.net.Uri
import app.net.ConnectionManager
import app.remote.assets.RemoteUtils
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The rules of the phone's cast server on 9222: what it serves, and what it refuses. */
@RunWith(RobolectricTestRunner::class)
class CastServerTest {
    // Any free port, so test runs side by side do not meet on 9222.
    private val server = ConnectionManager(0)

    @Before
    fun start() {
        RemoteUtils.cachedBytes = null
        RemoteUtils.cachedUri = null
        RemoteUtils.cachedString = null
        server.connect()
    }

    @After
    fun stop() {
        server.stop()
        RemoteUtils.cachedBytes = null
        RemoteUtils.cachedUri = null
    }

    private fun get(path: String, range: String? = null): Triple<Int, Map<String, List<String>>, ByteArray> {
        val conn = URL("http://127.0.0.1:${server.listeningPort}$path").openConnection() as HttpURLConnection
        range?.let { conn.setRequestProperty("Range", it) }
        val status = conn.responseCode
        val body = (if (status < 400) conn.inputStream else conn.errorStream)?.use { it.readBytes() } ?: ByteArray(0)
        return Triple(status, conn.headerFields.filterKeys { it != null }, body)
    }

    @Test
    fun unknownPathsAndEmptyCachesAre404() {
        assertEquals(404, get("/").first)
        assertEquals(404, get("/serve/audio/a.mp3").first)
        // Nothing chosen yet: neither kind has anything to hand out.
        assertEquals(404, get("/serve/image/a.jpg").first)
        assertEquals(404, get("/serve/video/a.mp4").first)
    }

    @Test
    fun videoIsServedWholeOrByRange() {
        val bytes = ByteArray(1000) { (it % 251).toByte() }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "clip.mp4").apply { writeBytes(bytes) }
        RemoteUtils.cachedUri = Uri.fromFile(file)
        RemoteUtils.cachedString = "video/mp4"

        val (status, headers, body) = get("/serve/video/clip.mp4")
        assertEquals(200, status)
        assertEquals("video/mp4", headers["Content-Type"]?.first())
        assertArrayEquals(bytes, body)

        val (partStatus, partHeaders, part) = get("/serve/video/clip.mp4", "bytes=100-199")
        assertEquals(206, partStatus)
        assertEquals("bytes 100-199/1000", partHeaders["Content-Range"]?.first())
        assertArrayEquals(bytes.copyOfRange(100, 200), part)

        // An open end runs to the last byte; a suffix asks for the last n bytes.
        assertArrayEquals(bytes.copyOfRange(900, 1000), get("/serve/video/clip.mp4", "bytes=900-").third)
        assertArrayEquals(bytes.copyOfRange(990, 1000), get("/serve/video/clip.mp4", "bytes=-10").third)
        assertEquals(416, get("/serve/video/clip.mp4", "bytes=1000-").first)
    }
}
