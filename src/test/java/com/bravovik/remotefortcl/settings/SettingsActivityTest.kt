package com.bravovik.remotefortcl.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import app.dialog.CentralInfoView
import app.settings.UpdateListAdapterState
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.addtomodulesssss.views.iOSSwitchView
import com.bravovik.remotefortcl.databinding.DialogCentralInformationBinding
import common.AppContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.tap
import ui.dialog.DialogFactory
import util.ConnectedAdapter

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun smartAppWithoutIr() {
        // As startup leaves it on a phone without IR: INPUT and SMART, no TV connected.
        AppContext.prefs().putBoolean("HAS_IR", false)
        AppContext.prefs().putBoolean("is_app_smart", true)
        ConnectedAdapter.adapter = null
    }

    private fun launch(senderTag: Int): SettingsActivity {
        val intent = Intent(app, SettingsActivity::class.java).putExtra("sender_tag", senderTag)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        layOut(activity)
        return activity
    }

    /** Lays the list out tall enough for every row, so each row is bound. */
    private fun layOut(activity: SettingsActivity) {
        activity.binding.rv.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY),
        )
        activity.binding.rv.layout(0, 0, 1080, 10000)
    }

    @Test
    fun settingsListTheRowsAndStoreASwitchAndTheAppearance() {
        val activity = launch(0)

        // Not connected and two session states: remove ads, preferences, appearance, connection
        // mode, support, about.
        assertEquals(6, activity.listAdapter.itemCount)
        assertEquals(listOf(1, 2, 3, 4, 5, 6), (0 until 6).map { activity.listAdapter.getItemViewType(it) })
        // The connection-mode row names both of its buttons.
        assertEquals("Wi-Fi", activity.binding.rv.findViewById<RadioButton>(R.id.wifiConnectionRB)!!.text.toString())

        // A tap on the vibration row turns its switch off and stores it.
        val vibration = activity.binding.rv.findViewById<View>(R.id.vibrationOption)!!
        vibration.performClick()
        assertFalse(vibration.findViewById<iOSSwitchView>(R.id.switchView)!!.checked)
        assertFalse(AppContext.prefs().getBoolean("vibrate_on", true))

        // Night is stored as 2 and the restart dialog shows over the list.
        activity.binding.rv.findViewById<RadioButton>(R.id.nightThemeRB)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, AppContext.prefs().getInt("current_ui_mode", -1))
        val dialog = activity.window.decorView.findViewWithTag<CentralInfoView>(3035)!!
        // Its OK closes it.
        tap((dialog.binding as DialogCentralInformationBinding).btn)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.window.decorView.findViewWithTag<View>(3035))

        // An info dialog that doesn't close on a tap runs its button's action and stays open.
        var tapped = 0
        val kept = DialogFactory.createActionDialog(activity, R.string.restart_to_apply, iconRes = R.drawable.illu_error, buttonTextRes = R.string.ok) { tapped++ }
        kept.dismissOnTap = false
        kept.push()
        shadowOf(Looper.getMainLooper()).idle()
        tap((kept.binding as DialogCentralInformationBinding).btn)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, tapped)
        assertTrue(kept.isAttachedToWindow)
    }

    @Test
    fun anUnknownSenderClosesTheScreen() {
        val intent = Intent(app, SettingsActivity::class.java).putExtra("sender_tag", 7)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theListSizeFollowsTheConnectionAndTheNumberOfSessionStates() {
        val activity = launch(2)
        fun count(): Int {
            runBlocking { UpdateListAdapterState(activity).invoke() }
            return activity.listAdapter.itemCount
        }
        // Not connected: 6 rows, with two session states or one. Each row has its section, so
        // the list lays out without an unknown view type, and the single-state connection row
        // hides itself.
        assertEquals(6, count())
        AppContext.prefs().putBoolean("is_app_smart", false)
        assertEquals(6, count())
        assertFalse(activity.listAdapter.deviceConnected)
        activity.listAdapter.notifyDataSetChanged()
        layOut(activity)
        assertEquals(View.GONE, activity.binding.rv.findViewById<View>(R.id.content)!!.let { it.parent as View }.visibility)
    }

    @Test
    fun theAppearanceRowMapsItsButtonsToTheStoredModeAndBack() {
        // Stored mode to checked button: 1 day, 2 night, anything else automatic.
        for ((stored, button) in listOf(1 to R.id.dayThemeRB, 2 to R.id.nightThemeRB, -1 to R.id.automaticModeRB, 5 to R.id.automaticModeRB)) {
            AppContext.prefs().putInt(stored, "current_ui_mode")
            val activity = launch(0)
            assertEquals(button, activity.binding.rv.findViewById<android.widget.RadioGroup>(R.id.appearanceRadioGroup)!!.checkedRadioButtonId)
            activity.finish()
        }
        // Button to stored mode.
        val activity = launch(0)
        for ((button, stored) in listOf(R.id.dayThemeRB to 1, R.id.automaticModeRB to -1, R.id.nightThemeRB to 2)) {
            activity.binding.rv.findViewById<RadioButton>(button)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(stored, AppContext.prefs().getInt("current_ui_mode", 0))
        }
    }
}
