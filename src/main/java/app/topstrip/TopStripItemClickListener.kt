/*
 * Handles a click on a top strip row: slot 0 requests data, and any other slot clears the row
 * whose index is the tag of the clicked view's parent. Only StripItems are cleared, and only when
 * the view has a parent and the callback supplies a toggle view. When the item has a label, its
 * bank action is replayed on that toggle view first. The row then stops animating, becomes an
 * EmptyStripItem and the items are saved.
 */
package app.topstrip

import android.view.View
import android.view.ViewGroup
import app.strip.adapter.StripBankAction
import app.strip.adapter.ToggleView
import com.bravovik.remotefortcl.topstrip.top.TopStripView
import topstrip.EmptyStripItem
import topstrip.StripItem
import topstrip.TopStripCallbacks

class TopStripItemClickListener(
    private val topStripView: TopStripView,
    private val position: Int
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        with(topStripView) {
            when (position) {
                0 -> requestData()
                else -> {
                    (view.parent as? ViewGroup)?.let { parent ->
                        val clickedPosition = parent.tag as Int
                        val listener = recycleViewCallback
                        if (listener != null) {
                            // The callback must be a TopStripCallbacks; any other type throws
                            // here.
                            val animationController = (listener as TopStripCallbacks).toggleView as ToggleView?
                            if (animationController != null) {
                                listAdapter
                                    .items[clickedPosition]
                                    .takeIf { it is StripItem }
                                    ?.let {
                                        val stripItem = it as StripItem
                                        // With no label for this id the bank action is skipped,
                                        // yet the slot is still cleared below.
                                        val logo = animationController.labelMap[stripItem.id]
                                        if (logo != null) {
                                            val bankAction = StripBankAction(animationController, stripItem, logo, 0)
                                            val stripBinding = animationController.binding
                                            // Scroll listeners stay detached while the action runs
                                            stripBinding.recyclerView.clearOnScrollListeners()
                                            bankAction.invoke()
                                            val recycler = stripBinding.recyclerView
                                            recycler.scrollBy(0, animationController.scrollOffset)
                                            // The listener returns only after scrollBy, so the
                                            // offset scroll is not reported to scrollListener.
                                            recycler.addOnScrollListener(animationController.scrollListener)
                                        }
                                        stopItemAnimation(clickedPosition)
                                        listAdapter.run {
                                            // Writing an EmptyStripItem keeps the list length, so
                                            // no other slot shifts.
                                            items[clickedPosition] = EmptyStripItem()
                                            notifyItemChanged(clickedPosition)
                                        }
                                        println("Removed item from position: $clickedPosition")
                                        saveItems()
                                        println("Saved!")
                                    }
                            }
                        }
                    }
                }
            }
        }
    }
}
