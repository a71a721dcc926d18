package app.jobs

import devicedetails.DeviceSection
import kotlinx.coroutines.channels.Channel

/**
 * The details collector's queue of groups to show. flag is set while they are being collected;
 * cancel ends the collection and drops what is still queued. kind is the collector's own number
 * for it.
 */
class JobHolder(val kind: Int) {
    @Volatile
    var flag = false
    private var queue = Channel<DeviceSection>(Channel.UNLIMITED)

    fun isPending(): Boolean = flag

    fun enqueue(section: DeviceSection) {
        queue.trySend(section)
    }

    suspend fun collectItems(block: suspend (DeviceSection) -> Unit) {
        for (section in queue) block(section)
    }

    fun cancel() {
        flag = false
        queue.close()
        queue = Channel(Channel.UNLIMITED)
    }
}
