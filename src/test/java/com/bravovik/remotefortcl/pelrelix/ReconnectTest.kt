package com.bravovik.remotefortcl.pelrelix

import testsupport.viewsUnder
import testsupport.press
import android.os.Looper
import testsupport.tap
import android.text.Editable
import android.text.TextWatcher
import android.widget.RelativeLayout
import app.dialog.CentralInfoView
import app.remote.state.LastUsedRemoteStore
import app.tcl.wake.WakeOnLanSender
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.databinding.DialogCentralInformationBinding
import com.bravovik.remotefortcl.databinding.ReconnectBinding
import com.bravovik.remotefortcl.discovery.TestNetwork
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import dialog.ReconnectDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import savedDevices.SavedDevicesStore
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReconnectTest : ConnectedContainerTest(17) {

    @Before
    fun savedAsTheLastTv() {
        // What the connection screen also leaves behind: the saved TV (with its MAC) as the last
        // one used.
        TestNetwork.onWifi()
        // A reconnect's retry wakes the TV first; the packets go to the stand-in, not the broadcast.
        WakeOnLanSender.targetAddress = tv.bindAddress
        val device = SavedContactableDevice(_name = tv.friendlyName, _ip = tv.bindAddress, _macs = listOf(tv.wifiMac))
        runBlocking {
            SavedDevicesStore.saveDevice(device)
            LastUsedRemoteStore.saveLastUsedDeviceId(device.id)
        }
    }

    @After
    fun forgetTheSavedTv() {
        SavedDevicesStore.savedDevices = mutableSetOf()
        SavedDevicesStore.initialized = false
        WakeOnLanSender.targetAddress = "255.255.255.255"
    }

    private fun reconnectDialog(activity: SmartPelreLixActivity): ReconnectDialog? =
        viewsUnder(activity.window.decorView).filterIsInstance<ReconnectDialog>().firstOrNull()

    private fun title(dialog: ReconnectDialog) = (dialog.binding as ReconnectBinding).titleTv.text.toString()

    /** The titles the dialog shows from now on, in order. */
    private fun recordTitles(dialog: ReconnectDialog): MutableList<String> {
        val titles = mutableListOf<String>()
        (dialog.binding as ReconnectBinding).titleTv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { titles += s.toString() }
        })
        return titles
    }

    /** The TV drops: its key isn't taken, the drop is reported, and the attempt to reach it fails. */
    private fun dropAndFail(activity: SmartPelreLixActivity, keys: RelativeLayout): ReconnectDialog {
        tv.stop()
        press(keys, "navigation_up")
        var dialog: ReconnectDialog? = null
        assertTrue("the reconnect dialog shows failed", TestNetwork.waitFor(30_000) {
            dialog = reconnectDialog(activity)
            dialog?.let { title(it) } == "Connection failed"
        })
        assertTrue(runBlocking { activity.inputSession.reconnectingFlow.getValue() })
        // The retry button takes taps a second after the dialog showed, and shows the retry icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        TestNetwork.waitFor(300) { false }
        val icon = (dialog!!.binding as ReconnectBinding).actionBtn.drawable
        assertEquals(R.drawable.reconnect_refresh_btn, shadowOf(icon).createdFromResId)
        return dialog!!
    }

    @Test
    fun aDroppedTvFailsThenItsRetryShowsConnectingAndConnectedAndKeysReachTheTvAgain() {
        val (activity, keys) = openKeypad()
        val dialog = dropAndFail(activity, keys)
        assertTrue("the dropped key never reached the TV", tv.keys.isEmpty())

        tv.start()
        val titles = recordTitles(dialog)
        tap((dialog.binding as ReconnectBinding).actionBtn)
        assertTrue("the dialog shows connecting, then connected", TestNetwork.waitFor(30_000) {
            titles == listOf("Reconnecting…", "Connected")
        })
        // The retry woke the TV before it connected again.
        assertTrue(tv.magicPackets.contains(tv.wifiMac))
        assertTrue("connected, the dialog goes", TestNetwork.waitFor(30_000) { reconnectDialog(activity) == null })
        assertFalse("a later drop is reported again", runBlocking { activity.inputSession.reconnectingFlow.getValue() })

        press(keys, "navigation_down")
        assertTrue("keys reach the TV again", TestNetwork.waitFor(30_000) { tv.keys == listOf("Down") })
    }

    @Test
    fun aRetryWhileTheTvStaysDownEndsFailedAgain() {
        val (activity, keys) = openKeypad()
        val dialog = dropAndFail(activity, keys)

        val titles = recordTitles(dialog)
        tap((dialog.binding as ReconnectBinding).actionBtn)
        assertTrue("connecting, then failed again on the same dialog", TestNetwork.waitFor(30_000) {
            titles == listOf("Reconnecting…", "Connection failed")
        })
        assertTrue(reconnectDialog(activity) === dialog)
    }

    @Test
    fun cancelWhileConnectingClosesTheDialogAndTheAttemptUnderWayStillReports() {
        val (activity, keys) = openKeypad()
        val dialog = dropAndFail(activity, keys)

        // The retry wakes the TV first (a second's wait), so the dialog shows connecting meanwhile.
        tap((dialog.binding as ReconnectBinding).actionBtn)
        assertEquals("Reconnecting…", title(dialog))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals("Reconnecting…", title(dialog))
        tap((dialog.binding as ReconnectBinding).actionBtn)
        assertTrue("the dialog closes", TestNetwork.waitFor(30_000) { !dialog.isAttachedToWindow })
        assertFalse(runBlocking { activity.inputSession.reconnectingFlow.getValue() })
        // The attempt already under way still reports: the TV stays down, so a failed dialog shows.
        assertTrue(TestNetwork.waitFor(30_000) { reconnectDialog(activity)?.let { title(it) } == "Connection failed" })
    }

    @Test
    fun offWifiTheDropAsksForWifiAndTheButtonReconnectsOnceWifiIsBack() {
        val (activity, keys) = openKeypad()
        tv.stop()
        TestNetwork.offWifi()
        press(keys, "navigation_up")
        var prompt: CentralInfoView? = null
        assertTrue("the Wi-Fi prompt shows", TestNetwork.waitFor(30_000) {
            prompt = viewsUnder(activity.window.decorView).filterIsInstance<CentralInfoView>().firstOrNull()
            prompt != null
        })
        val binding = prompt!!.binding as DialogCentralInformationBinding
        assertEquals("Please connect to Wi-Fi", binding.messageView.text.toString())
        assertNull("no reconnect is tried off Wi-Fi", reconnectDialog(activity))

        // Still off Wi-Fi, the button leaves the prompt up.
        tap(binding.btn)
        TestNetwork.waitFor(500) { false }
        assertTrue(prompt!!.isAttachedToWindow)

        tv.start()
        TestNetwork.onWifi()
        tap(binding.btn)
        assertTrue("the prompt goes and the TV is connected again", TestNetwork.waitFor(30_000) {
            !prompt!!.isAttachedToWindow && !runBlocking { activity.inputSession.reconnectingFlow.getValue() }
        })
        press(keys, "navigation_down")
        assertTrue("keys reach the TV again", TestNetwork.waitFor(30_000) { tv.keys == listOf("Down") })
    }
}
