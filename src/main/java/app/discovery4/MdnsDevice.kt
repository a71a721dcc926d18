package app.discovery4

import app.discovery.NsdServiceSource
import app.upnp.UpnpDevice
import devicedetails.DeviceSource
import devicetypes.DeviceType

class MdnsDevice(
    ip: String,
    macAddress: String,
    uniqueIdentifier: String,
    private val services: ArrayList<*>,
    private val txtRecords: Any,
    private val hostName: String
) : UpnpDevice(
    macAddress, ip, uniqueIdentifier,
    DeviceType.MDNS
) {


    /**
     * txtRecords must be a Map, or every read throws ClassCastException. A new source is built on
     * each read.
     */
    override val description: DeviceSource
        get() = NsdServiceSource(hostName, txtRecords as Map<*, *>)

    override val serviceList: List<*>
        get() = services

}
