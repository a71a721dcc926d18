/*
 * Maps each bridge action to its effect on the host. Timer and input go to the config holder, the
 * keyboard opens only for a smart host, and power, search and settings become normal-button key
 * events.
 */
package ads2

import bridge.BridgeAction
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import config.ConfigHolder
import keyevent.NormalKeyEvent
import app.purchase.ButtonStyle

/**
 * Executes this action on the given [host].
 */
internal suspend fun BridgeAction.runKeyAction(host: PelreLixBaseActivity) {
    when (this) {
        BridgeAction.TIMER -> ConfigHolder.refreshConfig(host)
        BridgeAction.INPUT -> ConfigHolder.toggleFeature(host)
        // The safe cast yields null for a non-smart host, so nothing happens.
        BridgeAction.KEYBOARD -> (host as? SmartPelreLixActivity)?.openKeyboard()

        BridgeAction.POWER -> host.keyInitiate(NormalKeyEvent("general_power"), ButtonStyle.NORMAL_BUTTON)
        BridgeAction.SEARCH -> host.keyInitiate(NormalKeyEvent("general_search"), ButtonStyle.NORMAL_BUTTON)
        BridgeAction.SETTINGS -> host.keyInitiate(NormalKeyEvent("general_settings"), ButtonStyle.NORMAL_BUTTON)
    }
}
