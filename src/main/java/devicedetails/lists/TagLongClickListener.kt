package devicedetails.lists

import android.view.View
import app.devicedetails.adapter.index.ItemIndex

class TagLongClickListener(private val adapter: DeviceDetailsAdapter) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        // parse the tag of the long-clicked item
        adapter.parseTag(view)?.also { tag ->

            // the first part of the tag is the id of the group
            val groupId = tag.first

            // Groups that aren't DeviceComponents give a null id and never match.
            val g = adapter.groupState.groups.firstOrNull {
                val gr = (it as? DeviceComponent)?.getId()

                gr == groupId
            }

            // collapse that component
            val index: ItemIndex = adapter.index
            val list = index.inner
            val indexInGroup = list.groups.indexOf(g)

            // sum the visible items of the preceding groups to get the flat position of the group
            var gIndex = 0
            for (element in 0 until indexInGroup) {
                gIndex += list.itemCount(element)
            }

            val groupPosition = list.positionOf(gIndex)
            // Only an expanded group is toggled, so a long click collapses a group but never
            // expands it.
            if (list.expanded[groupPosition.groupIndex]) {
                index.toggle(groupPosition)
            }

            return true
        } ?: run {
            println("Tag is missing or malformed.")
        }
        // The event counts as consumed even when the tag is missing or malformed.
        return true
    }
}
