/*
 * Creates an adaptive anchored banner sized to the width of a given FrameLayout, hooks it to a
 * BannerAdListener and starts loading it. The returned AdView is not yet in the layout. The
 * listener adds it on the first successful load, using the size and first-load flag set up here.
 * createBannerAdDefault is a shortcut that passes the safe-distance dimension unless bit 0x10 of
 * its mask is set.
 */
package ads

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import android.widget.FrameLayout
import androidx.annotation.DimenRes
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.bravovik.remotefortcl.R
import kotlin.jvm.internal.Ref

@SuppressLint("MissingPermission")
object BannerAds {


    @JvmStatic
    fun createBannerAd(
        activity: Activity, layout: FrameLayout,
        adId: String,
        listener: AdListener? = null,
        @DimenRes heightRes: Int?=null): AdView {

        // create the ad
        val adSize: AdSize
        val adView = AdView(activity).apply {
            this.adUnitId = adId

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = activity.windowManager.currentWindowMetrics
                val bounds = windowMetrics.bounds
                // Before layout has run, the measured width is 0, so the window's width is used
                // instead. The pixel width is then converted to dp; for example, 1080 px at
                // density 2.625 gives 411 dp.
                var adWidthPixels = layout.measuredWidth.toFloat()
                if (adWidthPixels == 0f) {
                    adWidthPixels = bounds.width().toFloat()
                }
                val density = activity.resources.displayMetrics.density
                val adWidth = (adWidthPixels / density).toInt()
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
            } else {
                val display = activity.windowManager.defaultDisplay
                val outMetrics = DisplayMetrics()
                display.getMetrics(outMetrics)
                val density = outMetrics.density
                // Older releases read layout.width rather than the measured width, and fall back
                // to the display's pixel width.
                var adWidthPixels = layout.width.toFloat()
                if (adWidthPixels == 0f) {
                    adWidthPixels = outMetrics.widthPixels.toFloat()
                }
                val adWidth = (adWidthPixels / density).toInt()
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
            }
            setAdSize(adSize)
        }

        // config the ad request
        val adRequest = AdRequest.Builder().build()


        // Shared with the listener, which clears it on the first load so the view is added only
        // once.
        val firstLoad = Ref.BooleanRef()
        firstLoad.element = true
        adView.setAdListener(BannerAdListener(delegateListener=listener, firstLoad=firstLoad, heightRes=heightRes, container=layout, adView=adView, adSize=adSize))
        adView.loadAd(adRequest)

        return adView
    }


    @JvmStatic
    fun createBannerAdDefault(
        activity: Activity,
        layout: FrameLayout,
        adId: String,
        defaultMask: Int): AdView {
        val heightRes: Int = R.dimen.ads_safe_distance
        // Example: a mask of 0x12 has bit 0x10 set, so no height resource is passed and the
        // container's height is left unchanged.
        return createBannerAd(
            activity=activity,
            layout = layout,
            adId=adId,
            listener = null,
            // bit 0x10 leaves the height resource out
            heightRes = if ((defaultMask and 0x10) != 0) null else heightRes
        )
    }

}
