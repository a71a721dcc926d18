/*
 * Turns one touchpad movement into a navigate key event. The remote config maps the given
 * RemoteKeyMap to a key, and the host performs that key in the touch-pad movement style. With no
 * config, nothing is sent.
 */
package actions

import app.purchase.ButtonStyle
import ads2.PelreLixBaseActivity as AdManager
import app.keymap.RemoteBankData
import app.keymap.RemoteKeyMap
import keyevent.TouchPadSurfaceNavigateKeyEvent

class MovementTapLambda(
    private val fragment: TouchPadFragment,
    private val movement: RemoteKeyMap,
    private val host: AdManager,
) {
    suspend operator fun invoke() {
        val remote: RemoteBankData = fragment.loadRemoteConfig() ?: return
        val key = remote.navigationCommand(movement)
        host.performKeyAction(
            TouchPadSurfaceNavigateKeyEvent(key),
            ButtonStyle.TOUCH_PAD_MOVEMENT
        )
    }
}
