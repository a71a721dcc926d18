/*
 * Shows a draggable bottom dialog that lists picker entries under a title, with a close icon.
 * createBinding inflates the layout and checks its children. setupViews connects the
 * ChoiceListAdapter, makes this dialog its owner and attaches the touch and drag listeners.
 * Callers customise rows through userOnBindViewHolder, which the adapter invokes after its own
 * binding of each row.
 */
package app.galralor

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.touch.feedback.ScaleTouchListener
import app.ui.actions.CallbackDispatcher
import app.ui.overlay.attachDragListeners
import app.ui.overlay.DraggableBottomDialog
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.addtomodulesssss.views.RoundView
import app.items.PickerItem as AppEntry
import ui.binding.HeaderBinding
import ui.binding.ItemPickerBinding

class SingleChoiceListView(
    context: Context
) : DraggableBottomDialog(context) {

    var userOnItemClick: ((SingleChoiceListView, AppEntry) -> Any?)? = null
    var userOnBindViewHolder: ((HeaderBinding, AppEntry) -> Unit)? = null
    /**
     * setupViews hands this instance to the RecyclerView, so a new adapter assigned later does not
     * reach the list.
     */
    var adapter: ChoiceListAdapter = ChoiceListAdapter()
    /**
     * Its click action is handed to CallbackDispatcher. It is attached to the close icon as a
     * touch listener, not as a click listener.
     */
    private val dragTouchListener: ScaleTouchListener =
        ScaleTouchListener(clickAction = { CallbackDispatcher(this, 14)(it) })

    override fun createBinding(): ViewBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_single_choice_list, this, false)
        addView(view)
        // missingId follows the lookup in progress, so the exception names the first absent child.
        // The drag handle is only checked for presence.
        var missingId = R.id.close_iv
        val closeIv = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.close_iv)
        if (closeIv != null) {
            val rootLayout = view as ConstraintLayout
            missingId = R.id.drag_handle_view
            if (ViewBindings.findChildViewById<RoundView>(view, R.id.drag_handle_view) != null) {
                missingId = R.id.itemsRV
                val itemsRv = ViewBindings.findChildViewById<RecyclerView>(view, R.id.itemsRV)
                if (itemsRv != null) {
                    missingId = R.id.titleTV
                    val titleTv = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.titleTV)
                    if (titleTv != null) {
                        return ItemPickerBinding(rootLayout, closeIv, itemsRv, titleTv)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override val crashUniqueIdentifier: String get() = "bscldv"

    override fun setupViews() {
        with(binding as ItemPickerBinding) {
            itemsRv.adapter = adapter
            // This back-reference lets the adapter call userOnBindViewHolder, and it stays null
            // until this line.
            adapter.owner = this@SingleChoiceListView
            itemsRv.layoutManager = LinearLayoutManager(context)
            closeIv.setOnTouchListener(dragTouchListener)
        }
        dragHandler.attachDragListeners()
    }
}
