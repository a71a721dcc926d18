package app.startup

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.dialog.CentralInfoView
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.startup.RootActivity
import common.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartupChainTest {

    private val app = RuntimeEnvironment.getApplication()
    private val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun onWifi() {
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
    }

    /** Runs the main looper until the condition holds; the chain also works on IO threads. */
    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFreshLaunchRunsTheChainAndStoresItsPrefs() {
        onWifi()
        Robolectric.buildActivity(RootActivity::class.java).setup()
        val prefs = AppContext.prefs()
        runUntil { prefs.getString("curr_session_state_name", null) != null && prefs.prefs.contains("is_no_ads_purchased") }

        assertTrue(prefs.getBoolean("fetched_remote_config_once", false))
        assertEquals("standin-banner-online", prefs.getString("ADS_banner_online", null))
        assertEquals("standin-inter-online", prefs.getString("ADS_inter_online", null))
        // Robolectric's phone has no IR emitter.
        assertFalse(prefs.getBoolean("HAS_IR", true))
        assertTrue(prefs.getBoolean("is_app_smart", false))
        // Without IR the smart state comes before INPUT.
        assertEquals("SMART", prefs.getString("curr_session_state_name", null))
        // The billing stand-in answers unpaid.
        assertFalse(prefs.getBoolean("is_no_ads_purchased", true))
    }

    @Test
    fun offlineTheRetryChecksAgainAndGoesOnOnceTheNetworkIsBack() {
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.binding.root
        val panel = (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<CentralInfoView>().single()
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
