package androidx.media3.common.util

import ads.BannerAds
import ads2.PelreLixBaseActivity
import android.view.View
import android.widget.FrameLayout
import app.util4.fadeOut
import app.raltevio.RalteVioFragment
import com.bravovik.remotefortcl.learnmore.LearnMoreActivityNew
import com.bravovik.remotefortcl.instructionsnew.InstructionsActivityNew
import com.bravovik.remotefortcl.databinding.FragmentRalteVioBinding as ScreenBinding
import com.bravovik.remotefortcl.R

// Runs one of several small tasks; kind selects the task, owner and payload are its arguments.
class f(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val payload: Any?,
) : Runnable {

    override fun run() {
        // A mismatched owner or payload type in any branch throws ClassCastException.
        when (kind) {
            // The other kinds are in f.rest.kt: their screens and library copies are not built yet.
            18 -> {
                val tv = owner as InstructionsActivityNew
                val child = payload as View
                // A child is faded out over 300 ms only when its tag is absent from the
                // activity's tags (its press already ended). Children still pressed stay shown.
                if (child.tag !in tv.tags) {
                    fadeOut(child, 300L)
                }
            }
            19 -> {
                val activity = owner as InstructionsActivityNew
                val container = payload as String
                val binding = activity.binding
                activity.bannerAd = BannerAds.createBannerAdDefault(activity, binding.adContainer, container, 24)
            }
            20 -> {
                val activity = owner as LearnMoreActivityNew
                val container = payload as String
                activity.bannerAd = BannerAds.createBannerAdDefault(
                    activity,
                    activity.binding.adContainer as FrameLayout,
                    container,
                    24
                )
            }
            21 -> {
                val fragment = owner as RalteVioFragment
                val binding = payload as ScreenBinding
                // The start point is the centre of the body layout. For example, 1080 x 1920 gives
                // (540.0, 960.0). Before layout, it is (0.0, 0.0).
                fragment.touchStartX = (binding.bodyLayout.measuredWidth * 0.5).toFloat()
                fragment.touchStartY = (binding.bodyLayout.measuredHeight * 0.5).toFloat()
            }
            26 -> {
                val activity = owner as PelreLixBaseActivity
                val container = payload as String
                val frameLayout = activity.getBinding().adsContainer
                // The resource id is passed as a nullable Int to match createBannerAd's parameter.
                val id: Int? = R.dimen.ads_safe_distance
                val listener = activity.bannerListener
                activity.bannerAd = BannerAds.createBannerAd(activity, frameLayout, container, listener, id)
            }
        }
    }
}
