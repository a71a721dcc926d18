package app.ui.topbar

import androidx.lifecycle.lifecycleScope
import app.caster.CASTER_TYPE
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.binding.TopBarBinding

// Parts of TopBarMenuController whose dependencies (casting from the top bar: CASTER_TYPE,
// setCasterType, castingEnabled, onCasterTypeSelected; the top bar's arrow and feature container
// bindings; ItemUpdate) are not built yet.

// In onItemSelected's CATEGORY branch, first:
                launchItemUpdate(binding, false, true)

// onItemSelected's CAST branch:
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

// bindItem's CAST branch:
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

// Members whose parts (the top bar's arrow and feature container bindings, ItemUpdate) are not built yet:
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

