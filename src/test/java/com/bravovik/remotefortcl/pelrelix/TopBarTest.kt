package com.bravovik.remotefortcl.pelrelix

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.bravovik.remotefortcl.help.HelpSelectionActivity
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import com.bravovik.remotefortcl.settings.SettingsActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import common.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import util.ConnectedAdapter

@RunWith(RobolectricTestRunner::class)
class TopBarTest {
    private val tv = ConnectedTv.startTv(14)

    @Before
    fun connected() {
        AppContext.prefs().putString("ADS_inter_online", "standin-inter-online")
        AppContext.prefs().putString("ADS_banner_online", "standin-banner-online")
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        ConnectedAdapter.adapter = ConnectedTv.connect(tv)
    }

    @After
    fun tearDown() {
        ConnectedAdapter.adapter = null
        tv.stop()
    }

    private fun tap(view: View) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun settingsAndHelpOpenTheirScreens() {
        val activity = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = activity.getBinding().topBar.binding

        tap(bar.settingsContainer)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, settings.component!!.className)
        assertEquals(2, settings.getIntExtra("sender_tag", 0))

        tap(bar.micBtn)
        val help = shadowOf(activity).nextStartedActivity
        assertEquals(HelpSelectionActivity::class.java.name, help.component!!.className)
        assertTrue(help.getBooleanExtra("is_device_connected", false))
    }
}
