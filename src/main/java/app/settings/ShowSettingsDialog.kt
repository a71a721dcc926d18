package app.settings

import app.ui.actions.CallbackDispatcher
import com.bravovik.remotefortcl.settings.SettingsActivity
import ui.dialog.showDisconnectDialog as DisconnectDialogCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds the dialog on the main thread and then shows it.
 */
class ShowSettingsDialog(private val activity: SettingsActivity) {

    suspend operator fun invoke() {
        val closeLauncherDialog = CallbackDispatcher(activity, 9)
        // Only building the dialog runs on Main; push runs on the caller's dispatcher
        // after the build returns.
        val d = withContext(Dispatchers.Main) {
            DisconnectDialogCoroutine(activity) { closeLauncherDialog(it) }
        }
        d.push()
    }
}
