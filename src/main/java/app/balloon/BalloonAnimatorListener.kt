/*
 * Adapts one AnimatorListenerAdapter to several targets, with kind deciding how target is cast and
 * what runs at start, end and cancel. Kind 1 disables a LinkedEnableView and its linked view while
 * the animation runs and re-enables both on end or cancel. On end, kind 0 invokes a
 * BalloonFactory, kind 2 clears a field on a HideBottomViewOnScrollBehavior, kind 3 removes
 * overlay drawables, and any other kind restarts a RestartableAnimation. A target of the wrong
 * type for its kind throws ClassCastException at the cast.
 */
package app.balloon

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewOverlay
import app.animation.RestartableAnimation
import app.controls.LinkedEnableView
import app.overlay.OverlayHostView
import app.remote.bridge.TypedHolder
import app.viewutil.ViewUtils
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior

class BalloonAnimatorListener(
    private val target: Any,
    private val kind: Int,
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animator: Animator) {
        when (kind) {
            // Both views are disabled together, so input on either is blocked while the animation
            // runs.
            1 -> {
                target as LinkedEnableView
                target.setEnabled(false)
                target.linkedView.setEnabled(false)
            }
            else -> {
                super.onAnimationStart(animator)
            }
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {
            0 -> {
                super.onAnimationEnd(animator)
                target as BalloonFactory
                target.invoke()
            }
            1 -> {
                target as LinkedEnableView
                target.setEnabled(true)
                target.linkedView.setEnabled(true)
            }
            2 -> {
                target as HideBottomViewOnScrollBehavior
                target.h = null
            }
            3 -> {
                super.onAnimationEnd(animator)
                target as OverlayHostView
                // Each drawable the host tracks is removed from the overlay of the host's content
                // view, found through ViewUtils and wrapped in a TypedHolder.
                val group = ViewUtils.getContentView(target)
                val overlayHolder = if (group != null) TypedHolder(group) else null
                val children = target.overlayDrawables
                for (drawable in children) {
                    val overlay = overlayHolder!!.overlay as ViewOverlay
                    overlay.remove(drawable)
                }
            }
            else -> {
                // State is reset before the target's animator is started again, so each run begins
                // from the same values.
                target as RestartableAnimation
                target.resetState()
                target.animator.start()
            }
        }
    }

    override fun onAnimationCancel(animator: Animator) {
        when (kind) {
            // Cancel restores the same enabled state as end, so an interrupted animation does not
            // leave both views disabled.
            1 -> {
                target as LinkedEnableView
                target.setEnabled(true)
                target.linkedView.setEnabled(true)
            }
            else -> {
                super.onAnimationCancel(animator)
            }
        }
    }
}
