/*
 * Shared animation helpers for the touch listeners. animateShadowAlpha fades the spot shadow's
 * alpha over 150 ms while ShadowColorUpdater keeps its RGB fixed. resetScale returns a view to
 * full size over 100 ms.
 */
package app.touch.feedback

import android.animation.ValueAnimator
import android.view.View
import kotlin.jvm.internal.Ref

object TouchFeedback {
    fun animateShadowAlpha(view: View, alpha: Float): ValueAnimator {
        val currentArgb = view.outlineSpotShadowColor
        val argbChannels = arrayOf(
            (currentArgb shr 24) and 0xFF,
            (currentArgb shr 16) and 0xFF,
            (currentArgb shr 8) and 0xFF,
            (currentArgb) and 0xFF
        )
        // Converts the 0–1 fraction to a channel value by truncating, so 0.5 gives 127.
        val targetAlpha = (alpha * 0xFF).toInt()
        val animator = ValueAnimator.ofInt(argbChannels[0], targetAlpha)
        animator.duration = 150L
        val colorRef = Ref.IntRef()
        animator.addUpdateListener(
            ShadowColorUpdater(colorRef, argbChannels, view)
        )
        animator.start()
        // Returned so a caller can end the fade early, as ShadowTouchListener does on a new press.
        return animator
    }

    /**
     * The optional action runs once the scale-up finishes.
     */
    fun resetScale(view: View, action: Runnable? = null) {
        view
            .animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(100L)
            .withEndAction(action)
            .start()
    }
}
