package adcallbacks

import adlisteners.AdFailure
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/** What a shown interstitial reports, under the container's names. */
abstract class ScreenAdCallback : FullScreenContentCallback() {
    abstract fun onShown()
    abstract fun onDismissed()
    abstract fun onFailedToShow(adFailure: AdFailure?)
    abstract fun onImpression()

    override fun onAdShowedFullScreenContent() {
        onImpression()
        onShown()
    }

    override fun onAdDismissedFullScreenContent() {
        onDismissed()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        onFailedToShow(null)
    }
}
