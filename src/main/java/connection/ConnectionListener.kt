package connection

/** What the Android TV session reports to the one who started it (the connector's ConnectionManager). */
interface ConnectionListener {
    fun onQuickDisconnect()
    fun onError(e: Exception)
    fun onStopped()
    /** The TV took the pairing request and shows its code. */
    fun onHandshakeAck()
    /** The remote channel is up: keys can go. */
    fun onReady()
    /** Pairing or the channel failed; retry is false for a wrong code. */
    fun onPairingError(e: Exception, retry: Boolean)
}
