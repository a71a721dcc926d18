package app.waiter

import android.view.View
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import ui.devices.loadDevices

/**
 * Fills the saved-TV grid from the store, then swaps the first loading indicator for the screen's
 * content. The scan itself starts from the Wi-Fi check.
 */
suspend fun awaitDiscovery(activity: DiscoveryActivity) {
    savedDevices.SavedDevicesStore.getSavedDevices(false)
    activity.savedDevicesListAdapter.loadDevices(activity.binding.savedDevicesRv)
    activity.binding.savedDevicesContainer.visibility =
        if (activity.savedDevicesListAdapter.devices.isEmpty()) View.GONE else View.VISIBLE
    activity.binding.initialLoadingIndicator.visibility = View.GONE
    activity.binding.normalContentContainer.visibility = View.VISIBLE
}
