/*
 * Turns mDNS service events into MdnsDevice entries for the discoverer's holder. It creates an
 * unbounded channel and stores it on the discoverer so events can be sent into it. It then reads
 * that channel until the channel closes or the coroutine is cancelled. For each event it picks a
 * host address, gathers the TXT properties into a map, and derives an identifier and a display
 * name from them.
 */
package app.mdns

import app.discovery4.MdnsDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.net.Inet4Address
import java.net.Inet6Address
import javax.jmdns.ServiceEvent

class MdnsScanStarter(private val discoverer: MdnsDiscoverer) {

    suspend fun run() = withContext(Dispatchers.IO) {
        // A channel still set on the discoverer means a loop already reads it, so this call
        // returns without starting a second one.
        if (discoverer.eventChannel != null) return@withContext
        val channel = Channel<ServiceEvent>(Channel.UNLIMITED).also { discoverer.eventChannel = it }
        for (event in channel) {
            // Cancellation is checked once per event, so it ends the loop before the next event
            // becomes an entry.
            if (!isActive) return@withContext
            val info = event.info
            // IPv4 first, then a dotted-quad host string, then a routable IPv6, then any address
            val host = info.inetAddresses.filterIsInstance<Inet4Address>().firstOrNull()?.hostAddress
                ?: info.hostAddresses?.firstOrNull { address ->
                    address.count { it == '.' } == 3 && address.all { it.isDigit() || it == '.' }
                }
                ?: info.inetAddresses.filterIsInstance<Inet6Address>()
                    .firstOrNull { !it.isLoopbackAddress && !it.isLinkLocalAddress }?.hostAddress
                ?: info.inetAddresses.firstOrNull()?.hostAddress ?: continue
            // Keys whose property value is null are dropped, so props holds only string values.
            val props =
                event.info.propertyNames
                    .asSequence()
                    .filterNotNull()
                    .mapNotNull { key -> key.toString().let { k -> event.info.getPropertyString(k)?.let { k to it } } }
                    .toMap()
                    .ifEmpty { emptyMap() }

            val ipKeys = listOf("bt")
            val ips = ipKeys
                .mapNotNull { ip -> props[ip] }
                .fold(mutableListOf<String>()) { acc, i -> acc.apply { if (!acc.contains(i)) acc.add(i) } }

            // For example, with none of the listed keys present and ips empty, a service named Tv
            // on port 8009 gets the identifier Tv@8009.
            val ifaceKey = listOf("bt", "u", "id").firstNotNullOfOrNull { props[it] }
                ?: if (ips.isNotEmpty()) ips.joinToString("_") else "${event.info.name}@${event.info.port}"

            val friendlyName =
                listOf("fn").asSequence().filter { key -> props.containsKey(key) }.firstOrNull()?.let { props[it] }
                ?: event.name

            val entry =
                MdnsDevice(
                    host = host,
                    name = friendlyName,
                    identifier = ifaceKey,
                    ipAddresses = ips,
                    specialKeys = props,
                    serviceId = event.info.type
                )
            discoverer.holder?.dispatchIfReady(entry)
        }
    }
}
