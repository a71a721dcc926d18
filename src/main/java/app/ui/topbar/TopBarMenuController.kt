package app.ui.topbar

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.bridge.AppCategory
import app.caster.CASTER_TYPE
import app.norneren.BindingViewHolder
import app.norneren.FloatingItemCallback
import app.util.fadeOut
import app.viewutils.setTextColorRes
import app.viewutils.setTintColorRes
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.topbar.TopBarView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.binding.FeaturesActionsNormalBinding
import ui.binding.TopBarBinding

/**
 * Binds rows of the floating list under the top bar and handles picks; category and caster entries
 * share one row layout.
 */
class TopBarMenuController : FloatingItemCallback {

    var animating = false
    var selectionPending = false
    var topBarView: TopBarHolder? = null

    override fun onItemSelected(item: Any?) {
        // The cast runs before the pending check, so any item that is not a TopBarListItem throws
        // even when no pick is armed.
        val topBarListItem = item as TopBarListItem
        // One pick per armed selection: the flag is cleared at once, so later callbacks are
        // ignored until it is set again.
        if (!selectionPending) return
        selectionPending = false

        val holder = topBarView ?: return
        val binding = holder.binding
        val topBarView = holder.topBarView

        when (topBarListItem.itemType) {
            TopBarItemType.CATEGORY -> {
                launchItemUpdate(binding, false, true)
                topBarView.callback?.let { callback ->
                    val key = topBarListItem.id as String
                    // CATEGORY items must carry a String id equal to some AppCategory key; `first`
                    // throws otherwise.
                    callback.onCategorySelected(AppCategory.values().first { it.key == key })
                }
            }
            TopBarItemType.CAST -> {
                val casterTypeId = topBarListItem.id as Int
                // CAST items must carry an Int id equal to some CASTER_TYPE type; `first` throws
                // otherwise.
                val casterType = CASTER_TYPE.values().first { it.type == casterTypeId }
                rotateArrow(binding.ivArrow)
                val showCasterType = Runnable { topBarView.setCasterType(casterType) }
                // The caster label changes about 100 ms into the 200 ms arrow turn: first the
                // container's delay, then the top bar's message queue.
                topBarView.binding.featureContainer.postDelayed({ topBarView.post(showCasterType) }, 100)
                val activity = topBarView.callback?.activity
                // The caster choice reaches the activity only when casting is enabled; the label
                // above updates either way.
                if (activity != null && activity.castingEnabled) {
                    activity.lifecycleScope.launch { activity.onCasterTypeSelected(casterType) }
                }
            }
        }

        topBarView.callback?.floatingRecycleView()?.fadeOut()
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
                    // CATEGORY items must have imageRes set; `!!` throws on null.
                    val drawable = ContextCompat.getDrawable(binding.root.context, topBarListItem.imageRes!!)
                    Glide.with(holder.itemView.context).load(drawable).into(ivStarBtn)
                }
                ivStarBtn.isVisible = true
                binding.vSelected.isVisible = false
            }
            TopBarItemType.CAST -> {
                binding.ivIcon.isVisible = false
                val (vSelectedTxt, ivSelectedTxt) = binding.vSelected to binding.tvName
                // Only caster rows show the selection marker; category rows always hide it.
                if (isSelected) {
                    ivSelectedTxt.setTextColorRes(R.color.colorPurpleDmPurpleMed)
                    vSelectedTxt.isVisible = true
                } else {
                    ivSelectedTxt.setTextColorRes(R.color.color333333DmVeryLight)
                    vSelectedTxt.isVisible = false
                }
            }
        }

        with(binding) {
            ivMore.isVisible = hasMore
            tvName.text = topBarListItem.name
        }
    }

    fun selectItemByTag(view: TopBarView, binding: TopBarBinding): TopBarItemType? {
        val floatingView = view.callback?.floatingRecycleView() ?: return null
        // Acts only on a fully shown list (alpha exactly 1, so not mid-fade) whose tag is an Int
        // type code; null otherwise.
        if (floatingView.isVisible && floatingView.alpha == 1f && floatingView.tag != null) {
            val intTag = floatingView.tag as Int
            val itemType = TopBarItemType.values().firstOrNull { it.type == intTag } ?: return null
            if (itemType == TopBarItemType.CAST) rotateArrow(binding.ivArrow)
            else if (itemType == TopBarItemType.CATEGORY) launchItemUpdate(binding, false, true)
            animating = false
            floatingView.fadeOut(onEnd = { animating = false })
            return itemType
        }
        return null
    }

    fun launchItemUpdate(binding: TopBarBinding, isItemSelected: Boolean, hasMore: Boolean) {
        val topBarView = topBarView?.topBarView ?: return
        val activity = topBarView.callback?.activity ?: return
        // ItemUpdate runs on the main dispatcher within the activity's lifecycle; nothing happens
        // without a holder or an activity.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            ItemUpdate(this@TopBarMenuController, binding)(isItemSelected, hasMore)
        }
    }

    companion object {
        fun rotateArrow(imageView: View) {
            // Flips between 0 and 180 degrees; any other angle, e.g. 90 mid-turn, goes to 180.
            val toDegrees = if (imageView.rotation == 180f) 0f else 180f
            imageView.animate().rotation(toDegrees).setDuration(200).start()
        }
    }
}
