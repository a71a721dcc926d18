package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * The result of one interstitial load: a loaded ad is kept by its loader and shown at once when the
 * load was asked to show it; a failure counts towards the loader's retries.
 */
class LoadResultHandler(private val loader: AdLoader, private val showWhenLoaded: Boolean) {

    fun onLoaded(ad: InterstitialAd) {
        loader.failureCount = 0
        ad.setFullScreenContentCallback(loader.interAdCoordinatorCallback)
        loader.loadedAd = ad
        loader.state.value = AdState.IDLE
        if (showWhenLoaded) loader.popAd()
    }

    fun onFailed(error: LoadAdError) {
        loader.state.value = AdState.IDLE
        loader.autoRetry = showWhenLoaded
        loader.onLoadFailed()
    }
}
