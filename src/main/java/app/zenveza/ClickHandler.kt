package app.zenveza

import android.content.Intent
import android.view.View
import com.bravovik.remotefortcl.help.objs.DBHelpItem
import help.HelpSelectionAdapter
import instructions.InstructionalBundle

/**
 * The click listener of the remote-select carousel's rows (kind 0) and of the help centre's
 * "read more" links (kind 18). Other screens name further
 * kinds of this listener; they join it as those screens come into the build.
 */
class ClickHandler(private val owner: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // The row's tag is its adapter position (set in onBindViewHolder). Taps are
                // dropped while the adapter is not clickable, as during a selection.
                val adapter = owner as RemoteListAdapter
                val position = v.tag as Int
                if (adapter.clickable) {
                    adapter.listener?.onAdapterItemClick(adapter, adapter.items[position])
                }
            }

            18 -> {
                // "Read more" under a help answer; the link's tag is its topic's position. The
                // instructions screen shows the topic's answers, and is started by name so the
                // intent is already right while that screen is not in the build.
                val adapter = owner as HelpSelectionAdapter
                val topic = adapter.b.c.groups[v.tag as Int] as DBHelpItem
                val bundle = InstructionalBundle(
                    topic.itemTitle, null, ArrayList(topic.items.map { it.description }), ArrayList<String>()
                )
                val intent = Intent().setClassName(adapter.activity, "com.bravovik.remotefortcl.instructionsnew.InstructionsActivityNew")
                    .putExtra("instructional_bundle", bundle)
                    .putExtra("is_device_connected", adapter.activity.intent.getBooleanExtra("is_device_connected", false))
                adapter.activity.startActivity(intent)
            }
        }
    }
}
