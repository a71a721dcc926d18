package topstrip

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.strip.adapter.ToggleView
import android.content.Context
import app.devices.CommandSender
import app.devices.DeviceConnector
import app.devices.DeviceInfoSource
import app.version.AppEntry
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

    // The picker while the strip is in edit mode, null otherwise.
    var toggleView: ToggleView? = null

    // The connected TV's apps and inputs as strip items, once loadTvItems has asked the TV.
    private var tvItems: List<StripItem> = emptyList()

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
        // Shown again from what is saved: an edit under way is dropped.
        if (view.inEditMode) {
            view.exitEditMode(false)
            closeEditing()
        }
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
     * Edit mode is allowed while the strip's fragment shows its view. The picker opens under the
     * strip, with what the connected TV offers and no slot holds, and the top bar shows its done
     * button (which calls showTopStrip) in place of the features.
     */
    suspend fun awaitEditAllowed(): Boolean {
        val fragment = target ?: return false
        val root = fragment.view as? ConstraintLayout ?: return false
        val strip = root.findViewById<TopStripView>(R.id.topStripView) ?: return false
        val picker = ToggleView(root.context)
        picker.show(strip, bankItems())
        root.addView(picker, ConstraintLayout.LayoutParams(0, 0).apply {
            topToBottom = R.id.stripBankContainerView
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        })
        toggleView = picker
        strip.recycleViewCallback = this
        com.google.android.gms.internal.ads.d.a(fragment)?.topBarView()?.setEditing(true, this)
        return true
    }

    /** Done: the strip leaves edit mode with its slots saved, and the picker closes. */
    fun showTopStrip(view: TopStripView) {
        view.exitEditMode(true)
        closeEditing()
    }

    private fun closeEditing() {
        toggleView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        toggleView = null
        target?.let { com.google.android.gms.internal.ads.d.a(it) }?.topBarView()?.setEditing(false, null)
    }

    /**
     * Asks the connected TV for its apps and inputs (the adapter's app list and its input list), as
     * the code's bank (CommandProvider.loadItems) adds them: each is titled by its name, an app is
     * "app_<id>" and an input "input_<id>", and a tap launches it by that id.
     */
    suspend fun loadTvItems(context: Context) {
        val adapter = initSharedState(Delay)
        val apps = (adapter as? DeviceInfoSource)?.fetchDetails(context)?.getOrNull() as? List<*>
        val inputs = (adapter as? DeviceConnector)?.prepare()?.getOrNull() as? List<*>
        tvItems = apps.orEmpty().filterIsInstance<AppEntry>().map { LabelStripItem(ItemKind.APP, it.name, "app_" + it.id) } +
            inputs.orEmpty().filterIsInstance<AppEntry>().map { LabelStripItem(ItemKind.INPUT, it.name, "input_" + it.id) }
    }

    /**
     * What a slot can hold: the connected TV's keys, each shown by the word after its group
     * ("volume_mute" shows "mute"), its apps and inputs, and disconnect, as the smart adapters'
     * bank has it.
     */
    private fun bankItems(): List<StripItem> {
        val keys = (initSharedState(Delay) as? CommandSender)?.getItems() ?: arrayListOf()
        val items = keys.map<String, StripItem> { LabelStripItem(ItemKind.NORMAL, it.substringAfter('_'), it) }
        val disconnect = ImageStripItem(CustomItemState(DisconnectAction.DISCONNECT), "disconnect").apply {
            imageUrl = R.drawable.strip_bank_disconnect
        }
        return items + tvItems + disconnect
    }
}
