package com.bravovik.remotefortcl.pelrelix

import testsupport.viewsUnder
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.pelrelix.coroutines.ShowResultDialog
import app.ui.dialog.CentralChoiceDialogView
import com.bravovik.remotefortcl.databinding.DialogCentralChoiceBinding
import com.bravovik.remotefortcl.discovery.TestNetwork
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import util.ConnectedAdapter
import app.remote.state.LastUsedRemoteStore
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import savedDevices.SavedDevicesStore

@RunWith(RobolectricTestRunner::class)
class DisconnectTest : ConnectedContainerTest(13) {

    @After
    fun forgetTheSavedTv() {
        SavedDevicesStore.savedDevices = mutableSetOf()
        SavedDevicesStore.initialized = false
    }

    @Test
    fun disconnectClosesTheTvAndOpensDiscovery() {
        // The connection screen saved the TV and stored it as the last one.
        val saved = SavedContactableDevice(_name = tv.friendlyName, _ip = tv.bindAddress)
        runBlocking { SavedDevicesStore.saveDevice(saved); LastUsedRemoteStore.saveLastUsedDeviceId(saved.id) }
        val activity = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking { ShowResultDialog(activity)() }
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = viewsUnder(activity.window.decorView).filterIsInstance<CentralChoiceDialogView>().single()
        val binding = dialog.binding as DialogCentralChoiceBinding
        // The confirm button and the cancel line carry their words; the TV's name is bold, without brackets.
        assertEquals("Disconnect", binding.positiveBtn.text.toString())
        assertEquals(View.VISIBLE, binding.negativeBtn.visibility)
        assertEquals("Cancel", binding.bottomTV.text.toString())
        assertEquals("Do you want to disconnect from this TV?\nLiving Room TV", binding.messageTV.text.toString())

        val now = SystemClock.uptimeMillis()
        binding.positiveBtn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        binding.positiveBtn.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertTrue("discovery opens", TestNetwork.waitFor(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            activity.isFinishing
        })
        assertNull("the TV's connection is closed", ConnectedAdapter.adapter)
        assertEquals(DiscoveryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
