/*
 * Handles touches for three roles on a RalteVioFragment, chosen by id. Id 0 is a surface that
 * fades in the view for the nearest edge on press and dismisses the current icon on release. Id 1
 * is a split volume area, and any other id is a play/pause toggle. The fragment holds the state
 * this listener reads and changes: binding, currentIcon, pendingItems, touchStartX/Y and isReady.
 * The effects are handed on to AdSignalUtils, RemoteUpdateCoroutine, fadeOut and DispatchTask.
 */
package app.raltevio

import android.view.MotionEvent
import android.view.View
import androidx.core.text.TextUtilsCompat
import androidx.lifecycle.lifecycleScope
import com.bravovik.remotefortcl.R
import app.media.Direction
import app.dispatch.DispatchTask
import app.signals.AdSignalUtils
import app.util4.fadeOut
import kotlinx.coroutines.launch
import com.bravovik.remotefortcl.databinding.FragmentRalteVioBinding as ScreenBinding
import java.util.Locale

/**
 * id is fixed at construction and selects the branch of onTouch on every event.
 */
class RemoteTouchListener(
        private val fragment: RalteVioFragment,
        private val id: Int
    ) : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (id) {
                0 -> {
                    // Returning false leaves the touch unconsumed while the view binding is gone.
                    val binding: ScreenBinding = fragment.binding ?: return false

                    if (event.action == MotionEvent.ACTION_UP) {
                        fragment.currentIcon?.let { container ->
                                val taskId = container.tag

                                // The container's tag is removed from pendingItems before the
                                // update is launched and the icon fades out.
                                fragment.pendingItems.remove(taskId)

                                // Launched in the fragment's lifecycleScope, so the update is
                                // cancelled if the fragment's lifecycle is destroyed first.
                                fragment.lifecycleScope.launch {
                                    RemoteUpdateCoroutine(fragment)
                                }

                                fadeOut(container, 300L)
                            }
                    } else if (event.action == MotionEvent.ACTION_DOWN) {
                        val x = event.getX()
                        val y = event.getY()

                        // Left half: the view for the nearest edge
                        if (x < fragment.touchStartX) {
                            if (y < fragment.touchStartY) {
                                // Above and left of the touch start point: x is the distance to
                                // the left edge and y the distance to the top. For example, x=40
                                // and y=100 picks the left side, footerView.
                                if (x < y) {
                                    AdSignalUtils.fadeInView(fragment, binding.footerView)
                                } else {
                                    AdSignalUtils.fadeInView(fragment, binding.helpView)
                                }
                            } else {
                                // measuredHeight - y is the distance to the bottom. For example,
                                // with height 800, y=700 and x=50, the left side is nearer (50 <
                                // 100), so footerView; x=150 picks titleView.
                                if (x < view.measuredHeight - y) {
                                    AdSignalUtils.fadeInView(fragment, binding.footerView)
                                } else {
                                    AdSignalUtils.fadeInView(fragment, binding.titleView)
                                }
                            }
                        } else {
                            // Right half: the view for the nearest edge
                            if (y < fragment.touchStartY) {
                                // measuredWidth - x is the distance to the right edge; nearer
                                // right picks previewView, nearer top picks helpView.
                                if (view.measuredWidth - x < y) {
                                    AdSignalUtils.fadeInView(fragment, binding.previewView)
                                } else {
                                    AdSignalUtils.fadeInView(fragment, binding.helpView)
                                }
                            } else {
                                // Below and right of the start point: compares the distance to the
                                // right edge with the distance to the bottom.
                                if (view.measuredWidth - x < view.measuredHeight - y) {
                                    AdSignalUtils.fadeInView(fragment, binding.previewView)
                                } else {
                                    AdSignalUtils.fadeInView(fragment, binding.titleView)
                                }
                            }
                        }
                    }
                    // Every action is consumed, including moves and cancels, which change nothing
                    // here.
                    return true
                }

                1 -> {
                    val binding: ScreenBinding = fragment.binding ?: return false
                    // True for the left half. For example, x=100 on a 400-wide view is below 200.
                    val isNotMiddle = event.getX() < view.measuredWidth * 0.5

                    var isRtl: Boolean
                    val locale = Locale.getDefault()
                    // Any direction other than LTR is treated as right-to-left.
                    isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(locale) != View.LAYOUT_DIRECTION_LTR

                    // The halves are mirrored by layout direction: in LTR the left half is volume
                    // down and the right half volume up; in RTL they swap.
                    if (isNotMiddle && isRtl) {
                        // The whole event is passed on, so onAdTouch sees every action, not only
                        // presses.
                        AdSignalUtils.onAdTouch(
                            fragment, event, binding.volUpIV, Direction.VOLUP
                        )
                    } else if (isNotMiddle && !isRtl) {
                        AdSignalUtils.onAdTouch(
                            fragment, event, binding.volDownIV, Direction.VOLDOWN
                        )
                    } else if (!isNotMiddle && isRtl) {
                        AdSignalUtils.onAdTouch(fragment, event, binding.volDownIV, Direction.VOLDOWN)
                    } else {
                        AdSignalUtils.onAdTouch(fragment, event, binding.volUpIV, Direction.VOLUP)
                    }
                    return true
                }

                else -> {
                    // Only presses act; the event is still consumed when the context or binding is
                    // missing.
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        val ctx = fragment.context
                        if (ctx != null) {
                            val binding = fragment.binding
                            if (binding != null) {
                                val newIconRes: Int
                                // When isReady, PLAY is sent and the pause icon is chosen;
                                // otherwise PAUSE is sent and the play icon.
                                if (fragment.isReady) {
                                    AdSignalUtils.launchOverlayJob(fragment, Direction.PLAY)
                                    newIconRes = R.drawable.media_vcr_pause
                                } else {
                                    AdSignalUtils.launchOverlayJob(fragment, Direction.PAUSE)
                                    newIconRes = R.drawable.media_vcr_play
                                }
                                // Flipped after sending, so the next press sends the opposite
                                // command.
                                fragment.isReady = !fragment.isReady

                                // instructionsView fades out over 300 ms, and a DispatchTask
                                // carrying the new icon resource and the binding is handed to
                                // fadeOut.
                                fadeOut(
                                    binding.instructionsView, 300L,
                                    DispatchTask(
                                        ctx,
                                        newIconRes,
                                        binding,
                                        5
                                    )
                                )
                            }
                        }
                    }
                    return true
                }
            }
        }
    }
