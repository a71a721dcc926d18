/*
 * Merges one discovered UPnP device into the adapter's list when invoked as a suspend function,
 * creating a row for a new address or refreshing an existing row.
 */
package app.adapters.devices

import app.upnp.UpnpDevice
import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice
import kotlinx.coroutines.CoroutineScope

class AddDeviceCoroutine(private val adapter: DiscoveryAdapter, private val upnpDevice: UpnpDevice) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val ip = upnpDevice.ip
        // Matching is by IP alone, and the first device with that address wins.
        val existing = adapter.devices.firstOrNull { it.getIP() == ip }

        if (existing == null) {
            val device = ContactableDevice(upnpDevice.friendlyName, upnpDevice.ip)
            val ok = device.addService(upnpDevice)
            if (ok) adapter.addDevice(device)
        } else {
            val ok = existing.addService(upnpDevice)
            if (ok) adapter.refreshDevice(existing)
        }
    }
}
