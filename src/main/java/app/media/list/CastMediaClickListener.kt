/*
 * Handles taps on media grid items when member is 0, and ignores any other member value. The
 * clicked view's tag holds the adapter position. For a new position, the adapter records the
 * selection, clears the old border if that holder is still bound, and marks the clicked item's
 * border. It then stores the selection and asks the adapter's listener to play the item if it is a
 * video or photo.
 */
package app.media.list

import android.view.View
import app.connection.ui.PhotoAsset
import app.connection.ui.VideoAsset
import com.bravovik.remotefortcl.R

/**
 * For member 0, instance must be a MediaAssetAdapter, or the cast below throws ClassCastException.
 */
class CastMediaClickListener(val instance: Any, val member: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (member) {
            0 -> {
                // A missing or non-Int tag yields null, so the click is ignored.
                val clickedPosition = v.tag as? Int
                clickedPosition?.let {
                    // Ask from the adapter to update the selection of an item
                    val adapter = (instance as MediaAssetAdapter)
                    // Re-clicking the selected position does nothing; a null selectedPosition
                    // counts as different because ?.equals then gives null, not true.
                    if (adapter.selectedPosition?.equals(it) != true) {

                        // Update the indexes
                        adapter.selectedPosition = it

                        // Read after selectedPosition changes but before previousSelection is
                        // overwritten below, so it still holds the old index.
                        val previouslySelectedItemIndex = adapter.previousSelection
                        val listener = instance.listener

                        // Get the previous item and deselect it
                        if (previouslySelectedItemIndex != null) {
                            (if (listener != null) (listener.binding?.rv?.findViewHolderForAdapterPosition(previouslySelectedItemIndex) as? ImageViewHolder)
                            else null)?.let { foundVm ->
                                adapter.updateSelection(foundVm.binding.selectedBorderView, adapter.previousSelection!!)
                            }
                        }

                        // Select the item clicked
                        adapter.updateSelection(v.findViewById<View>(R.id.selected_border_view)!!, it)


                        // Save the selection for later
                        adapter.previousSelection = adapter.selectedPosition

                        val assetUnchecked = adapter.items[it]
                        // Items of any other MediaFileInfo type are selected and highlighted but
                        // not played.
                        if (assetUnchecked is VideoAsset || assetUnchecked is PhotoAsset) {
                            if (listener != null) {
                                listener.playAsset(v.context, assetUnchecked)
                            }
                        }
                    }
                }
            }

        }
    }
}
