/*
 * Waits for the provider's pairing listener and acts on its result. A PendingConnection passes its
 * key to the session as a handshake and ends the call without reporting anything. Any other
 * result, or no listener, falls through to a connection-failed error sent to the listener.
 * ConnectionFinished or a null result also stop the session first.
 */
package app.alriza

import common.AppContext
import app.devices.PairingCallback
import app.pairing2.VoiceLinkSession as ConnectionPort
import com.bravovik.remotefortcl.R
import connection.ConnectionFinished
import connection.PendingConnection

suspend fun connectCoroutine(provider: AgtvProvider) {
    val listener : PairingCallback? = provider.listener

    // A null listener yields null here, which stops the session; the error report below is then
    // skipped by the null-safe call.
    when (val result = listener?.awaitResult(provider)) {
        is PendingConnection -> {
            val key: String = result.key
            val pairingManager: ConnectionPort? = provider.bridge.connectionManager.resources
            // With no session, the key is dropped and the call still returns without reporting an
            // error.
            pairingManager?.sendHandshake(key)
            return
        }
        // No pending key: stop the session and report it as stopped by the user
        is ConnectionFinished, null -> provider.loadDevices()
        else -> {}
    }

    provider.listener?.onPairingError(
        provider,
        Exception(AppContext.getContext().getString(R.string.connection_failed_user_stopped))
    )
}
