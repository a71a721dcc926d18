package com.bravovik.remotefortcl.startup

import testsupport.viewsUnder
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.bravovik.remotefortcl.databinding.DialogCentralInformationBinding
import java.time.Duration
import androidx.appcompat.widget.AppCompatTextView
import app.dialog.CentralInfoView
import com.bravovik.remotefortcl.R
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

@RunWith(RobolectricTestRunner::class)
class RootActivityTest {

    private val connectivity =
        RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun launch(): RootActivity {
        val activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun offlinePanels(activity: RootActivity): List<CentralInfoView> =
        viewsUnder(activity.window.decorView).filterIsInstance<CentralInfoView>()

    @Test
    fun onWiFiTheSplashShowsTheShortNameAndFetchesTheConfig() {
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)

        val activity = launch()

        // "Remote Control for TCL TV" without the words remote, control and for.
        assertEquals("TCL TV", activity.findViewById<AppCompatTextView>(R.id.appNameLabel)!!.text.toString())
        assertTrue(offlinePanels(activity).isEmpty())
        assertTrue(AppContext.prefs().getBoolean("fetched_remote_config_once", false))
    }

    @Test
    fun withNoNetworkTheOfflinePanelShows() {
        shadowOf(connectivity).setActiveNetworkInfo(null)

        val activity = launch()

        assertEquals(1, offlinePanels(activity).size)
        assertFalse(AppContext.prefs().getBoolean("fetched_remote_config_once", false))

        // The panel is centred across the screen, below its top; a Retry while still offline
        // leaves one panel.
        val panel = offlinePanels(activity).single()
        val decor = activity.window.decorView
        assertEquals((decor.width - panel.right).toFloat(), panel.left.toFloat(), 1f)
        assertTrue(panel.top > 0)
        val now = SystemClock.uptimeMillis()
        val retry = (panel.binding as DialogCentralInformationBinding).btn
        retry.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        retry.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals(activity.getString(R.string.startup_status_trying_again), activity.binding.tvStatus.text.toString())
        assertEquals(1, offlinePanels(activity).size)
    }
}
