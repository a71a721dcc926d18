package interstitial

import ads2.AdLifecycleCallback
import app.ads.AdLoader

/**
 * The key-press interstitial: every sent key adds its button style's weight to a shared power,
 * and once the power reaches maxPower the ad loads and shows, and the power starts again from 0.
 */
class InterstitialAd(
    listener: AdLifecycleCallback,
    popLimit: Int,
    popCondition: () -> Boolean,
    delayMillis: Long
) : AdLoader(listener, popLimit, popCondition, delayMillis) {

    var maxPower = 0

    companion object {
        // Shared by every container, so the presses add up across screens.
        var power = 0.0
        private var popCount = 0

        fun accumulate(weight: Double) {
            power += weight
        }

        // A maxPower of 0 or less never shows.
        fun canShowInterstitial(ad: InterstitialAd): Boolean = ad.maxPower > 0 && power >= ad.maxPower
    }

    override fun getPopCount(): Int = popCount

    override fun setPopCount(count: Int) {
        popCount = count
        power = 0.0
    }

    override fun onCancelled() {}

    override fun onMaxPopReached() {
        cancel()
    }

    /** Stops the ad for good, as when ads are no longer allowed. */
    fun release() {
        loadedAd = null
        cancel()
    }
}
