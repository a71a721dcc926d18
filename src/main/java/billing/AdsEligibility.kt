package billing

import common.AppContext

/**
 * Whether ads may show: not once the no-ads product is bought. The purchase check at startup
 * stores the answer as "is_no_ads_purchased".
 */
class AdsEligibility private constructor() {

    fun shouldShowAds(): Boolean = !AppContext.prefs().getBoolean("is_no_ads_purchased", false)

    companion object {
        private val instance = AdsEligibility()

        @JvmStatic
        fun getInstance(): AdsEligibility = instance
    }
}
