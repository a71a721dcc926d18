package app.device.remote

import app.strip.adapter.StripBankAction
import app.util2.ComponentHelper
import okhttp3.Request

/**
 * Opens the quick-connect socket to ws://<ip>:8060/<wsPath> with the props' protocol header.
 * OkHttp adds the upgrade headers (version 13, permessage-deflate); a failure to connect reaches
 * socketState.onFailure, which falls back to HTTP.
 */
internal fun connectRokuWebSocket(
    adapter: RokuRemoteAdapter,
    ip: String,
    wsPath: String,
    protocolHeader: String,
    protocolValue: String,
    onFailure: StripBankAction
) {
    adapter.socketState.onFailure = onFailure
    val host = ComponentHelper.bracketIpv6Host(ip) ?: run {
        adapter.socketState.handleError(IllegalArgumentException("Error: Unable to build Roku WebSocket URL"))
        return
    }
    val request = Request.Builder()
        .url("ws://$host:8060/$wsPath")
        .header(protocolHeader, protocolValue)
        .build()
    adapter.socketState.webSocket = adapter.socketState.client.newWebSocket(request, adapter.socketState)
}
