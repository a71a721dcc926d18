package app.reconnect

import app.remote.RemoteSessions
import app.remote.findOverlayView
import dialog.ReconnectStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Waits 100 seconds and, if the scope and the activity are still active, considers the
 * connection as connected and reports the overlay dialog as failed, unless the activity
 * has a pending state.
 *
 */
suspend fun ConnectionWatchdog(controller: ConnectionMaintainer, coroutineScope: CoroutineScope) {
    // 100_000 ms is 100 seconds, and every check below sees the state after that wait.
    delay(100_000)
    val callback = controller.provider
    // The passed scope may differ from the one running this coroutine, so it is checked
    // separately.
    if (!coroutineScope.isActive)
        return
    if (callback.activity == null || !callback.activity!!.isResumed)
        return

    //consider connected:
    controller.connectedFlow.setValue(true)

    if (callback.activity?.hasPendingState == true)
        return

    RemoteSessions.getCurrentHub()?.awaitGlide()

    controller.findOverlayView()?.setStatus(ReconnectStatus.FAILED)
}
