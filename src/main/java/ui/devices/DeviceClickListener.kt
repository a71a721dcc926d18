package ui.devices

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.connect.DiscoveredDevice
import app.details.BottomDeviceDetailsDialogView
import app.discovery2.onDeviceSelected
import app.remote.loadSavedDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import savedDevices.SavedDevicesStore

/**
 * Clicks on the saved-TV grid: kind 0 is a tap on a tile, which stops the scan and hands the TV to
 * the connection screen (DeviceSelectCoroutine); kind 1 a tap on its information icon, which opens
 * the details sheet. Each reads the tile's position from the view's tag.
 */
class DeviceClickListener(private val adapter: SavedDevicesAdapter, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val position = view?.tag as? Int ?: return
        val item = adapter.devices.getOrNull(position) ?: return
        val activity = adapter.activity
        activity.lifecycleScope.launch(Dispatchers.Main) {
            val device = SavedDevicesStore.loadDevice(item.id) ?: return@launch
            when (kind) {
                0 -> activity.onDeviceSelected(device, DiscoveredDevice.SAVED_DEVICE)
                else -> {
                    val sheet = BottomDeviceDetailsDialogView(activity)
                    activity.dialogController.current = sheet
                    sheet.push()
                    sheet.loadSavedDetails(device, false)
                }
            }
        }
    }
}
