package com.bravovik.remotefortcl.help

import android.content.Intent
import testsupport.tap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.instructionsnew.InstructionsActivityNew
import common.AppContext
import instructions.RefererEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.runUntil

@RunWith(RobolectricTestRunner::class)
class InstructionsFromHelpTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun storeTheBannerName() {
        // Startup stores each ad place's unit under ADS_<name>; the screen reads its banner's.
        AppContext.prefs().putString("ADS_banner_learn_more", "standin-banner-learn-more")
    }

    @After
    fun clearThePurchase() {
        AppContext.prefs().putBoolean("is_no_ads_purchased", false)
    }

    private fun layOut(view: View) {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY),
        )
        view.layout(0, 0, 1080, 5000)
    }

    /** Opens the help centre, opens the first topic and taps its "read more"; returns the intent it starts. */
    private fun readMore(connected: Boolean): Intent {
        val help = Robolectric.buildActivity(
            HelpSelectionActivity::class.java,
            Intent(app, HelpSelectionActivity::class.java).putExtra("is_device_connected", connected)
        ).setup().get()
        val list = help.binding.recyclerView
        runUntil { (list.adapter?.itemCount ?: 0) == 3 }
        layOut(list)
        list.getChildAt(0).performClick()
        layOut(list)
        list.getChildAt(1).findViewById<TextView>(R.id.read_more_tv)!!.performClick()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun readMoreOpensTheInstructionsWithTheTopicsAnswersAndOkGoesBackToHelp() {
        val started = readMore(connected = false)
        assertEquals(InstructionsActivityNew::class.java.name, started.component!!.className)

        val controller = Robolectric.buildActivity(InstructionsActivityNew::class.java, started).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        val b = activity.binding
        layOut(b.root)
        assertEquals("My TV is not found", b.toolbarTitle.text.toString())
        // The topic's answer is the one top line; the topic has no bottom lines, no video and,
        // with no TV connected, no remote to try.
        assertEquals(1, b.topInstructionalLinearLayout.childCount)
        assertEquals(
            "Put the phone on the same Wi-Fi as the TV and search again.",
            (b.topInstructionalLinearLayout.getChildAt(0) as TextView).text.toString()
        )
        assertEquals(View.GONE, b.bottomInstructionalLinearLayout.visibility)
        assertEquals(View.GONE, b.videoFlipper.visibility)
        assertEquals(View.GONE, b.remoteOuterContainer.visibility)
        assertEquals(RefererEvent.FROM_HELP_SELECTION, b.okBtn.tag)
        // Unpaid: the banner is built in its container.
        assertNotNull(activity.bannerAd)

        tap(b.okBtn)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backClosesTheInstructions() {
        val activity = Robolectric.buildActivity(InstructionsActivityNew::class.java, readMore(connected = false)).setup().get()
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theScreenFollowsItsExtrasAndThePurchase() {
        // Without the screen it was opened from, it closes before it shows anything.
        val started = readMore(connected = true)
        val withoutReferer = Intent(started).apply { removeExtra("previous_activity") }
        assertTrue(Robolectric.buildActivity(InstructionsActivityNew::class.java, withoutReferer).setup().get().isFinishing)

        // With a TV connected the remote to try shows; a bought no-ads leaves the banner out.
        AppContext.prefs().putBoolean("is_no_ads_purchased", true)
        val activity = Robolectric.buildActivity(InstructionsActivityNew::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.binding.remoteOuterContainer.visibility)
        assertNull(activity.bannerAd)
    }
}
