/*
 * Backs a FloatingRecycleView with a list of untyped items. Each row is inflated through an
 * injected binding factory, and its content is left to an optional FloatingItemCallback.
 * insertItem is how items and selection enter: it tracks one single selection plus a separate
 * multi-selection list. onBindViewHolder works out both flags for each row, tags the row view with
 * them and attaches the shared click handler. insertItem sends no notify call, so new items appear
 * only after the caller notifies or rebinds.
 */
package app.norneren

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.zenveza.ClickHandler
import com.bravovik.remotefortcl.addtomodulesssss.views.floatingrecycleview.FloatingRecycleView

class FloatingItemAdapter(
    private val inflaterFactory: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding,
    val recyclerView: FloatingRecycleView
) : RecyclerView.Adapter<BindingViewHolder>() {

    val items = ArrayList<Any>()
    val selectedItems = ArrayList<Any>()
    private val itemClickListener = ClickHandler(this, 16)
    var selectedItem: Any? = null
    var selectedIndex = 0
    var itemListener: FloatingItemCallback? = null

    fun insertItem(item: Any, isSelected: Boolean, isMultiSelected: Boolean = false, index: Int? = null) {
        val insertionIndex = index ?: items.size
        items.add(insertionIndex, item)

        if (isSelected) {
            // selectedIndex is one past the insertion point: inserting at index 2 stores 3, and
            // with no index the item goes at the end.
            selectedIndex = insertionIndex + 1
            selectedItem = item
        }
        if (isMultiSelected) {
            selectedItems.add(item)
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val model = items[position]
        // Selection is by equality, so every item equal to selectedItem renders as selected.
        val isSelected = model == selectedItem

        // Margin adjustments for non-last items
        if (position != items.size - 1) {
            (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = 0
        }

        // For position 3 while selected this yields "3_1", otherwise "3_0".
        val itemTagBuilder = "position_isSelected".replace("position", "$position")
            .replace("isSelected", if (isSelected) "1" else "0")

        // Tag the view with its position and selection state
        holder.itemView.tag = itemTagBuilder

        val isMultiSelected = selectedItems.contains(model)
        itemListener?.bindItem(holder, model, isSelected, isMultiSelected)
        // The same handler instance is set on every row.
        holder.itemView.setOnClickListener(itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = inflaterFactory.invoke(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }
}
