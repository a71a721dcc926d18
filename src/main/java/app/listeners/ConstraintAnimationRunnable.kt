package app.listeners

import android.animation.TimeInterpolator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager

/**
 * Moves a view by its constraints, animated: it lets go of its constraint on firstSide and takes
 * one from secondSide to the target's targetSide (the parent itself when the target is the
 * parent). endAction runs when the move has ended.
 */
class ConstraintAnimationRunnable(
    private val parentLayout: ConstraintLayout,
    private val view: View,
    private val target: View,
    private val interpolator: TimeInterpolator,
    private val duration: Long,
    private val firstSide: Int,
    private val secondSide: Int,
    private val targetSide: Int,
    private val margin: Int,
    private val endAction: Runnable?
) : Runnable {
    override fun run() {
        val viewId = view.ensureViewId()
        val targetId = if (target === parentLayout) ConstraintSet.PARENT_ID else target.ensureViewId()
        val constraintSet = ConstraintSet()
        constraintSet.clone(parentLayout)
        constraintSet.clear(viewId, firstSide)
        constraintSet.connect(viewId, secondSide, targetId, targetSide, margin)
        val transition = ChangeBounds().setDuration(duration).setInterpolator(interpolator)
        transition.addListener(object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                endAction?.run()
            }
        })
        TransitionManager.beginDelayedTransition(parentLayout, transition)
        constraintSet.applyTo(parentLayout)
    }
}
