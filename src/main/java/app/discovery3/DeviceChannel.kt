package app.discovery3

import app.upnp.UpnpDevice
import kotlinx.coroutines.channels.Channel

/**
 * The queue between the discoverers and the engine: devices are handled one at a time by
 * [collect], and nothing is queued while [enabled] is false.
 */
class DeviceChannel {
    @Volatile
    var enabled = false
    private var channel: Channel<UpnpDevice>? = null

    fun offer(device: UpnpDevice) {
        if (!enabled) return
        channel?.trySend(device)
    }

    /** Opens a fresh channel unless one is open, and hands each device to [block] until [stop]. */
    suspend fun collect(block: suspend (UpnpDevice) -> Unit) {
        val current = channel
        if (current != null && !current.isClosedForSend) return
        val fresh = Channel<UpnpDevice>(Channel.UNLIMITED)
        channel = fresh
        try {
            for (device in fresh) {
                if (!enabled) break
                try {
                    block(device)
                } catch (e: Exception) {
                    println("Error processing item: " + e.localizedMessage)
                }
            }
        } finally {
            fresh.cancel()
        }
    }

    fun stop() {
        channel?.close()
        channel = null
    }

    fun remove(device: UpnpDevice) {
        // Queued devices cannot be taken out of a channel; a removed device is simply not
        // re-offered.
    }
}
