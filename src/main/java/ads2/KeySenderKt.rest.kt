package ads2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.bravovik.remotefortcl.pelrelix.shared.SpecialKeySenderError
import com.bravovik.remotefortcl.pelrelix.shared.keysendernew.SendError
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import config.ConfigHolder
import interstitial.InterstitialAd
import keyevent.Executable
import keyevent.KeyAction
import keyevent.KeyEventResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.pelrelix.coroutines.SmartContainerLauncher
import app.purchase.ButtonStyle
import app.remotecontrol.MultiRoleHandler

// keyInitiate as the code has it, with its interstitial steps, and the power countdown: the
// interstitials (interstitial.InterstitialAd, forced.ForcedInterstitialAd) are not built yet.

/**
 * Initiates a key press, sends the key and performs related tasks.
 *
 * @param action The key action.
 * @param buttonStyle The button style.
 */
suspend fun PelreLixBaseActivity.keyInitiate(action: KeyAction, buttonStyle: ButtonStyle): Exception? {
    val legalSendError = sendKeyIfNotBusy(action)
    if (legalSendError != null) {
        println("Send key not legal: ${legalSendError.localizedMessage}")
        return legalSendError
    }

    // Only sendKeyAndReport gets the resolved action; handleSpecialKey still checks the original
    // action.
    val resolvedAction = KeyEventResolver.resolveKeyEvent(action)
    withContext(Dispatchers.Main) {
        showFirstInterAd()
    }

    // A handled special key returns null without sending, and the countdown is not touched.
    if (handleSpecialKey(action)) return null

    val loadError = sendKeyAndReport(resolvedAction)

    // A SpecialKeySenderError is not reported here and falls through to the branches below. It is
    // still returned.
    if (loadError != null && loadError !is SpecialKeySenderError)
        onLoadError(loadError)
    else if (wasStopped) wasStopped = false
    else {
        updatePowerCountdown(buttonStyle)

        // The flag is reset so the second ad reloads once per interstitial shown.
        if (interstitialShown) {
            interstitialShown = false
            secondInterAd?.takeIf { it.isActive() }?.loadAd(true)
        }
    }

    return loadError
}

/**
 * Adds the configured value of [power] to the interstitial counter and loads the ad
 * once the threshold is reached.
 *
 * @param power The button style.
 */
fun PelreLixBaseActivity.updatePowerCountdown(power: ButtonStyle){
    // With no first ad, nothing is counted.
    val prevAd = firstInterAd ?: return
    // Lazily creates the shared remote config holder
    if (ConfigHolder.multiRoleHandler == null) {
        val handler = MultiRoleHandler(27, false)
        handler.remoteConfig = MultiRoleHandler.obtainRemoteConfig()
        ConfigHolder.multiRoleHandler = handler
        MultiRoleHandler.obtainRemoteConfig()
    }
    val remoteConfig = ConfigHolder.multiRoleHandler!!
    // The weight is read per button style from remote config as a Double and is added on every
    // counted press.
    val origin = (remoteConfig.remoteConfig as FirebaseRemoteConfig).getValue(power.key).asDouble()
    if (prevAd.isActive()) {
        InterstitialAd.accumulate(origin)
        // isActive is checked again after the threshold check, before loading.
        if (InterstitialAd.canShowInterstitial(prevAd) && prevAd.isActive()) {
            prevAd.loadAd(true)
        }
    }
}

// The voice keys' branch of handleSpecialKey:
        "general_voice_command", "general_google_assistant", "voice_command", "general_speech" -> {
            (this as? SmartPelreLixActivity)?.let { SmartContainerLauncher.launch(it) }
        }
