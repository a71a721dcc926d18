/*
 * Routes ValueAnimator frames to one target chosen by kind. Kind 0 sets a ViewGroup's background
 * color, 1 scales the base wave amplitude of a VoiceCommandDialog's sine wave view, 2 redraws or
 * advances a VectorAnimationDrawable, and any other kind sets a FadingOverlay content alpha.
 * Target and value are cast without checks, so the animator must yield an Int for kind 0 and a
 * Float for kind 1 and the others.
 */
package app.listeners

import android.animation.ValueAnimator
import android.view.ViewGroup
import app.anim.UpdateMode
import app.anim.VectorAnimationDrawable
import app.bindings.VoiceCommandBinding
import app.overlays.FadingOverlay
import app.remote.select2.VoiceCommandDialog

class SwitchAnimatorListener(val target: Any, val kind: Int):
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val color = animation.animatedValue as Int
                val v = target as ViewGroup
                v.setBackgroundColor(color)
            }
            1 -> {
                val v = target as VoiceCommandDialog
                val binding = (v.binding as VoiceCommandBinding)
                val alpha = animation.animatedValue as Float
                binding.sineWaveView.setBaseWaveAmplitudeScale(alpha)
            }
            2 -> {
                val v = target as VectorAnimationDrawable
                // With updates ENABLED the drawable only redraws. Otherwise its root layer, if
                // any, moves to the drawable's own animator value rather than this frame's value.
                if (v.updateMode == UpdateMode.ENABLED) {
                    v.invalidateSelf()
                } else {
                    val d = v.rootLayer
                    if (d != null) {
                        d.setProgress(v.animator.currentValue())
                    }
                }
            }
            else -> {
                val d = target as FadingOverlay
                val tVal = animation.animatedValue as Float
                d.contentView.setAlpha(tVal)
            }
        }
    }

}
