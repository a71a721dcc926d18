package ssdp

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import upnp.discovery.SsdpMulticastGroup
import java.io.IOException
import java.io.Serializable
import java.net.InetAddress
import java.net.MulticastSocket

// The first five fields also carry the event builder's values: service holds the transport name,
// seenKeys the code, mutex the encoded payload, unicastSocket the event millis and
// multicastSocket the uptime millis.
class SsdpClient(owner: Any?, matcher: Regex) {
    @JvmField
    var service: Any? = owner

    // Replies must match this; its first group is handed to isSupportedServer.
    @JvmField
    var serverRegex: Any? = matcher

    // Addresses whose packets are ignored: the phone's own interfaces and its gateway.
    @JvmField
    var encodedPayload: List<String> = emptyList()

    val ignoredAddresses: List<String> get() = encodedPayload

    // The search loop and the loops reading each socket.
    var sendJob: Job? = null
    var receiveJob: Job? = null
    var multicastJob: Job? = null

    @JvmField
    var seenKeys: Any? = null

    @JvmField
    var mutex: Any? = null

    @JvmField
    var unicastSocket: SsdpMulticastGroup? = null

    @JvmField
    var multicastSocket: SsdpMulticastGroup? = null

    @JvmField
    var autoMetadata: Any? = null

    @JvmField
    var sourceCode: Any? = null

    @JvmField
    var fingerprint: Any? = null

    @JvmField
    var extraBytes: Any? = null

    @JvmField
    var extraData: Serializable? = null

    /**
     * Throws until autoMetadata holds a map; a second put with the same key replaces the earlier
     * value.
     */
    fun putAutoMetadata(str: String, str2: String) {
        val metadata = autoMetadata as HashMap<String, String>?
            ?: throw IllegalStateException("Property \"autoMetadata\" has not been set")
        metadata.put(str, str2)
    }

    // Returns true when the key was not recorded before.
    suspend fun markSeen(key: String): Boolean {
        // The mutex serializes adds, so two concurrent callers never both get true for the same
        // key.
        val lock = mutex as Mutex
        return lock.withLock {
            (seenKeys as MutableSet<String>).add(key)
        }
    }


    @Throws(IOException::class)
    fun openSockets(context: Context) {
        val manager = context.getSystemService("connectivity") as ConnectivityManager
        val activeNetwork: Network? = manager.activeNetwork
        // Prefer the first IPv4 address of the active network, else fall back to the Wi-Fi address.
        val linkAddress: InetAddress? = if (activeNetwork != null) {
            manager.getLinkProperties(activeNetwork)?.linkAddresses
                ?.firstOrNull { it.address.hostAddress?.contains('.') ?: false }
                ?.address
        } else {
            null
        }
        val address = linkAddress ?: run {
            val wifiManager = context.applicationContext.getSystemService("wifi") as WifiManager
            val ipAddress = wifiManager.connectionInfo.ipAddress
            if (ipAddress != 0) {
                InetAddress.getByAddress(
                    byteArrayOf(
                        (ipAddress and 0xff).toByte(),
                        ((ipAddress shr 8) and 0xff).toByte(),
                        ((ipAddress shr 16) and 0xff).toByte(),
                        ((ipAddress shr 24) and 0xff).toByte()
                    )
                )
            } else {
                null
            }
        } ?: throw RuntimeException("Error: Can't get inet address from ip!!")
        // Port 0 takes an ephemeral port; searches go out from this socket, so replies to them
        // arrive here.
        unicastSocket = SsdpMulticastGroup(address, MulticastSocket(0))
        // This socket is bound to 1900, the standard SSDP port.
        multicastSocket = SsdpMulticastGroup(address, MulticastSocket(SsdpTargets.listenPort))
    }

    /**
     * Sends the search every 1.5 s and reads the replies on both sockets; returns when all three
     * loops have ended or been cancelled.
     */
    suspend fun search(target: String) = coroutineScope {
        sendJob = launch { SearchLauncher(this@SsdpClient, target).start() }
        receiveJob = launch { ReceiverLauncher(this@SsdpClient).start() }
        multicastJob = launch { SecondaryReceiverLauncher(this@SsdpClient).start() }
    }

    // The code names no rule for which servers are supported, so every reply with a USN passes.
    fun isSupportedServer(server: String): Boolean = server.isNotEmpty()
}
