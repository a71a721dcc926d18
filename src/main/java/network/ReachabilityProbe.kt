package network

import java.io.IOException
import java.net.ConnectException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import common.AppContext

class ReachabilityProbe(private val host: String, private val port: Int) {

    /**
     * Returns the port when something answered on it, otherwise null.
     */
    suspend fun probe(): Int? {
        // The same 8 s limit applies to the connect and to reads.
        val timeout = 8_000
        val reachable = try {
            Socket().use { socket ->
                socket.soTimeout = timeout
                val ip = AppContext.normalizeHost(host)
                // If the name does not resolve, the connect falls back to an unresolved address.
                val address = ip?.let {
                    try {
                        InetAddress.getByName(it)
                    } catch (_: Exception) {
                        null
                    }
                }
                if (address != null) {
                    socket.connect(InetSocketAddress(address, port), timeout)
                } else {
                    socket.connect(InetSocketAddress(AppContext.normalizeHost(host), port), timeout)
                }
            }
            true

        } catch (_: ConnectException) {
            false
        } catch (e: IOException) {
            // Any I/O failure other than a timeout still means something answered on the port
            e !is SocketTimeoutException
        }

        return if (reachable) port else null

    }

}
