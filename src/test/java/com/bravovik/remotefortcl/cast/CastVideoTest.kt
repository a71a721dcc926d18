package com.bravovik.remotefortcl.cast

import testsupport.press
import app.media.list.CastMediaFragment
import com.bravovik.remotefortcl.discovery.TestNetwork
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kotlinx.coroutines.runBlocking
import java.io.File

/** A picked video plays on the TV from the phone, and the cast screen's buttons reach the TV as its keys. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
class CastVideoTest : CastScreenTest(42) {

    @Test
    fun aVideoPlaysOnTheTvAndPauseRewindAndVolumeAreTvKeys() {
        val clipBytes = ByteArray(20_000) { (it * 7 % 251).toByte() }
        val clip = TestMediaProvider.add(File(cacheDir, "party.mp4").apply { writeBytes(clipBytes) }, "video/mp4")
        pick(castTab().binding!!.galleryContainerView, clip)

        val screen = waitForScreen<CastMediaFragment>()
        waitForLaunches(1)
        val played = tv.mediaLaunches[0]
        assertEquals("v", played.kind)
        assertEquals("http://127.0.0.1:9222/serve/video/party.mp4", played.url)
        assertEquals("video/mp4", played.contentType)
        assertArrayEquals(clipBytes, played.body)
        settle()
        screenshot("cast_video")

        // The buttons: pause (the video plays, so the toggle pauses), rewind, and the volume pad's two halves.
        val binding = screen.binding!!
        val presses = listOf<() -> Unit>(
            { tap(binding.playbackPlayBtn) },
            { tap(binding.playbackRewBtn) },
            { tap(binding.volumeContainer, 5f) },
            { tap(binding.volumeContainer, binding.volumeContainer.width - 5f) },
        )
        for ((i, press) in presses.withIndex()) {
            // A key pressed while the last one (or the video's launch) is being sent is dropped.
            assertTrue("the key path is free", TestNetwork.waitFor(30_000) { !runBlocking { activity.isLoading.getValue() } })
            press()
            assertTrue("key ${i + 1} reaches the TV", TestNetwork.waitFor(30_000) { tv.keys.size == i + 1 })
        }
        assertEquals(listOf("Play", "Rev", "VolumeDown", "VolumeUp"), tv.keys)
    }
}
