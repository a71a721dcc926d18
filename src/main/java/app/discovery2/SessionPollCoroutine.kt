package app.discovery2

import app.discovery3.ServiceDiscovery as AdSignalUtils
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity

/**
 * Suspend function calling shutdown(true) on the shared AdSignalUtils instance.
 */
suspend fun DiscoveryActivity.sessionPollCoroutine() {
    // true is passed here, whereas loadDiscovery passes false.
    AdSignalUtils.getSingleton().shutdown(true)
}
