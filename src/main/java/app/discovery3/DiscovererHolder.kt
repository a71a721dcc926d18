package app.discovery3

import app.devices.DeviceEntry
import app.upnp.UpnpDevice

/**
 * The engine's side of a running discoverer: found devices are queued on the engine's channel
 * while a scan is live, and a discoverer that ends is dropped from the live sessions.
 */
class DiscovererHolder(val value: ServiceDiscovery) {

    suspend fun isDiscoveryEnabled(): Boolean = value.hasActiveSessions()

    suspend fun dispatchIfReady(device: UpnpDevice) {
        if (!isDiscoveryEnabled()) return
        value.rateLimiter.offer(device)
    }

    suspend fun removeEntryAndNotify(entry: DeviceEntry) {
        value.removeSession(entry)
    }
}
