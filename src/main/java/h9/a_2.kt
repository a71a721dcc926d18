package h9

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import i9.a_2 as Group

/**
 * The adapter of an expandable list (the expandable-list library is not served on Maven Central):
 * group rows that open and close on a tap and show their children below them. Subclasses create
 * (d, c) and bind (b, a) the group and child rows.
 */
abstract class a_2<GVH : j9.b, CVH : j9.a_2>(groups: List<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Holds the list state; c is the groups and their open flags. */
    class Expansion(val c: h3.a_2)

    val b = Expansion(h3.a_2(groups.map { it as Group }))

    abstract fun d(parent: ViewGroup): GVH
    abstract fun c(parent: ViewGroup, viewType: Int): CVH
    abstract fun b(holder: GVH, groupPosition: Int, group: Group)
    abstract fun a(holder: CVH, group: Group, childPosition: Int, groupPosition: Int)

    override fun getItemCount(): Int = b.c.rowCount()

    override fun getItemViewType(position: Int): Int {
        val pos = b.c.x(position)
        return if (pos.b < 0) GROUP else getChildType(b.c.groups[pos.a], pos.b)
    }

    /** The view type of a child row; lists with several kinds of child rows tell them apart here. */
    open fun getChildType(group: Group, childIndex: Int): Int = CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == GROUP) d(parent) else c(parent, viewType)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pos = b.c.x(position)
        val group = b.c.groups[pos.a]
        if (pos.b < 0) {
            b(holder as GVH, pos.a, group)
            holder.itemView.setOnClickListener { toggle(pos.a) }
        } else {
            a(holder as CVH, group, pos.b, pos.a)
        }
    }

    /** Opens a closed group or closes an open one, moving only its children's rows. */
    fun toggle(groupIndex: Int) {
        val list = b.c
        val groupRow = list.groupRow(groupIndex)
        val children = list.groups[groupIndex].items.size
        list.c[groupIndex] = !list.c[groupIndex]
        notifyItemChanged(groupRow)
        if (list.c[groupIndex]) notifyItemRangeInserted(groupRow + 1, children)
        else notifyItemRangeRemoved(groupRow + 1, children)
    }

    companion object {
        const val GROUP = 2
        const val CHILD = 1
    }
}
