/*
 * Routes touch events from several screens through one View.OnTouchListener, with kind deciding
 * how target is cast and what the gesture does. Kind 1 drags a dialog and either dismisses it or
 * snaps it back on release. Kinds 0 and 3 split a volume rocker into halves, kind 4 forwards to a
 * gesture detector, kind 6 maps a touch to one of four direction buttons, and kind 8 expands a
 * search field. Kind 1 keeps its gesture state on the DimOverlayHelper across calls, so
 * ACTION_DOWN must arrive first to set the start position, start time and offset. The returned
 * Boolean decides whether the touched view still handles the event itself.
 */
package app.dorvizo

import android.view.MotionEvent
import android.view.View
import androidx.core.text.TextUtilsCompat
import app.media.Direction
import java.util.Locale
import app.dialog2.GestureHelper
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import app.actions.ResetAction
import app.dialog2.DialogDimController
import app.display.DisplayUtils
import app.listeners.animateConnectToParent
import app.ui.overlay.DimOverlayHelper
import androidx.lifecycle.lifecycleScope
import app.appselection.AppSelectionFragment
import app.appselection.resetAnimatingCoroutine
import kotlinx.coroutines.launch
import app.pelratro.PelraTroFragment
import app.remote.handleTouch
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.instructionsnew.InstructionsActivityNew
import app.util4.fadeOut

/**
 * target must be the type that kind casts it to, or the cast throws ClassCastException.
 */
class ViewTouchHandler(
    private val target: Any,
    private val kind: Int
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (kind) {
            1 -> { // drag the dialog down to dismiss it
                val overlay = target as DimOverlayHelper
                // With no dialog showing, the event is not consumed.
                val dialog = overlay.host.dialog ?: return false
                val height = dialog.height
                val extraOffset = overlay.lazyState
                when (event.action) {
                    ACTION_DOWN -> {
                        // Start rawY and time are kept for the release-velocity check, and dimEnd
                        // holds the pointer's distance from the screen bottom plus the extra
                        // offset.
                        overlay.dimStart = event.rawY
                        overlay.startTime = System.currentTimeMillis()
                        overlay.dimEnd = DisplayUtils.screenHeight() - event.rawY + (extraOffset.value as Number).toInt()
                        overlay.dimAlpha = 0.0f
                        val currentDialog = overlay.host.dialog
                        if (currentDialog != null) {
                            DimOverlayHelper.applyDim(currentDialog, 1.0f)
                        }
                        return true
                    }
                    ACTION_MOVE -> {
                        val currentY = DisplayUtils.screenHeight() - event.rawY + (extraOffset.value as Number).toInt()
                        // Moving the finger down 30 px lowers currentY by 30, giving deltaY = 30
                        // and subtracting 30 from dimAlpha, which serves as the dialog's vertical
                        // offset.
                        val deltaY = overlay.dimEnd - currentY
                        overlay.dimEnd = currentY
                        val newAlpha = overlay.dimAlpha - deltaY
                        val fullHeight = height.toFloat()
                        overlay.dimAlpha = com.bumptech.glide.e.d(newAlpha, -fullHeight, 0.0f)
                        animateConnectToParent(dialog, overlay.dimAlpha.toInt(), 0L, null)
                        // The dim level is the visible share of the dialog: with height 600 and an
                        // offset of -150 it is 450 / 600 = 0.75.
                        DimOverlayHelper.applyDim(dialog, (overlay.dimAlpha + fullHeight) / fullHeight)
                        overlay.host.onValue(currentY)
                        return true
                    }
                    ACTION_UP, ACTION_CANCEL -> {
                        val finalY = event.rawY
                        val time = System.currentTimeMillis() - overlay.startTime
                        // Velocity is in pixels per millisecond, and a zero duration yields 0
                        // rather than dividing by zero.
                        val velocity = if (time > 0) Math.abs(finalY - overlay.dimStart) / time else 0f
                        val shouldDismiss = finalY > overlay.dimStart
                        val visibleRatio = (height + overlay.dimAlpha) / height
                        // The dialog is dismissed on a downward release faster than 0.95 px/ms or
                        // when under 65% remains visible; for example, height 600 and offset -250
                        // give 350 / 600 ≈ 0.58. Otherwise it animates back to offset 0 and the
                        // dim is shown again.
                        if ((shouldDismiss && velocity > 0.95f) || visibleRatio < 0.65) {
                            animateConnectToParent(dialog, -height, 300L, ResetAction(dialog, 6))
                            DialogDimController.hideDim(dialog.overlayHandler)
                        } else {
                            animateConnectToParent(dialog, 0, 300L, null)
                            DialogDimController.showDim(dialog.overlayHandler)
                        }

                        return true
                    }
                    else -> return true
                }
            }

            0 -> { // volume rocker: the touched half picks the key, mirrored for right-to-left layouts
                val host = target as DorviZoFragment
                // Unlike kind 3, a missing binding here leaves the event unconsumed.
                val binding = host.binding ?: return false
                val x = event.x.toDouble()
                // event.x is relative to the rocker, so with a width of 400 an x of 120 falls in
                // the left half, which is volume down for left-to-right locales and volume up when
                // the locale's direction is not 0 (right-to-left).
                val middle = v.measuredWidth.toDouble() * 0.5
                val downButton = binding.volDownIV
                val upButton = binding.volUpIv
                if (x < middle) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
                        host.handleButtonTouch(event, upButton, Direction.VOLUP)
                    } else {
                        host.handleButtonTouch(event, downButton, Direction.VOLDOWN)
                    }
                } else if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
                    host.handleButtonTouch(event, downButton, Direction.VOLDOWN)
                } else {
                    host.handleButtonTouch(event, upButton, Direction.VOLUP)
                }
                return true
            }
            // The event counts as consumed only if a detector exists and it reports handling the
            // event.
            4 -> return (target as GestureHelper).detector?.onTouchEvent(event) ?: false
            3 -> { // volume rocker: the touched half picks the key, mirrored for right-to-left layouts
                val fragment = target as PelraTroFragment
                // A missing binding still consumes the event.
                val binding = fragment.binding ?: return true
                val x = event.x.toDouble()
                val middle = v.measuredWidth.toDouble() * 0.5
                val downButton = binding.volDownIV
                val upButton = binding.volUpIV
                if (x < middle) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
                        // Each key is identified to handleTouch by the string resource of its
                        // label.
                        fragment.handleTouch(
                            event,
                            upButton,
                            R.string.btn_tv_volume_up,
                        )
                    } else {
                        fragment.handleTouch(
                            event,
                            downButton,
                            R.string.btn_tv_volume_down,
                        )
                    }
                } else if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
                    fragment.handleTouch(
                        event,
                        downButton,
                        R.string.btn_tv_volume_down,
                    )
                } else {
                    fragment.handleTouch(
                        event,
                        upButton,
                        R.string.btn_tv_volume_up,
                    )
                }
                return true
            }
            6 -> { // the touched quadrant selects a direction button
                val activity = target as InstructionsActivityNew
                // On release, the last touched view's tag is dropped from tags, and its value 1 to
                // 4 selects LEFT, UP, RIGHT or DOWN; that view fades out over 300 ms whatever the
                // tag.
                return if (event.action == ACTION_UP) {
                    activity.lastView?.let { view ->
                        val tag = view.tag
                        activity.tags.remove(tag)
                        when (tag.toString().toInt()) {
                            1 -> activity.onDirectionSelected(Direction.LEFT)
                            2 -> activity.onDirectionSelected(Direction.UP)
                            3 -> activity.onDirectionSelected(Direction.RIGHT)
                            4 -> activity.onDirectionSelected(Direction.DOWN)
                        }
                        fadeOut(view, 300L)
                    }
                    true
                } else if (event.action == ACTION_DOWN) {
                    val x = event.x
                    val y = event.y

                    // touchStartX and touchStartY split the view into four quadrants, and within
                    // each quadrant the nearer of the two outer edges picks the button; for
                    // example, x = 50 and y = 120 in the top-left quadrant gives x < y, so the
                    // left edge is nearer and the left button is chosen.
                    if (x < activity.touchStartX) {
                        // ליד המסך השמאלי
                        if (y < activity.touchStartY) {
                            if (x < y) activity.handleTap(activity.binding.leftButton)
                            else activity.handleTap(activity.binding.topButton)
                        } else {
                            // The distance to the bottom edge is measuredHeight - y, so the left
                            // button wins when x is smaller.
                            if (x < v.measuredHeight - y) activity.handleTap(activity.binding.leftButton)
                            else activity.handleTap(activity.binding.bottomButton)
                        }
                    } else {
                        // ליד המסך הימני
                        if (y < activity.touchStartY) {
                            // The distance to the right edge is measuredWidth - x.
                            if (v.measuredWidth - x < y) activity.handleTap(activity.binding.rightButton)
                            else activity.handleTap(activity.binding.topButton)
                        } else {
                            if (v.measuredWidth - x < v.measuredHeight - y) activity.handleTap(activity.binding.rightButton)
                            else activity.handleTap(activity.binding.bottomButton)
                        }
                    }
                    true
                } else {
                    // Other actions are consumed without effect.
                    true
                }
            }
            // The code's else branch: the app list's search field. Its other kinds' screens are not
            // built yet, so it is kind 8 alone until they are.
            8 -> {
                // Only a release acts, and only while searchCollapsed is false and no animation is
                // running; the false return still lets the field handle the touch itself.
                if (event.action == ACTION_UP) {
                    val fragment = target as AppSelectionFragment
                    if (!fragment.searchCollapsed && !fragment.animating) {
                        fragment.expandSearch()
                        fragment.lifecycleScope.launch { fragment.resetAnimatingCoroutine() }
                    }
                }
                return false
            }
        }
        // Kinds with no branch above leave the event unconsumed.
        return false
    }
}
