/*
 * Reads datagrams from the client's multicast-port socket, parses each as an SSDP reply and emits
 * it to the discovery listener, waiting 100 ms after each emit.
 */
package ssdp

import net.tortarel.DiscoveryService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import upnp.discovery.SsdpMulticastGroup
import app.util4.parseSsdpResponse
import java.net.DatagramPacket

class SecondaryResponseReceiver(
    private val client: SsdpClient,
) {
    suspend fun receive(scope: CoroutineScope) {
        while (scope.isActive) {
            // Re-read each pass, so setting multicastSocket to null stops the loop at the next
            // check.
            val group = client.multicastSocket as SsdpMulticastGroup? ?: break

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
                if ((client.multicastSocket as SsdpMulticastGroup?) == null || !scope.isActive) break
                continue
            }

            val response = client.parseSsdpResponse(packet) ?: continue
            (client.service as DiscoveryService).listener.emit(response)
            delay(100)
        }
    }
}
