/*
 * Starts a network scan on the IO dispatcher for each observed network type, and offers a
 * companion entry that shuts down the shared service discovery before switching to the no-WiFi
 * search on the main thread.
 */
package app.discovery2

import androidx.lifecycle.lifecycleScope
import app.discovery3.ServiceDiscovery as AdSignalUtils
import network.NetworkType
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Controller for DiscoveryActivity using coroutines.
 */
class DiscoveryController {

    var activity: DiscoveryActivity? = null

    companion object {
        @JvmStatic
        suspend fun loadDiscovery(controller: DiscoveryController, activity: DiscoveryActivity) {
            AdSignalUtils.getSingleton().shutdown(false)
            withContext(Dispatchers.Main) {
                activity.discoveryNoWifiCoroutine()
            }
        }
    }

    fun onResume() {}

    fun onPause() {}

    fun observeState(state: NetworkType) {
        // With no activity set, the observation is dropped. The scan runs in the activity's
        // lifecycleScope, so it is cancelled when that scope ends.
        activity?.let { a ->
            a.lifecycleScope.launch(Dispatchers.IO) {
                NetworkScanCoroutine(this@DiscoveryController, a, state).invoke()
            }
        }
    }

    fun onDestroy() {}
}
