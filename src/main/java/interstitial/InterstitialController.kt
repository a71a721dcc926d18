package interstitial

import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.pelrelix.types.ir.input.PelreLixInputActivity
import common.AppContext
import headset.HeadsetListener
import kotlinx.coroutines.delay
import ui.dialog.DialogFactory

/**
 * The IR-input container's ad step: it counts the keys (PelreLixInputActivity.checkTv), shows the
 * search animation once and the interstitials the count calls for.
 */
class InterstitialController(val activity: PelreLixInputActivity) {

    var counter = 0

    // Keys pressed while nothing is plugged into the audio jack reach no TV; they neither count
    // nor show an ad.
    var skipAds = false

    // From remote config on each resume: after the first interstitial, one every adInterval keys.
    var adInterval = 0

    // Whether the headset receiver is registered (onResume and onPause keep it paired).
    var isRegistered = false

    val headsetListener = object : HeadsetListener {
        override fun onHeadsetPlugged() {
            skipAds = false
        }

        override fun onHeadsetUnplugged() {
            skipAds = true
        }
    }

    /** The search animation: a short "looking for your TV" overlay, shown once ever. */
    suspend fun runSearchAnimationFlow() {
        AppContext.prefs().putBoolean("ir_input_search_animation_seen", true)
        val dialog = DialogFactory.createActionDialog(
            activity,
            titleRes = R.string.ir_input_search_title,
            subtitleRes = R.string.ir_input_search_subtitle,
            iconRes = R.drawable.illu_ir_input_search
        ) {}
        dialog.push()
        delay(SEARCH_ANIMATION_MILLIS)
        dialog.dismiss()
    }

    /** Shows the key-press interstitial now, loading it first when none is held. */
    fun runInterstitialAdFlow() {
        val interstitialAd = activity.firstInterAd
        if (interstitialAd == null) activity.onBeforeLoad() else interstitialAd.loadAd(true)
    }

    companion object {
        const val SEARCH_ANIMATION_MILLIS = 2500L
    }
}
