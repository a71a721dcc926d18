package app.reconnect

import android.util.Log
import app.connection.ui.StatusObserver
import app.pelrelix.coroutines.ActivityHolder
import app.remote.RemoteHelpers
import app.remote.RemoteSessions
import app.text.MutexHolder
import connection.ConnectedOutcome
import connection.ConnectionOutcome
import connection.DisconnectedOutcome
import connector.RemoteConnector
import dialog.ReconnectDialog
import dialog.dismissOverlay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class ConnectionMaintainer(val host: ActivityHolder) {

    companion object {
        @JvmField
        var reconnectEnabled: Boolean = true
    }

    var connectionJob: Job? = null
    var observeJob: Job? = null

    val connectedFlow = MutexHolder(false)
    val backgroundFlow = MutexHolder(false)

    val reconnectObserver: StatusObserver = StatusObserver(this, 2)

    /**
     * Only a backgrounded state waits for the hub and dismisses the overlay; the flag is cleared
     * and the observer detached either way.
     */
    suspend fun maintainConnection() {
        if (backgroundFlow.getValue()) {
            RemoteSessions.getCurrentHub()?.awaitGlide()
            RemoteHelpers.findOverlayView(this)?.dismissOverlay()
        }
        Log.d("ConnectionMaintainer", "- App entered background! Not reconnecting!")
        backgroundFlow.setValue(false)
        detachObserver()
    }

    suspend fun runOnIo() {
        // Showing a dialog has to run on the main thread.
        withContext(Dispatchers.Main) {
            ReconnectDialog.show(this@ConnectionMaintainer)
        }
    }

    suspend fun updateConnectionState() {
        // Cleared before any attempt; nothing in this method sets it back to true.
        connectedFlow.setValue(false)
        val hub = RemoteSessions.getCurrentHub()
        if (hub == null) {
            runOnIo()
            return
        }
        // Detached while CONNECTING is posted, then reattached; attachObserver detaches first, so
        // at most one observer remains.
        detachObserver()
        hub.dialog.value = ConnectionOutcome.CONNECTING
        attachObserver()
        // the outcome depends on whether the session's connector comes up
        val connector = hub.session.connector as RemoteConnector?
        val connected = if (connector == null) false else connector.connect()
        if (connected) {
            hub.dialog.value = ConnectedOutcome(hub)
            return
        }
        hub.dialog.value = DisconnectedOutcome(hub)
    }

    /**
     * Returns false without attaching when there is no hub or no activity.
     */
    suspend fun attachObserver(): Boolean {
        detachObserver()
        val hub = RemoteSessions.getCurrentHub() ?: return false
        val activity = host.activity ?: return false
        hub.dialog.observe(activity, reconnectObserver)
        return true
    }

    /**
     * Returns true whenever an activity exists, even with no hub to detach from.
     */
    suspend fun detachObserver(): Boolean {
        val activity = host.activity ?: return false
        RemoteSessions.getCurrentHub()?.dialog?.removeObservers(activity)
        return true
    }
}
