package com.bravovik.remotefortcl.startup

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.ViewGroup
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

    private fun offlinePanels(activity: RootActivity): List<CentralInfoView> {
        val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        return (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<CentralInfoView>()
    }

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
    }
}
