/*
 * Sends id wrapped in a JSON object as both request and request-id. The reply goes to a
 * DeviceInfoCallback that gets data as its payload.
 */
package app.device.remote

import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun RokuConnection.sendRequest(
	id: String,
	data: String,
	returnString: Boolean
): Any? {
        return suspendCancellableCoroutine { continuation ->
            pendingRequests[id] = DeviceInfoCallback(continuation, data, returnString)
            send(
				"{\"request\":\"" + id +
						"\",\"request-id\":\"" + id + "\"}"
			)
        }
}
