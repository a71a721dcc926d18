package com.bravovik.remotefortcl.pelrelix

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
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import stubs.tv.StandInTv
import ui.dialog.BaseCentralDialog

/** Connects a Roku adapter to a stand-in TV, as the connection screen does before the container opens. */
object ConnectedTv {
    private val subnet = (10..250).random()

    /**
     * Starts "Living Room TV" on a loopback address picked at random for this run, so test runs
     * side by side on one machine do not compete for the same address.
     */
    fun startTv(host: Int): StandInTv =
        StandInTv.withDefaults("127.$subnet.1.$host", "Living Room TV", 0, 8060, 1900, 9).also { it.start() }

    fun connect(tv: StandInTv): RokuRemoteAdapter {
        var connected = false
        val listener = object : PairingCallback {
            override fun onStart() {}
            override suspend fun awaitResult(connector: DeviceRepository?): PairingResult = PairingError(Exception())
            override fun onSuccess(connector: DeviceRepository, callback: ConnectionCallback?) { connected = true }
            override fun onPairingFailed(connector: DeviceRepository?, error: Exception?) {}
            override fun onDialogShown(dialog: BaseCentralDialog?) {}
            override fun onPairingError(smartConnector: DeviceRepository, error: Exception?) {}
            override fun getContext(): Context = RuntimeEnvironment.getApplication()
            override fun getScope(): CoroutineScope = CoroutineScope(Dispatchers.IO)
            override fun onMessage(message: String?) {}
        }
        val adapter = RokuRemoteAdapter()
        adapter.setListener(listener)
        val device = SavedContactableDevice(_name = tv.friendlyName, _ip = tv.bindAddress)
        runBlocking { adapter.addSavedDevice(RuntimeEnvironment.getApplication(), device, listOf(ConnectionPort(8060))) }
        assertTrue("the stand-in TV connects", TestNetwork.waitFor(8000) { connected })
        return adapter
    }
}
