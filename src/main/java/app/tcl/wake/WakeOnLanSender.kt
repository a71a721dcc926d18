package app.tcl.wake

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * Sends wake-on-LAN magic packets: six 0xFF bytes, then the MAC sixteen times, over UDP. The
 * target is the broadcast address by default; runs and tests point it at a stand-in TV through
 * targetAddress (or the system property "wol.target"), and targetPort, when set, replaces every
 * port the caller names.
 */
object WakeOnLanSender {
    @JvmField
    var targetAddress: String = System.getProperty("wol.target") ?: "255.255.255.255"

    @JvmField
    var targetPort: Int? = System.getProperty("wol.port")?.toInt()

    fun wake(mac: String, port: Int) {
        val hex = mac.filter { it.isLetterOrDigit() }
        require(hex.length == 12) { "Invalid MAC: $mac" }
        val macBytes = ByteArray(6) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        val payload = ByteArray(6 + 16 * 6)
        for (i in 0 until 6) payload[i] = 0xFF.toByte()
        for (rep in 0 until 16) macBytes.copyInto(payload, 6 + rep * 6)
        DatagramSocket().use { socket ->
            socket.broadcast = true
            socket.send(DatagramPacket(payload, payload.size, InetAddress.getByName(targetAddress), targetPort ?: port))
        }
    }
}
