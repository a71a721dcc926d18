package app.reconnect

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Completes the connection on the main thread.
 *
 * @property controller Remote connection instance (ConnectionMaintainer)
 *
 */

suspend fun ConnectionConfirmer(controller: ConnectionMaintainer) {
    // Switches to the main thread because the establisher updates dialog and activity state.
    withContext(Dispatchers.Main) {
        ConnectionEstablisher(controller)
    }
}
