package com.bravovik.remotefortcl.cast

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.dorvizo.DorviZoFragment
import app.listdialog.ListSheetDialog
import app.download.DownloadRegistry
import app.holders.BoundViewHolder
import app.slideshow.DeviceListItem
import app.slideshow.SlideshowSettingsFragment
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.ListSheetDialogBinding
import com.bravovik.remotefortcl.discovery.TestNetwork
import org.jcodec.api.FrameGrab
import org.jcodec.common.io.NIOUtils
import org.jcodec.containers.mp4.demuxer.AbstractMP4DemuxerTrack
import org.jcodec.containers.mp4.demuxer.MP4Demuxer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Three picked photos become a slideshow MP4 on the phone, which the TV plays from the phone's server; its
 * music comes from the music store.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
class CastSlideshowTest : CastScreenTest(44) {

    /** Which of red, green and blue a decoded frame is, from its mean chroma: red is high in V, blue in U, green in neither. */
    private fun colorAt(file: File, second: Double): String {
        val frame = FrameGrab.getFrameAtSec(file, second)
        val u = frame.getPlaneData(1).average()
        val v = frame.getPlaneData(2).average()
        return when {
            v > u + 20 -> "red"
            u > v + 20 -> "blue"
            else -> "green"
        }
    }

    @Test
    fun threePhotosMakeAnMp4ThatTheTvFetches() {
        val photos = listOf("a.jpg" to Color.RED, "b.jpg" to Color.GREEN, "c.jpg" to Color.BLUE)
            .map { (name, color) -> TestMediaProvider.add(jpeg(name, color, 160, 120), "image/jpeg") }
        pick(castTab().binding!!.slideshowContainerView, *photos.toTypedArray())

        val settings = waitForScreen<SlideshowSettingsFragment>()
        val binding = settings.binding!!
        assertTrue("create waits for a resolution", !binding.createSlideshowBtn.isEnabled)
        // Two seconds a photo (the seek bar's least), at the medium resolution.
        binding.photoDurationSeekBar.progress = 0
        tap(binding.resolutionContainerView)
        val list = (activity.window.decorView as ViewGroup).children.filter { it.tag == 89215 }
            .flatMap { (it as ViewGroup).children }.filterIsInstance<ListSheetDialog>().first()
        val rows = (list.binding as ListSheetDialogBinding).recyclerView
        assertTrue("the resolutions show", TestNetwork.waitFor(30_000) { rows.findViewHolderForAdapterPosition(1) != null })
        screenshot("cast_slideshow_resolutions")
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        assertEquals("Medium (640 × 480)", binding.resolutionSelectTv.text.toString())
        screenshot("cast_slideshow_settings")
        tap(binding.createSlideshowBtn)

        waitForScreen<DorviZoFragment>()
        waitForLaunches(1)
        val played = tv.mediaLaunches[0]
        assertEquals("v", played.kind)
        assertEquals("http://127.0.0.1:9222/serve/video/temp_slideshow_file.mp4", played.url)
        assertEquals("video/mp4", played.contentType)
        val made = File(RuntimeEnvironment.getApplication().filesDir, "cast/slideshow/temp_slideshow_file.mp4")
        assertArrayEquals(made.readBytes(), played.body)
        screenshot("cast_slideshow")

        // The MP4: 640 × 480, each photo two seconds at the medium resolution's 4 frames a second, in order.
        val fetched = File(cacheDir, "fetched.mp4").apply { writeBytes(played.body) }
        val track = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(fetched)).videoTrack.meta
        assertEquals(24, track.totalFrames)
        assertEquals(6.0, track.totalDuration, 0.01)
        assertEquals(640, track.videoCodecMeta.size.width)
        assertEquals(listOf("red", "green", "blue"), listOf(1.0, 3.0, 5.0).map { colorAt(fetched, it) })
    }

    private fun listDialog() = (activity.window.decorView as ViewGroup).children.filter { it.tag == 89215 }
        .flatMap { (it as ViewGroup).children }.filterIsInstance<ListSheetDialog>().first()

    @Test
    fun aTrackFromTheMusicStoreIsDownloadedAndPickedForTheSlideshow() {
        // The music store: the storage stand-in's folder, with one track of this test's own.
        val store = File(cacheDir, "store").apply { File(this, "slideshow/music").mkdirs() }
        // A hundred frames of MP3 silence (MPEG-1 layer III, 128 kb/s, 44.1 kHz: 417 bytes, 26 ms each,
        // their side information and data all zero).
        val silence = ByteArray(417).apply { this[0] = 0xFF.toByte(); this[1] = 0xFB.toByte(); this[2] = 0x90.toByte() }
        val song = ByteArray(417 * 100).apply { for (i in 0 until 100) silence.copyInto(this, 417 * i) }
        File(store, "slideshow/music/rainy_day.mp3").writeBytes(song)
        System.setProperty("firebase.storage.dir", store.path)
        try {
            pick(castTab().binding!!.slideshowContainerView, TestMediaProvider.add(jpeg("a.jpg", Color.RED), "image/jpeg"))
            val settings = waitForScreen<SlideshowSettingsFragment>()
            tap(settings.binding!!.musicContainerView)
            val list = listDialog()
            val rows = (list.binding as ListSheetDialogBinding).recyclerView
            assertEquals(activity.getString(R.string.select_music), (list.binding as ListSheetDialogBinding).titleText.text.toString())
            assertTrue("the store's tracks show", TestNetwork.waitFor(30_000) { rows.findViewHolderForAdapterPosition(0) != null })
            val row = (rows.findViewHolderForAdapterPosition(0) as BoundViewHolder).trackView
            assertEquals("Rainy day", row.binding.titleTv.text.toString())
            assertEquals(DeviceListItem.DOWNLOAD, row.currAction)
            screenshot("cast_slideshow_music")

            val local = File(RuntimeEnvironment.getApplication().filesDir, "cast/slideshow/music_tracks/rainy_day.mp3")
            // A download of a file the store no longer holds fails, and the row offers the download again.
            val stored = File(store, "slideshow/music/rainy_day.mp3")
            stored.renameTo(File(store, "gone"))
            tap(row.binding.actionIv)
            assertTrue("the download started", DownloadRegistry.tasks.containsKey("rainy_day.mp3"))
            assertTrue("the download fails", TestNetwork.waitFor(30_000) { row.currAction == DeviceListItem.DOWNLOAD })
            assertTrue(!local.exists())
            File(store, "gone").renameTo(stored)

            // Its download, then a tap on the row picks it.
            tap(row.binding.actionIv)
            assertTrue("it downloads", TestNetwork.waitFor(30_000) { row.currAction == DeviceListItem.PLAY })
            assertArrayEquals(song, local.readBytes())
            row.binding.lady.performClick()
            settle()
            assertEquals("Rainy day", settings.binding!!.musicSelectTv.text.toString())
            assertEquals("rainy_day.mp3", settings.previewState!!.fileName)
            screenshot("cast_slideshow_music_picked")

            // A tap beside the list closes it. The slideshow (the photo for two seconds) has the track
            // as its sound, cut where the photos end.
            tap(list.parent as View)
            assertTrue("the music list closes", TestNetwork.waitFor(30_000) { !list.isAttachedToWindow })
            settings.binding!!.photoDurationSeekBar.progress = 0
            tap(settings.binding!!.resolutionContainerView)
            val resolutions = (listDialog().binding as ListSheetDialogBinding).recyclerView
            assertTrue(TestNetwork.waitFor(30_000) { resolutions.findViewHolderForAdapterPosition(0) != null })
            resolutions.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            settle()
            tap(settings.binding!!.createSlideshowBtn)
            waitForScreen<DorviZoFragment>()
            waitForLaunches(1)
            val fetched = File(cacheDir, "with-music.mp4").apply { writeBytes(tv.mediaLaunches[0].body) }
            val mp4 = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(fetched))
            assertEquals(2.0, mp4.videoTrack.meta.totalDuration, 0.01)
            val sound = mp4.audioTracks.single()
            assertEquals(".mp3", (sound as AbstractMP4DemuxerTrack).fourcc)
            assertEquals(2.0, sound.meta.totalDuration, 0.03)
            val first = sound.nextFrame().data
            assertArrayEquals(silence, ByteArray(first.remaining()).also { first.get(it) })
        } finally {
            System.clearProperty("firebase.storage.dir")
        }
    }
}
