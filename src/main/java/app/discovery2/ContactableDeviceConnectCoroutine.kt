/*
 * Opens a device details bottom dialog from the discovery screen: it is pushed first, then the
 * device's details are loaded into it.
 */
package app.discovery2

import app.details.BottomDeviceDetailsDialogView
import app.remote.loadDetails
import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity

internal suspend fun DiscoveryActivity.connectContactableDevice(
    device: ContactableDevice
) {
    val dialog = BottomDeviceDetailsDialogView(this)
    dialog.push()
    dialog.loadDetails(device)
}
