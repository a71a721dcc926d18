/*
 * Shows DeviceDetailActionCheckboxItem rows in a RecyclerView: getItemViewType maps each item to
 * type 0, onCreateViewHolder inflates the checkbox layout for it, and onBindViewHolder copies the
 * title, checked state and subtitle into the holder. Callers fill the public items list directly,
 * so they must also notify the adapter for rows to redraw.
 */
package app.devicedetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.details.BottomDeviceDetailsDialogView
import app.dorvizo.ViewTouchHandler
import app.zenveza.ClickHandler
import com.bravovik.remotefortcl.R

class DeviceDetailsAdapter(
    private val callbacks: BottomDeviceDetailsDialogView,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One listener, built with this adapter and 8, is shared by the itemView of every row.
     */
    private val clickListener = ClickHandler(this, 8)

    val items = ArrayList<DeviceDetailActionCheckboxItem>()

    override fun getItemCount() = items.size

    /**
     * Every element of items is a DeviceDetailActionCheckboxItem, so this returns 0 for any
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if (item is DeviceDetailActionCheckboxItem) {
            0
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        val holder: RecyclerView.ViewHolder = when (viewType) {
            0 -> inflater.inflate(
                R.layout.list_item_device_details_checkbox,
                parent,
                false
            ).let { view ->
                CheckboxItemViewHolder(view)
            }

            // Type 1 inflates the drop-down layout; any type but 0 or 1 throws a RuntimeException.
            1 -> inflater.inflate(
                R.layout.list_item_device_details_drop_down,
                parent,
                false
            ).let { view ->
                DropDownItemViewHolder(view)
            }

            else -> throw RuntimeException("What is this type?!")
        }

        holder.itemView.setOnClickListener(clickListener)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        when (holder) {
            is CheckboxItemViewHolder -> {
                // title
                holder.titleView.text = item.title

                // checkbox
                holder.checkBox.also { cb ->
                    if (item.pendingCheckUpdate) {
                        cb.isChecked = item.isChecked
                        item.pendingCheckUpdate = false
                    } else {
                        cb.isChecked = item.isChecked
                    }
                    // A new ViewTouchHandler is set on each bind, replacing the one left from the
                    // view's previous item.
                    cb.setOnTouchListener(ViewTouchHandler(holder, 2))
                }

                // subtitle
                holder.subtitleView.also { tv ->
                    val subtitle = item.subtitle
                    if (subtitle != null) {
                        tv.text = subtitle
                        tv.visibility = View.VISIBLE
                    } else {
                        // INVISIBLE rather than GONE keeps the subtitle's layout space when there
                        // is no subtitle.
                        tv.visibility = View.INVISIBLE
                    }
                }
            }
        }

        holder.itemView.setOnClickListener(clickListener)
        // A recycled view moves between positions, so the tag is rewritten on each bind to match
        // the current one.
        holder.itemView.tag = position
    }


}
