package app.reconnect

import app.remote.RemoteSessions
import app.pelrelix.coroutines.DismissDialogsCoroutine
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles on connection established. When the remote is connected, cancels the pending jobs,
 * dismisses the dialogs and completes the connection.
 *
 * @property controller Remote connection instance (ConnectionMaintainer)
 *
 */
suspend fun ConnectionEstablishedHandler(controller: ConnectionMaintainer) {
    println("- Remote connection reported connected")
    // Acts only if the sessions report a connected TV; otherwise this callback does nothing.
    if (RemoteSessions.isConnected()) {
        controller.observeJob?.cancel()
        controller.connectionJob?.cancel()

        (controller.provider.activity)?.apply {
            // Dialog dismissal is launched in the activity's lifecycle scope, so it is not awaited
            // and stops if that scope ends.
            lifecycleScope.launch(Dispatchers.Main) {
                DismissDialogsCoroutine(this@apply)
            }
        }

        // complete the connection
        withContext(Dispatchers.Main) {
            ConnectionEstablisher(controller)
        }
    }
}
