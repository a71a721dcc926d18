package adcallbacks

import app.ads.AdEventListener
import app.ads.LoadResultHandler
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** Hands the Mobile Ads load result of an interstitial to its loader. */
class AdLoadCallbackWrapper(
    private val handler: LoadResultHandler,
    private val listener: AdEventListener?
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(ad: InterstitialAd) {
        handler.onLoaded(ad)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        handler.onFailed(error)
    }
}
