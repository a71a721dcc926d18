package com.bravovik.remotefortcl.learnmore

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.dorvevex.LearnMoreSmartFragment
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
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
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ViewGroup
import norletra.NorleTraFragment
import org.robolectric.annotation.GraphicsMode
import testsupport.runUntil
import testsupport.screenshot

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
        val tabTitles get() = (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() }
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
        (screen.tabs.getTitleView(0).parent.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, screen.pager.currentItem)

        screen.activity.onSupportNavigateUp()
        assertTrue(screen.activity.isFinishing)
    }

    private fun smartPage(screen: Screen): LearnMoreSmartFragment {
        val page = screen.activity.supportFragmentManager.fragments.filterIsInstance<LearnMoreSmartFragment>().single()
        // The page fills its texts in a coroutine posted after it is laid out.
        val end = System.currentTimeMillis() + 10_000
        while (page.binding!!.instructionalLinearLayout.childCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return page
    }

    @Test
    fun theWifiPageTellsHowToConnectAndItsButtonSwitchesToWifi() {
        // In the Wi-Fi state the page only explains; its connect button is hidden.
        var page = smartPage(open(Intent(app, LearnMoreActivityNew::class.java)))
        val b = page.binding!!
        assertEquals(app.getString(R.string.connect_via_wifi_description), b.learnMoreSmartTopTV.text.toString())
        assertEquals(6, b.instructionalLinearLayout.childCount)
        assertEquals("1. Put the phone on the same Wi-Fi as the TV", (b.instructionalLinearLayout.getChildAt(1) as TextView).text.toString())
        assertEquals(View.GONE, b.connectBtn.visibility)

        // In the input state its button switches the app to Wi-Fi and opens remote select.
        AppContext.prefs().putString("curr_session_state_name", "INPUT")
        val screen = open(Intent(app, LearnMoreActivityNew::class.java))
        page = smartPage(screen)
        assertEquals(View.VISIBLE, page.binding!!.connectBtn.visibility)
        val now = SystemClock.uptimeMillis()
        page.binding!!.connectBtn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        page.binding!!.connectBtn.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertEquals("SMART", AppContext.prefs().getString("curr_session_state_name", null))
        assertEquals(ZenveZaActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(screen.activity.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theInputPageShowsWhetherAnIrSenderIsInTheJackAndItsStoreLinkOpens() {
        val screen = open(Intent(app, LearnMoreActivityNew::class.java).putExtra("first_state", SessionState.INPUT))
        val page = screen.activity.supportFragmentManager.fragments.filterIsInstance<NorleTraFragment>().single()
        val steps = page.requireView().findViewById<ViewGroup>(R.id.instructionalLinearLayout)!!
        val status = page.requireView().findViewById<TextView>(R.id.connectionStatusTV)!!
        runUntil { steps.childCount == 3 }
        assertEquals(app.getString(R.string.learn_more_input_title), page.requireView().findViewById<TextView>(R.id.titleTV)!!.text.toString())
        assertEquals(app.getString(R.string.input_disconnected), status.text.toString())

        // Plugging an IR sender into the jack (the system's broadcast) changes the status, and
        // taking it out changes it back.
        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.input_connected), status.text.toString())
        screenshot(screen.activity, "learn_more_input")
        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.input_disconnected), status.text.toString())

        // The first step's store name is a link to the store.
        val first = steps.getChildAt(0) as TextView
        val link = (first.text as Spanned).getSpans(0, first.text.length, ClickableSpan::class.java).single()
        assertEquals("AliExpress", first.text.subSequence((first.text as Spanned).getSpanStart(link), (first.text as Spanned).getSpanEnd(link)).toString())
        link.onClick(first)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(app.getString(R.string.aliExpress_url), opened.dataString)
    }

    @Test
    fun itOpensOnTheStateItIsAskedFor() {
        val screen = open(Intent(app, LearnMoreActivityNew::class.java).putExtra("first_state", SessionState.INPUT))
        assertEquals(0, screen.pager.currentItem)
        assertEquals(0, screen.tabs.currentTab)
    }
}
