/*
 * Sends the touchpad's back action. Once a remote config is available it is reset, and the host
 * then performs a long-tap key event named "general_back" in the touch-pad tap style. If
 * loadRemoteConfig yields null, nothing is sent.
 */
package actions

import app.purchase.ButtonStyle
import ads2.PelreLixBaseActivity as AdManager
import app.keymap.RemoteBankData
import keyevent.TouchPadSurfaceLongTapKeyEvent

class BackTapLambda(
    private val fragment: TouchPadFragment,
    private val host: AdManager,
) {
    suspend operator fun invoke() {
        val remote: RemoteBankData = fragment.loadRemoteConfig() ?: return
        remote.reset()
        host.performKeyAction(
            TouchPadSurfaceLongTapKeyEvent("general_back"),
            ButtonStyle.TOUCH_PAD_TAP
        )
    }
}
