package app.discovery2

import app.dialog2.OverlayDialog
import app.remote.RemoteHelpers
import app.util4.showSearchDialog
import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity

private suspend fun DiscoveryActivity.connectContactableDevice(
    device: ContactableDevice
) {
    val dialog = showSearchDialog()
    // As for saved devices, the dialog is filled before it is pushed.
    RemoteHelpers.loadDetails(dialog, device)
    OverlayDialog.pushWithOptions(dialog)
}
