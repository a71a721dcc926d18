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
    // The grid sizes its tiles from its laid-out width, so it is shown before it is filled.
    activity.binding.initialLoadingIndicator.visibility = View.GONE
    activity.binding.normalContentContainer.visibility = View.VISIBLE
    activity.binding.savedDevicesContainer.visibility = View.VISIBLE
    activity.savedDevicesListAdapter.loadDevices(activity.binding.savedDevicesRv)
    if (activity.savedDevicesListAdapter.devices.isEmpty()) activity.binding.savedDevicesContainer.visibility = View.GONE
}
