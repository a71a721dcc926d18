package app.pelrelix.coroutines

import androidx.lifecycle.lifecycleScope
import app.bridge.ServiceBridge
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import ui.binding.QuickInputBinding
import app.dialogs.QuickInputDialog
import app.discovery2.DiscoveryDeferredAction
import kotlinx.coroutines.launch
import remotequery.loadDelegate
import remotestate.Shared

class ShowTextInputDialog(private val activity: SmartPelreLixActivity, private val text: String) {
    suspend operator fun invoke() {
        val ad2 = activity
        // While the background flow is busy, no dialog is shown or focused.
        if (activity.inputSession.backgroundFlow.isBusy()) {
            return
        }
        var current = com.bumptech.glide.c_2.i(ad2)
        // An open dialog is reused. Its field gets focus, and this call's text is not applied.
        if (current != null) {
            (current.binding as QuickInputBinding).inputField.requestFocus()
            ((current as QuickInputDialog).binding as QuickInputBinding).inputField.post(androidx.work.c_2(current, 25))
            return
        }
        current = QuickInputDialog(ad2)
        val qid = current
        qid.setUserOnTextChange(KeyboardTextListener(ad2))
        qid.setUserOnImeActionClick(KeyListener(ad2, 0))
        qid.setUserOnDeleteClick(KeyListener(ad2, 1))

        // Title, IME options and dismiss action are set only when the delegate is a ServiceBridge.
        // Otherwise the dialog keeps its defaults.
        val bridge = Shared.loadDelegate() as? ServiceBridge
        if (bridge != null) {
            (qid.binding as QuickInputBinding).titleView.setText(bridge.getLabel(ad2))
            (qid.binding as QuickInputBinding).inputField.setImeOptions(bridge.getVersion(ad2))
            qid.setDialogDidDismissed(DiscoveryDeferredAction(5, ad2, bridge))
        }
        (qid.binding as QuickInputBinding).inputField.setText(text)
        ad2.pendingDialog = null
        ad2.showDialog(current)

        // The delegate is loaded again after showing. Release runs in the lifecycle scope, so it
        // is cancelled if the activity is destroyed.
        val activeBridge = Shared.loadDelegate() as? ServiceBridge
        if (activeBridge != null) {
            ad2.lifecycleScope.launch {
                activeBridge.release()
            }
        }
    }
}
