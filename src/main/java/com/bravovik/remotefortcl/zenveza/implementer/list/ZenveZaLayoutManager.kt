package com.bravovik.remotefortcl.zenveza.implementer.list

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.zenveza.RemoteSmoothScroller
import kotlin.math.abs
import kotlin.math.min

/**
 * The carousel's layout: the row at the centre is shown at scaleFactor, rows further off shrink
 * by up to shrinkAmount, reached at shrinkDistance (a share of half the width) from the centre.
 * speedFactor is the smooth scroll's milliseconds per inch.
 */
class ZenveZaLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
) : LinearLayoutManager(context, orientation, reverseLayout) {

    var scaleFactor = 1.0f
    var shrinkAmount = 0.5f
    var shrinkDistance = 0.4f
    var speedFactor = 50f

    val millisPerInch: Float
        get() = speedFactor

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        scaleChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        scaleChildren()
        return scrolled
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = RemoteSmoothScroller(this, recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private fun scaleChildren() {
        val midpoint = width / 2f
        val reach = shrinkDistance * midpoint
        if (reach <= 0f) return
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            val distance = min(reach, abs(midpoint - childMid))
            val scale = scaleFactor * (1f - shrinkAmount * distance / reach)
            child.scaleX = scale
            child.scaleY = scale
        }
    }
}
