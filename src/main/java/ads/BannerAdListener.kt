/*
 * Attaches a loaded banner to its container and forwards each ad event it overrides to an optional
 * delegate listener. BannerAds builds it with a BooleanRef that both share, so the add-and-fade-in
 * step runs only on the first onAdLoaded, and later loads only reach the delegate. When a height
 * resource is given, the container grows to the ad's height plus that extra distance and the ad is
 * pinned to its bottom. Without one, the ad is simply added and faded in.
 */
package ads

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import app.util4.fadeIn
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import kotlin.jvm.internal.Ref

class BannerAdListener(
    val delegateListener: AdListener?,
    val firstLoad: Ref.BooleanRef,
    val heightRes: Int?,
    val container: FrameLayout,
    val adView: AdView,
    val adSize: AdSize
) : AdListener() {


    override fun onAdClicked() {
        super.onAdClicked()
        delegateListener?.onAdClicked()
    }

    override fun onAdClosed() {
        super.onAdClosed()
        delegateListener?.onAdClosed()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        delegateListener?.onAdFailedToLoad(adError)
    }

    override fun onAdImpression() {
        super.onAdImpression()
        delegateListener?.onAdImpression()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        // The flag is cleared before the view is added. A later load therefore never calls addView
        // again on a view that already has a parent, which Android rejects with an exception.
        if (firstLoad.element) {
            firstLoad.element = false
            heightRes?.let { adRes ->
                container.alpha = 0F
                container.addView(adView)

                // extra distance from the dimension resource
                val heightInPixels = adView.resources.getDimensionPixelSize(adRes)

                // grow the container by the ad's height plus that distance
                val containerLayoutParams = container.layoutParams
                containerLayoutParams.height =
                    adSize.getHeightInPixels(container.context) + heightInPixels

                // the ad's width in pixels, pinned to the bottom of the container
                val containerContext = container.context
                // Example: a width of 320 at density 2.0 gives 640 pixels. A width of -1 takes the
                // display's full pixel width, and -3 lets the ad match its parent.
                val screenWidth: Int = when (adSize.width) {
                    -1 -> containerContext.resources.displayMetrics.widthPixels
                    -3 -> ViewGroup.LayoutParams.MATCH_PARENT
                    else -> (adSize.width * containerContext.resources.displayMetrics.density).toInt()
                }
                adView.layoutParams = FrameLayout.LayoutParams(screenWidth,
                    adSize.getHeightInPixels(container.context)).apply {
                    this.gravity = Gravity.BOTTOM
                }
                fadeIn(container, 1000)
            } ?: run {
                container.alpha = 0F
                container.addView(adView)
                fadeIn(container, 1000)
            }

        }
        delegateListener?.onAdLoaded()
    }

    override fun onAdOpened() {
        super.onAdOpened()
        delegateListener?.onAdOpened()
    }
}
