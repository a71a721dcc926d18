package net.tortarel

/** Hands each accepted SSDP reply (body, sender IP) to the service's response channel. */
class ResponseEmitter {
    var delegate: DiscoveryService? = null

    fun emit(response: Any?) {
        @Suppress("UNCHECKED_CAST")
        val pair = response as? Pair<String, String> ?: return
        delegate?.responseChannel?.trySend(pair)
    }
}
