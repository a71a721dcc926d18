package com.bravovik.remotefortcl.learnmore

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.session.SessionState
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.settings.SettingsActivity
import common.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import util.ConnectedAdapter

@RunWith(RobolectricTestRunner::class)
class LearnMoreActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun smartAppWithoutIr() {
        // As startup leaves it on a phone without IR: INPUT and SMART, the app's own state SMART.
        AppContext.prefs().putBoolean("HAS_IR", false)
        AppContext.prefs().putBoolean("is_app_smart", true)
        AppContext.prefs().putString("curr_session_state_name", "SMART")
        AppContext.prefs().putString("ADS_banner_learn_more", "standin-banner-learn-more")
        ConnectedAdapter.adapter = null
    }

    private fun layOut(view: View, height: Int = 10000) {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY),
        )
        view.layout(0, 0, 1080, height)
    }

    private fun open(intent: Intent): Screen {
        val activity = Robolectric.buildActivity(LearnMoreActivityNew::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        layOut(activity.window.decorView, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        return Screen(activity)
    }

    /** What the test reads off the screen. */
    class Screen(val activity: LearnMoreActivityNew) {
        val tabs get() = activity.binding.tabs
        val pager get() = activity.binding.pager
        val tabTitles get() = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    @Test
    fun theConnectionModeRowsLearnMoreOpensTheTabsOnTheAppsOwnState() {
        val settings = Robolectric.buildActivity(
            SettingsActivity::class.java, Intent(app, SettingsActivity::class.java).putExtra("sender_tag", 0)
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        layOut(settings.binding.rv)
        val learnMore = settings.binding.rv.findViewById<View>(R.id.learnMoreContainer)!!
        val now = SystemClock.uptimeMillis()
        learnMore.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        learnMore.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LearnMoreActivityNew::class.java.name, started.component!!.className)

        // One tab and one page a session state; with no state asked for, it opens on SMART.
        val screen = open(started)
        assertEquals(listOf("Audio-jack IR", "Wi-Fi"), screen.tabTitles)
        assertEquals(2, screen.pager.adapter!!.itemCount)
        assertEquals(1, screen.pager.currentItem)
        assertEquals(1, screen.tabs.currentTab)
        // Unpaid: the banner is built.
        assertNotNull(screen.activity.bannerAd)

        // A tab tap turns the pager to its page.
        screen.tabs.getTabAt(0)!!.view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, screen.pager.currentItem)

        screen.activity.onSupportNavigateUp()
        assertTrue(screen.activity.isFinishing)
    }

    @Test
    fun itOpensOnTheStateItIsAskedFor() {
        val screen = open(Intent(app, LearnMoreActivityNew::class.java).putExtra("first_state", SessionState.INPUT))
        assertEquals(0, screen.pager.currentItem)
        assertEquals(0, screen.tabs.currentTab)
    }
}
