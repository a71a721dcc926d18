/*
 * Sends data, then suspends until the kind 0 callback stored under id resumes with the parsed XML
 * result.
 */
package app.device.remote

import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun RokuConnection.sendCommand(
	id: String,
	data: String
): Any? {
        return suspendCancellableCoroutine { continuation ->
            pendingRequests[id] = ResponseCallback(0, continuation)
            send(data)
        }
}
