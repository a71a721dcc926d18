package app.settings

import com.bravovik.remotefortcl.settings.SettingsActivity
import state.Delay
import delaymanager.IDelayManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.initSharedState

/**
 * Runs the pending work of the current manager, if there is one, and then opens
 * the remote selection stack on the main thread.
 */
class ConnectionCheckAndOpen(private val activity: SettingsActivity) {

    suspend operator fun invoke() {
        // Without an IDelayManager from the shared state, nothing runs and the stack is not
        // opened.
        val manager = initSharedState(Delay) as? IDelayManager ?: return
        manager.runPendingWork()

        // Pending work runs on the caller's dispatcher first; starting activities is switched to
        // Main.
        withContext(Dispatchers.Main) {
            OpenZenveZaStack(activity).invoke()
        }
    }
}
