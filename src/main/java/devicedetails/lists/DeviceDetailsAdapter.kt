/*
 * Binds collapsible groups as a title with a rotating arrow, and their children as link or text
 * rows picked by each component's viewType. onBindChild tags every child view "groupId|*|childId".
 * The single shared long-click listener reads that tag back through parseTag to find the owning
 * group. Both listeners are created once and attached to every child view. The adapter starts with
 * an empty list, and groups are added later through addGroup.
 */
package devicedetails.lists

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.details.BottomDeviceDetailsDialogView
import app.devicedetails.adapter.ExpandableGroupAdapter
import app.devicedetails.adapter.group.ItemGroup
import app.devicedetails.adapter.holder.ChildViewHolder
import app.devicedetails.adapter.holder.GroupViewHolder as BaseGroupViewHolder
import app.zenveza.ClickHandler
import com.bravovik.remotefortcl.R

class DeviceDetailsAdapter(
    val host: BottomDeviceDetailsDialogView?
) : ExpandableGroupAdapter(emptyList()) {

    /**
     * parseTag splits on this marker, so an id that contains it yields more than two parts and the
     * tag is rejected.
     */
    private val separator = "|*|"
    private val clickListener = ClickHandler(this, 10)
    private val longClickListener = TagLongClickListener(this)

    override fun onCreateGroup(parent: ViewGroup): GroupViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view =
            inflater.inflate(R.layout.list_item_device_details_expandable_group, parent, false)
        return GroupViewHolder(view)
    }

    override fun onCreateChild(parent: ViewGroup, viewType: Int): ChildViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // 35: service link, 34: service text
        val holder = when(viewType) {
            35 ->  {
                val view = inflater.inflate(R.layout.list_item_device_details_service_link, parent, false)
                ServiceLinkViewHolder(view)
            }
            34 -> {
                val view = inflater.inflate(R.layout.list_item_device_details_service_text, parent, false)
                ServiceTextViewHolder(view)
            }
            else -> {
                throw IllegalArgumentException("Invalid child view type")
            }
        }

        // Listeners are set when the view is created, not when it is bound, because they read the
        // view's tag at click time and so always see the latest binding.
        holder.itemView.setOnLongClickListener(longClickListener)
        holder.itemView.setOnClickListener(clickListener)

        return holder
    }

    // A row's kind is its view type (34 text, 35 link).
    override fun getChildType(group: i9.a_2, childIndex: Int): Int =
        (group.items[childIndex] as DeviceComponent).getType().viewType

    override fun onBindGroup(
        holder: BaseGroupViewHolder,
        groupPosition: Int,
        group: ItemGroup
    ) {
        holder as GroupViewHolder
        group as CollapsibleGroup

        // The expanded flag is looked up by the group's index in the list, so it relies on the
        // expanded array staying aligned with groups, as addGroup keeps it.
        val expanded = index.inner.expanded[index.inner.groups.indexOf(group)]
        holder.title.text = group.title

        // rotate the arrow if needed
        holder.expandButton.rotation = if (expanded) {
            // The arrow is rotated 270 degrees when the group is expanded and 0 when it is
            // collapsed.
            270f
        } else {
            0f
        }
    }

    override fun onBindChild(
        holder: ChildViewHolder,
        group: ItemGroup,
        childPosition: Int,
        position: Int
    ) {
        val item = group.items[childPosition] as DeviceComponent
        // Text is set only when the holder and item kinds match; the tag below is still written
        // either way.
        if (holder is ServiceLinkViewHolder) {
            if (item is ServiceLinkItem) {
                holder.title.text = item.getItemTitle()
                holder.subtitle.text = item.url
            }
        } else if (holder is ServiceTextViewHolder && item is ServiceTextItem) {
            holder.title.text = item.getItemTitle()
            holder.value.text = item.value
        }
        holder.itemView.tag = buildString {
            // A group that is not a DeviceComponent gets "default" as its id, which no group's
            // getId matches on long-click.
            val groupId = (group as? DeviceComponent)?.getId() ?: run {
                println("Warning: the group ${group.title} doesn't have an id! You'll have some issues with the onclicks!")
                "default"
            }
            val childId = item.getId()

            append(groupId)
            append(separator)
            append(childId)
        }
    }

    /**
     * Used by [TagLongClickListener]<br>
     * Attempts to parse the tag of the view that is being clicked
     */
    fun parseTag(view: View): Pair<String, String>? {
        // A missing or non-String tag gives null.
        val tag = view.tag as? String ?: return null
        val parts = tag.split(separator)

        // For example, "abc|*|def" gives ("abc","def"), while "a|*|b|*|c" splits into three parts
        // and gives null.
        return if (parts.size == 2) {
            Pair(parts[0], parts[1])
        } else {
            println("Tag format is incorrect. Tag: $tag")
            null
        }
    }
}
