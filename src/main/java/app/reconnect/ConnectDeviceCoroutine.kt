/*
 * Marks the reconnect dialog as connecting, then calls wakeDevices and starts a connection when
 * both a saved device and a current hub exist. If either is missing, it hands off to the no-device
 * handler instead.
 */
package app.reconnect

import ads2.BankRepository
import app.remote.RemoteSessions
import app.commands.RemoteDelegateHub
import app.tcl.wake.WakePolicy
import app.tcl.wake.wakeDevices
import app.util3.CoreUtils
import dialog.ReconnectDialog
import dialog.ReconnectStatus
import state.Delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice

suspend fun connectDeviceCoroutine(
    stateHolder: ReconnectDialog,
    viewModel: ConnectionMaintainer
) {
    stateHolder.setStatus(ReconnectStatus.CONNECTING)
    
    val currentSavedDevice = BankRepository.loadSavedDevice<SavedContactableDevice>(Delay)
    val hub = RemoteSessions.getCurrentHub() as RemoteDelegateHub?
    
    if (currentSavedDevice != null && hub != null) {
        // Waking runs on the IO dispatcher so the calling thread is not blocked, and the
        // connection starts only after waking returns.
        withContext(Dispatchers.IO) {
            wakeDevices(WakePolicy, currentSavedDevice, null)
        }
        
        CoreUtils.connectToDevice(viewModel)
    } else {
        // Missing device or hub: there is nothing to reconnect to, and the dialog shows failed.
        RemoteSessions.handleNoDevice(viewModel)
    }
}
