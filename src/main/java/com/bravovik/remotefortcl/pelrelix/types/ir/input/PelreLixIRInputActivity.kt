/*
 * Runs the IR input screen of the container and decides, on each remote button press, whether to
 * show an ad. maybeShowInterAd counts presses in adState. Every fourth press either shows the
 * search animation until it has been seen, or forces or shows the input interstitial. Other
 * presses force an interstitial only when the count is a multiple of maxPowerWithoutInput and the
 * input ad was already seen. A dismissed or failed interstitial resets the count to 3 and stores
 * the seen flag. onResume and onPause register and release the headset receiver and the
 * orientation listener as a pair.
 */
package com.bravovik.remotefortcl.pelrelix.types.ir.input

import adtiming.InterAdTimingKeys
import ads.InterAdController
import android.content.IntentFilter
import android.media.AudioManager
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import commands.RemoteCommand
import config.RemoteConfigHolder
import holders.ListenerHolder
import ircontainer.IrContainerActivity
import irinput.AdState
import irinput.InterAdHost
import irinput.ScreenOrientationListener
import irinput.showInputAd
import irinput.showSearchAnimationAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.Prefs
import receivers.ReceiverProvider
import remote.RemoteButton
import remoteconfig.RemoteConfigWrapper
import screens.ScreenType

class PelreLixIRInputActivity : IrContainerActivity(), InterAdHost {

    override fun getScreenType(): ScreenType = ScreenType.ONLINE_CONTAINER_INPUT

    override fun getInterAdConfigKeys(): InterAdTimingKeys =
        InterAdTimingKeys(
            "inter_online_container_first_ad_force_min_secs_input_state",
            "inter_online_container_first_ad_force_max_secs_input_state",
        )

    val orientationHelper = ListenerHolder(18, false)
    val adState = AdState(this)

    /**
     * Setting the count to 3 makes the very next press 4, so the fourth-press branch is taken
     * again right after any interstitial ends.
     */
    override fun onInterAdDismissed() {
        adState.adCounter = 3
        Prefs.getInstance().putBoolean("input_inter_ad_seen", true)
    }

    override fun onInterAdFailed() {
        adState.adCounter = 3
        Prefs.getInstance().putBoolean("input_inter_ad_seen", true)
    }

    override fun hasNoActiveDialog(): Boolean = BaseActivity.getShownDialog(this) == null

    override fun maybeShowInterAd(
        owner: RemoteButton,
        command: RemoteCommand?,
        onDone: ((Unit?) -> Unit)?
    ) {
        // With skipAds set, the parent handles the press and the press count is not advanced.
        if (adState.skipAds) {
            super.maybeShowInterAd(owner, command, onDone)
            return
        }

        adState.adCounter++
        val inputAdSeen = Prefs.getInstance().getBoolean("input_inter_ad_seen", false)
        var shouldShowInterAd = false
        val ah = adState.host
        // Example: the count is 3 after an interstitial, so the next press makes it 4, 4 % 4 == 0,
        // and this branch is taken.
        val shouldShowSearchAnimation = adState.adCounter % 4 == 0

        if (shouldShowSearchAnimation) {
            // every 4th time: the search animation until it was seen, afterwards an inter ad
            val searchAnimationAdSeen = Prefs.getInstance().getBoolean("ir_input_search_animation_seen", false)
            if (!searchAnimationAdSeen) {
                if (ah != null) {
                    (ah as PelreLixIRInputActivity).lifecycleScope.launch(Dispatchers.Main) {
                        showSearchAnimationAd(ah)
                    }
                }
            }
            else {
                if (!inputAdSeen) {
                    // force
                    if (ah != null) {
                        val interAd = (ah as PelreLixIRInputActivity).interAd
                        // With no interstitial controller, the dismissal handler runs directly, so
                        // the count and the seen flag update as if an ad had been shown.
                        if (interAd == null) {
                            ah.onInterAdDismissed()
                        } else {
                            interAd.show(interAd.lastShownAt - InterAdController.MIN_INTERVAL)
                        }
                    }
                } else {
                    // show
                    shouldShowInterAd = true
                }
            }
        }
        else {
            // sometimes show, if the ad was previously shown
            if( inputAdSeen && (adState.adCounter % adState.maxPowerWithoutInput == 0)){
                if (ah != null) {
                    val interAd = (ah as PelreLixIRInputActivity).interAd
                    if (interAd == null) {
                        ah.onInterAdDismissed()
                    } else {
                        interAd.show(interAd.lastShownAt - InterAdController.MIN_INTERVAL)
                    }
                }
            }
        }

        if( shouldShowInterAd){
            if (ah != null) {
                (ah as PelreLixIRInputActivity).lifecycleScope.launch(Dispatchers.Main) {
                    showInputAd(ah)
                }
            }
        }

        // onDone is called on every path except skipAds, without waiting for the coroutines
        // launched above.
        onDone?.invoke(null)
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        orientationHelper.listener = ScreenOrientationListener(this, orientationHelper)
        setVolumeControlStream(AudioManager.STREAM_MUSIC)
    }

    override fun onPause() {
        super.onPause()
        val receiver = ReceiverProvider.getHeadsetReceiver()
        // Unregistering only when the flag is set keeps this paired with the single registration
        // made in onResume.
        if (adState.isReceiverRegistered) unregisterReceiver(receiver)
        adState.isReceiverRegistered = false
        receiver.listener = null
        ReceiverProvider.getHeadsetReceiver().listener = null
        (orientationHelper.listener as ScreenOrientationListener?)?.disable()
    }

    override fun onResume() {
        super.onResume()

        // While an overlay is shown, the config value is not refreshed, and neither the receiver
        // nor the orientation listener is enabled.
        if (getActiveOverlay() != null) return

        // The config wrapper is built and cached in RemoteConfigHolder only when none exists yet,
        // so later resumes reuse it.
        val eg = RemoteConfigHolder.instance ?: RemoteConfigWrapper(1, false).also {
            it.backingConfig = RemoteConfigWrapper.getBackingConfig()
            RemoteConfigHolder.instance = it
            RemoteConfigWrapper.getBackingConfig()
        }

        adState.maxPowerWithoutInput = eg.getNumber("ads_max_power_without_input").toInt()

        // The flag ensures the headset receiver is registered only once between pauses.
        if (!adState.isReceiverRegistered) {
            adState.isReceiverRegistered = true
            val receiver = ReceiverProvider.getHeadsetReceiver()
            registerReceiver(receiver, IntentFilter(AudioManager.ACTION_HEADSET_PLUG))
            ReceiverProvider.getHeadsetReceiver().listener = adState.headsetListener
        }

        (orientationHelper.listener as ScreenOrientationListener?)?.enable()
    }
}
