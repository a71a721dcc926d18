/*
 * Sets up the touch-pad top strip. It hides the helper's constraint layout, wires the strip helper
 * in as the strip's callbacks, rebuilds the saved position-to-item map from the bank lists, and
 * posts an adapter task to the strip's list.
 */
package actions

import com.bravovik.remotefortcl.App
import com.bravovik.remotefortcl.R
import app.connection.ui.PickerCallback
import app.topstrip.TopStripAdapterCallback
import cast.CompositeHelper
import topstrip.StripItem
import ui.binding.RemoteBinding

class TopStripLoadJob(
    private val viewModel: TouchPadFragment,
    private val layout: RemoteBinding,
    private val bankMap: HashMap<String, ArrayList<StripItem>>
) {
    suspend fun run() {
        val callback = viewModel.stripHelper
        val topStrip = layout.topStrip
        (callback.target as? CompositeHelper)?.constraintLayout?.visibility =
            android.view.View.GONE
        callback.topStrip = topStrip
        topStrip.recycleViewCallback = callback
        topStrip.callback = callback
        // The settings key is used only when the helper has a target; otherwise the job stops
        // after the callback wiring above.
        val stripType = callback.takeIf { it.target != null }?.let {
            "touch_pad_top_strip_items"
        } ?: return
        val items = App.settings().getMap(stripType)
        val itemsMap = hashMapOf<Int, StripItem>()
        if (items != null) {
            // Saved entries map a strip position to an item id; match them against every bank list
            for (list in bankMap.values) {
                for ((position, id) in items) {
                    // If one id appears in several bank lists, the list iterated last wins that
                    // position.
                    val item = list.firstOrNull { it.id == id }
                    // Positions that do not parse as Int are skipped.
                    val index = position.toIntOrNull()
                    if (item != null && index != null) {
                        itemsMap[index] = item
                    }
                }
            }
        }
        val spacing = topStrip.resources.getDimension(R.dimen.top_strip_spacing_between_items)
        val adapter = PickerCallback(5, topStrip, itemsMap)
        val task = TopStripAdapterCallback(topStrip, spacing, adapter)
        topStrip.binding.list.post(task)
    }
}
