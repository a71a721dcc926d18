package ui.devices

import savedDevices.SavedDevicesStore

/**
 * Coroutine Job which updates details to a single device item.
 *
 * This job fetches the device using its ID,
 * attempts to find its position in the adapter's list,
 * and if found, updates that item with new details and notifies the adapter.
 *
 *  @param deviceId the ID of the device to update.
 *  @param adapter the SavedDevicesAdapter that holds the list of devices.
 */
class DeviceUpdateJob(private val deviceId: String, private val adapter: SavedDevicesAdapter) {

    suspend fun update() {
        val device = SavedDevicesStore.loadDevice(deviceId)
        // The index is looked up after the load, so it matches the list as it stands at that
        // point.
        val index = adapter.devices.indexOfFirst { it.id == deviceId }
        // If the device is gone from storage or from the list, nothing changes.
        if (device != null && index != -1) {
            val updatedDevice = DeviceListItem.detailsFetcher.fetch(device).apply {
                // This flag makes the adapter show the title with the "updated" suffix.
                updated = true
            }
            adapter.devices[index] = updatedDevice
            adapter.notifyItemChanged(index)
        }
    }
}
