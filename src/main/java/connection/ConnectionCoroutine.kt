package connection

import android.content.Context
import ads2.PelreLixBaseActivity
import app.devices.DeviceRepository
import app.devices.PairingCallback
import app.net.ConnectionPort
import callbacks.ConnectionCallback
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import kotlinx.coroutines.CoroutineScope
import ui.dialog.BaseCentralDialog
import app.commands.RemoteDelegateHub

/**
 * One reconnect attempt: the adapter the container holds connects again to the saved TV over the
 * ports found open. The outcome goes to the hub's dialog, which the container's
 * ConnectionMaintainer observes: ConnectionEstablished once the TV answers, else
 * AdapterConnectionFailed.
 */
suspend fun ConnectionCoroutine(
    hub: RemoteDelegateHub,
    activity: PelreLixBaseActivity,
    scope: CoroutineScope,
    device: SavedContactableDevice,
    openPorts: List<ConnectionPort>
) {
    val adapter = hub.adapter ?: return
    adapter.setListener(object : PairingCallback {
        override fun onStart() {}
        override suspend fun awaitResult(connector: DeviceRepository?): PairingResult = PairingError(Exception("No PIN entry on a reconnect"))
        override fun onSuccess(connector: DeviceRepository, callback: ConnectionCallback?) {
            hub.dialog.postValue(ConnectionEstablished)
        }
        override fun onPairingFailed(connector: DeviceRepository?, error: Exception?) {
            hub.dialog.postValue(AdapterConnectionFailed(hub, error ?: Exception()))
        }
        override fun onDialogShown(dialog: BaseCentralDialog?) {}
        override fun onPairingError(smartConnector: DeviceRepository, error: Exception?) {
            hub.dialog.postValue(AdapterConnectionFailed(hub, error ?: Exception()))
        }
        override fun getContext(): Context = activity
        override fun getScope(): CoroutineScope = scope
        override fun onMessage(message: String?) {}
    })
    adapter.addSavedDevice(activity, device, openPorts)
}
