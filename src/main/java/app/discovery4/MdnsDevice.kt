package app.discovery4

import app.upnp.UpnpDevice
import devicedetails.DeviceDetails
import device.DeviceType

/**
 * A device found by an mDNS browse. [attributes] are its TXT record; [macAddresses] starts with
 * the MACs the TXT record names and grows when the engine reads more from the "wakeup" entry.
 */
class MdnsDevice(
    host: String,
    name: String,
    identifier: String,
    ipAddresses: List<String>,
    specialKeys: Map<String, String>,
    private val serviceId: String
) : UpnpDevice(name, host, identifier, DeviceType.MDNS) {

    val attributes: Map<String, String> = specialKeys

    var macAddresses: List<String> = ipAddresses

    override fun macList(): List<String> = macAddresses

    override fun getDescription(): DeviceDetails? = null

    override fun getServices(): List<*> = listOf(serviceId)
}
