/*
 * Connects a device picked from the available-device list while holding the activity's
 * backgroundDispatcher mutex, so calls that share that lock run one after another.
 */
package app.discovery2

import app.adapters.devices.AvailableDeviceListItem
import app.connect.DiscoveredDevice
import kotlinx.coroutines.sync.withLock
import app.adapters.devices.DiscoveryAdapter
import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import connecting.Assertions
import connecttype.ConnectType as ConnectionType

internal suspend fun DiscoveryActivity.startDiscovery(
    contactableDevice: ContactableDevice,
    connectWays: DiscoveryAdapter,
    sd: AvailableDeviceListItem
) {
    backgroundDispatcher.withLock {
        // The saved-device wrapper is built before the check, so it is created even when the
        // Bluetooth-only branch returns.
        val device = SavedContactableDevice.createSavedDevice(contactableDevice)
        // Example: [BLUETOOTH] returns early; [BLUETOOTH, WIFI] or an empty list goes on to
        // connect.
        if (sd.connectTypes.size == 1 && sd.connectTypes.first() == ConnectionType.BLUETOOTH) {
            // A TV found only over Bluetooth is not connected from this list.
            return@withLock
        } else {
            Assertions.connectDevice(
                activity = this@startDiscovery,
                savedContactableDevice = device,
                discoveredWhere = DiscoveredDevice.AVAILABLE_DEVICE
            )
        }
    }
}
