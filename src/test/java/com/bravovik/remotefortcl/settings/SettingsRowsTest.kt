package com.bravovik.remotefortcl.settings

import testsupport.viewsUnder
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.galralor.GalraLorDialogView
import app.galralor.SingleChoiceListView
import com.bravovik.remotefortcl.form.FormActivity
import prefs.PrefKeys
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import common.AppContext
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testsupport.runUntil
import testsupport.screenshot
import util.ConnectedAdapter

/** The settings rows that open something: the language picker, the store pages, the connection mode. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsRowsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun smartAppWithoutIr() {
        AppContext.prefs().putBoolean("HAS_IR", false)
        AppContext.prefs().putBoolean("is_app_smart", true)
        AppContext.prefs().putString("curr_session_state_name", "INPUT")
        ConnectedAdapter.adapter = null
    }

    /** Opens the settings and lays the window out at phone size, so every row is bound. */
    private fun launch(senderTag: Int): SettingsActivity {
        val intent = Intent(app, SettingsActivity::class.java).putExtra("sender_tag", senderTag)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        layOut(activity, 4000)
        return activity
    }

    private fun layOut(activity: SettingsActivity, height: Int) {
        val decor = activity.window.decorView
        decor.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        decor.layout(0, 0, 1080, height)
    }

    private fun tap(view: View) {
        testsupport.tap(view)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theLanguagePickedIsStoredShownAndAsksForARestart() {
        val activity = launch(0)
        val row = activity.binding.rv.findViewById<View>(R.id.languageOption)!!
        assertEquals("Automatic", row.findViewById<TextView>(R.id.valueText)!!.text.toString())

        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = viewsUnder(activity.window.decorView).filterIsInstance<SingleChoiceListView>().single()
        runUntil { screenshot(activity, "settings_language_picker"); picker.translationY == 0f && picker.top < activity.window.decorView.height }
        val spanish = viewsUnder(picker).filterIsInstance<TextView>().first { it.text.toString() == "español" }
        (spanish.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("es", AppContext.prefs().getString("current_language_used", null))
        assertEquals("español", row.findViewById<TextView>(R.id.valueText)!!.text.toString())
        assertTrue("the picker closes", viewsUnder(activity.window.decorView).none { it is SingleChoiceListView })
        // The pick asks for a restart.
        val restart = activity.window.decorView.findViewWithTag<View>(3035)
        assertNotNull(restart)
        // Its picture comes through Glide, off the main thread.
        runUntil { viewsUnder(restart).filterIsInstance<android.widget.ImageView>().any { it.drawable != null } }
        screenshot(activity, "settings_language_restart")
    }

    @Test
    fun rateUsAndOtherAppsOpenTheStore() {
        val activity = launch(0)
        activity.binding.rv.findViewById<View>(R.id.rateUsOption)!!.performClick()
        assertEquals("market://details?id=com.bravovik.remotefortcl", shadowOf(activity).nextStartedActivity.dataString)
        activity.binding.rv.findViewById<View>(R.id.otherAppsOption)!!.performClick()
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith("market://play.google.com/store/apps/dev?id="))
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    fun latestUpdatesShowsTheChangelogAndMessageUsOpensTheContactForm() {
        val activity = launch(0)
        activity.binding.rv.findViewById<View>(R.id.latestUpdatesOption)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, AppContext.prefs().getBoolean(PrefKeys.latestUpdatesKey, true))
        val dialog = viewsUnder(activity.window.decorView).filterIsInstance<GalraLorDialogView>().single()
        runUntil { screenshot(activity, "settings_latest_updates"); dialog.height > 0 }
        val lines = viewsUnder(dialog).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(lines.toString(), "JULY 22, 2024" in lines)

        dialog.findViewById<View>(R.id.message_us_container)!!.performClick()
        assertEquals(FormActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        tap(dialog.findViewById(R.id.positiveBtn)!!)
        runUntil { viewsUnder(activity.window.decorView).none { it is GalraLorDialogView } }
        assertTrue("OK closes it", viewsUnder(activity.window.decorView).none { it is GalraLorDialogView })
    }

    @Test
    fun aConnectionModePickedFromRemoteSelectIsStoredAndRemoteSelectOpens() {
        val activity = launch(0)
        tap(activity.binding.rv.findViewById(R.id.wifiConnectionRB)!!)
        assertEquals("SMART", AppContext.prefs().getString("curr_session_state_name", null))
        assertEquals(ZenveZaActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aBottomDialogDraggedDownFastCloses() {
        val activity = launch(0)
        activity.binding.rv.findViewById<View>(R.id.languageOption)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = viewsUnder(activity.window.decorView).filterIsInstance<SingleChoiceListView>().single()
        runUntil { layOut(activity, 2220); picker.height > 0 }
        // A drag on the list moves the whole dialog; a quick pull down closes it.
        val list = viewsUnder(picker).filterIsInstance<androidx.recyclerview.widget.RecyclerView>().single()
        val now = SystemClock.uptimeMillis()
        for ((dt, action, y) in listOf(
            Triple(0L, MotionEvent.ACTION_DOWN, 100f), Triple(10L, MotionEvent.ACTION_MOVE, 160f),
            Triple(20L, MotionEvent.ACTION_MOVE, 300f), Triple(30L, MotionEvent.ACTION_UP, 400f),
        )) list.dispatchTouchEvent(MotionEvent.obtain(now, now + dt, action, 10f, y, 0))
        assertTrue("the dialog follows the finger", picker.translationY > 0f)
        runUntil { viewsUnder(activity.window.decorView).none { it is SingleChoiceListView } }
        assertTrue(viewsUnder(activity.window.decorView).none { it is SingleChoiceListView })
        assertNull(AppContext.prefs().getString("current_language_used", null))
    }
}
