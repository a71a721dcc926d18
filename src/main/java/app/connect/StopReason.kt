package app.connect

/** Why a connection attempt was stopped. */
enum class StopReason {
    STATIONARY,
    STOPPED,
    TIMEOUT,
    DEVICE_ADDRESS_CHANGED,
    TIMER_ENDED
}
