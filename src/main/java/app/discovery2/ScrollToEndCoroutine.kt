package app.discovery2

import app.util3.CoreUtils.launchDiscovery
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity

/**
 * Suspend function running a normal discovery, then scrolling the recycler to its end.
 */
suspend fun DiscoveryActivity.scrollToEndCoroutine() {
    launchDiscovery(this, DiscoveryStyle.NORMAL)
    // This runs after launchDiscovery returns; with no items, the index is -1.
    val i = availableDevicesListAdapter.items.size - 1
    binding.availableDevicesRV.scrollToPosition(i)
}
