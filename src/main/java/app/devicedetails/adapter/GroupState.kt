package app.devicedetails.adapter

import app.devicedetails.adapter.group.ItemGroup

/**
 * The groups of the details sheet's list and which are open, under the names the sheet uses; it
 * reads and writes the list state (h3.a_2) itself.
 */
class GroupState(private val list: h3.a_2) {
    @Suppress("UNCHECKED_CAST")
    val groups: List<ItemGroup> get() = list.groups as List<ItemGroup>

    /** A group added replaces the flags with one more. */
    var expanded: BooleanArray
        get() = list.c
        set(value) { list.c = value }

    fun itemCount(groupIndex: Int): Int = list.itemCount(groupIndex)

    fun positionOf(flatPosition: Int): h3.a_2.Position = list.x(flatPosition)
}
