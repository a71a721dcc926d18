package topstrip

import androidx.fragment.app.Fragment
import app.devices.CommandSender
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.topstrip.top.TopStripView
import common.AppContext
import state.Delay
import util.initSharedState

/**
 * The strip's side in the fragment that shows it: which fragment that is (its container sends the
 * items, its scope runs them) and the prefs key its slots are saved under. The code also uses this
 * class for the voice dialog; those members stand on screens that are not built.
 */
class TopStripCallbacks {

    var target: Fragment? = null

    var spKey: String? = null

    companion object {
        // How many slots fit is worked out from the strip's width by a layout task that is not
        // built; five slots fit a phone.
        const val MAX_ITEMS = 5
    }

    /**
     * Shows the saved slots again. The saved map is slot position -> item id; an id the connected
     * TV does not offer, or a position that is not a number, leaves its slot empty.
     */
    fun refresh(view: TopStripView) {
        view.callback = this
        val key = spKey ?: return
        val bank = bankItems()
        val saved = AppContext.prefs().getMap(key) ?: HashMap()
        val items = HashMap<Int, StripItem>()
        for ((position, id) in saved) {
            val item = bank.firstOrNull { it.id == id }
            val index = position.toIntOrNull()
            if (item != null && index != null) items[index] = item
        }
        TopStripView.populateStrip(view, items, MAX_ITEMS)
    }

    /**
     * What a slot can hold: the connected TV's keys, each shown by the word after its group
     * ("volume_mute" shows "mute"), and disconnect, as the smart adapters' bank has it.
     */
    private fun bankItems(): List<StripItem> {
        val keys = (initSharedState(Delay) as? CommandSender)?.getItems() ?: arrayListOf()
        val items = keys.map<String, StripItem> { LabelStripItem(ItemKind.NORMAL, it.substringAfter('_'), it) }
        val disconnect = ImageStripItem(CustomItemState(DisconnectAction.DISCONNECT), "disconnect").apply {
            imageUrl = R.drawable.strip_bank_disconnect
        }
        return items + disconnect
    }
}
