/*
 * Like sendKey, but the kind 3 callback passes every exception through, NoContentException
 * included.
 */
package app.device.remote

import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun RokuConnection.sendKeyWithResponse(
	id: String,
	data: String
): Any? {
        return suspendCancellableCoroutine { continuation ->
            pendingKeys[id] = ResponseCallback(3, continuation)
            send(data)
        }
}
