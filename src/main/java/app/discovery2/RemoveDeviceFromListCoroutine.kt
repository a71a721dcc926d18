package app.discovery2

import com.bravovik.remotefortcl.search.activity.DiscoveryActivity

/**
 * Removes the saved device with [deviceId] from the saved devices list.
 * Must be called on the main thread.
 */
class RemoveDeviceFromListCoroutine(private val deviceId: String, private val disposal: DiscoveryActivity) {
    fun run() {
        val adapter = disposal.savedDevicesListAdapter
        // Only the first matching entry is removed. An id not in the list leaves the adapter
        // untouched.
        val index = adapter.devices.indexOfFirst { item -> item.id == deviceId }
        if (index != -1) {
            adapter.devices.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }
}
