/*
 * Routes each frame of a ValueAnimator to one target, chosen by the kind code given at
 * construction. Kind 0 drives a CircularProgressBar, 1 pushes an interpolation value into the
 * drawable held by a BottomSheetBehavior, 2 only redraws an AnimatedDrawable, 3 updates every
 * shape of a ShapesView, and any other kind feeds a TextInputLayout. The target is cast without a
 * check to the type its kind expects, so a mismatched target and kind throws ClassCastException on
 * the first frame.
 */
package app.animation

import android.animation.ValueAnimator
import androidx.core.view.ViewCompat
import app.drawables.AnimatedDrawable
import app.easing.BezierEasing
import app.widgets.ShapesView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.mikhaellopez.circularprogressbar.CircularProgressBar

class MultiAnimatorUpdateListener(
    val target: Any,
    val kind:   Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                // Frames whose value is not a Float are skipped; every other branch casts
                // directly.
                val progress = animator.animatedValue as? Float ?: return
                val v = target as CircularProgressBar
                if (v.indeterminateMode) {
                    CircularProgressBar.b(v, progress)
                } else {
                    v.progress = progress
                }
                // In indeterminate mode, progress on a 0..100 scale also becomes a start angle.
                // For example, progress 25 gives angle 90, and the value passed is 270+90=360 or
                // 270-90=180, depending on CircularProgressBar.e(v.V).
                if (v.indeterminateMode) {
                    val angle = 360 * progress / 100
                    val adjusted = 270 + if (!CircularProgressBar.e(v.V)) -angle else angle
                    CircularProgressBar.c(v, adjusted)
                }
            }
            1 -> {
                val value   = animator.animatedValue as Float
                val sheet   = target as BottomSheetBehavior<*>
                // If the behavior holds no drawable, the frame is ignored.
                val drawable = sheet.i ?: return
                val t = drawable.state
                // Only a changed value marks the drawable dirty and redraws it, so repeated equal
                // frames cost no redraw.
                if (t.interpolation != value) {
                    t.interpolation = value
                    drawable.dirty = true
                    drawable.invalidateSelf()
                }
            }
            2 -> {
                val svgDrawable = target as AnimatedDrawable
                svgDrawable.invalidateSelf()
            }
            3 -> {
                val f = animator.animatedValue as Float
                val layout = target as ShapesView
                layout.shapes.forEach {
                    // Scale is set to 1.2 again on every frame, while progress and fraction both
                    // take the raw animated value.
                    it.scale = 1.2f
                    it.progress = f
                    it.fraction = f
                    // eased copy of the animated fraction
                    val interpolated = BezierEasing.evaluate(0f, 1f, 0.190f, 1f, f)
                    it.easedProgress = interpolated
                    it.invalidateSelf()
                }
                // Each shape invalidates itself, then the view schedules one redraw for the next
                // animation frame.
                ViewCompat.postInvalidateOnAnimation(layout)
            }
            else -> {
                target as TextInputLayout
                val hintFraction = animator.animatedValue as Float
                target.S0.k(hintFraction)
            }
        }

    }
}
