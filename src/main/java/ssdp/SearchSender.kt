/*
 * Repeatedly builds an SSDP M-SEARCH request for one search target and sends it from the client's
 * unicast socket to each configured search address, then waits 1.5 s before the next round, until
 * the scope is cancelled or the socket field is cleared.
 */
package ssdp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import upnp.discovery.SsdpMulticastGroup
import java.io.IOException
import java.net.DatagramPacket

class SearchSender(
    private val client: SsdpClient,
    private val searchTarget: String,
) {
    suspend fun send(scope: CoroutineScope) {
        while (scope.isActive) {
            // Header lines end in CRLF and a blank line closes the request; MX: 2 asks responders
            // to reply within two seconds.
            val message = buildString {
                append("M-SEARCH * HTTP/1.1\r\n")
                append("HOST: 239.255.255.250:1900\r\n")
                append("ST: ")
                append(searchTarget)
                append("\r\n")
                append("MX: 2\r\n")
                append("MAN: \"ssdp:discover\"\r\n")
                append("USER-AGENT: UPnP/1.1\r\n")
                append("\r\n")
            }

            val group = client.unicastSocket as SsdpMulticastGroup? ?: break

            // The search goes to each address the setting names; by default that is the SSDP group.
            for (target in SsdpTargets.searchAddresses) {
                val datagram = try {
                    val bytes = message.toByteArray(Charsets.UTF_8)
                    DatagramPacket(bytes, message.length, target)
                } catch (_: IOException) {
                    break
                }

                // A failed send to one address is ignored so the remaining addresses are still
                // tried.
                try {
                    group.socket.send(datagram)
                } catch (_: Exception) {
                }
            }

            if (!scope.isActive) break
            delay(1_500)
        }
    }
}
