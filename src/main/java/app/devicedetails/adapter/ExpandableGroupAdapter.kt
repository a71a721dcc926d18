package app.devicedetails.adapter

import android.view.ViewGroup
import app.devicedetails.adapter.group.ItemGroup
import app.devicedetails.adapter.holder.ChildViewHolder
import app.devicedetails.adapter.holder.GroupViewHolder
import app.devicedetails.adapter.index.ItemIndex

/**
 * The expandable list the details sheet shows its groups in. It is the list the help centre uses
 * (h9.a_2 and its group state h3.a_2), under the names the details sheet calls it by.
 */
abstract class ExpandableGroupAdapter(groups: List<ItemGroup>) : h9.a_2<GroupViewHolder, ChildViewHolder>(groups) {

    /** The groups and which of them are open. */
    val groupState get() = GroupState(b.c)

    val groups: List<ItemGroup> get() = groupState.groups

    val index = ItemIndex(this)

    abstract fun onCreateGroup(parent: ViewGroup): GroupViewHolder
    abstract fun onCreateChild(parent: ViewGroup, viewType: Int): ChildViewHolder
    abstract fun onBindGroup(holder: GroupViewHolder, groupPosition: Int, group: ItemGroup)
    abstract fun onBindChild(holder: ChildViewHolder, group: ItemGroup, childPosition: Int, position: Int)

    final override fun d(parent: ViewGroup) = onCreateGroup(parent)
    final override fun c(parent: ViewGroup, viewType: Int) = onCreateChild(parent, viewType)
    final override fun b(holder: GroupViewHolder, groupPosition: Int, group: i9.a_2) = onBindGroup(holder, groupPosition, group as ItemGroup)
    final override fun a(holder: ChildViewHolder, group: i9.a_2, childPosition: Int, groupPosition: Int) =
        onBindChild(holder, group as ItemGroup, childPosition, groupPosition)
}
