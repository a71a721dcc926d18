package app.ads

/** Told when an interstitial is about to show. */
interface AdEventListener {
    fun onMaxPopReached()
}
