package app.device.remote

import app.remote.parseAppList
import app.strip.adapter.StripBankAction
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

/**
 * The Roku quick-connect socket: requests go out as JSON text and each reply is handed to the
 * callback stored under its request id. With no socket props (or a socket that fails) the adapter
 * uses HTTP instead, and onFailure starts that path.
 */
class RokuSocketState : WebSocketListener() {
    internal var onFailure: StripBankAction? = null
    var webSocket: WebSocket? = null
    val client: OkHttpClient by lazy { OkHttpClient() }
    // The request ids of the socket API; null until the props say the TV supports it.
    var config: JSONObject? = null
    var connectionProps: JSONObject? = null
    var quickConnectSupported = false
    var isOpen = false

    val callbacks = HashMap<String, (Any?) -> Unit>()
    val pendingRequests = HashMap<String, (Any?) -> Unit>()
    val pendingKeys = HashMap<String, (Any?) -> Unit>()
    private var resultHandler: ((Any?) -> Unit)? = null

    fun setResultHandler(handler: ((Any?) -> Unit)?) {
        resultHandler = handler
    }

    /** A socket that cannot be opened or breaks sends the adapter down the HTTP path. */
    fun handleError(e: Exception) {
        isOpen = false
        quickConnectSupported = false
        onFailure?.invoke()
    }

    suspend fun requestApps(id: String, host: String, parseApps: Boolean): CommandResult =
        sendRequest(id, host, parseApps) as CommandResult

    suspend fun request(id: String, payload: String): CommandResult = sendCommand(id, payload) as CommandResult

    @Suppress("UNCHECKED_CAST")
    suspend fun requestResult(id: String, payload: String): Result<Any?> =
        sendCommandWithResponse(id, payload) as Result<Any?>

    fun sendPayload(payload: String) = send(payload)

    fun send(payload: String) {
        webSocket?.send(payload)
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        isOpen = true
        quickConnectSupported = true
        config = connectionProps
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        // Replies name the request they answer; each callback runs once.
        val id = runCatching { JSONObject(text).optString("response-id").ifEmpty { JSONObject(text).optString("request-id") } }
            .getOrNull() ?: return
        (pendingRequests.remove(id) ?: pendingKeys.remove(id) ?: callbacks.remove(id))?.invoke(text)
        resultHandler?.invoke(text)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        handleError(Exception(t))
    }
}

/** The socket state under the name the request helpers extend. */
typealias RokuConnection = RokuSocketState
