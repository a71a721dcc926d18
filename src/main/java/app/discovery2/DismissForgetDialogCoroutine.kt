/*
 * Closes the forget flow on the activity by resetting its dialog controller and then dismissing
 * the device details sheet and, last, the choice dialog.
 */
package app.discovery2

import app.details.BottomDeviceDetailsDialogView
import app.ui.dialog.CentralChoiceDialogView
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import app.dialog2.OverlayDialog

class DismissForgetDialogCoroutine(private val dialog: CentralChoiceDialogView, private val disposal: DiscoveryActivity, private val callback: BottomDeviceDetailsDialogView) {
    suspend operator fun invoke() {
        disposal.dialogController.reset()
        callback.dismiss()
        dialog.dismiss()
    }
}
