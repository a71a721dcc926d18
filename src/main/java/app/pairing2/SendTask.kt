package app.pairing2

/**
 * A step the session runs later on its handler. Kind 1 follows the TV's prepare ack: the field's
 * counters go back to the TV (sendTimestamp).
 */
class SendTask(private val session: VoiceLinkSession, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> session.sendTimestamp()
        }
    }
}
