package ads2

import app.config.ConfigHolder
import app.remotecontrol.MultiRoleHandler
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.bravovik.remotefortcl.pelrelix.shared.SpecialKeySenderError
import interstitial.InterstitialAd
import com.bravovik.remotefortcl.pelrelix.shared.keysendernew.SendError
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import keyevent.Executable
import keyevent.KeyAction
import keyevent.KeyEventResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.pelrelix.coroutines.SmartContainerLauncher
import app.purchase.ButtonStyle

/**
 * Checks whether the key may be sent now.
 *
 * @param action The key action to send.
 * @return The legality error, a busy error while keys are being sent, or null.
 */
internal suspend fun PelreLixBaseActivity.sendKeyIfNotBusy(
    action: KeyAction
): Exception? {
    // The legality check runs before the busy check, so an illegal key reports its own error even
    // while another key is loading.
    val legalSendError = checkTv(action)
    if (legalSendError != null) return legalSendError
    if (isLoading.getValue())
        return SendError.IsBusySendingKeys
    return null
}

/**
 * Sends the key while the container is marked as busy.
 *
 * @param action The action to send the key for.
 * @return An exception, if an error occurs.
 */
suspend fun PelreLixBaseActivity.sendKeyAndReport(
    action: KeyAction
): Exception? {
    // Stays true until loadData returns; meanwhile sendKeyIfNotBusy answers IsBusySendingKeys.
    isLoading.setValue(true)

    // Repeatable actions restart the key repeat on the main thread before their data loads.
    if (action.isRepeatable) {
        withContext(Dispatchers.Main) {
            KeyEventResolver.repeatKeyAction()
        }
    }

    // loadData runs on IO, and its error is returned rather than thrown.
    val loadError = withContext(Dispatchers.IO) {
        action.loadData(this@sendKeyAndReport)
    }
    isLoading.setValue(false)
    // A key send answers null or an error; any other answer counts as sent.
    return loadError as? Exception
}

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
    // Marked busy right after the check so a second press cannot pass it while this one suspends.
    isLoading.setValue(true)

    // Only sendKeyAndReport gets the resolved action; handleSpecialKey still checks the original
    // action.
    val resolvedAction = KeyEventResolver.RESOLVER.resolveKeyEvent(action)
    withContext(Dispatchers.Main) {
        showFirstInterAd()
    }

    // A handled special key returns null without sending, and the countdown is not touched.
    if (handleSpecialKey(action)) {
        isLoading.setValue(false)
        return null
    }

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
 * Handles special keys such as voice commands, the timer, input sources, apps and the keyboard.
 */
suspend fun PelreLixBaseActivity.handleSpecialKey(action: KeyAction): Boolean {
    // Non-Executable actions or a null id return false, so the caller sends them normally.
    if (action !is Executable) return false
    val actionId = action.id() ?: return false

    KeyEventResolver.RESOLVER.awaitReady()

    when (actionId) {
        "general_voice_command", "general_google_assistant", "voice_command", "general_speech" -> {
            (this as? SmartPelreLixActivity)?.let { SmartContainerLauncher.launch(it) }
        }
        "general_timer" -> openTimer()
        "input_src" -> openInputSources()
        "app_apps" -> KeyEventResolver.RESOLVER.resolveAppTarget()?.execute(this)
        "general_keyboard" -> {
            (this as? SmartPelreLixActivity)?.openKeyboard()
        }
        else -> return false
    }
    // true tells keyInitiate the key is handled and must not be sent.
    return true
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
        handler.delegate = MultiRoleHandler.initRemoteConfig()
        ConfigHolder.multiRoleHandler = handler
        MultiRoleHandler.initRemoteConfig()
    }
    val remoteConfig = ConfigHolder.multiRoleHandler!!
    // The weight is read per button style from remote config as a Double and is added on every
    // counted press.
    val origin = (remoteConfig.delegate as FirebaseRemoteConfig).getValue(power.key).asDouble()
    if (prevAd.isActive()) {
        InterstitialAd.accumulate(origin)
        // isActive is checked again after the threshold check, before loading.
        if (InterstitialAd.canShowInterstitial(prevAd) && prevAd.isActive()) {
            prevAd.loadAd(true)
        }
    }
}
