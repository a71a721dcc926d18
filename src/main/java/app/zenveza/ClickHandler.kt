package app.zenveza

import android.app.Activity
import android.content.Intent
import com.bravovik.remotefortcl.form.FormActivity
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.dialogs.GridChoiceAdapter
import app.dialogs.checkCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.galralor.ChoiceListAdapter
import app.holders.MusicTrackAdapter
import androidx.recyclerview.widget.RecyclerView
import app.media.list.CastMediaFragment
import app.norneren.FloatingItemAdapter
import app.ui.topbar.TopBarItemType
import app.ui.topbar.TopBarListItem
import app.util4.fadeIn
import app.util4.fadeOut
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.ListItemFeaturesActionsNormalBinding
import com.bravovik.remotefortcl.topbar.TopBarView
import com.bravovik.remotefortcl.help.objs.DBHelpItem
import help.HelpSelectionAdapter
import instructions.InstructionalBundle
import instructions.RefererEvent

/**
 * The click listener of the remote-select carousel's rows (kind 0), the single-choice list
 * dialog's rows (kind 6), the latest-updates dialog's "message us" (kind 7), the cells of the rename sheet's avatar grid (kind 9), the top bar's
 * title and arrow (kind 14), the rows of a floating list (kind 16), the help centre's "read more"
 * links (kind 18) and the cast screen's toolbar arrow (kind 29). Other screens name further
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

            3 -> {
                // A tap on a music row: the row's tag is its adapter position (set in
                // onBindViewHolder); the track becomes the list's chosen one, and a downloaded
                // track is handed to the slideshow settings.
                val adapter = owner as MusicTrackAdapter
                val position = v.tag as Int
                val list = v.parent?.parent as? RecyclerView
                if (list != null) adapter.selectTrack(position, list)
            }
            6 -> {
                // A row of the single-choice list dialog; its tag is its adapter position (set in
                // onBindViewHolder). The pick goes to the dialog's owner, then a dialog that closes
                // on a tap closes.
                val adapter = owner as ChoiceListAdapter
                val dialog = adapter.owner ?: return
                dialog.userOnItemClick?.invoke(dialog, adapter.items[v.tag as Int])
                dialog.dismissIfTappable()
            }

            7 -> {
                // The latest-updates dialog's "message us" row opens the contact form.
                val activity = owner as Activity
                activity.startActivity(Intent(activity, FormActivity::class.java))
            }

            14 -> {
                // The top bar's title or arrow opens the floating list of the container's
                // features under the bar, and closes it when it is open. A picked row goes to the
                // bar's menu controller, which opens the feature.
                val topBar = owner as TopBarView
                val list = topBar.callback?.floatingRecycleView() ?: return
                if (list.isVisible) {
                    fadeOut(list)
                    return
                }
                val adapter = FloatingItemAdapter(ListItemFeaturesActionsNormalBinding::inflate, list)
                adapter.itemListener = topBar.floatingRVHandler
                topBar.features?.forEach { feature ->
                    adapter.insertItem(
                        TopBarListItem(TopBarItemType.CATEGORY, v.context.getString(feature.title), feature.key, R.drawable.top_bar_feature),
                        false
                    )
                }
                list.adapter = adapter
                // One pick per opening: the controller takes the first row tapped.
                topBar.floatingRVHandler.selectionPending = true
                fadeIn(list)
            }

            16 -> {
                // A row of a floating list; its tag reads "position_isSelected" (set in
                // onBindViewHolder).
                val adapter = owner as FloatingItemAdapter
                val position = (v.tag as String).substringBefore('_').toInt()
                adapter.itemListener?.onItemSelected(adapter.items[position])
            }

            18 -> {
                // "Read more" under a help answer; the link's tag is its topic's position. The
                // instructions screen shows the topic's answers; it closes at once without the
                // screen it was opened from, and its OK button goes back to help.
                val adapter = owner as HelpSelectionAdapter
                val topic = adapter.b.c.groups[v.tag as Int] as DBHelpItem
                val bundle = InstructionalBundle(
                    topic.itemTitle, null, ArrayList(topic.items.map { it.description }), ArrayList<String>()
                )
                val intent = Intent().setClassName(adapter.activity, "com.bravovik.remotefortcl.instructionsnew.InstructionsActivityNew")
                    .putExtra("instructional_bundle", bundle)
                    .putExtra("previous_activity", RefererEvent.FROM_HELP_SELECTION)
                    .putExtra("is_device_connected", adapter.activity.intent.getBooleanExtra("is_device_connected", false))
                adapter.activity.startActivity(intent)
            }

            9 -> {
                // A cell of the rename sheet's avatar grid; its tag is its position. The cell is
                // marked at once, and the pick is stored with the TV by the sheet's callback.
                val adapter = owner as GridChoiceAdapter
                val position = v.tag as Int
                val item = adapter.items?.getOrNull(position) ?: return
                adapter.selectedPosition = position
                adapter.notifyDataSetChanged()
                val scope = (adapter.dialog.context as? LifecycleOwner)?.lifecycleScope ?: return
                scope.launch(Dispatchers.IO) { adapter.dialog.checkCallback(item) }
            }

            29 -> {
                // The cast screen's toolbar arrow goes back as the back key does, so a video
                // still loading is stopped first (BackPressHandler kind 7).
                (owner as CastMediaFragment).activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
    }
}
