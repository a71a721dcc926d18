/*
 * Feeds a RecyclerView with picker entries for a single-choice list. onCreateViewHolder inflates
 * each row and checks its required children, and onBindViewHolder fills the label, hides the icon
 * and attaches one shared click listener. The owning SingleChoiceListView sets owner and gets the
 * last word on each bound row through its userOnBindViewHolder hook.
 */
package app.galralor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.zenveza.ClickHandler
import com.bravovik.remotefortcl.R
import app.items.PickerItem as AppEntry
import ui.binding.HeaderBinding

class ChoiceListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var owner: SingleChoiceListView? = null
    val items: ArrayList<AppEntry> = ArrayList()

    /**
     * One listener instance serves every row instead of a new one on each bind.
     */
    val itemClickListener = ClickHandler(this, 6)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with((holder as ItemViewHolder)) {
            val item = items[position]
            with(binding) {
                // The row's position is kept in the view tag, so the shared listener can read it
                // from the view it receives.
                rootLayout.tag = position
                labelView.text = item.title
                rootLayout.setOnClickListener(itemClickListener)
                // The icon is hidden by default, and the owner hook below runs afterwards with the
                // same binding.
                iconView.visibility = View.GONE
            }

            owner?.userOnBindViewHolder?.invoke(binding, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.dialog_bottom_single_choice_list_item, parent, false)
        // missingId always names the view being looked up, so the exception reports the first
        // child that is absent.
        var missingId = R.id.checkedIV
        val checkedIv = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.checkedIV)
        if (checkedIv != null) {
            missingId = R.id.titleTV
            val titleTv = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.titleTV)
            if (titleTv != null) {
                val binding = HeaderBinding(view as ConstraintLayout, checkedIv, titleTv, 2)
                return ItemViewHolder(binding)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
