/*
 * Restarts reconnecting for the provider's activity: it refreshes dialogs, replaces any running
 * connection job with a timeout-prompt job, then connects.
 */
package app.reconnect

import androidx.lifecycle.lifecycleScope
import app.dialog2.DialogWindowHelper
import app.util3.CoreUtils
import kotlinx.coroutines.launch

suspend fun ReconnectCoroutine2(
    viewModel: ConnectionMaintainer
) {
    // Returns early with no side effects when no activity is available.
    val currentActivity = viewModel.provider.activity ?: return
    
    // 1. Update dialogs and cancel the previous connection job
    DialogWindowHelper.updateDialogs(currentActivity)
    viewModel.connectionJob?.cancel()
    viewModel.connectionJob = currentActivity.lifecycleScope.launch {
        ConnectionTimeoutPrompt(viewModel, currentActivity)
    }
    
    // 2. Start Reconnect Flow
    println("- Starting reconnect!")
    CoreUtils.connectToDevice(viewModel)
}
