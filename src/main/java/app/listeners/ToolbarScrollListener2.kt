/*
 * Shows the toolbar shadow once the stored list has scrolled more than 5 units from the top, and
 * hides it at 5 or less. The offset comes from the stored recyclerView, not the rv argument.
 */
package app.listeners

import androidx.recyclerview.widget.RecyclerView
import com.bravovik.remotefortcl.viewsused.AppToolbarView

class ToolbarScrollListener2(
    val recyclerView: RecyclerView,
    val toolbar: AppToolbarView
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        val shouldShow = recyclerView.computeVerticalScrollOffset() > 5
        toolbar.setShadowVisible(shouldShow)
    }
}
