package dialog

/** What the reconnect dialog shows: the attempt running, the TV back, or the attempt given up. */
enum class ReconnectStatus {
    CONNECTING,
    CONNECTED,
    FAILED
}
