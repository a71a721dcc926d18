/*
 * Registers a kind 2 callback in pendingKeys, so NoContentException resumes with a null error.
 */
package app.device.remote

import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun RokuConnection.sendKey(
	id: String,
	data: String
): Any? {
        return suspendCancellableCoroutine { continuation ->
            pendingKeys[id] = ResponseCallback(2, continuation)
            send(data)
        }
}
