/*
 * Shows AppEntry items as grid cells whose icons are loaded with Glide, and highlights the cell at
 * selectedPosition. The dialog sets items and selectedPosition in showAvatars and then calls
 * notifyDataSetChanged. Every cell's root gets the same ClickHandler, built from this adapter and
 * code 9, and each bind records the cell's position in the root's tag.
 */
package app.dialogs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listeners.setTintRes
import app.zenveza.ClickHandler
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.R
import model.AppEntry
import com.bravovik.remotefortcl.databinding.ListItemGridChoiceBinding as PanelBinding

class GridChoiceAdapter(val dialog: EditDeviceDetailsDialog) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: ArrayList<AppEntry>? = null
    var selectedPosition: Int? = null

    /**
     * When items is null, the grid shows no cells.
     */
    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as GridChoiceHolder).apply {
            // getOrNull returns null for a position past the end of the list, so that position is
            // skipped.
            items?.getOrNull(position)?.let { item ->
                item.icon?.let { icon ->
                    Glide.with(itemView).load(icon).into(bind.iv)
                    bind.root.tag = position

                    // Both branches set the background and the tint because holders are reused: a
                    // cell highlighted at position 2 and rebound at position 5 has its highlight
                    // cleared.
                    if(selectedPosition != null && selectedPosition == position) {
                        bind.extra.setBackgroundResource(R.drawable.smart_device_background)
                        bind.iv.setTintRes(R.color.colorPurplePurple)
                    } else {
                        bind.extra.background = null
                        bind.iv.setTintRes(R.color.color333333Ededff)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_grid_choice, parent, false)
        val bind = PanelBinding.bind(view)
        // The listener is attached once per created holder rather than on every bind.
        bind.root.setOnClickListener(itemClickListener)
        return GridChoiceHolder(bind)
    }

    /*
    Click listener
     */

    private val itemClickListener: ClickHandler = ClickHandler(this, 9)


}
