/*
 * Stops the owner's work: cancels its jobs, releases groups, refreshes scanner devices with null,
 * then cancels the current items clicker.
 */
package app.details

import app.discovery3.ServiceDiscovery
import app.util3.CoreUtils
import com.bumptech.glide.AppHelpers

class ItemsClickerCancel(local: BottomDeviceDetailsDialogView) {
    private val owner = local

    suspend fun cancel() {
        CoreUtils.cancelJobs(owner)
        owner.groupsManager.release()
        AppHelpers.refreshDevices(ServiceDiscovery.getLazyScanner(), null)
        owner.itemsClicker.current?.cancel()
    }
}
