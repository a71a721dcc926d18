package app.reconnect

import app.dialog.CentralInfoView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the wifi state check on the main thread.
 *
 */
suspend fun ConnectionRecoveryStarter(context: CentralInfoView, controller: ConnectionMaintainer) {
    // The wifi check is awaited on the main thread, where the view is dismissed.
    withContext(Dispatchers.Main) {
        WifiStateChecker(context, controller)
    }
}
