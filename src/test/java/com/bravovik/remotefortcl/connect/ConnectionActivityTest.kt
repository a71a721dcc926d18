package com.bravovik.remotefortcl.connect

import android.content.Intent
import app.connect.ConnectionFailed
import app.connect.DiscoveredDevice
import app.connect.ReconnectState
import app.connect.disconnectConnection
import app.tcl.wake.WakeOnLanSender
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.connect.PairingRequestError
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import com.bravovik.remotefortcl.discovery.TestNetwork
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import common.AppContext
import connecting.ConnectingItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import savedDevices.SavedDevicesStore
import stubs.tv.StandInTv

@RunWith(RobolectricTestRunner::class)
class ConnectionActivityTest {
    private val tvs = mutableListOf<StandInTv>()

    @After
    fun tearDown() {
        tvs.forEach { it.stop() }
        SavedDevicesStore.savedDevices = mutableSetOf()
        SavedDevicesStore.initialized = false
        ConnectionActivity.waitBetweenAttemptsMs = 1000L
        WakeOnLanSender.targetAddress = "255.255.255.255"
    }

    private fun launch(device: SavedContactableDevice, source: DiscoveredDevice): ConnectionActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConnectionActivity::class.java)
            .putExtra("connecting_item", ConnectingItem.create(device, source))
        return Robolectric.buildActivity(ConnectionActivity::class.java, intent).setup().get()
    }

    private fun failedText(activity: ConnectionActivity) = activity.binding.captionText.text.toString()

    @Test
    fun aTapOnAStandInTvConnectsSavesItAndOpensTheSmartRemoteUntilDisconnected() {
        tvs += TestNetwork.startStandInPair()
        TestNetwork.onWifi()
        val activity = launch(SavedContactableDevice(_name = "Living Room TV", _ip = tvs[0].bindAddress), DiscoveredDevice.AVAILABLE_DEVICE)
        val app = shadowOf(RuntimeEnvironment.getApplication())

        assertTrue(TestNetwork.waitFor(30_000) { app.peekNextStartedActivity() != null })
        assertEquals(SmartPelreLixActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertEquals(activity.getString(R.string.connected), activity.binding.statusText.text.toString())
        assertEquals(activity.getString(R.string.connected), activity.binding.connectingView.text.toString())
        val saved = runBlocking { SavedDevicesStore.getSavedDevices(false) }.single()
        assertEquals(listOf(tvs[0].wifiMac, tvs[0].ethernetMac), saved._macs)
        assertEquals(saved.id, AppContext.prefs().getString("last_used_device_id", null))
        assertTrue(AppContext.prefs().getBoolean("connected_at_least_once", false))

        // The key path reaches the connected adapter until the connection is switched off.
        assertTrue(util.initSharedState(null) is app.device.remote.RokuRemoteAdapter)
        runBlocking { disconnectConnection() }
        assertEquals(null, util.initSharedState(null))
    }

    @Test
    fun aTvSavedInAnEarlierRunStaysSavedWhenTheNextOneIsSaved() {
        runBlocking { SavedDevicesStore.saveDevice(SavedContactableDevice(_name = "Bedroom TV", _ip = "10.0.0.9")) }
        // A new run of the app: the saved list is only in the preferences.
        SavedDevicesStore.savedDevices = mutableSetOf()
        SavedDevicesStore.initialized = false
        tvs += TestNetwork.startStandInPair()
        TestNetwork.onWifi()
        launch(SavedContactableDevice(_name = "Living Room TV", _ip = tvs[0].bindAddress), DiscoveredDevice.AVAILABLE_DEVICE)
        val app = shadowOf(RuntimeEnvironment.getApplication())

        assertTrue(TestNetwork.waitFor(30_000) { app.peekNextStartedActivity() != null })
        val saved = runBlocking { SavedDevicesStore.getSavedDevices(true) }
        assertEquals(setOf("Bedroom TV", "Living Room TV"), saved.map { it._name }.toSet())
    }

    @Test
    fun offWifiTheScreenAsksForWifiAndEndsFailed() {
        TestNetwork.offWifi()
        val activity = launch(SavedContactableDevice(_name = "TV", _ip = TestNetwork.address(2)), DiscoveredDevice.AVAILABLE_DEVICE)
        assertTrue(TestNetwork.waitFor(30_000) { activity.binding.statusFlipper.displayedChild == 1 })
        assertEquals(activity.getString(R.string.connection_failed), failedText(activity))
        assertTrue(activity.currentState is ConnectionFailed)
        assertEquals(activity.getString(R.string.please_connect_to_wi_fi), (activity.currentState as ConnectionFailed).error.message)
    }

    @Test
    fun aNewTvThatDoesNotAnswerEndsOnConnectionFailedAtOnce() {
        TestNetwork.onWifi()
        val activity = launch(SavedContactableDevice(_name = "TV", _ip = TestNetwork.address(9)), DiscoveredDevice.AVAILABLE_DEVICE)
        assertTrue(TestNetwork.waitFor(30_000) { activity.binding.statusFlipper.displayedChild == 1 })
        assertEquals(activity.getString(R.string.connection_failed), failedText(activity))
        assertEquals(activity.getString(R.string.ensure_same_network), activity.binding.statusText.text.toString())
        assertEquals(0, activity.connectionCount)
        // The failed state stays on screen, caption and same-network line, until Close is tapped.
        TestNetwork.waitFor(1000) { false }
        assertFalse(activity.isFinishing)
        assertTrue(activity.binding.captionText.isShown && activity.binding.statusText.isShown)
        activity.binding.actionButton.performClick()
        assertTrue(TestNetwork.waitFor(30_000) { activity.isFinishing })
    }

    @Test
    fun aSavedTvThatSleepsGetsMagicPacketsForItsMacsBetweenTheRetries() {
        // The TV's wake-on-LAN listener runs, but nothing answers on the ECP port.
        val asleep = StandInTv.withDefaults(TestNetwork.address(3), "Bedroom TV", 1, 18060, 1900, 9)
        asleep.start()
        tvs += asleep
        TestNetwork.onWifi()
        WakeOnLanSender.targetAddress = asleep.bindAddress
        ConnectionActivity.waitBetweenAttemptsMs = 10L
        val device = SavedContactableDevice(_name = "Bedroom TV", _ip = asleep.bindAddress, _macs = listOf(asleep.wifiMac, asleep.ethernetMac))
        runBlocking { SavedDevicesStore.saveDevice(device) }

        val activity = launch(device, DiscoveredDevice.SAVED_DEVICE)
        assertTrue(TestNetwork.waitFor(30_000) { activity.binding.statusFlipper.displayedChild == 1 })
        assertEquals(3, activity.connectionCount)
        // Three wakes, each to both MACs.
        assertEquals(3, asleep.magicPackets.count { it == asleep.wifiMac })
        assertEquals(3, asleep.magicPackets.count { it == asleep.ethernetMac })
    }

    @Test
    fun handleConnectionFailureRetriesOnlyASavedTvAndOnlyWhileTheErrorAllowsIt() {
        tvs += TestNetwork.startStandInPair()
        TestNetwork.onWifi()
        // A retry wakes the TV before it connects again; the packets go to the stand-in's address.
        WakeOnLanSender.targetAddress = tvs[0].bindAddress
        val saved = SavedContactableDevice(_name = "Living Room TV", _ip = tvs[0].bindAddress)
        runBlocking { SavedDevicesStore.saveDevice(saved) }
        val activity = launch(saved, DiscoveredDevice.SAVED_DEVICE)
        TestNetwork.waitFor(8000) { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }

        // True when the handler goes for another attempt, false when it shows the failed screen.
        fun outcome(error: Exception, tryAgain: Boolean, attempts: Int): Boolean {
            activity.connectionCount = attempts
            activity.binding.statusFlipper.displayedChild = 0
            runBlocking { activity.connectionFailureHandler(error, tryAgain) }
            val retried = activity.binding.statusFlipper.displayedChild == 0
            assertEquals(retried, activity.currentState is ReconnectState)
            if (retried) activity.setState(app.connect.IdleState.instance)
            return retried
        }
        assertTrue(outcome(Exception("refused"), true, 0))
        assertTrue(outcome(Exception("refused"), true, 2))
        // The third reconnect is the last one.
        assertEquals(false, outcome(Exception("refused"), true, 3))
        assertEquals(false, outcome(Exception("refused"), false, 0))
        assertEquals(false, outcome(PairingRequestError.UserCancelledError, true, 0))
        assertEquals(false, outcome(com.bravovik.remotefortcl.tools.MissingResourcesException(), true, 0))
    }

    @Test
    fun theTimerAndTheStopReasonsEndOrRestartTheAttempt() {
        TestNetwork.onWifi()
        // Nothing answers here, so the attempt can only end by the rules under test.
        val activity = launch(SavedContactableDevice(_name = "TV", _ip = TestNetwork.address(9)), DiscoveredDevice.AVAILABLE_DEVICE)
        TestNetwork.waitFor(8000) { activity.currentState is ConnectionFailed }

        // The 100 s timer's stop ends on the failed screen with a timeout, with no further attempt.
        activity.binding.statusFlipper.displayedChild = 0
        activity.setState(app.connect.StopConnection(app.connect.StopReason.TIMER_ENDED))
        assertTrue(TestNetwork.waitFor(30_000) { activity.binding.statusFlipper.displayedChild == 1 })
        val failed = activity.currentState as ConnectionFailed
        assertTrue(failed.error is com.bravovik.remotefortcl.tools.TimeoutException)
        assertEquals(false, failed.tryAgain)

        // A TV that moved to a new address is tried again at once.
        activity.setState(app.connect.StopConnection(app.connect.StopReason.DEVICE_ADDRESS_CHANGED))
        assertTrue(TestNetwork.waitFor(30_000) { activity.currentState is app.connect.ConnectingState || activity.currentState is ConnectionFailed && activity.currentState !== failed })
    }
}
