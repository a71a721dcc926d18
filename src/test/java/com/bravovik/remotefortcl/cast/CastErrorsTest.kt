package com.bravovik.remotefortcl.cast

import android.app.Activity
import android.content.Intent
import android.view.View
import app.media.list.CastMediaFragment
import app.picker.CastSelectionFragment
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.DialogCentralProgressBinding
import com.bravovik.remotefortcl.discovery.TestNetwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** What the cast screens do when the user picks nothing, or picks a file that is gone by the time it is read. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
class CastErrorsTest : CastScreenTest(45) {

    @Test
    fun anEmptyPickStaysOnTheTabAndAMissingFileShowsTheError() {
        // Backing out of the picker opens no screen, and the tiles may open a picker again.
        pick(castTab().binding!!.galleryContainerView)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) is CastSelectionFragment)
        tap(castTab().binding!!.slideshowContainerView)
        val again = shadowOf(activity).nextStartedActivityForResult
        assertNotNull("another picker opens", again)
        shadowOf(activity).receiveResult(again.intent, Activity.RESULT_CANCELED, Intent())
        controller.pause().resume()
        settle()

        // A video whose file has gone: the loading dialog turns into the error, and the TV is told nothing.
        val gone = File(cacheDir, "gone.mp4").apply { writeBytes(ByteArray(100)) }
        val clip = TestMediaProvider.add(gone, "video/mp4")
        gone.delete()
        pick(castTab().binding!!.galleryContainerView, clip)
        val screen = waitForScreen<CastMediaFragment>()
        assertTrue("the error shows", TestNetwork.waitFor(30_000) {
            (screen.findProgressDialog()?.binding as DialogCentralProgressBinding?)?.viewFlipper?.displayedChild == 1
        })
        val dialog = screen.findProgressDialog()!!.binding as DialogCentralProgressBinding
        assertTrue(dialog.errorTv.text.toString(), dialog.errorTv.text.contains("gone.mp4"))
        assertEquals(View.VISIBLE, dialog.goBackBtn.visibility)
        screenshot("cast_error")
        assertEquals(0, tv.mediaLaunches.size)
    }
}
