package app.startup

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.dialog.CentralInfoView
import android.view.ViewGroup
import com.bravovik.remotefortcl.R
import app.connect.DiscoveredDevice
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import connecting.ConnectingItem
import kotlinx.coroutines.runBlocking
import savedDevices.SavedDevicesStore
import com.bravovik.remotefortcl.startup.RootActivity
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import common.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import testsupport.TaskStackRecorder
import java.time.Duration
import testsupport.runUntil

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TaskStackRecorder::class])
class StartupChainTest {

    private val app = RuntimeEnvironment.getApplication()
    private val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Before
    fun noStacksYet() {
        TaskStackRecorder.stacks.clear()
    }

    private fun onWifi() {
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
    }

    @Test
    fun aFreshLaunchRunsTheChainAndStoresItsPrefs() {
        onWifi()
        val controller = Robolectric.buildActivity(RootActivity::class.java).setup()
        val prefs = AppContext.prefs()
        runUntil { prefs.getString("curr_session_state_name", null) != null && prefs.prefs.contains("is_no_ads_purchased") }

        assertTrue(prefs.getBoolean("fetched_remote_config_once", false))
        assertEquals("standin-banner-online", prefs.getString("ADS_banner_online", null))
        assertEquals("standin-inter-online", prefs.getString("ADS_inter_online", null))
        // Robolectric's phone has no IR emitter, and analytics hears so.
        assertFalse(prefs.getBoolean("HAS_IR", true))
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg == "user property has_infra_red=false" })
        assertTrue(prefs.getBoolean("is_app_smart", false))
        // Without IR the smart state comes before INPUT.
        assertEquals("SMART", prefs.getString("curr_session_state_name", null))
        // The billing stand-in answers unpaid.
        assertFalse(prefs.getBoolean("is_no_ads_purchased", true))
        // No remote picked yet: the first screen is remote select, and the splash closes.
        val next = nextStarted()
        assertEquals(ZenveZaActivity::class.java.name, next.component?.className)
        runUntil { controller.get().isFinishing }
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun withDiscoverySavedAndALastRemoteTheDiscoveryStackOpens() {
        onWifi()
        val prefs = AppContext.prefs()
        prefs.putString("last_used_remote_name", "tcl_smart_tv")
        prefs.putString("last_used_remote_category", "tv")
        prefs.putString("last_opened_main_vc", "DISCOVERY")

        Robolectric.buildActivity(RootActivity::class.java).setup()
        val intents = startedStack()

        // Remote select under discovery, so leaving discovery returns to remote select.
        assertEquals(ZenveZaActivity::class.java.name, intents[0].component?.className)
        assertEquals(DiscoveryActivity::class.java.name, intents[1].component?.className)
        assertTrue(prefs.getBoolean("connected_at_least_once", false))
    }

    @Test
    fun withTheSmartContainerSavedTheLastTvIsConnectedAgain() {
        onWifi()
        val tv = SavedContactableDevice(_name = "Living room TV", _ip = "127.0.0.2")
        runBlocking { SavedDevicesStore.saveDevice(tv) }
        val prefs = AppContext.prefs()
        prefs.putString("last_used_remote_name", "tcl_smart_tv")
        prefs.putString("last_used_remote_category", "tv")
        prefs.putString("last_opened_main_vc", "REMOTE_CONTAINER")
        prefs.putString("last_used_device_id", tv.id)

        Robolectric.buildActivity(RootActivity::class.java).setup()
        val intents = startedStack()

        // Remote select, discovery, then the connection screen for the last TV, which opens the
        // smart container once connected.
        assertEquals(listOf(ZenveZaActivity::class.java.name, DiscoveryActivity::class.java.name, ConnectionActivity::class.java.name),
            intents.map { it.component?.className })
        val item = intents[2].getSerializableExtra("connecting_item") as ConnectingItem
        assertEquals(tv.id, item.device.id)
        assertEquals(DiscoveredDevice.SAVED_DEVICE, item.source)
    }

    @Test
    fun aLastRemoteThatNoLongerShipsIsClearedAndRemoteSelectOpens() {
        onWifi()
        val prefs = AppContext.prefs()
        prefs.putString("last_used_remote_name", "a_remote_the_app_no_longer_ships")
        prefs.putString("last_used_remote_category", "tv")
        prefs.putString("last_opened_main_vc", "DISCOVERY")

        Robolectric.buildActivity(RootActivity::class.java).setup()

        assertEquals(ZenveZaActivity::class.java.name, nextStarted().component?.className)
        assertEquals(null, prefs.getString("last_used_remote_name", null))
    }

    private fun nextStarted(): Intent {
        var intent: Intent? = null
        runUntil { intent = shadowOf(app).nextStartedActivity; intent != null }
        return intent!!
    }

    /** The intents a task stack started, bottom first. */
    /** The first task stack started, bottom first. */
    private fun startedStack(): List<Intent> {
        runUntil { TaskStackRecorder.stacks.isNotEmpty() }
        return TaskStackRecorder.stacks.first()
    }

    @Test
    fun offlineTheRetryChecksAgainAndGoesOnOnceTheNetworkIsBack() {
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val panel = activity.window.decorView.findViewWithTag<ViewGroup>(89215).getChildAt(0) as CentralInfoView
        assertFalse(AppContext.prefs().getBoolean("fetched_remote_config_once", false))

        // The network comes back; the panel's Retry says so, waits two seconds and checks again.
        shadowOf(connectivity).setActiveNetworkInfo(network)
        onWifi()
        panel.userOnBtnClick!!.invoke(panel)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.startup_status_trying_again), activity.binding.tvStatus.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertFalse(AppContext.prefs().getBoolean("fetched_remote_config_once", false))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        runUntil { AppContext.prefs().prefs.contains("is_no_ads_purchased") }
        assertTrue(AppContext.prefs().getBoolean("fetched_remote_config_once", false))
        assertEquals("SMART", AppContext.prefs().getString("curr_session_state_name", null))
    }
}
