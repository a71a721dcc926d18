package app.discovery2

import app.util3.CoreUtils.launchDiscovery
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity

/**
 * Suspend function to handle the no-WiFi discovery search.
 */
suspend fun DiscoveryActivity.discoveryNoWifiCoroutine() {
    launchDiscovery(this, DiscoveryStyle.NO_WIFI)
    // The query and flag are reset only after launchDiscovery returns.
    searchQuery = ""
    searchFlag.set(false)
}
