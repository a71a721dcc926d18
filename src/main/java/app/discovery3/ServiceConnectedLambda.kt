/*
 * Handles each device the rate limiter emits, syncing it on the IO dispatcher only while the
 * limiter is enabled.
 */
package app.discovery3

import app.upnp.UpnpDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ServiceConnectedLambda(
    private val viewModel: ServiceDiscovery
) {

    suspend fun invoke(device: UpnpDevice) {
        if (viewModel.rateLimiter.enabled) {
            withContext(Dispatchers.IO) { DeviceSyncLambda(viewModel, device).invoke() }
        }
    }
}
