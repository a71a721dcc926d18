/*
 * Shows the recent app entries with the same row logic as the all-apps list, but with its own row
 * layout, HeaderBinding variant 1 and clicks reported through onRecentAppClicked. Each row's label
 * and icon come from the entry's name and URL, falling back to a bundled drawable for the name's
 * category key and then to one shared drawable at random alpha. The row's tag holds its position
 * and, when an image was found, the key.
 */
package app.selection.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.appselection.AppSelectionFragment
import app.listeners.capitalizeWords
import app.listeners.createRoundedColorDrawable
import app.util4.extractUrl
import app.util4.setCellTag
import app.util4.toAppCategoryKey
import app.version.AppEntry
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.R
import kotlin.random.Random
import ui.binding.HeaderBinding

class RecentAppsAdapter(var host: AppSelectionFragment?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list object never changes, so callers edit it in place and must then notify the adapter.
     */
    val items = ArrayList<AppEntry>()

    val clickListener: View.OnClickListener = View.OnClickListener {
        host?.onRecentAppClicked(it)
    }
    /**
     * One instance for every fallback row, built on first use.
     */
    val fallbackDrawable by lazy { createRoundedColorDrawable() }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutId = R.layout.app_selection_recent_apps_list_item
        val ctx = parent.context
        val view = LayoutInflater.from(ctx).inflate(layoutId, parent, false)
        val layout = view as ConstraintLayout
        // missingId records the lookup that failed, so the error names iv or titleTV accordingly.
        var missingId = R.id.iv
        val iconView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv)
        if (iconView != null) {
            missingId = R.id.titleTV
            val labelView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.titleTV)
            if (labelView != null) {
                // the last argument selects the recent-apps layout variant
                val binding = HeaderBinding(layout, iconView, labelView, 1)
                return RecentAppsViewHolder(binding)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val b = (holder as RecentAppsViewHolder)
        val item = items[position]
        // A null name binds as an empty label, so the cell still gets its tag and listener and
        // drops its earlier content.
        val appName = item.name ?: ""
        val b2 = b.binding

        b2.labelView.text = appName.replace("_", " ").capitalizeWords()

        val iv = b2.iconView

        var catFile: String? = null

        // dependencies
        val ctx = host?.context
        // A null host or context skips icon work, leaving the reused view's old image and a null
        // category in the tag.
        if (ctx != null) {
            val category = appName.toAppCategoryKey()
            val url = item.extractUrl()

            when {
                // if url, use the best icons we could load
                url != null -> {
                    ctx.let {
                        Glide.with(it).load(url).centerCrop().into(iv)
                    }
                    catFile = category
                    // Every branch sets alpha because rows are reused after a fallback lowered it.
                    iv.alpha = 1f
                }
                // if no url found, search our saved images for a match
                else -> {
                    // A result of 0 means no drawable of that name exists.
                    val id = ctx.resources.getIdentifier(category, "drawable", ctx.packageName)
                    if (id == 0) {
                        // draw a random color
                        Glide.with(ctx).clear(iv)
                        iv.setImageDrawable(fallbackDrawable)
                        // Alpha falls in [0.5, 1): a nextFloat of 0.2 gives 0.6.
                        iv.alpha = Random.nextFloat() * .5f + .5f
                    } else {
                        Glide.with(ctx).load(id).into(iv)
                        iv.alpha = 1f
                        catFile = category
                    }
                }
            }
        }

        // tag the cell with its position and resolved category
        holder.itemView.setCellTag(position, catFile)
        // The same listener is set on every row, so only the passed view identifies which app was
        // tapped.
        holder.itemView.setOnClickListener(clickListener)
    }

}
