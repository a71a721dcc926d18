/*
 * Shows a balloon once its anchor can take it. The runnable marks the balloon showing, schedules
 * auto-dismiss, measures the content to size the body window, sets up the arrow and overlay, and
 * picks the window animation styles. It then posts the highlight animation to the balloon view and
 * finally shows targetBalloon's body window above anchorView. Configuration is read from and
 * applied to balloon, while the final placement uses targetBalloon's measurements and window.
 */
package app.balloon

import android.view.View
import android.widget.FrameLayout
import app.balloon.extensions.DisposeRunnable
import com.bravovik.remotefortcl.R
import com.skydoves.balloon.radius.RadiusLayout
import com.skydoves.balloon.vectortext.VectorTextView
import java.util.Arrays

class BalloonShowRunnable(
    private val balloon: PhotoSource,
    private val view: View,
    private val views: Array<out View>,
    private val targetBalloon: PhotoSource,
    private val anchorView: View,
    private val xOffset: Int,
    private val yOffset: Int,
) : Runnable {

    @Suppress("NestedBlockDepth")
    override fun run() {
        val anchor = view
        val current = balloon
        // Returns before any state changes when canShow rejects the anchor, so isShowing stays
        // false.
        if (!current.canShow(anchor)) return

        val builder = current.builder
        current.isShowing = true
        val duration = builder.autoDismissDuration
        // A duration of -1 disables auto-dismiss; any other duration posts the shared auto-dismiss
        // runnable on the balloon's handler, the same runnable BalloonFactory removes on teardown.
        if (duration != -1L) current.handler.value.postDelayed(current.autoDismissRunnable.value, duration)

        val binding = current.binding
        current.measureTextWidth(
            binding.balloonText as VectorTextView,
            binding.balloonCard as RadiusLayout
        )

        (binding.balloonWrapper as FrameLayout).measure(/*widthMeasureSpec=*/0, /*heightMeasureSpec=*/0)
        // The wrapper was measured just before with spec 0, which is MeasureSpec.UNSPECIFIED with
        // size 0, and the window's width and height are read after that measure pass.
        current.bodyWindow.apply {
            width = current.getMeasuredWidth()
            height = current.getMeasuredHeight()
            (binding.balloonText as VectorTextView).layoutParams = FrameLayout.LayoutParams(-1, -1)
        }
        current.initializeArrow(anchor)
        current.initializeOverlay()

// Change anim style
        current.overlayWindow.apply {
            // Int.MIN_VALUE means no custom overlay style: FADE selects the fade style, and every
            // other overlay animation falls back to the normal one.
            animationStyle = when (builder.balloonOverlayAnimationStyle) {
                Int.MIN_VALUE -> // Specific style
                    when (builder.balloonOverlayAnimation) {
                        BalloonOverlayAnimation.FADE -> R.style.Balloon_Fade_Anim
                        else -> R.style.Balloon_Normal_Anim
                    }
                else -> // Custom style
                    builder.balloonOverlayAnimationStyle
            }
        }
        current.bodyWindow.apply {
            val tempAnchors = Arrays.copyOf(views, 1)
            animationStyle = when (builder.balloonAnimationStyle) {
                Int.MIN_VALUE -> when (builder.balloonAnimation.ordinal) {
                    0 -> R.style.Balloon_Normal_Anim
                    1 -> R.style.Balloon_Elastic_Anim
                    2 -> R.style.Balloon_Fade_Anim
                    // For ordinal 3 the content view is hidden at once and a DisposeRunnable with
                    // circularDuration is posted to it, alongside the dispose window style; an
                    // unknown ordinal keeps the current style.
                    3 -> {
                        contentView.apply {
                            visibility = View.INVISIBLE
                            post(DisposeRunnable(contentView, builder.circularDuration, 0))
                        }
                        R.style.Balloon_Normal_Dispose_Anim
                    }
                    4 -> R.style.Balloon_Overshoot_Anim
                    else -> animationStyle
                }
                else -> // Custom style
                    builder.balloonAnimationStyle
            }
        }

        // Posting to the balloon view defers the highlight animation until the view's queue runs,
        // and BalloonAnimateRunnable then hops once more through the main looper.
        binding.balloon.post(
            BalloonAnimateRunnable(
                current,
                0
            )
        )

        with(targetBalloon) {
            // The x offset centers the balloon on the anchor and is then scaled by
            // supportRtlLayoutFactor: an anchor 200 wide, a balloon 120 wide and xOffset 0 give
            // 100 - 60 = 40. The y offset moves up past both heights from the anchor's bottom
            // edge: an anchor 100 high and a balloon 80 high give -180, so the balloon's bottom
            // meets the anchor's top.
            bodyWindow.showAsDropDown(
                anchorView,
                (
                        (anchorView.measuredWidth / 2 - this.getMeasuredWidth() / 2 + xOffset) *
                                this.builder.supportRtlLayoutFactor
                        ),
                -this.getMeasuredHeight() - anchorView.measuredHeight + yOffset
            )
        }
    }
}
