/*
 * Refreshes the available-devices list for the stored search query and decides whether discovery
 * runs. It reads the query on Dispatchers.IO and clears the list if the query changed, then checks
 * for matches on the main thread. With no match it shuts discovery down and clears searchFlag.
 * Otherwise it sets searchFlag, launches discovery and schedules a delayed scan restart.
 */
package app.discovery2

import app.discovery3.ServiceDiscovery as AdSignalUtils
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util3.CoreUtils.launchDiscovery

class LoadDevicesCoroutine(
    private val disposedActivity: DiscoveryActivity
) {

    suspend operator fun invoke() {
        val sessionQuery = withContext(Dispatchers.IO) {
            readSearchQuery()
        }

        // A changed query invalidates the devices found so far.
        if (sessionQuery != disposedActivity.searchQuery) {
            val adapter = disposedActivity.availableDevicesListAdapter
            adapter.items.clear()
            adapter.devices.clear()
            adapter.notifyDataSetChanged()
        }

        // The comparison above runs before null becomes an empty string, so a null read against a
        // stored empty query still counts as a change and clears the list.
        disposedActivity.searchQuery = sessionQuery ?: ""

        val hasMatch = withContext(Dispatchers.Main) {
            hasMatchingDevices()
        }

        if (!hasMatch) {
            AdSignalUtils.instance.shutdown(false)
            disposedActivity.searchFlag.set(false)
            return
        }

        disposedActivity.searchFlag.set(true)
        // The size is read after any clear above, so a changed query always leads to NO_DEVICES,
        // for example a list of 5 cleared to 0.
        val devicesCount = disposedActivity.availableDevicesListAdapter.items.size
        if (devicesCount == 0) {
            launchDiscovery(disposedActivity, DiscoveryState.NO_DEVICES)
        } else {
            launchDiscovery(disposedActivity, DiscoveryState.NORMAL)
        }

        withContext(Dispatchers.IO) {
            DelayedScanRestartCoroutine(disposedActivity).invoke()
        }
    }

}
