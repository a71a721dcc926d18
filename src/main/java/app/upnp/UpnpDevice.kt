/*
 * Base for devices found through UPnP discovery, whose subclasses supply the description and
 * services. Identity rests only on uniqueIdentifier and the deviceType instance, so two objects
 * with different names or IPs can still be equal.
 */
package app.upnp

import devicedetails.DeviceDetails
import device.DeviceType

abstract class UpnpDevice(
    @JvmField val friendlyName: String,
    @JvmField val ip: String,
    @JvmField val uniqueIdentifier: String,
    @JvmField val deviceType: DeviceType
) {

    abstract fun getDescription(): DeviceDetails?
    abstract fun getServices(): List<*>

    /** MACs the discovery reply named, if the protocol carries any. */
    open fun macList(): List<String>? = null

    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpnpDevice) return false

        return uniqueIdentifier == other.uniqueIdentifier && deviceType === other.deviceType
    }

    final override fun hashCode(): Int {
        return 31 * uniqueIdentifier.hashCode() + deviceType.hashCode()
    }

    companion object {
        /**
         * Captures the text after "uuid:" up to the next colon, so "uuid:ab12::x" gives "ab12".
         */
        @JvmField
        val UUID_PATTERN = Regex("uuid:([^:]+)")
    }
}
