/*
 * Routes a scan by network type: off WIFI it hands control to DiscoveryController.loadDiscovery,
 * and on WIFI it runs LoadDevicesCoroutine on the main thread.
 */
package app.discovery2

import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.NetworkType

class NetworkScanCoroutine(
    private val discoveryController: DiscoveryController,
    private val disposal: DiscoveryActivity,
    private val flagGuard: NetworkType
) {

    suspend operator fun invoke() {
        if (flagGuard != NetworkType.WIFI) {
            DiscoveryController.loadDiscovery(discoveryController, disposal)
            return
        }

        withContext(Dispatchers.Main) {
            LoadDevicesCoroutine(disposal).invoke()
        }
    }

}
