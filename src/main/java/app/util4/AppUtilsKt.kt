package app.util4

import android.view.View
import ui.AlphaEndAction

fun fadeOut(
    view: View,
    duration: Long = 500L,
    action: Runnable? = null,
) {
    animateAlpha(
        view = view,
        fromAlpha = view.alpha,
        toAlpha = 0f,
        startGone = true,
        duration = duration,
        action = action,
    )
}

fun fadeIn(
    view: View,
    duration: Long = 350L,
    animationDelay: Long = 0L,
    action: Runnable? = null,
) {
    animateAlpha(
        view = view,
        fromAlpha = 0f,
        toAlpha = 1f,
        startGone = false,
        duration = duration,
        animationDelay = animationDelay,
        action = action,
    )
}

fun animateAlpha(
    view: View,
    fromAlpha: Float,
    toAlpha: Float,
    startGone: Boolean,
    duration: Long,
    animationDelay: Long = 0,
    action: Runnable? = null,
) {
    // A fade-out counts as done when alpha is already 0 or the view is not visible. A fade-in
    // counts as done only when the view is visible at alpha 1. In both cases the final state is
    // applied and action runs at once, without animation.
    val isAlreadyInState = startGone && (view.alpha == toAlpha || view.visibility != View.VISIBLE)
    val isAlreadyInState2 = !startGone && view.alpha == toAlpha && view.visibility == View.VISIBLE
    if (isAlreadyInState || isAlreadyInState2) {
        view.alpha = toAlpha
        view.visibility = when {
            startGone -> View.GONE
            else -> View.VISIBLE
        }
        action?.run()
        return
    }
    // The view is forced visible at the start alpha so the animation can be seen. fadeIn therefore
    // always restarts from 0, even on a partly visible view.
    view.alpha = fromAlpha
    view.visibility = View.VISIBLE
    view
        .animate()
        .alpha(toAlpha)
        .setStartDelay(animationDelay)
        .setDuration(duration)
        .setInterpolator(null)
        .withEndAction (
            AlphaEndAction(view, toAlpha, startGone, action),
        )
        .start()
}
