/*
 * Loads a saved device from shared state and, if one exists, opens an overlay of device details
 * that connects to it through the activity's device callback. With nothing saved, it returns
 * without showing anything.
 */
package app.pelrelix.coroutines

import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import app.remote.RemoteHelpers
import app.details.BottomDeviceDetailsDialogView
import app.dialog2.OverlayDialog
import remotestate.Shared
import remotestore.loadSavedDevice

class ConnectSavedDevice(private val activity: SmartPelreLixActivity) {
    suspend operator fun invoke() {
        val loadSaved = Shared.loadSavedDevice()
        if (loadSaved == null)    return

        // connect
        val callback = activity.deviceCallback
        val view = BottomDeviceDetailsDialogView(activity).apply {
            setSearchCycles(4)
            setCallback(callback)
            RemoteHelpers.loadSavedDetails(this, loadSaved, true)
        }
        OverlayDialog.pushWithOptions(view)
    }
}
