package app.media.list

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay

/**
 * Clicks the item at [position] of [recyclerView] after a short delay.
 */
class DelayedItemClickCoroutine(private val fragment: CastMediaFragment, private val recyclerView: RecyclerView, private val position: Int) {
    suspend fun perform() {
        // Waits 500ms so the RecyclerView can lay out and bind the holder first.
        delay(500)
        // Nothing happens if no holder is bound at that position or it is not an image holder.
        recyclerView.findViewHolderForAdapterPosition(position)?.let { holder ->
            if (holder is ImageViewHolder) {
                holder.binding.clickArea.performClick()
            }
        }
    }
}
