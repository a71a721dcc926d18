package app.dialogs

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * ItemDecoration that adds pixel spacing between the items of a grid
 */
class GridSpacingDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        // Calculate left and right margins
        outRect.left = column * spacing / spanCount
        // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left 0, 10, 20 and right 20, 10,
        // 0. Each inner gap totals 30, and the outer edges get none.
        outRect.right = spacing - (column + 1) * spacing / spanCount

        // Add top margin for all rows except the first
        if (position >= spanCount) {
            // The first row gets no top offset.
            outRect.top = spacing
        }
    }
}
