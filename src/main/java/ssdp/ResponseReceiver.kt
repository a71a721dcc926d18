/*
 * Reads datagrams from the client's unicast socket, parses each as an SSDP reply and emits it to
 * the discovery listener, waiting 100 ms after each emit.
 */
package ssdp

import net.tortarel.DiscoveryService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import upnp.discovery.SsdpMulticastGroup
import app.util4.parseSsdpResponse
import java.net.DatagramPacket

class ResponseReceiver(
    private val client: SsdpClient,
) {
    suspend fun receive(scope: CoroutineScope) {
        while (scope.isActive) {
            // The field is re-read every pass, so clearing it ends the loop.
            val group = client.unicastSocket as SsdpMulticastGroup? ?: break

            val data = ByteArray(4096)
            val datagram = DatagramPacket(data, data.size)
            val packet = try {
                group.socket.receive(datagram)
                datagram
            } catch (_: Exception) {
                null
            }

            if (packet == null) {
                // A failed receive ends the loop only if the socket was cleared or the scope
                // cancelled; otherwise it retries.
                if ((client.unicastSocket as SsdpMulticastGroup?) == null || !scope.isActive) break
                continue
            }

            val response = client.parseSsdpResponse(packet) ?: continue
            (client.service as DiscoveryService).listener.emit(response)
            delay(100)
        }
    }
}
