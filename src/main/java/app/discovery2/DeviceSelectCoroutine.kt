/*
 * Handles a device picked from the discovery screen: it stops the scanner held by
 * ServiceDiscovery, then passes the saved device and its discovery data to ContainerNavigator.
 */
package app.discovery2

import app.connect.DiscoveredDevice
import app.discovery3.ServiceDiscovery
import app.container.ContainerNavigator
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity

suspend fun DiscoveryActivity.onDeviceSelected(savedDevice: SavedContactableDevice, deviceInfo: DiscoveredDevice){
    // The scan is stopped before navigating, so discovery does not keep running after a device has
    // been chosen.
    ServiceDiscovery.lazyScanner.value.stop(false)
    ContainerNavigator.navigateAfterDeviceSelect(this, savedDevice, deviceInfo)
}
