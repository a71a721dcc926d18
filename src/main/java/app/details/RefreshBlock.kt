package app.details

import androidx.lifecycle.lifecycleScope
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.launch
import savedDevices.SavedDevicesStore
import ui.devices.DeviceUpdateJob

/**
 * After a rename: the sheet shows the new name, and the saved TV is stored and its tile redrawn.
 * Runs on the main thread.
 */
class RefreshBlock(private val resolver: SmartDeviceResolver, private val name: String) {
    fun run() {
        val sheet = resolver.owner ?: return
        sheet.sheetBinding.nameTv.text = name
        val id = (sheet.detailsItem?.value() as? devicedetails.SavedDeviceDetailsItem)?.id ?: return
        val activity = sheet.context as? DiscoveryActivity ?: return
        activity.lifecycleScope.launch {
            SavedDevicesStore.refreshAllDevices()
            DeviceUpdateJob(id, activity.savedDevicesListAdapter).update()
        }
    }
}
