/*
 * Runs on each animation frame. It combines the animated alpha with the red, green and blue
 * channels captured when the fade began, stores the color in colorRef and applies it as the view's
 * spot shadow color.
 */
package app.touch.feedback

import android.animation.ValueAnimator
import android.view.View
import kotlin.jvm.internal.Ref

class ShadowColorUpdater(
    val colorRef: Ref.IntRef,
    val argbChannels: Array<Int>,
    val view: View
): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val v = animation.animatedValue as Int
        // Rebuild the shadow color from the animated alpha and the original RGB channels
        val alpha = (v and 0xFF) shl 24
        val red = argbChannels[1] shl 16 and 0xFFFFFF
        val green = argbChannels[2] shl 8 and 0xFFFF
        val blue = argbChannels[3] and 0xFF
        colorRef.element = alpha or red or green or blue
        view.outlineSpotShadowColor = colorRef.element
    }
}
