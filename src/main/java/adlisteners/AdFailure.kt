package adlisteners

/** Why an interstitial could not show. */
class AdFailure(val code: Int, val message: String)
