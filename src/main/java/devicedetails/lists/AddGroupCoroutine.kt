/*
 * Adds a CollapsibleGroup to the adapter only if no group already has its title. It keeps the
 * expanded-state array the same length as the group list, with the new group collapsed. It then
 * notifies the adapter of the new row and the shifted rows, and makes the host dialog's content
 * view visible. When animate is true the group is appended; otherwise it goes to the front.
 */
package devicedetails.lists

import android.view.View
import app.details.BottomDeviceDetailsDialogView
import app.devicedetails.adapter.group.ItemGroup

suspend fun DeviceDetailsAdapter.addGroup(animate: Boolean, group: CollapsibleGroup) {
    val pos = if (animate) {
        groupState.groups.size
    } else {
        0
    }

    // Groups are matched by title, not by id; a duplicate title is only logged and nothing
    // changes.
    if (groupState.groups.firstOrNull { it.title == group.title } == null) {
        println("Added a new group with the title: ${group.title}")

        // insert the group together with a collapsed state for it
        val groups = groupState.groups as ArrayList<ItemGroup>?
            ?: throw UnsupportedOperationException("The list cannot be modified directly")
        if (pos < 0 || pos > groups.size) {
            throw IndexOutOfBoundsException("Insert index is out of bounds")
        }
        groups.add(pos, group)
        // The new array is one longer than the old one. For example, with old [true,false] and pos
        // 0, nothing is copied before pos, slot 0 is set to false, and the old two entries move to
        // slots 1 and 2, giving [false,true,false].
        val expanded = BooleanArray(groups.size)
        System.arraycopy(groupState.expanded, 0, expanded, 0, pos)
        expanded[pos] = false
        val oldExpanded = groupState.expanded
        System.arraycopy(oldExpanded, pos, expanded, pos + 1, oldExpanded.size - pos)
        groupState.expanded = expanded
        val index = groupState.groups.indexOf(group)

        // determine the correct notification range
        var insertIndex = 0
        // The new group's flat position is the sum of itemCount over every earlier group.
        for (element in 0 until index) {
            insertIndex += groupState.itemCount(element)
        }

        notifyItemInserted(insertIndex)
        notifyItemRangeChanged(insertIndex, groups.size - insertIndex)

        // The content view is made visible only when the host is a BottomDeviceDetailsDialogView
        // and the view is not already visible.
        if (host != null) {
            host.apply {
                (cBParent as BottomDeviceDetailsDialogView?)?.apply {
                    if (sheetBinding.contentView.visibility != View.VISIBLE) {
                        sheetBinding.contentView.visibility = View.VISIBLE
                    }
                }
            }
        }
    } else {
        println("Tried to add an already exists group!")
    }
}
