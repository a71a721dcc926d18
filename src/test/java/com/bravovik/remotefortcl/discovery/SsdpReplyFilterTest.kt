package com.bravovik.remotefortcl.discovery

import app.util4.parseSsdpResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ssdp.SsdpClient
import java.net.DatagramPacket
import java.net.InetAddress

/** The rules by which the SSDP receivers drop packets before parsing them. */
class SsdpReplyFilterTest {
    // The same matcher DiscoveryService hands its client.
    private val client = SsdpClient(null, Regex("^usn:\\s*(uuid:[^\\s]*)", setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE))).apply {
        encodedPayload = listOf("192.168.1.20", "192.168.1.1")
    }

    private fun packet(text: String, from: String): DatagramPacket {
        val bytes = text.toByteArray()
        // A receive buffer is longer than the datagram; only its length is read.
        val buffer = bytes.copyOf(4096)
        return DatagramPacket(buffer, bytes.size, InetAddress.getByName(from), 1900)
    }

    private val reply = "HTTP/1.1 200 OK\r\nST: roku:ecp\r\nUSN: uuid:abc-123::roku:ecp\r\nLOCATION: http://192.168.1.30:8060/\r\n\r\n"

    @Test
    fun aReplyWithAUsnFromAnotherHostIsKept() {
        assertEquals(Pair(reply, "192.168.1.30"), runBlocking { client.parseSsdpResponse(packet(reply, "192.168.1.30")) })
    }

    @Test
    fun packetsFromThePhonesOwnAddressesAndItsGatewayAreDropped() {
        assertNull(runBlocking { client.parseSsdpResponse(packet(reply, "192.168.1.20")) })
        assertNull(runBlocking { client.parseSsdpResponse(packet(reply, "192.168.1.1")) })
    }

    @Test
    fun aReplyWithoutAUsnUuidIsDropped() {
        val noUsn = "HTTP/1.1 200 OK\r\nST: roku:ecp\r\nLOCATION: http://192.168.1.30:8060/\r\n\r\n"
        val notUuid = "HTTP/1.1 200 OK\r\nUSN: roku:ecp\r\nLOCATION: http://192.168.1.30:8060/\r\n\r\n"
        assertNull(runBlocking { client.parseSsdpResponse(packet(noUsn, "192.168.1.30")) })
        assertNull(runBlocking { client.parseSsdpResponse(packet(notUuid, "192.168.1.30")) })
    }

    @Test
    fun notifyAnnouncementsAndOtherSearchesAreDropped() {
        val notify = "NOTIFY * HTTP/1.1\r\nNTS: ssdp:alive\r\nUSN: uuid:abc-123::roku:ecp\r\nLOCATION: http://192.168.1.30:8060/\r\n\r\n"
        val search = "M-SEARCH * HTTP/1.1\r\nUSN: uuid:abc-123\r\nMAN: \"ssdp:discover\"\r\n\r\n"
        assertNull(runBlocking { client.parseSsdpResponse(packet(notify, "192.168.1.30")) })
        assertNull(runBlocking { client.parseSsdpResponse(packet(search, "192.168.1.30")) })
    }
}
