/*
 * Handles clicks from the instructions overlay. In mode 0, page buttons either advance or close.
 * Any other mode, which the close button gets as 1, dismisses at once.
 */
package actions

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ItemClickHandler(
    private val owner: InstructionalOverlayController,
    private val mode: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        if (mode != 0) {
            owner.dismissInstructions()
            return
        }
        // The last page's button closes the overlay, the others advance to the next page
        if (view.tag == owner.items.size - 1) {
            owner.dismissInstructions()
        } else {
            owner.findInstructionView()?.let { presentation ->
                val binding = presentation.binding
                // The next page is one past the first visible position, so from page 2 this
                // scrolls to 3.
                val nextItem: Int = (binding.panelView as RecyclerView).layoutManager.run {
                    this as LinearLayoutManager
                }.findFirstVisibleItemPosition() + 1
                (binding.panelView as RecyclerView).smoothScrollToPosition(nextItem)
            }
        }
    }
}
