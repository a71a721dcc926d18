package com.bravovik.remotefortcl.cast

import android.graphics.BitmapFactory
import android.graphics.Color
import app.media.list.CastMediaFragment
import app.media.list.ImageViewHolder
import app.remote.assets.RemoteUtils
import com.bravovik.remotefortcl.discovery.TestNetwork
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.URLDecoder

/** Photos picked from the cast tab show in the cast screen's grid and go to the TV one at a time. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
class CastPhotosTest : CastScreenTest(41) {

    private fun colorOf(bytes: ByteArray): Int {
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        return bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
    }

    private fun assertNear(expected: Int, actual: Int) = assertTrue(
        "color ${Integer.toHexString(actual)} is near ${Integer.toHexString(expected)}",
        Math.abs(Color.red(expected) - Color.red(actual)) < 40 &&
            Math.abs(Color.green(expected) - Color.green(actual)) < 40 &&
            Math.abs(Color.blue(expected) - Color.blue(actual)) < 40
    )

    @Test
    fun pickedPhotosShowInTheGridAndATappedOneIsFetchedByTheTv() {
        val red = TestMediaProvider.add(jpeg("beach.jpg", Color.RED), "image/jpeg")
        val blue = TestMediaProvider.add(jpeg("lake.jpg", Color.BLUE), "image/jpeg")
        pick(castTab().binding!!.galleryContainerView, red, blue)

        val screen = waitForScreen<CastMediaFragment>()
        val grid = screen.binding!!.rv
        assertTrue("both photos show in the grid", TestNetwork.waitFor(30_000) { grid.findViewHolderForAdapterPosition(1) != null })
        assertEquals(listOf("beach.jpg", "lake.jpg"), screen.adapter.items.map { it.fullNameWithExtension })

        // The first photo goes to the TV on its own once the TV has answered.
        waitForLaunches(1)
        val first = tv.mediaLaunches[0]
        assertEquals("p", first.kind)
        assertEquals("http://127.0.0.1:9222/serve/image/beach.jpg", first.url)
        assertNear(Color.RED, colorOf(first.body))
        screenshot("cast_photos")

        // Tapping the second photo casts it: the TV fetches the very bytes the phone serves.
        tap((grid.findViewHolderForAdapterPosition(1) as ImageViewHolder).binding.root)
        waitForLaunches(2)
        val second = tv.mediaLaunches[1]
        assertEquals("http://127.0.0.1:9222/serve/image/lake.jpg", URLDecoder.decode(second.url, "UTF-8"))
        assertEquals(200, second.status)
        assertEquals("image/jpeg", second.contentType)
        assertArrayEquals(RemoteUtils.cachedBytes, second.body)
        assertNear(Color.BLUE, colorOf(second.body))
        assertEquals(1, screen.adapter.selectedPosition)
    }
}
