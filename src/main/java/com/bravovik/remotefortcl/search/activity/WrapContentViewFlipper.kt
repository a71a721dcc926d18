/*
 * Makes a ViewFlipper wrap to the child on screen instead of its largest child: onMeasure measures
 * only currentView, margins included, and resolves that size against the parent's specs, using the
 * stock measure when nothing is displayed.
 */
package com.bravovik.remotefortcl.search.activity

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ViewFlipper

// Measures the flipper by the size of the currently displayed child
class WrapContentViewFlipper : ViewFlipper {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val view = currentView ?: run {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0)
        setMeasuredDimension(View.resolveSize(view.measuredWidth, widthMeasureSpec), View.resolveSize(view.measuredHeight, heightMeasureSpec))
    }
}
