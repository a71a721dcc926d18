package app.discovery2

import app.waiter.awaitDiscovery
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity

/**
 * Suspend function to handle waiting for discovery.
 */
suspend fun DiscoveryActivity.discoveryWaitCoroutine() {
    // This returns only when awaitDiscovery returns and adds no work of its own.
    awaitDiscovery(this)
}
