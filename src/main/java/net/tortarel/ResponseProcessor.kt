package net.tortarel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import upnp.search

internal class ResponseProcessor(private val service: DiscoveryService) {
    suspend fun process(scope: CoroutineScope) {
        // A channel that is already set means another processor is consuming, so only one loop
        // ever runs.
        val existing = service.responseChannel
        if (existing != null) {
            return
        }
        // Receives (response, fromAddress) pairs until closed or the scope is no longer active
        val channel = Channel<Pair<String, String>>(Channel.UNLIMITED)
        service.responseChannel = channel
        for (packet in channel) {
            // Returning here leaves the channel open. stop() closes it and clears it.
            if (!scope.isActive) {
                return
            }
            // search() parses the reply and hands the device on; failures are dropped there.
            scope.launch { search(service.responder, packet.first, packet.second) }
        }
    }
}
