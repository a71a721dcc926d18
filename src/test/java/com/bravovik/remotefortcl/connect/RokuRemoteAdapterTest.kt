package com.bravovik.remotefortcl.connect

import android.content.Context
import app.device.remote.RokuRemoteAdapter
import app.devices.DeviceRepository
import app.devices.PairingCallback
import app.net.ConnectionPort
import callbacks.ConnectionCallback
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.discovery.TestNetwork
import connection.PairingError
import connection.PairingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import platform.UserPlatform
import stubs.tv.StandInTv
import ui.dialog.BaseCentralDialog

@RunWith(RobolectricTestRunner::class)
class RokuRemoteAdapterTest {
    private val tvs = StandInTv.startDefaultPair()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @After
    fun tearDown() {
        scope.cancel()
        tvs.forEach { it.stop() }
    }

    private class Recorder(private val scope: CoroutineScope) : PairingCallback {
        @Volatile var success: ConnectionCallback? = null
        @Volatile var error: Exception? = null
        override fun onStart() {}
        override suspend fun awaitResult(connector: DeviceRepository?): PairingResult = PairingError(Exception())
        override fun onSuccess(connector: DeviceRepository, callback: ConnectionCallback?) { success = callback }
        override fun onPairingFailed(connector: DeviceRepository?, error: Exception?) { this.error = error }
        override fun onDialogShown(dialog: BaseCentralDialog?) {}
        override fun onPairingError(smartConnector: DeviceRepository, error: Exception?) { this.error = error ?: Exception() }
        override fun getContext(): Context = RuntimeEnvironment.getApplication()
        override fun getScope(): CoroutineScope = scope
        override fun onMessage(message: String?) {}
    }

    private fun connect(ip: String): Pair<Recorder, SavedContactableDevice> {
        val device = SavedContactableDevice(_name = "TV", _ip = ip)
        val recorder = Recorder(scope)
        val adapter = RokuRemoteAdapter()
        adapter.setListener(recorder)
        runBlocking { adapter.addSavedDevice(RuntimeEnvironment.getApplication(), device, listOf(ConnectionPort(8060))) }
        TestNetwork.waitFor(8000) { recorder.success != null || recorder.error != null }
        return recorder to device
    }

    @Test
    fun withNoSocketPropsTheAdapterConnectsOverHttpAndKeepsTheMacs() {
        val (recorder, device) = connect("127.0.0.2")
        assertEquals(UserPlatform.USER_PLATFORM_ROKU, recorder.success)
        // The stand-in on .2 reports a Wi-Fi network, so its Wi-Fi MAC comes first.
        assertEquals(listOf(tvs[0].wifiMac, tvs[0].ethernetMac), device._macs)
    }

    @Test
    fun aStoppedTvIsReportedAsAnError() {
        tvs[1].stop()
        val (recorder, _) = connect("127.0.0.3")
        assertTrue(recorder.error != null)
        assertEquals(null, recorder.success)
    }
}
