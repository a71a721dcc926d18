/*
 * Adapts help entries for an expandable list, where groups are DBHelpItem titles and their
 * children are ExpandedHelpItem texts. The override d inflates group rows and c inflates child
 * rows, while b binds a group row and a binds a child row. A single ClickHandler of kind 18 serves
 * every read-more link.
 */
package help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.help.HelpSelectionActivity
import com.bravovik.remotefortcl.help.objs.DBHelpItem
import com.bravovik.remotefortcl.help.objs.ExpandedHelpItem
import app.zenveza.ClickHandler
import java.util.ArrayList

class HelpSelectionAdapter internal constructor(
    val activity: HelpSelectionActivity,
    groups: ArrayList<*>) :
    h9.a_2<HelpGroupViewHolder, HelpChildViewHolder>(groups) {

    val readMoreClickListener = ClickHandler(this, 18)

    override fun d(parent: ViewGroup): HelpGroupViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_expandable_help, parent, false)
        return HelpGroupViewHolder(v)
    }

    override fun c(parent: ViewGroup, viewType: Int): HelpChildViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_expanded_help, parent, false)
        return HelpChildViewHolder(v)
    }

    override fun b(
        holder: HelpGroupViewHolder,
        groupPosition: Int,
        group: i9.a_2
    ) {
        // isFirst is true for every group except the one at position 0, so only that first group
        // hides its top separator.
        val isFirst = groupPosition != 0
        holder.separatorTop.visibility = if (isFirst) View.VISIBLE else View.GONE
        // rotate the arrow when the group at this position is expanded
        val groupList = b.c as h3.a_2
        val position = groupList.x(groupPosition)
        holder.expandIcon.rotation = if ((groupList.c as BooleanArray)[position.a]) 270f else 0f
        holder.title.text = (group as DBHelpItem).itemTitle
    }

    override fun a(
        holder: HelpChildViewHolder,
        group: i9.a_2,
        childPosition: Int,
        groupPosition: Int
    ) {
        // Both casts throw if the groups or their items hold other types.
        val help = (group as DBHelpItem).items[childPosition] as ExpandedHelpItem
        holder.descriptionView.text = help.description

        // handling extra options
        val readMoreTitle = help.readMoreTitle
        with(holder.readMoreView) {
            // Rows are recycled, so the else branch must hide the view again, or a stale link from
            // an earlier child would stay visible.
            if (readMoreTitle != null) {
                text = help.readMoreTitle
                // The tag holds the group position, not the child position, so a click only
                // identifies the group of the link.
                tag = groupPosition
                setOnClickListener(readMoreClickListener)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }
}
