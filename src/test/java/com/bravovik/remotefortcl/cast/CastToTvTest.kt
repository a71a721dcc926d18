package com.bravovik.remotefortcl.cast

import android.graphics.Bitmap
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import app.connection.ui.DocumentAsset
import app.connection.ui.PhotoAsset
import app.model.ConnectionType
import app.model.Metadata
import app.net.ConnectionManager
import app.purchase.ButtonStyle
import app.remote.assets.RemoteUtils
import app.remote.select.loadRemoteBank
import app.remote.select.saveRemoteCoroutine
import com.bravovik.remotefortcl.discovery.TestNetwork
import com.bravovik.remotefortcl.pelrelix.ConnectedTv
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import android.net.Uri
import app.connection.ui.VideoAsset
import app.media.Direction
import keyevent.CastFileLinkKeyEvent
import keyevent.CastPlaybackButtonKeyEvent
import keyevent.CastVideoLinkKeyEvent
import org.robolectric.RuntimeEnvironment
import java.io.File
import keyevent.CastImageLinkKeyEvent
import keyevent.KeyAction
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.tv.StandInTv
import util.ConnectedAdapter
import java.io.ByteArrayOutputStream

/** Casting to a connected Roku stand-in: the TV is told the URL on the phone's server and fetches it. */
@RunWith(RobolectricTestRunner::class)
class CastToTvTest {
    private val tv = StandInTv.withDefaults(TestNetwork.address(31), "Living Room TV", 0, 8060, 1900, 9).also { it.start() }
    // Any free port, so test runs side by side do not meet on 9222.
    private val server = ConnectionManager(0)

    @Before
    fun connected() {
        ConnectedTv.startupDone()
        val smartRemote = Metadata().apply { label = "tcl_smart_tv"; owner = ConnectionType.TV }
        runBlocking { saveRemoteCoroutine(smartRemote, loadRemoteBank(smartRemote)!!) }
        ConnectedAdapter.adapter = ConnectedTv.connect(tv)
        server.connect()
    }

    @After
    fun tearDown() {
        ConnectedAdapter.adapter = null
        server.stop()
        RemoteUtils.cachedBytes = null
        RemoteUtils.cachedUri = null
        tv.stop()
    }

    private fun jpeg(color: Int): ByteArray {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 30, it) }.toByteArray()
    }

    /** Sends through the container's key path, as the cast screens do, and waits for the TV. */
    private fun cast(activity: SmartPelreLixActivity, action: KeyAction, style: ButtonStyle, launches: Int) {
        activity.lifecycleScope.launch { activity.performKeyAction(action, style) }
        assertTrue("the TV is told to play it", TestNetwork.waitFor(30_000) { tv.mediaLaunches.size == launches })
    }

    @Test
    fun photoAndDocumentPageReachTheTvAndAreFetchedFromThePhone() {
        val activity = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val photoBytes = jpeg(0xFF3366CC.toInt())
        RemoteUtils.cachedBytes = photoBytes
        RemoteUtils.cachedString = "image/jpeg"
        val photo = PhotoAsset("content://media/external/images/1", "beach.jpg", "image/jpeg", null)
        val photoUrl = "http://127.0.0.1:${server.listeningPort}/serve/image/beach.jpg"
        cast(activity, CastImageLinkKeyEvent(photo, photoUrl), ButtonStyle.CAST_IMAGE, 1)

        val shown = tv.mediaLaunches[0]
        assertEquals("p", shown.kind)
        assertEquals(photoUrl, shown.url)
        assertEquals(200, shown.status)
        assertEquals("image/jpeg", shown.contentType)
        assertArrayEquals(photoBytes, shown.body)

        // A document goes one page at a time, each page a JPEG under its own name.
        val pageBytes = jpeg(0xFFFFFFFF.toInt())
        RemoteUtils.cachedBytes = pageBytes
        val document = DocumentAsset(2048, "content://docs/report.docx", "report.docx", "application/msword", null)
        val pageUrl = "http://127.0.0.1:${server.listeningPort}/serve/image/report_2.jpeg"
        TestNetwork.waitFor(30_000) { !runBlocking { activity.isLoading.getValue() } }
        cast(activity, CastFileLinkKeyEvent(document, pageUrl), ButtonStyle.CAST_FILE, 2)
        assertEquals(pageUrl, tv.mediaLaunches[1].url)
        assertArrayEquals(pageBytes, tv.mediaLaunches[1].body)
    }

    @Test
    fun videoPlaysFromThePhoneAndItsButtonsAreTvKeys() {
        val activity = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val clip = ByteArray(4096) { (it % 97).toByte() }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "clip.mp4").apply { writeBytes(clip) }
        RemoteUtils.cachedUri = Uri.fromFile(file)
        RemoteUtils.cachedString = "video/mp4"
        val video = VideoAsset(3000, file.toURI().toString(), "clip.mp4", "video/mp4", null)
        val url = "http://127.0.0.1:${server.listeningPort}/serve/video/clip.mp4"
        cast(activity, CastVideoLinkKeyEvent(video, url), ButtonStyle.CAST_VIDEO, 1)
        assertEquals("v", tv.mediaLaunches[0].kind)
        assertEquals("video/mp4", tv.mediaLaunches[0].contentType)
        assertArrayEquals(clip, tv.mediaLaunches[0].body)

        // The cast screen's playback and volume buttons; Roku has one key for play and pause.
        val buttons = listOf(Direction.PAUSE, Direction.PLAY, Direction.FASTFORWARD, Direction.REWIND, Direction.VOLUP, Direction.VOLDOWN)
        for ((i, button) in buttons.withIndex()) {
            TestNetwork.waitFor(30_000) { !runBlocking { activity.isLoading.getValue() } }
            activity.lifecycleScope.launch { activity.performKeyAction(CastPlaybackButtonKeyEvent(button), ButtonStyle.NORMAL_BUTTON) }
            assertTrue(button.name, TestNetwork.waitFor(30_000) { tv.keys.size == i + 1 })
        }
        assertEquals(listOf("Play", "Play", "Fwd", "Rev", "VolumeUp", "VolumeDown"), tv.keys)
    }
}
