package app.removeads

/**
 * What the remove-ads screen shows, in the order RemoveAdsClickHandler reads by ordinal: not bought
 * yet (the button buys), the store could not be asked (the button checks again), bought (the
 * button leaves).
 */
enum class RemoveAdsStatus {
    DID_NOT_PURCHASE,
    SERVER_ERROR,
    PURCHASED,
}
