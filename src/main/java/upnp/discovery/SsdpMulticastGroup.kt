package upnp.discovery

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.NetworkInterface

/**
 * Joins the SSDP multicast group on the interface that owns the given address; close leaves the
 * group first and then closes the socket.
 */
class SsdpMulticastGroup(address: InetAddress, val socket: MulticastSocket) {

    val groupAddress = InetSocketAddress("239.255.255.250", 1900)
    private val networkInterface: NetworkInterface = NetworkInterface.getByInetAddress(address)

    init {
        try {
            socket.joinGroup(groupAddress, networkInterface)
        } catch (e: IOException) {
        }
    }

    fun close() {
        try {
            // The isClosed check makes repeated close calls do nothing. leaveGroup must run before
            // close, because it throws on a closed socket.
            if (!socket.isClosed) {
                try {
                    socket.leaveGroup(groupAddress, networkInterface)
                } finally {
                    socket.close()
                }
            }
        } catch (e: IOException) {
        }
    }

}
