/*
 * Sends a top-strip item's tap to the remote. The item's host kind picks which key event wraps the
 * item id, and the command sender sends it with the normal button style. Custom items instead open
 * a result dialog on the main thread. The item id is logged after dispatch.
 */
package actions

import app.purchase.ButtonStyle
import ads2.PelreLixBaseActivity
import app.pelrelix.coroutines.ShowResultDialog
import keyevent.NormalKeyEvent
import keyevent.TopStripAppTapKeyEvent
import keyevent.TopStripInputTapKeyEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import topstrip.CustomItemState
import topstrip.DisconnectAction
import topstrip.ItemKind
import topstrip.StripItem
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity

class ItemClickJob(
    private val item: StripItem,
    private val commandSender: PelreLixBaseActivity
) {
    suspend fun run() {
        val name = item.id
        when (item.host) {
            ItemKind.NORMAL -> {
                commandSender.performKeyAction(NormalKeyEvent(name), ButtonStyle.NORMAL_BUTTON)
            }
            ItemKind.APP -> {
                commandSender.performKeyAction(TopStripAppTapKeyEvent(name), ButtonStyle.NORMAL_BUTTON)
            }
            ItemKind.INPUT -> {
                commandSender.performKeyAction(TopStripInputTapKeyEvent(name), ButtonStyle.NORMAL_BUTTON)
            }
            is CustomItemState -> {
                when (DisconnectAction.DISCONNECT) {
                    DisconnectAction.DISCONNECT -> {
                        // Only a SmartPelreLixActivity can host the dialog; for any other sender
                        // run returns here, so the log line below is skipped.
                        val activity = commandSender as? SmartPelreLixActivity ?: return
                        withContext(Dispatchers.Main) { ShowResultDialog(activity)() }
                    }
                }
            }
        }
        println("Clicked on item $name")
    }
}
