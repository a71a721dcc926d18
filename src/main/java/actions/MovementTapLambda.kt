package actions

import app.purchase.ButtonStyle
import app.auth.AdManager
import app.remote.RemoteBankData
import app.remote.RemoteKeyMap
import keyevent.TouchPadSurfaceNavigateKeyEvent

/**
 * The current remote maps the movement to a key, which is sent as navigation. Nothing is sent
 * without RemoteBankData.
 */
class MovementTapLambda(
    private val fragment: TouchPadFragment,
    private val movement: RemoteKeyMap,
    private val host: AdManager,
) {
    suspend operator fun invoke() {
        val remote: RemoteBankData = fragment.loadRemoteConfig() ?: return
        val key = remote.getMovementKey(movement)
        host.sendKey(
            TouchPadSurfaceNavigateKeyEvent(key),
            ButtonStyle.TOUCH_PAD_MOVEMENT
        )
    }
}
