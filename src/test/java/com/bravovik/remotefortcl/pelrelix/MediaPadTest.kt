package com.bravovik.remotefortcl.pelrelix

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.raltevio.RalteVioFragment
import category.AppCategory
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testsupport.screenshot
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaPadTest : ConnectedContainerTest(11) {
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    /** Moves the main looper's clock (the pad's highlights fade in) until the TV has n keys. */
    private fun awaitKeys(activity: SmartPelreLixActivity, n: Int): Boolean {
        val end = System.currentTimeMillis() + 8000
        while (System.currentTimeMillis() < end) {
            if (tv.keys.size == n && !runBlocking { activity.isLoading.getValue() }) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return false
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun playRewindFastForwardReplayAndTheDirectionPadReachTheTv() {
        val activity = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.showCategory(AppCategory.MEDIA)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as RalteVioFragment
        val pad = fragment.binding!!

        val buttons = listOf(pad.vcrPlayContainer, pad.vcrRewindContainer, pad.vcrFastForwardContainer, pad.vcrStartContainer)
        for ((i, button) in buttons.withIndex()) {
            touch(button, MotionEvent.ACTION_DOWN, 1f, 1f)
            touch(button, MotionEvent.ACTION_UP, 1f, 1f)
            // The container takes the next key once this one's send has finished.
            assertTrue(awaitKeys(activity, i + 1))
        }

        // A press near the top of the direction pad lights its upper side, which sends Up.
        val x = fragment.touchStartX - 1f
        touch(pad.navigationContainer, MotionEvent.ACTION_DOWN, x, 10f)
        assertTrue("the upper side lights up", fragment.currentIcon === pad.helpView)
        assertTrue(awaitKeys(activity, 5))
        touch(pad.navigationContainer, MotionEvent.ACTION_UP, x, 10f)

        assertEquals(listOf("Play", "Rev", "Fwd", "InstantReplay", "Up"), tv.keys)
        screenshot(activity, "media_pad")
    }
}
