package app.discovery2

import app.runner.launchDiscovery
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity

/**
 * Suspend function running a normal discovery, then scrolling the recycler to its end.
 */
suspend fun DiscoveryActivity.scrollToEndCoroutine() {
    launchDiscovery(this, DiscoveryStyle.NORMAL)
    // This runs after launchDiscovery returns; with no items, the index is -1.
    val i = availableDevicesAdapter.items.size - 1
    binding.devicesRecyclerView.scrollToPosition(i)
}
