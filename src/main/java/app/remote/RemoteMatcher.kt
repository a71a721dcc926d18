package app.remote

import app.upnp.UpnpDevice
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import device.DeviceType

/**
 * Tells whether a found device is a saved one: one of the saved device's service identifiers
 * names it. SSDP identifiers are compared by their uuid alone (a USN carries the uuid plus the
 * search type); mDNS identifiers must be equal.
 */
object RemoteMatcher {
    fun matches(saved: SavedContactableDevice, device: UpnpDevice): Boolean =
        saved._serviceIdentifiers.keys.any { identifier ->
            if (device.deviceType == DeviceType.SSDP) {
                val savedUuid = UpnpDevice.UUID_PATTERN.find(identifier)?.groups?.get(1)?.value
                val foundUuid = UpnpDevice.UUID_PATTERN.find(device.uniqueIdentifier)?.groups?.get(1)?.value
                savedUuid != null && savedUuid == foundUuid
            } else {
                identifier == device.uniqueIdentifier
            }
        }
}
