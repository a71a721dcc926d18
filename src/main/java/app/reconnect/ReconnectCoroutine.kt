/*
 * Unless in the background, cancels the connection job and shows the reconnect dialog.
 */
package app.reconnect

suspend fun ConnectionMaintainer.reconnectCoroutine() {
    if (!this.backgroundFlow.getValue()) {
        this.connectionJob?.cancel()
        this.runOnIo()
    }
}
