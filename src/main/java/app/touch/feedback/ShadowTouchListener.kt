/*
 * Press feedback that shrinks a view and fades out its spot shadow, then passes each event to an
 * optional delegate. On Android P and later, touch down saves the shadow's current alpha and fades
 * it to zero. Up or cancel fades it back to the saved value and keeps the returned animator in
 * restore.
 */
package app.touch.feedback

import android.animation.ValueAnimator
import android.os.Build
import android.view.MotionEvent
import android.view.View
import app.raltevio.RemoteTouchListener

class ShadowTouchListener(
    val clickAction: ((View) -> Unit)? = null,
    val delegate: RemoteTouchListener? = null
): View.OnTouchListener {

    /**
     * Saved as a fraction of 255, so an alpha channel of 0x80 gives 128 / 255, about 0.5.
     */
    var shadowAlpha: Float = 0f

    /** The running fade back to shadowAlpha; a new press ends it first, so the whole alpha is saved. */
    private var restore: ValueAnimator? = null

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    restore?.end()
                    val currentArgb = view.outlineSpotShadowColor
                    val argbChannels = arrayOf(
                        (currentArgb shr 24) and 0xFF,
                        (currentArgb shr 16) and 0xFF,
                        (currentArgb shr 8) and 0xFF,
                        (currentArgb) and 0xFF
                    )
                    shadowAlpha = argbChannels[0].toFloat() / 0xFF
                    TouchFeedback.animateShadowAlpha(view, 0.0f)
                }
                // Shrinks to 80%, further than ScaleTouchListener's default, and does so on every
                // API level.
                view.animate().scaleX(0.8f).scaleY(0.8f).setDuration(100).withEndAction(null).start()
            }
            MotionEvent.ACTION_UP -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    restore = TouchFeedback.animateShadowAlpha(view, shadowAlpha)
                TouchFeedback.resetScale(view)
                // Unlike ScaleTouchListener, this fires on any up, even one released outside the
                // view.
                clickAction?.invoke(view)
            }
            MotionEvent.ACTION_CANCEL -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    restore = TouchFeedback.animateShadowAlpha(view, shadowAlpha)
                TouchFeedback.resetScale(view)
            }
        }
        // The delegate's result decides whether the event is consumed; with no delegate, every
        // event is consumed.
        return delegate?.onTouch(view, event) ?: true
    }
}
