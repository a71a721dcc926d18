/*
 * Runs a balloon's highlight animation in two stages, chosen by kind. Kind 0 only reposts a kind 1
 * instance to the main looper, and kind 1 picks the animation and starts it on the balloon's view.
 * The choice reads the balloon's builder: a custom animation resource wins, and otherwise the
 * highlight animation's ordinal selects a bundled resource, with the arrow orientation also
 * deciding the resource for heartbeat and shake.
 */
package app.balloon

import android.os.Handler
import android.os.Looper
import android.view.animation.AnimationUtils
import com.bravovik.remotefortcl.R
import kotlin.NoWhenBranchMatchedException

class BalloonAnimateRunnable(
    private val balloon: PhotoSource,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 hops through a main-looper Handler with zero delay, so the animation is
                // chosen and started on the main thread in a later message rather than inside the
                // current callback.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(
                    BalloonAnimateRunnable(balloon, 1),
                    0
                )
            }
            else -> {
                val builder = balloon.builder
                val animation = when {
                    // Int.MIN_VALUE marks an unset custom style; any other value is loaded as an
                    // animation resource and the ordinal switch is skipped.
                    builder.balloonHighlightAnimationStyle != Int.MIN_VALUE -> // Custom Anim
                        AnimationUtils.loadAnimation(balloon.context, builder.balloonHighlightAnimationStyle)
                    else -> when (builder.balloonHighlightAnimation.ordinal) {
                        1 -> // HEARTBEAT
                            AnimationUtils.loadAnimation(
                                balloon.context,
                                if (builder.isVisibleArrow) when (builder.arrowOrientation.ordinal) {
                                    0 -> R.anim.balloon_heartbeat_top
                                    1 -> R.anim.balloon_heartbeat_bottom
                                    2 -> R.anim.balloon_heartbeat_right
                                    3 -> R.anim.balloon_heartbeat_left
                                    else -> throw NoWhenBranchMatchedException()
                                } else R.anim.balloon_heartbeat_center
                            )
                        2 -> // SHAKE
                            AnimationUtils.loadAnimation(
                                balloon.context,
                                when (builder.arrowOrientation.ordinal) {
                                    0 -> R.anim.balloon_shake_top
                                    1 -> R.anim.balloon_shake_bottom
                                    2 -> R.anim.balloon_shake_right
                                    3 -> R.anim.balloon_shake_left
                                    else -> throw NoWhenBranchMatchedException()
                                }
                            )
                        3 -> // FADE
                            AnimationUtils.loadAnimation(balloon.context, R.anim.balloon_fade)
                        else ->
                            null
                    }
                }
                // Any highlight ordinal other than 1, 2 or 3 yields null, and then nothing is
                // started.
                animation?.let {
                    balloon.binding.balloon.startAnimation(it)
                }
            }
        }
    }
}
