/*
 * Looks up the tap key for a touch-pad index in the loaded remote config and sends it as a
 * touch-pad tap; a missing config or key sends nothing.
 */
package actions

import ads2.PelreLixBaseActivity as AdManager
import app.purchase.ButtonStyle
import keyevent.TouchPadSurfaceTapKeyEvent

class TapCommandJob(
    private val viewModel: TouchPadFragment,
    private val index: Int,
    private val commandSender: AdManager
) {
    suspend fun run() {
        val config = viewModel.loadRemoteConfig() ?: return
        val key = config.tapCommand(index) ?: return
        commandSender.performKeyAction(
            TouchPadSurfaceTapKeyEvent(key),
            ButtonStyle.TOUCH_PAD_TAP
        )
    }
}
