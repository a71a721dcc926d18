package app.reconnect

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the reconnect on the main thread.
 *
 * @property controller Remote connection instance (ConnectionMaintainer)
 *
 */
suspend fun ReconnectLauncher(controller: ConnectionMaintainer) {
        // The caller stays suspended until the reconnect finishes on the main thread.
        withContext(Dispatchers.Main) {
            ReconnectCoroutine2(controller)
        }
}
