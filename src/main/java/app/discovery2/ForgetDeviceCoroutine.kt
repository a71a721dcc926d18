/*
 * Carries out a confirmed forget. It first removes the device row from the saved list on the main
 * thread. It then stops discovery through AdSignalUtils.instance, removes the device from
 * SavedDevicesStore and refreshes the store on the caller's dispatcher. Finally it closes both
 * dialogs on the main thread.
 */
package app.discovery2

import app.details.BottomDeviceDetailsDialogView
import app.remote.bridge.TypedHolder
import app.discovery3.ServiceDiscovery as AdSignalUtils
import app.ui.dialog.CentralChoiceDialogView
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import savedDevices.SavedDevicesStore

class ForgetDeviceCoroutine(
    private val holder: TypedHolder<DiscoveryActivity>,
    private val device: SavedContactableDevice,
    private val disposedActivity: DiscoveryActivity,
    private val deviceName: String,
    private val callback: BottomDeviceDetailsDialogView,
    private val dialog: CentralChoiceDialogView
) {

    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            // The row is found by comparing each list item's id with deviceName.
            RemoveDeviceFromListCoroutine(deviceName, disposedActivity).run()
        }

        // If the holder has lost its activity, the row is already gone from the list but
        // discovery, the store and the dialogs are left as they are.
        val disposal = holder.value ?: return

        AdSignalUtils.instance.shutdown(false)
        SavedDevicesStore.removeDevice(device)
        SavedDevicesStore.refreshAllDevices()

        withContext(Dispatchers.Main) {
            DismissForgetDialogCoroutine(dialog, disposal, callback).invoke()
        }
    }

}
