package app.reconnect

import app.remote.RemoteHelpers
import app.remote.RemoteSessions
import connection.ConnectedOutcome
import connection.ConnectionOutcome
import connection.DisconnectedOutcome
import connector.RemoteConnector
import dialog.dismissOverlay

// Members of ConnectionMaintainer that nothing in the build calls and whose classes are missing:
// the background stop (the overlay's dismissOverlay) and the state update through the session's
// connector (connector.RemoteConnector, ConnectedOutcome, DisconnectedOutcome).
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

