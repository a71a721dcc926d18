/*
 * Runs an SSDP discovery scan. start hands off on the IO dispatcher to LocalAddressCollector,
 * which opens the client's sockets, launches the listen and search jobs and stores their handles
 * back here. The internal job and channel fields are that shared state, read and written by the
 * helper classes. stop cancels and clears them so that a later start begins fresh.
 */
package net.tortarel

import android.content.Context
import callback.ResultCallback
import model.DiscoveredDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext
import scanner.ScanType
import scanner.SsdpServiceBase
import ssdp.SsdpClient
import upnp.SsdpHandler
import upnp.SsdpListener

class DiscoveryService : SsdpServiceBase(), ResultCallback, SsdpListener {
    internal val registry: SsdpClient
    internal val responder: SsdpHandler
    internal val searchTarget: String
    internal val listener = ResponseEmitter()
    internal val connector = SsdpDeviceConnector()
    internal var searchJob: Job? = null
    /**
     * ResponseProcessor creates this channel, and while it is non-null a second processor returns
     * at once, so stop must null it before a restart can listen again.
     */
    internal var responseChannel: Channel<Pair<String, String>>? = null
    internal var listenJob: Job? = null

    init {
        listener.delegate = this
        connector.value = this
        // The regex is case-insensitive and multiline, so ^ matches each header line; for "USN:
        // uuid:abc::upnp:rootdevice" it captures "uuid:abc::upnp:rootdevice".
        val matcher = Regex(
            "^usn:\\s*(uuid:[^\\s]*)",
            setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE),
        )
        registry = SsdpClient(owner = this, matcher = matcher)
        responder = SsdpHandler()
        searchTarget = "ssdp:all"
    }

    override val scanType = ScanType.SSDP_SCAN
    override val cBParent: Any?
        get() = this

    override val timeout: Long? get() = 7000L

    override suspend fun onDeviceFound(handler: SsdpHandler, device: DiscoveredDevice) =
        connector.onDeviceFound(handler, device)

    override suspend fun start(context: Context, interfaces: Set<*>) {
        withContext(Dispatchers.IO) {
            LocalAddressCollector(this@DiscoveryService, context, interfaces).collect(this)
        }
    }
    override suspend fun stop(notify: Boolean) {
        val client = registry
        try {
            client.receiveJob?.cancel(); client.multicastJob?.cancel(); client.sendJob?.cancel()
            client.receiveJob = null; client.multicastJob = null; client.sendJob = null
            client.unicastSocket?.close(); client.multicastSocket?.close()
            client.unicastSocket = null; client.multicastSocket = null
        } catch (_: Exception) {}
        responder.cancelAll()
        searchJob?.cancel()

        val job = listenJob
        if (job != null) {
            listenJob = null
            job.cancel()
            // Closing the channel ends ResponseProcessor's receive loop.
            responseChannel?.close()
            responseChannel = null
        }

        if (notify) {
            scanCallback?.onScanFinished(this)
        }
    }

}
