package com.bravovik.remotefortcl.help

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.bravovik.remotefortcl.discovery.TestNetwork
import com.bravovik.remotefortcl.instructionsnew.InstructionsActivityNew
import com.bravovik.remotefortcl.pelrelix.ConnectedTv
import common.AppContext
import instructions.InstructionalBundle
import instructions.RefererEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testsupport.screenshot
import util.ConnectedAdapter

/** The instructions screen's D-pad, with a TV connected: each button tapped reaches the stand-in TV as its key. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InstructionsDpadTest {

    private val tv = ConnectedTv.startTv(19)

    @Before
    fun connected() {
        AppContext.prefs().putString("ADS_banner_learn_more", "standin-banner-learn-more")
        ConnectedAdapter.adapter = ConnectedTv.connect(tv)
    }

    @After
    fun dropAndStop() {
        ConnectedAdapter.adapter = null
        tv.stop()
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits until the TV has had these keys and the screen has heard back (it sends one at a time). */
    private fun waitForKeys(activity: InstructionsActivityNew, vararg keys: String) =
        assertTrue("the TV gets ${keys.last()}", TestNetwork.waitFor(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            tv.keys == keys.toList() && activity.videoPending
        })

    @Test
    fun aDirectionTappedOnTheDpadReachesTheTv() {
        val bundle = InstructionalBundle("Try the remote", null, arrayListOf("Press a direction."), arrayListOf<String>())
        val intent = Intent(RuntimeEnvironment.getApplication(), InstructionsActivityNew::class.java)
            .putExtra("instructional_bundle", bundle)
            .putExtra("previous_activity", RefererEvent.FROM_HELP_SELECTION)
            .putExtra("is_device_connected", true)
        val activity = Robolectric.buildActivity(InstructionsActivityNew::class.java, intent).setup().get()
        screenshot(activity, "instructions_dpad")
        shadowOf(Looper.getMainLooper()).idle()
        val b = activity.binding
        assertEquals(View.VISIBLE, b.remoteOuterContainer.visibility)

        // A press near the ring's left edge shows the left arrow until the finger lifts.
        val pad = b.selectButton
        touch(pad, MotionEvent.ACTION_DOWN, pad.width * 0.1f, pad.height * 0.5f)
        assertEquals(View.VISIBLE, b.leftButton.visibility)
        screenshot(activity, "instructions_dpad_left_pressed")
        touch(pad, MotionEvent.ACTION_UP, pad.width * 0.1f, pad.height * 0.5f)
        waitForKeys(activity, "Left")

        touch(pad, MotionEvent.ACTION_DOWN, pad.width * 0.5f, pad.height * 0.95f)
        touch(pad, MotionEvent.ACTION_UP, pad.width * 0.5f, pad.height * 0.95f)
        waitForKeys(activity, "Left", "Down")

        // OK, back and home are buttons of their own.
        val sent = mutableListOf("Left", "Down")
        for ((button, key) in listOf(b.remoteNavigationContainer to "Select", b.downIV to "Back", b.homeContainer to "Home")) {
            touch(button, MotionEvent.ACTION_DOWN, 1f, 1f)
            touch(button, MotionEvent.ACTION_UP, 1f, 1f)
            sent += key
            waitForKeys(activity, *sent.toTypedArray())
        }
    }
}
