// The decompiled form of connectRokuWebSocket: OkHttp's newWebSocket inlined with the library's
// obfuscated internals. RokuWebSocketConnect.kt does the same through the public API; this file
// stays out of the build (see README.md).
package app.device.remote

import app.dispatch.EventListenerFactory
import app.strip.adapter.StripBankAction
import java.net.ProtocolException
import java.util.Collections
import java.util.Random
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.RealCall
import okhttp3.internal.platform.Platform
import okhttp3.internal.ws.RealWebSocket
import okhttp3.internal.ws.`RealWebSocket$connect$1`
import text.StringHelpers

internal fun connectRokuWebSocket(
    adapter: RokuRemoteAdapter,
    ip: String,
    wsPath: String,
    protocolHeader: String,
    protocolValue: String,
    onFailure: StripBankAction
) {
    // Stored before the host check so the error path below can already reach onFailure.
    adapter.socketState.onFailure = onFailure

    // A null host stops the connect before any socket exists, so socketState.webSocket keeps its
    // previous value.
    val host = StringHelpers.bracketIpv6Host(ip) ?: run {
        adapter.socketState.handleError(IllegalArgumentException("Error: Unable to build Roku WebSocket URL"))
        return
    }

    val request = Request.Builder()
        .d("ws://$host:8060/$wsPath")
        .b(protocolHeader, protocolValue)
        .a()

    // socketState is the listener for every event this socket raises.
    val webSocket = RealWebSocket(
        TaskRunner.i,
        request,
        adapter.socketState,
        Random(),
        0,
        adapter.socketState.client.W
    )

    // The caller-supplied header may not be Sec-WebSocket-Extensions, because the upgrade below
    // sets that header itself. Such a request fails the socket and is never sent.
    if (request.c.a("Sec-WebSocket-Extensions") != null) {
        webSocket.c(
            ProtocolException("Request header not permitted: 'Sec-WebSocket-Extensions'"),
            null
        )
    } else {
        val client = adapter.socketState.client
        // The adapter's own client is left unchanged. The upgrade runs on a separate client built
        // from a builder derived from it.
        val clientBuilder = client.a()
        clientBuilder.e = EventListenerFactory(EventListener.a, 13)

        // Same protocol validation the client builder applies before accepting a protocol list
        val protocolsCopy = RealWebSocket.w.toMutableList()
        require(Protocol.H2_PRIOR_KNOWLEDGE in protocolsCopy || Protocol.HTTP_1_1 in protocolsCopy) {
            "protocols must contain h2_prior_knowledge or http/1.1: $protocolsCopy"
        }
        require(Protocol.H2_PRIOR_KNOWLEDGE !in protocolsCopy || protocolsCopy.size <= 1) {
            "protocols containing h2_prior_knowledge cannot use other protocols: $protocolsCopy"
        }
        require(Protocol.HTTP_1_0 !in protocolsCopy) {
            "protocols must not contain http/1.0: $protocolsCopy"
        }
        require(!(protocolsCopy as List<Protocol?>).contains(null)) {
            "protocols must not contain null"
        }
        // SPDY_3 is dropped only after the checks, so it never counts toward the
        // h2_prior_knowledge size rule.
        protocolsCopy.remove(Protocol.SPDY_3)
        // This compares against the builder's previous list, so it has to run before the
        // assignment below.
        if (protocolsCopy != clientBuilder.r) {
            clientBuilder.A = null
        }
        clientBuilder.r = Collections.unmodifiableList(protocolsCopy)
        val webSocketClient = OkHttpClient(clientBuilder)

        // WebSocket opening handshake headers. Version 13 is the one the WebSocket standard
        // defines.
        val upgradeRequest = request.a().apply {
            b("Upgrade", "websocket")
            b("Connection", "Upgrade")
            b("Sec-WebSocket-Key", webSocket.f)
            b("Sec-WebSocket-Version", "13")
            b("Sec-WebSocket-Extensions", "permessage-deflate")
        }.a()
        // The true flag marks this as a WebSocket call in OkHttp.
        val call = RealCall(webSocketClient, upgradeRequest, true)
        webSocket.g = call

        // Enqueue the upgrade call on the client's dispatcher
        val responseCallback = `RealWebSocket$connect$1`(webSocket, upgradeRequest)
        // A call can be enqueued only once; a second attempt throws IllegalStateException.
        check(call.B.compareAndSet(false, true)) { "Already Executed" }
        call.E = Platform.b.g()
        val dispatcher = webSocketClient.a
        val asyncCall = call.AsyncCall(responseCallback)
        // The ready queue is changed only while holding the dispatcher's lock.
        synchronized(dispatcher) {
            dispatcher.b.add(asyncCall)
        }
        dispatcher.g()
    }
    // Also stored when the extension header was rejected, so disconnect can still reach the
    // socket.
    adapter.socketState.webSocket = webSocket
}
