/*
 * Clears the activity's loading state, then shows the given help items in its recycler view, laid
 * out as a vertical linear list through HelpSelectionAdapter.
 */
package app.quabevo

import androidx.recyclerview.widget.LinearLayoutManager
import com.bravovik.remotefortcl.help.HelpSelectionActivity
import help.HelpSelectionAdapter

suspend fun setupHelpList(activity: HelpSelectionActivity, itemList: ArrayList<Any>) {
    HelpSelectionActivity.listId.let {
        activity.setLoading(false)

        // Setup RecyclerView with the items
        val layoutManager = LinearLayoutManager(activity)
        val adapter = HelpSelectionAdapter(activity, itemList)

        activity.binding.recyclerView.layoutManager = layoutManager
        activity.binding.recyclerView.adapter = adapter
    }
}
