package adconfig

import billing.AdsEligibility

/**
 * Whether an interstitial may pop now (kind 13 for the key-press ad, 14 for the forced one): only
 * while ads are allowed, so an ad loaded before a purchase does not show after it.
 */
class AdConfigProvider(private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean = AdsEligibility.getInstance().shouldShowAds()
}
