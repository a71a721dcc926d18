/*
 * Shows a list of plain strings, one text row each. onCreateViewHolder inflates a row and requires
 * its title view. onBindViewHolder writes the string and then calls the owner's
 * userOnBindViewHolder with the binding and the string.
 */
package app.galralor

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bravovik.remotefortcl.R
import ui.binding.LogItemBinding

class GalraLorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var owner: GalraLorDialogView? = null
    val items: ArrayList<String> = ArrayList()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with((holder as GalraLorViewHolder)) {
            val logItem = items[position]
            with(binding) {
                rootLayout.tag = position
                // Direction and gravity are forced to left-to-right and left on every bind,
                // whatever the device's layout direction.
                with(titleTv) {
                    text = logItem
                    textDirection = View.TEXT_DIRECTION_LTR
                    gravity = Gravity.LEFT
                }
            }
            owner?.userOnBindViewHolder?.invoke(binding, logItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_central_log_dialog, parent, false)
        val titleTv = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.title_tv)
        // Without the title view a row cannot be bound, so creation fails with the resource name
        // of the missing ID.
        if (titleTv == null) {
            val resourceName = view.resources.getResourceName(R.id.title_tv)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        return GalraLorViewHolder(LogItemBinding(view as ConstraintLayout, titleTv))
    }
}
