/*
 * Shows the search dialog, loads the saved device's details into it without a custom photo, then
 * pushes it as an overlay dialog.
 */
package app.discovery2

import app.dialog2.OverlayDialog
import app.remote.RemoteHelpers
import app.util4.showSearchDialog
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity

private suspend fun DiscoveryActivity.connectSavedDevice(device: SavedContactableDevice) {
    val dialog = showSearchDialog()
    RemoteHelpers.loadSavedDetails(dialog, device, photoIsCustom = false)
    OverlayDialog.pushWithOptions(dialog)
}
