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

// Lines of ShowTextInputDialog.invoke held out until their parts are built: what the dialog's
// dismissal tells the TV (DiscoveryDeferredAction kind 5, smartOnlineCoroutine).
            qid.setDialogDidDismissed(DiscoveryDeferredAction(5, ad2, bridge))
// The keyboard was brought up for an open dialog with:
            ((current as QuickInputDialog).binding as QuickInputBinding).inputField.post(androidx.work.c_2(current, 25))
