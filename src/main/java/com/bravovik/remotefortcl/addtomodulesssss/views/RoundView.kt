/*
 * Builds a ConstraintLayout with rounded corners. The radius comes from XML, or equals half the
 * width when circle is set. On the first draw, after the normal drawing, roundCorners is applied
 * once. A ViewGroup only reaches onDraw when it draws itself, for example when it has a
 * background, so without one the rounding never runs.
 */
package com.bravovik.remotefortcl.addtomodulesssss.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.listeners.roundCorners
import com.bravovik.remotefortcl.R

class RoundView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private var radius = 0f
    private var circle = false
    /**
     * Prevents roundCorners from running again on later frames.
     */
    private var radiusApplied = false

    init {
        setStyle(attrs)
    }

    private fun setStyle(attrs: AttributeSet) {
        context.theme.obtainStyledAttributes(attrs, R.styleable.RoundView, 0, 0).apply {
            try {
                // When circle is true the radius attribute is not read.
                circle = getBoolean(R.styleable.RoundView_circle, false)
                if (circle) {
                    circle = true
                } else {
                    radius = getDimension(R.styleable.RoundView_radius, -1f)
                }
            } finally {
                recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (radiusApplied) return
        radiusApplied = true
        // A circle uses half the measured width; for example, 100 px wide gives a 50 px radius.
        if (circle) radius = measuredWidth / 2f
        roundCorners(this, radius)
    }

}
