package app.discovery2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Pads the list of found TVs: the vertical padding above the first row, the spacing between rows. */
class ItemSpacingDecoration(private val verticalPadding: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position == 0) verticalPadding else spacing
    }
}
