/*
 * Turns a touch-pad movement at a given index into a remote key and sends it with the touch-pad
 * movement style.
 */
package actions

import ads2.PelreLixBaseActivity as AdManager
import app.keymap.RemoteKeyMap
import app.purchase.ButtonStyle
import keyevent.TouchPadSurfaceScrolledKeyEvent

class MovementCommandJob(
    private val viewModel: TouchPadFragment,
    private val index: Int,
    private val remoteKeys: RemoteKeyMap,
    private val commandSender: AdManager
) {
    suspend fun run() {
        val config = viewModel.loadRemoteConfig() ?: return
        // A missing config, or no key for this index and key map, ends the job and nothing is
        // sent.
        val key = config.volumeCommand(index, remoteKeys) ?: return
        commandSender.performKeyAction(
            TouchPadSurfaceScrolledKeyEvent(key),
            ButtonStyle.TOUCH_PAD_MOVEMENT
        )
    }
}
