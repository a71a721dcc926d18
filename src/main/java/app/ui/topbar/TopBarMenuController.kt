/*
 * Binds rows of a floating top-bar list and handles picks from it. bindItem fills each row from a
 * TopBarListItem, giving category rows a tinted icon loaded through Glide. onItemSelected acts
 * only while selectionPending is true and clears it, so each pick must be armed again. A category
 * pick maps the row's id to an AppCategory, hands it to the top bar's callback, and then the
 * floating list fades out. rotateArrow flips an arrow view between 0 and 180 degrees.
 */
package app.ui.topbar

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import category.AppCategory
import app.norneren.BindingViewHolder
import app.norneren.FloatingItemCallback
import app.util4.fadeOut
import app.listeners.setTextColorRes
import app.listeners.setTintRes as setTintColorRes
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.topbar.TopBarView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.bravovik.remotefortcl.databinding.ListItemFeaturesActionsNormalBinding as FeaturesActionsNormalBinding

class TopBarMenuController : FloatingItemCallback {

    @JvmField
    var animating = false
    @JvmField
    var selectionPending = false
    var topBarView: TopBarHolder? = null

    override fun onItemSelected(item: Any?) {
        // The item must be a TopBarListItem, and the cast runs before the pending check.
        val topBarListItem = item as TopBarListItem
        // Unless a pick was armed, it is dropped. The flag is cleared before anything else, so a
        // second tap before re-arming is ignored.
        if (!selectionPending) return
        selectionPending = false

        // With no holder attached, the flag is still used up and nothing else happens.
        val holder = topBarView ?: return
        val binding = holder.binding
        val topBarView = holder.topBarView

        when (topBarListItem.itemType) {
            TopBarItemType.CATEGORY -> {
                // The title's update (launchItemUpdate, ItemUpdate) is in
                // TopBarMenuController.rest.kt: it is not built yet.
                topBarView.callback?.let { callback ->
                    val key = topBarListItem.id as String
                    // The id must be a String, and `first` throws if no AppCategory has that key.
                    callback.onCategorySelected(AppCategory.values().first { it.key == key })
                }
            }
            // The caster pick is in TopBarMenuController.rest.kt: casting from the top bar is not
            // built yet.
            else -> Unit
        }

        // This runs for every item type once a pick is accepted, hiding the list whenever the
        // callback supplies one.
        topBarView.callback?.floatingRecycleView()?.let { fadeOut(it) }
    }

    override fun bindItem(holder: BindingViewHolder, item: Any?, isSelected: Boolean, hasMore: Boolean) {
        val topBarListItem = item as TopBarListItem
        val binding = (holder.binding as FeaturesActionsNormalBinding)

        when (topBarListItem.itemType) {
            TopBarItemType.CATEGORY -> {
                val ivStarBtn = binding.ivIcon
                with(binding.tvName) {
                    setTextColorRes(R.color.colorPurpleDmPurpleMed)
                    ivStarBtn.setTintColorRes(R.color.colorPurpleDmPurple)
                    // Category rows need imageRes set; a null value throws here.
                    val drawable = ContextCompat.getDrawable(binding.root.context, topBarListItem.imageRes!!)
                    Glide.with(holder.itemView.context).load(drawable).into(ivStarBtn)
                }
                ivStarBtn.isVisible = true
                binding.vSelected.isVisible = false
            }
            // Caster rows are in TopBarMenuController.rest.kt.
            else -> Unit
        }

        with(binding) {
            // The more-arrow and name are set for every row type, so a reused row never keeps the
            // old text.
            ivMore.isVisible = hasMore
            tvName.text = topBarListItem.name
        }
    }

    companion object {
        fun rotateArrow(imageView: View) {
            // Exactly 180 goes back to 0. Any other angle, such as 90 mid-animation, goes to 180.
            val toDegrees = if (imageView.rotation == 180f) 0f else 180f
            imageView.animate().rotation(toDegrees).setDuration(200).start()
        }
    }
}
