/*
 * Prepares and launches one discovery round for a DiscoveryService. It collects the device's
 * non-loopback addresses plus the IPv4 gateway and hands them, with the requested interfaces, to
 * the SSDP client. It then opens the client's sockets and starts the listen and search coroutines
 * in the caller's scope. If the sockets cannot be opened, the service is stopped with notification
 * and no job is started.
 */
package net.tortarel

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class LocalAddressCollector(
    private val service: DiscoveryService,
    private val context: Context,
    private val interfaces: Set<*>,
) {
    suspend fun collect(scope: CoroutineScope) {
        // A search still running from an earlier call is cancelled before the client's inputs are
        // replaced.
        service.searchJob?.cancel()
        service.responder.setDevice(service.connector)
        val client = service.registry
        // The set keeps insertion order and drops duplicates, so an address seen twice, or also
        // found as the gateway, appears once.
        val ips = linkedSetOf<String>()
        // If enumeration fails, the addresses already added are kept.
        try {
            java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())
                .forEach { netIf ->
                    java.util.Collections.list(netIf.inetAddresses)
                        .filter { !it.isLoopbackAddress }
                        .mapNotNull { it.hostAddress }
                        .forEach { ips.add(it) }
                }
        } catch (_: Exception) {}

        // IPv4 default gateway of the active network, otherwise the Wi-Fi DHCP gateway
            val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        val gatewayIp = (connManager as android.net.ConnectivityManager).let { cm ->
            cm.activeNetwork?.let { network ->
                cm.getLinkProperties(network)?.routes
                    ?.firstOrNull { it.isDefaultRoute && it.gateway is java.net.Inet4Address }
                    ?.gateway?.hostAddress
            }
        }
            ?: run {
                val wm = context.applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as android.net.wifi.WifiManager
                // The DHCP gateway is an int with the first octet in its low byte, and zero means
                // none; for 0x0101A8C0 the bytes are C0, A8, 01, 01, giving 192.168.1.1.
                wm.dhcpInfo?.gateway?.takeIf { it != 0 }
                    ?.let { gw ->
                        java.net.InetAddress.getByAddress(
                            byteArrayOf(
                                (gw and 0xFF).toByte(),
                                (gw shr 8 and 0xFF).toByte(),
                                (gw shr 16 and 0xFF).toByte(),
                                (gw shr 24 and 0xFF).toByte(),
                            )
                        ).hostAddress
                    }
            }
        gatewayIp?.let { ips.add(it) }
        client.encodedPayload = ips.toList()
        client.extraBytes = interfaces.toMutableSet()
        try {
            service.registry.openSockets(context)
        } catch (e: Exception) {
            e.localizedMessage
            withContext(Dispatchers.IO) {
                service.stop(true)
            }
            return
        }

        service.listenJob = scope.launch(Dispatchers.IO) {
            ResponseLauncher(service).invoke()
        }
        service.searchJob = scope.launch(Dispatchers.IO) {
            SearchSender(service).invoke()
        }
    }
}
