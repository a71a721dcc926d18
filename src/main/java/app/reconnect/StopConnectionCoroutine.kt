/*
 * Waits for the hub's awaitGlide, cancels the connection job, then closes this session.
 */
package app.reconnect

import app.remote.RemoteSessions

suspend fun ConnectionMaintainer.stopConnectionCoroutine() {
    RemoteSessions.getCurrentHub()?.awaitGlide()
    this.connectionJob?.cancel()
    RemoteSessions.closeSession(this)
}
