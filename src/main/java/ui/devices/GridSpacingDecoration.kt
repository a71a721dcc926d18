/*
 * Adds gaps between the cells of a fixed two-column grid, giving each side half the spacing so two
 * neighbours add up to the full spacing. The outer edges of the grid get no offset.
 */
package ui.devices

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.ceil

class GridSpacingDecoration(spacing: Int) : RecyclerView.ItemDecoration() {
    val spanCount = 2
    val spacing = spacing / 2

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        val itemCount = parent.adapter?.itemCount ?: 0
        // With 5 items, rowCount is 3, and position 4 falls in row 2, column 0. It gets right and
        // top spacing but no left or bottom spacing, since it is in the first column and the last
        // row.
        val rowCount = ceil(itemCount.toFloat() / spanCount).toInt()
        val row = position / spanCount

        outRect.left = if (column > 0) spacing else 0
        outRect.right = if (column < spanCount - 1) spacing else 0
        outRect.top = if (row > 0) spacing else 0
        outRect.bottom = if (row < rowCount - 1) spacing else 0
    }
}
