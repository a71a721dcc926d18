package com.bravovik.remotefortcl.zenveza

import testsupport.viewsUnder
import app.device.remote.RokuRemoteAdapter
import util.ConnectedAdapter
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import app.remote.select2.ZenveZaBottomSheet
import app.ui.dialog.CentralChoiceDialogView
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.settings.SettingsActivity
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import com.bravovik.remotefortcl.databinding.DialogCentralChoiceBinding
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import common.AppContext
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import remote.ui.OnlineRemoteFragment
import testsupport.TaskStackRecorder
import java.time.Duration
import testsupport.runUntil

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TaskStackRecorder::class])
class ZenveZaActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun fetchedConfig() {
        // The screen opens after startup, which has fetched the remote config.
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        TaskStackRecorder.stacks.clear()
    }

    private fun launch(): ZenveZaActivity {
        val activity = Robolectric.buildActivity(ZenveZaActivity::class.java).setup().get()
        runUntil { (activity.zenveZaAdapter?.items?.size ?: 0) > 0 && row(activity, 0) != null }
        return activity
    }

    private fun row(activity: ZenveZaActivity, position: Int): View? {
        val list = activity.implementerBinding!!.remotesRecyclerView
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.tag == position }
    }

    /** The first task stack started, bottom first. */
    private fun startedStack(): List<Intent> {
        runUntil { TaskStackRecorder.stacks.isNotEmpty() }
        return TaskStackRecorder.stacks.first()
    }

    @Test
    fun theCarouselShowsTheShippedRemotesAndTheMissingRemoteEntry() {
        val activity = launch()

        assertEquals(listOf("tcl_smart_tv", "tcl_ir_tv", "tcl_ir_stb", "missing_remote"), activity.zenveZaAdapter!!.items.map { it.label })
        // The counter leaves the missing-remote entry out.
        assertEquals("1/3", activity.implementerBinding!!.counterText.text.toString())
        assertEquals("REMOTE_SELECT", AppContext.prefs().getString("last_opened_main_vc", null))
        // A row is as tall as the list and narrower than the screen, centred by the list's padding.
        val list = activity.implementerBinding!!.remotesRecyclerView
        val first = row(activity, 0)!!
        assertEquals(list.measuredHeight, first.layoutParams.height)
        assertEquals(list.width.toFloat(), (list.paddingLeft + first.layoutParams.width + list.paddingRight).toFloat(), 1f)
    }

    @Test
    fun selectingARemoteSavesItAndGoesOnByWayOfDiscoveryForASmartTv() {
        AppContext.prefs().putString("curr_session_state_name", "SMART")
        val activity = launch()

        row(activity, 0)!!.performClick()
        val intents = startedStack()

        val prefs = AppContext.prefs()
        assertEquals("tcl_smart_tv", prefs.getString("last_used_remote_name", null))
        assertEquals("tv", prefs.getString("last_used_remote_category", null))
        // The picture is saved decrypted (a PNG) and the layout with its keys and size.
        val picture = Base64.decode(prefs.getString("last_used_remote_iv", null), Base64.NO_WRAP)
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), picture.copyOf(4))
        assertEquals(360, prefs.getInt("last_used_remote_width", -1))
        assertTrue(prefs.getMap("last_used_remote_map")!!.containsKey("general_power"))
        // Remote select under discovery, where the smart TV is picked and connected.
        assertEquals(ZenveZaActivity::class.java.name, intents[0].component?.className)
        assertEquals(DiscoveryActivity::class.java.name, intents[1].component?.className)
    }

    @Test
    fun withTheIrStateTheIrContainerOpens() {
        AppContext.prefs().putString("curr_session_state_name", "IR")
        val activity = launch()

        row(activity, 0)!!.performClick()
        var next: Intent? = null
        runUntil { next = shadowOf(app).nextStartedActivity; next != null }

        assertEquals("com.bravovik.remotefortcl.pelrelix.types.ir.builtin.PelreLixIRActivity", next?.component?.className)
    }

    @Test
    fun theMissingRemoteEntryShowsTheNotFoundDialog() {
        val activity = launch()
        // The entry is the last one; a tap beside the centre scrolls it in, a tap on it opens the dialog.
        activity.currRVPosition = 3
        val missing = activity.zenveZaAdapter!!.items[3]
        activity.onAdapterItemClick(activity.zenveZaAdapter!!, missing)
        shadowOf(Looper.getMainLooper()).idle()

        val decor = activity.window.decorView as ViewGroup
        val dialog = viewsUnder(decor).filterIsInstance<CentralChoiceDialogView>().single()
        val binding = dialog.binding as DialogCentralChoiceBinding
        assertEquals(activity.getString(R.string.try_different_remote), binding.titleTV.text.toString())
        assertEquals(activity.getString(R.string.contact_us), binding.bottomTV.text.toString())
    }

    @Test
    fun theSettingsButtonOpensTheSettings() {
        val activity = launch()
        val button = activity.binding.settingsBtn
        val now = android.os.SystemClock.uptimeMillis()
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, next?.component?.className)
        assertEquals(0, next!!.getIntExtra("sender_tag", -1))
    }

    @After
    fun noConnectedTv() {
        ConnectedAdapter.adapter = null
    }

    @Test
    fun theRemoteScreensPickerSheetSharesTheCarouselAndAPickSavesTheRemote() {
        // The sheet opens on the keypad of the smart container, over the remote in use.
        AppContext.prefs().putString("ADS_inter_online", "standin-inter-online")
        AppContext.prefs().putString("ADS_banner_online", "standin-banner-online")
        AppContext.prefs().putString("last_used_remote_name", "tcl_smart_tv")
        AppContext.prefs().putString("last_used_remote_category", "tv")
        // The container opens on a connected TV's adapter, whose features it reopens.
        ConnectedAdapter.adapter = RokuRemoteAdapter()
        val container = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val keypad = container.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as OnlineRemoteFragment

        val sheet = ZenveZaBottomSheet(container).apply { callback = keypad.viewHelper }
        sheet.push()
        runUntil { (sheet.zenveZaAdapter?.items?.size ?: 0) == 4 }
        assertEquals(listOf("tcl_smart_tv", "tcl_ir_tv", "tcl_ir_stb", "missing_remote"), sheet.zenveZaAdapter!!.items.map { it.label })

        sheet.onRemoteClicked(sheet.zenveZaAdapter!!.items[1])
        runUntil { AppContext.prefs().getString("last_used_remote_name", null) == "tcl_ir_tv" }
        assertEquals("tcl_ir_tv", AppContext.prefs().getString("last_used_remote_name", null))
        // The sheet closes (its slide-out animation included) once the remote is saved.
        val end = System.currentTimeMillis() + 10_000
        while (sheet.isAttachedToWindow && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertFalse(sheet.isAttachedToWindow)
    }

}
