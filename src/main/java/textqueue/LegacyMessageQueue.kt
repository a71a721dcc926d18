package textqueue

import app.search.PendingSearchTextPacket
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Text for the TV's search field, queued while the TV's search app has the keyboard: one packet
 * goes at a time, and the TV's settings ack releases the next (VoiceLinkSession clears pending).
 */
class LegacyMessageQueue(private val send: (PendingSearchTextPacket) -> Unit) {
    val queue = ConcurrentLinkedQueue<PendingSearchTextPacket>()

    fun drain() {
        if (pending) return
        val head = queue.peek() ?: return
        pending = true
        send(head)
    }

    companion object {
        @Volatile @JvmField var pending = false
    }
}
