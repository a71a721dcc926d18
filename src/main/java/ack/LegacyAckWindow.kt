package ack

import android.os.Handler

/**
 * The window after the TV's prepare ack in which further acks are ignored: armed while it is
 * open; close runs on the handler when it ends.
 */
class LegacyAckWindow(val handler: Handler) {
    @Volatile var armed = false
    val close = Runnable { armed = false }
}
