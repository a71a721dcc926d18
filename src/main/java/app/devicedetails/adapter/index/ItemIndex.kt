package app.devicedetails.adapter.index

import app.devicedetails.adapter.ExpandableGroupAdapter
import app.devicedetails.adapter.GroupState

/** The list's groups and open flags (inner), and the open or close of a group at a shown position. */
class ItemIndex(private val adapter: ExpandableGroupAdapter) {
    val inner: GroupState get() = adapter.groupState

    fun toggle(position: h3.a_2.Position) {
        adapter.toggle(position.groupIndex)
    }
}
