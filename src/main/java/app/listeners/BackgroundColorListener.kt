/*
 * Copies each animated color onto the view's background, reading it from the stored animator
 * rather than the one passed to the callback.
 */
package app.listeners

import android.animation.ValueAnimator
import android.view.View

class BackgroundColorListener(val view: View, val animator: ValueAnimator): ValueAnimator.AnimatorUpdateListener{
    override fun onAnimationUpdate(it: ValueAnimator) {
        val color = animator.animatedValue as Int
        view.setBackgroundColor(color)
    }

}
