/*
 * Removes the device from the rate limiter, doing nothing unless the view model reports active
 * sessions.
 */
package app.discovery3

import app.upnp.UpnpDevice

class ConditionalRemoveLambda(
    private val viewModel: ServiceDiscovery,
    private val device: UpnpDevice
) {

    suspend fun invoke() {
        if (!viewModel.hasActiveSessions()) return
        viewModel.rateLimiter.remove(device)
    }
}
