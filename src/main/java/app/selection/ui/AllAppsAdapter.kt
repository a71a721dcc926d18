/*
 * Shows every app entry as a row with a label made from its name and an icon taken from the
 * entry's URL, else from a bundled drawable named by the name's category key, else from a shared
 * fallback drawable at random alpha. Every row gets one shared click listener that forwards the
 * tapped view to the host fragment, plus a tag holding its position and the category key when a
 * URL or drawable was used.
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

class AllAppsAdapter(var host: AppSelectionFragment?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read directly by getItemCount and binding, so whoever replaces or edits it must notify the
     * adapter.
     */
    var items = arrayListOf<AppEntry>()
    var selectedItems: List<AppEntry> = arrayListOf()

    val clickListener: View.OnClickListener =
        View.OnClickListener { v: View -> host?.onAllAppsClick(v) }
    /**
     * Built once on first use and shared by all fallback rows, which then differ only in alpha.
     */
    val fallbackDrawable by lazy { createRoundedColorDrawable() }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutId = R.layout.app_selection_all_apps_list_item
        val ctx = parent.context
        val view = LayoutInflater.from(ctx).inflate(layoutId, parent, false)
        val layout = view as ConstraintLayout
        // missingId follows the lookups, so the error below names titleTV when only the label is
        // missing and iv otherwise.
        var missingId = R.id.iv
        val iconView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv)
        if (iconView != null) {
            missingId = R.id.titleTV
            val labelView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.titleTV)
            if (labelView != null) {
                // the last argument selects the all-apps layout variant
                val binding = HeaderBinding(layout, iconView, labelView, 0)
                return AllAppsViewHolder(binding)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val aHolder = holder as AllAppsViewHolder

        // bind
        val item = items[pos] as AppEntry
        val b = aHolder.binding
        b.labelView.text = item.name.replace("_", " ").capitalizeWords()

        val iv = b.iconView

        var catFile: String? = null

        // dependencies
        val ctx = host?.context
        // When host is null or has no context, the icon keeps whatever the reused view last showed
        // and the tag gets a null category.
        if (ctx != null) {
            val category = item.name.toAppCategoryKey()
            var url = item.extractUrl()

            when {
                // if url, use the best icons we could load
                url != null -> {
                    ctx.let {
                        Glide.with(it).load(url).centerCrop().into(iv)
                    }
                    catFile = category
                    // Alpha is reset in each branch because a reused row may still carry a
                    // fallback's lowered value.
                    iv.alpha = 1f
                }
                // if no url found, search our saved images for a match
                else -> {
                    // getIdentifier returns 0 when no drawable has that name.
                    val id = ctx.resources.getIdentifier(category, "drawable", ctx.packageName)
                    if (id == 0) {
                        // draw a random color
                        Glide.with(ctx).clear(iv)
                        iv.setImageDrawable(fallbackDrawable)
                        // nextFloat lies in [0, 1), so alpha lands in [0.5, 1); a draw of 0.4
                        // gives 0.7.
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
        holder.itemView.setCellTag(pos, catFile)

        holder.itemView.setOnClickListener(clickListener)

    }
}
