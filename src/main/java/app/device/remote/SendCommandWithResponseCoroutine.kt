/*
 * Sends data, then suspends until the kind 1 callback under id resumes with the warm-standby
 * Result<Boolean>.
 */
package app.device.remote

import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun RokuConnection.sendCommandWithResponse(
	id: String,
	data: String
): Any? {
        return suspendCancellableCoroutine { continuation ->
            pendingRequests[id] = ResponseCallback(1, continuation)
            send(data)
        }
}
