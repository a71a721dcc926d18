/*
 * Builds the disconnect dialog for the activity, with a ContainerCallbacks made from the activity
 * and 1, and pushes it on screen.
 */
package app.pelrelix.coroutines

import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import app.dialog2.OverlayDialog
import ui.dialog.showDisconnectDialog as buildDisconnectDialog

class ShowResultDialog(private val activity: SmartPelreLixActivity) {
    suspend operator fun invoke() {
        // builds the dialog on the main dispatcher
        val view = buildDisconnectDialog(activity, ContainerCallbacks(activity, 1))
        view.push()
    }
}
