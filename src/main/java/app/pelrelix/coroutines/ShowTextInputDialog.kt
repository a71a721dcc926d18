/*
 * Shows a quick text-input dialog filled with the given text, and does nothing while the input
 * session's background flow is true. A non-null lookup result counts as an open dialog, which only
 * gets its field focused again. Otherwise a new QuickInputDialog gets its listeners, takes its
 * title and IME options from the shared ServiceBridge when there is one, and is shown.
 */
package app.pelrelix.coroutines

import androidx.lifecycle.lifecycleScope
import app.bridge.ServiceBridge
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import com.bravovik.remotefortcl.databinding.QuickInputBinding
import app.dispatch.DeferredViewTask
import app.dialogs.QuickInputDialog
import kotlinx.coroutines.launch
import state.Delay
import util.initSharedState

class ShowTextInputDialog(private val activity: SmartPelreLixActivity, private val text: String) {
    suspend operator fun invoke() {
        val ad2 = activity
        if (activity.inputSession.backgroundFlow.getValue()) {
            return
        }
        // A non-null result is cast to QuickInputDialog below, so it must be one.
        var current = com.bumptech.glide.c_2.i(ad2)
        if (current != null) {
            (current.binding as QuickInputBinding).inputField.requestFocus()
            // The keyboard comes up for the field once it has the focus.
            val inputField = ((current as QuickInputDialog).binding as QuickInputBinding).inputField
            inputField.post(DeferredViewTask(inputField, 8))
            return
        }
        current = QuickInputDialog(ad2)
        val qid = current
        qid.userOnTextChange = KeyboardTextListener(ad2)
        qid.userOnImeActionClick = KeyListener(ad2, 0)
        qid.userOnDeleteClick = KeyListener(ad2, 1)

        val bridge = initSharedState(Delay) as? ServiceBridge
        if (bridge != null) {
            (qid.binding as QuickInputBinding).titleView.setText(bridge.getLabel(ad2))
            (qid.binding as QuickInputBinding).inputField.setImeOptions(bridge.getVersion(ad2))
            // What the dialog's dismissal tells the TV (DiscoveryDeferredAction kind 5) is in
            // ShowTextInputDialog.rest.kt: it is not built yet.
        }
        (qid.binding as QuickInputBinding).inputField.setText(text)
        ad2.pendingDialog = null
        ad2.showDialog(current)

        val activeBridge = initSharedState(Delay) as? ServiceBridge
        if (activeBridge != null) {
            // The release runs in the activity's lifecycle scope, so invoke returns without
            // waiting for it, and it is cancelled if the activity is destroyed first.
            ad2.lifecycleScope.launch {
                activeBridge.release()
            }
        }
    }
}
