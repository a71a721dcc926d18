package com.bravovik.remotefortcl.pelrelix

import actions.TouchPadFragment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import category.AppCategory
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.discovery.TestNetwork
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TouchPadTest : ConnectedContainerTest(9) {
    private fun touch(view: View, action: Int, x: Float, y: Float, at: Long) {
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, action, x, y, 0))
    }

    @Test
    fun aSwipeRightSendsRightATapSendsSelectAndAHoldSendsBackAlone() {
        val activity = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.showCategory(AppCategory.TOUCH_PAD)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as TouchPadFragment
        val surface = fragment.binding!!.touchSurfaceView
        assertTrue("the pad shows", TestNetwork.waitFor(30_000) { fragment.binding!!.root.visibility == View.VISIBLE })

        val start = SystemClock.uptimeMillis()
        touch(surface, MotionEvent.ACTION_DOWN, 100f, 200f, start)
        touch(surface, MotionEvent.ACTION_MOVE, 300f, 200f, start + 100)
        touch(surface, MotionEvent.ACTION_UP, 300f, 200f, start + 150)
        assertTrue(TestNetwork.waitFor(30_000) { tv.keys.size == 1 && !runBlocking { activity.isLoading.getValue() } })

        val tap = SystemClock.uptimeMillis()
        touch(surface, MotionEvent.ACTION_DOWN, 150f, 150f, tap)
        touch(surface, MotionEvent.ACTION_UP, 152f, 151f, tap + 80)
        assertTrue(TestNetwork.waitFor(30_000) { tv.keys.size == 2 })
        assertEquals(listOf("Right", "Select"), tv.keys)

        // A finger held still past half a second goes back; lifting it then sends no tap, nor does a cancelled touch.
        keysIdle(activity)
        val hold = SystemClock.uptimeMillis()
        touch(surface, MotionEvent.ACTION_DOWN, 150f, 150f, hold)
        Thread.sleep(600)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(TestNetwork.waitFor(30_000) { tv.keys.size == 3 && !runBlocking { activity.isLoading.getValue() } })
        touch(surface, MotionEvent.ACTION_UP, 150f, 150f, hold + 600)
        touch(surface, MotionEvent.ACTION_DOWN, 150f, 150f, hold + 700)
        touch(surface, MotionEvent.ACTION_CANCEL, 150f, 150f, hold + 750)
        TestNetwork.waitFor(3_000) { tv.keys.size > 3 }
        assertEquals(listOf("Right", "Select", "Back"), tv.keys)
    }
}
