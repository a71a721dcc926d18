package app.factory

import app.adapters.devices.AvailableDeviceListItem
import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice

/** Builds the row of a found TV from the device as it stands now. */
class ListItemFactory(private val kind: Int) {
    suspend fun create(device: ContactableDevice): AvailableDeviceListItem =
        AvailableDeviceListItem(device.sessionId, device.getName(), device.getConnectTypes().toSet())
}
