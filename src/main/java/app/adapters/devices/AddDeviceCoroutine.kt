package app.adapters.devices

import app.upnp.UpnpDevice
import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice
import kotlinx.coroutines.CoroutineScope

class AddDeviceCoroutine(private val adapter: DiscoveryAdapter, private val upnpDevice: UpnpDevice) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val ip = upnpDevice.ip
        // A null result builds a new device; otherwise the returned device is used.
        val existing = com.bumptech.glide.d.n(adapter, ip)

        if (existing == null) {
            val device = ContactableDevice(upnpDevice.friendlyName, upnpDevice.ip)
            val ok = com.bumptech.glide.c_2.b(adapter, upnpDevice, device)
            // In both branches the device reaches the adapter only when the check returns true.
            if (ok) adapter.addDevice(device)
        } else {
            val ok = com.bumptech.glide.c_2.b(adapter, upnpDevice, existing)
            if (ok) adapter.refreshDevice(existing)
        }
    }
}
