package app.reconnect

import ads2.PelreLixBaseActivity
import dialog.ReconnectStatus
import app.discovery.DispatchFunction
import app.remote.findOverlayView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resets the connection when no overlay dialog is shown, otherwise marks the shown one as failed.
 *
 * @property controller Remote connection instance (ConnectionMaintainer)
 * @property callback Calling activity
 *
 */
suspend fun ConnectionTimeoutHandler(controller: ConnectionMaintainer, callback: PelreLixBaseActivity) {

    if (controller.findOverlayView() == null) {
        // The observer job is cancelled before the reset so it does not keep running alongside the
        // new connection.
        controller.observeJob?.cancel()

        val uriReplacer = DispatchFunction(20)
        // The reset runs on the main thread, and this function suspends until it finishes.
        withContext(Dispatchers.Main) {
            ConnectionResetAction(controller, uriReplacer, callback)
        }
    } else
        controller.findOverlayView()?.setStatus(ReconnectStatus.FAILED)
}
