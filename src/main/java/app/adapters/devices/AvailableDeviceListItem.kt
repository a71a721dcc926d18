/*
 * Holds one list row's displayed snapshot of a device, which is compared against the live device
 * to decide whether the row needs redrawing.
 */
package app.adapters.devices

import connecttype.ConnectType
import app.factory.ListItemFactory
import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice

data class AvailableDeviceListItem(
    val sessionId: String,
    val name: String,
    val connectTypes: Set<ConnectType>
) {
    suspend fun differsFrom(device: ContactableDevice): Boolean {
        val deviceConnectTypes = device.getConnectTypes()
        val deviceName = device.getName()
        // True when either the name or the connect-type set has changed.
        return !(deviceName == name && deviceConnectTypes == connectTypes)
    }

    companion object {
        val delayPolicy = ListItemFactory(9)
    }
}
