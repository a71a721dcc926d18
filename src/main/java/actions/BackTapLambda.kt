package actions

import app.purchase.ButtonStyle
import app.auth.AdManager
import app.remote.RemoteBankData
import keyevent.TouchPadSurfaceLongTapKeyEvent

/**
 * A tap on the surface sends the back key. Nothing is sent without RemoteBankData.
 */
class BackTapLambda(
    private val fragment: TouchPadFragment,
    private val host: AdManager,
) {
    suspend operator fun invoke() {
        val remote: RemoteBankData = fragment.loadRemoteConfig() ?: return
        remote.onBackTap()
        host.sendKey(
            TouchPadSurfaceLongTapKeyEvent("general_back"),
            ButtonStyle.TOUCH_PAD_TAP
        )
    }
}
