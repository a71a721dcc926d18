/*
 * Counts the keys sent from this screen and, before passing each one to the base checkTv, decides
 * whether to run the search animation, the interstitial flow or an immediate ad load. The counter
 * lives in InterstitialController, the seen flags live in app preferences, and the ad interval is
 * read from remote config on each resume. onResume and onPause pair the headset-plug receiver and
 * the orientation listener, and the controller's isRegistered flag keeps registration from
 * happening twice.
 */
package com.bravovik.remotefortcl.pelrelix.types.ir.input

import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import common.AppContext

import app.config.ConfigHolder
import app.remotecontrol.MultiRoleHandler as RemoteConfigWrapper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import app.container.ContainerType

import interstitial.InterstitialController
import interstitial.OrientationListener

import interstitial.InterstitialAd

import app.ixvadex.IxvaDexFragment

import keyevent.KeyAction

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import orientation.OrientationHolder


/**
 * Online container screen for IR input (IR through the audio jack): every fourth key its ad
 * step (InterstitialController), the headset receiver and the orientation listener.
 */
class PelreLixInputActivity : IxvaDexFragment() {

    override val containerType: ContainerType = ContainerType.ONLINE_CONTAINER_INPUT

    val orientationHolder = OrientationHolder()
    private val interstitialController = InterstitialController(this)

    override suspend fun checkTv(keyAction: KeyAction?): Exception? {

        // Keys are not counted while skipAds is set.
        if (interstitialController.skipAds) return super.checkTv(keyAction)

        interstitialController.counter++
        val isFirstAdSeen = AppContext.prefs().getBoolean("input_inter_ad_seen", false)
        val counter = interstitialController.counter
        // Every fourth key (counter 4, 8, 12...) takes the first branch, even when it is also a
        // multiple of adInterval; the other keys can still trigger a load on that interval.
        val modulo = counter % 4
        val activity = interstitialController.activity

        if (modulo == 0) {
            // The search animation comes first: until its flag is stored, every fourth key
            // launches it again instead of any ad.
            if (!AppContext.prefs().getBoolean("ir_input_search_animation_seen", false)) {
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    interstitialController.runSearchAnimationFlow()
                }
            } else if (!isFirstAdSeen) {
                val interstitialAd = activity.firstInterAd
                if (interstitialAd == null) {
                    // With no first ad object, onBeforeLoad marks the first ad as seen and resets
                    // the counter, so later keys follow the interval path.
                    activity.onBeforeLoad()
                } else {
                    // Tops the shared ad power up to the threshold so the ad is due now
                    val missingPower = interstitialAd.maxPower - InterstitialAd.power
                    if (interstitialAd.loadedAd != null) {
                        InterstitialAd.power += missingPower
                        if (InterstitialAd.power >= interstitialAd.maxPower && interstitialAd.loadedAd != null) {
                            interstitialAd.loadAd(true)
                        }
                    }
                }
            } else {
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    interstitialController.runInterstitialAdFlow()
                }
            }
        } else {
            // adInterval must not be zero here, since a remainder by zero throws
            // ArithmeticException; with adInterval 6, counter 6 passes this check.
            if (isFirstAdSeen && counter % interstitialController.adInterval == 0) {
                val interstitialAd = activity.firstInterAd
                if (interstitialAd == null) {
                    activity.onBeforeLoad()
                } else {
                    // Tops the shared ad power up to the threshold so the ad is due now
                    val missingPower = interstitialAd.maxPower - InterstitialAd.power
                    if (interstitialAd.loadedAd != null) {
                        InterstitialAd.power += missingPower
                        if (InterstitialAd.power >= interstitialAd.maxPower && interstitialAd.loadedAd != null) {
                            interstitialAd.loadAd(true)
                        }
                    }
                }
            }
        }
        // The key goes on to the IR containers' own check (the older screen, PelreLixIRInputActivity,
        // likewise sends the key after its ad step).
        return super.checkTv(keyAction)
    }

    override fun onBeforeLoad() {
        // Setting the counter to 3 means the next key raises it to 4, which lands on the
        // every-fourth-key branch.
        interstitialController.counter = 3
        AppContext.prefs().putBoolean("input_inter_ad_seen", true)
    }

    override fun onAfterLoad() {
        interstitialController.counter = 3
        AppContext.prefs().putBoolean("input_inter_ad_seen", true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The listener is created here so that onResume and onPause can enable and disable it;
        // while it is null, those ?. calls do nothing.
        orientationHolder.listener = OrientationListener(this, orientationHolder)

        // The hardware volume keys on this screen change the media stream volume.
        volumeControlStream = AudioManager.STREAM_MUSIC
    }

    override fun onPause() {
        super.onPause()
        // The flag is cleared before unregistering, so the next onResume registers the receiver
        // again.
        interstitialController.isRegistered = false
        val headsetReceiver = AppContext.headsetReceiver()
        unregisterReceiver(headsetReceiver)
        headsetReceiver.listener = null
        AppContext.headsetReceiver().listener = null
        (orientationHolder.listener as OrientationListener?)?.disable()
    }

    override fun onResume() {
        super.onResume()
        // The remote config wrapper is built only once and kept in ConfigHolder; later resumes
        // reuse it.
        if (ConfigHolder.multiRoleHandler == null) {
            val configWrapper = RemoteConfigWrapper(27, false)
            configWrapper.delegate = RemoteConfigWrapper.initRemoteConfig()
            ConfigHolder.multiRoleHandler = configWrapper
            RemoteConfigWrapper.initRemoteConfig()
        }
        // The delegate must be a FirebaseRemoteConfig or the cast throws; the Long value is
        // narrowed by toInt.
        val remoteConfig = ConfigHolder.multiRoleHandler!!.delegate as FirebaseRemoteConfig
        interstitialController.adInterval = remoteConfig.getLong("ads_max_power_without_input").toInt()
        if (!interstitialController.isRegistered) {
            interstitialController.isRegistered = true
            val headsetReceiver = AppContext.headsetReceiver()
            // Listens for the system headset-plug broadcast and points the shared receiver's
            // listener at the controller while the screen is resumed.
            registerReceiver(headsetReceiver, IntentFilter("android.intent.action.HEADSET_PLUG"))
            AppContext.headsetReceiver().listener = interstitialController.headsetListener
        }
        (orientationHolder.listener as OrientationListener?)?.enable()
    }
}
