package app.pelrelix.coroutines

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.connect.disconnectConnection
import app.ui.dialog.CentralChoiceDialogView
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.launch

/**
 * The container's answer to a dialog button. Kind 1 is the disconnect dialog's "Disconnect": the
 * TV's connection is closed and the container gives way to the discovery screen.
 */
class ContainerCallbacks(private val activity: SmartPelreLixActivity, private val kind: Int) :
    (CentralChoiceDialogView) -> Unit {
    override fun invoke(dialog: CentralChoiceDialogView) {
        activity.lifecycleScope.launch {
            disconnectConnection()
            // Discovery replaces the container, so back from it does not return to a closed TV.
            val discovery = Intent(activity, DiscoveryActivity::class.java)
            discovery.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivity(discovery)
            activity.finish()
        }
    }
}
