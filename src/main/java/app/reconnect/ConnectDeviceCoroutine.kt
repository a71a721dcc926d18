package app.reconnect

import ads2.BankRepository
import app.remote.RemoteHubProvider
import app.commands.RemoteDelegateHub
import app.tcl.wake.wakeDevicesCoroutine
import app.util3.CoreUtils
import dialog.ReconnectDialog
import dialog.ReconnectStatus
import h6.StorageKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice

suspend fun connectDeviceCoroutine(
    stateHolder: ReconnectDialog,
    viewModel: ConnectionMaintainer
) {
    stateHolder.setReconnectStatus(ReconnectStatus.CONNECTING)
    
    // A missing entry yields null; a value of another type throws ClassCastException.
    val currentSavedDevice = BankRepository.read(StorageKey.LAST_CONNECTED_DEVICE) as SavedContactableDevice?
    val hub = RemoteHubProvider.getHub() as RemoteDelegateHub?
    
    if (currentSavedDevice != null && hub != null) {
        // Waking finishes off the main thread before the connect call starts.
        withContext(Dispatchers.IO) {
            wakeDevicesCoroutine(
                hub = hub,
                savedDevice = currentSavedDevice,
                null
            )
        }
        
        CoreUtils.connectToDevice(viewModel)
    } else {
        // Missing device or hub falls back to the provider's reconnect.
        RemoteHubProvider.reconnect(viewModel = viewModel)
    }
}
