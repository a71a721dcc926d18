package app.ads

/** Where an interstitial is: idle, loading, showing, waiting for a legal moment, or stopped. */
enum class AdState {
    IDLE,
    LOADING,
    POPPING,
    PENDING,
    CANCELED,
    MAX_POP_REACHED,
    MAX_FAILED_REACHED
}
