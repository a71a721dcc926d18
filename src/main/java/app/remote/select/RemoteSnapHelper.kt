/*
 * Limits a fling to one item: the snap target is the item just before or after the centered one,
 * chosen by the sign of the velocity and clamped to the adapter's range.
 */
package app.remote.select

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

class RemoteSnapHelper : LinearSnapHelper() {
    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int
    ): Int {
        val centerView =
            findSnapView(layoutManager) ?: run {
                println("NO POSITION!!!")

                return RecyclerView.NO_POSITION
            }

        var position = layoutManager.getPosition(centerView)
        var targetPosition = RecyclerView.NO_POSITION

        if (layoutManager.canScrollHorizontally()) {
            if (velocityX < 0) {
                targetPosition = position - 1
            } else {
                targetPosition = position + 1
            }
        }

        // When both axes scroll, the vertical check runs last and wins, and zero velocity counts
        // as forward.
        if (layoutManager.canScrollVertically()) {
            if (velocityY < 0) {
                targetPosition = position - 1
            } else {
                targetPosition = position + 1
            }
        }

        val lastItem: Int = layoutManager.itemCount - 1
        // Clamps to 0..itemCount-1: centered item 4 of 5 with positive velocity gives 5, which is
        // clamped to 4, and with no scrollable axis NO_POSITION is raised to 0.
        targetPosition = min(lastItem.toDouble(), max(targetPosition.toDouble(), 0.0)).toInt()

        return targetPosition
    }
}
