package app.discovery2

import app.adapters.devices.AvailableDeviceListItem
import app.connect.DiscoveredDevice
import app.listeners.withLock
import app.util4.awaitFor
import bluetooth.Delay
import cast.CompositeHelper
import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import connecting.Assertions
import connection.ConnectionType

/**
 * A device whose only connection type is Bluetooth only waits on Delay here. Every other device is
 * saved and connected as an available device.
 */
private suspend fun DiscoveryActivity.startDiscovery(
    contactableDevice: ContactableDevice,
    connectWays: CompositeHelper,
    sd: AvailableDeviceListItem
) {
    withLock(backgroundDispatcher) {
        val device = SavedContactableDevice.createSavedDevice(contactableDevice)
        // A Bluetooth device that also lists other connection types takes the connect path.
        if (sd.connectTypes.size == 1 && sd.connectTypes.first() == ConnectionType.BLUETOOTH) {
            awaitFor(Delay)
        } else {
            Assertions.connectDevice(
                activity = this@startDiscovery,
                savedContactableDevice = device,
                discoveredWhere = DiscoveredDevice.AVAILABLE_DEVICE
            )
        }
    }
}
