package model

import app.discovery.NsdServiceSource
import app.upnp.UpnpDevice
import devicedetails.DeviceDetails
import device.DeviceType

/**
 * A device that answered an SSDP search: the reply's headers plus what its description XML names.
 * The USN is its unique identifier.
 */
class DiscoveredDevice(
    ip: String,
    name: String,
    val usn: String,
    val headers: Map<String, String>,
    val location: String,
    val description: String?,
    deviceType: String?,
    val modelName: String?
) : UpnpDevice(name, ip, usn, DeviceType.SSDP) {

    // The UPnP deviceType text of the description; UpnpDevice.deviceType is the discovery kind.
    val upnpDeviceType: String? = deviceType

    // The details sheet's group of this device: the rows of its description XML, titled by its name.
    override fun getDescription(): DeviceDetails? = NsdServiceSource(location, friendlyName)

    override fun getServices(): List<*> = listOf(this)
}
