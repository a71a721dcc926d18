package app.details

import app.discovery3.DiscoveryListener
import app.discovery3.ServiceDiscovery
import app.upnp.UpnpDevice
import app.helpers.CommonUtils
import app.util3.CoreUtils
import detailsview.DetailsItemState
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import devicedetails.SavedDeviceDetailsItem
import text.StringHelpers

/**
 * Keeps the owner's details view in step with discovery (the engine's listener while the sheet
 * shows; its members carry the engine's DiscoveryListener names). Every handler returns early while owner
 * or its cBParent is null.
 */
class SavedDeviceWatcher : DiscoveryListener {

    @JvmField
    var owner: BottomDeviceDetailsDialogView? = null

    override fun onStopped(discovery: ServiceDiscovery) {
        // empty
    }

    override suspend fun onDeviceRegistered(
        discovery: ServiceDiscovery,
        device: SavedContactableDevice,
        upnpDevice: UpnpDevice,
        flag: Boolean
    ) {
        val parent = owner?.cBParent as BottomDeviceDetailsDialogView? ?: return
        // The details group is synced for every reported device, before the saved-item id check.
        CoreUtils.syncDetailsGroup(parent, upnpDevice)

        val item = parent.detailsItem?.value() as? SavedDeviceDetailsItem ?: return
        val ip = CommonUtils.getIp(device)
        val id = CommonUtils.getId(device)

        // Only the device whose id matches the shown saved item is compared by ip.
        if (item.id == id) {
            if (item.ip != ip) {
                // the ip of the saved device changed
                parent.detailsItem = DetailsItemState(item.copy(ip = ip))
            }
        }
    }

    override suspend fun onStateChanged(
        discovery: ServiceDiscovery,
        count: Int
    ) {
        // empty
    }

    override fun onSuspendComplete(discovery: ServiceDiscovery, loop: Int) {
        // Logs the loop number with the "Loop ended: " prefix.
        println(StringHelpers.concatIntPrefix(loop, "Loop ended: "))
    }

    override suspend fun onNewDevice(
        discovery: ServiceDiscovery,
        upnpDevice: UpnpDevice
    ) {
        val parent = owner?.cBParent as BottomDeviceDetailsDialogView? ?: return
        CoreUtils.syncDetailsGroup(parent, upnpDevice)
    }
}
