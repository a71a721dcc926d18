package devicedetails.lists

import app.details.BottomDeviceDetailsDialogView

/**
 * The details sheet's components: the grouped list of service rows (groupedAdapter). A group that
 * is not collapsed goes first and opens; the others are added after it, closed.
 */
class ComponentsAdapter(host: BottomDeviceDetailsDialogView) {
    val groupedAdapter = DeviceDetailsAdapter(host)

    suspend fun addGroup(group: CollapsibleGroup, isCollapsed: Boolean) {
        groupedAdapter.addGroup(isCollapsed, group)
        if (!isCollapsed) groupedAdapter.toggle(groupedAdapter.groupState.groups.indexOf(group))
    }
}
