// The branches of ViewTouchHandler.kt for kinds whose screens are not in the build yet; this file
// stays out of the build (see README.md) until they are.
package app.dorvizo
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.ViewGroup
import androidx.core.text.TextUtilsCompat
import androidx.lifecycle.lifecycleScope
import app.actions.ResetAction
import app.devicedetails.CheckboxItemViewHolder
import app.dialog2.DialogDimController
import app.dialog2.GestureHelper
import app.display.DisplayUtils
import app.pelratro.PelraTroFragment
import app.input.TapDebouncer
import app.keys.Direction
import app.listeners.animateConnectToParent
import app.listeners.getBottomMargin
import app.remote.RemoteHelpers
import app.strip.adapter.ToggleView
import app.ui.overlay.DimOverlayHelper
import app.util4.fadeOut
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.instructionsnew.InstructionsActivityNew
import kotlinx.coroutines.launch
import java.util.Locale

// from line 44:
            1 -> { // drag the dialog up to dismiss it
                val overlay = target as DimOverlayHelper
                val dialog = overlay.host.dialog ?: return false
                // A release that moves downward faster than 0.95 px/ms closes the dialog, and so
                // does one that leaves less than 65% of its height visible.
                val height = dialog.height
                val extraOffset = overlay.lazyState
                when (event.action) {
                    ACTION_DOWN -> {
                        overlay.dimStart = event.rawY
                        overlay.startTime = System.currentTimeMillis()
                        // dimEnd holds the finger's distance from the screen bottom plus the extra
                        // offset. Each move is measured against the previous value.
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
                        // Moving the finger down makes deltaY positive. For example, 30 px down
                        // takes dimAlpha from 0 to -30.
                        val deltaY = overlay.dimEnd - currentY
                        overlay.dimEnd = currentY
                        val newAlpha = overlay.dimAlpha - deltaY
                        val fullHeight = height.toFloat()
                        overlay.dimAlpha = com.bumptech.glide.e.d(newAlpha, -fullHeight, 0.0f)
                        animateConnectToParent(dialog, overlay.dimAlpha.toInt(), 0L, null)
                        // Dim factor = (offset + height) / height; a height of 400 with an offset
                        // of -100 gives 0.75.
                        DimOverlayHelper.applyDim(dialog, (overlay.dimAlpha + fullHeight) / fullHeight)
                        overlay.host.onValue(currentY)
                        return true
                    }
                    ACTION_UP, ACTION_CANCEL -> {
                        val finalY = event.rawY
                        val time = System.currentTimeMillis() - overlay.startTime
                        // Velocity is in px per ms. Zero elapsed time gives 0 instead of an
                        // infinite speed.
                        val velocity = if (time > 0) Math.abs(finalY - overlay.dimStart) / time else 0f
                        val shouldDismiss = finalY > overlay.dimStart
                        val visibleRatio = (height + overlay.dimAlpha) / height
                        // For example, height 400 and offset -150 give a ratio of 0.625, which is
                        // below 0.65, so the dialog closes at any speed.
                        if ((shouldDismiss && velocity > 0.95f) || visibleRatio < 0.65) {
                            animateConnectToParent(dialog, -height, 300L, ResetAction(dialog, 6))
                            DialogDimController.hideDim(dialog.overlayHandler)
                        } else {
                            // Otherwise it slides back to 0 over 300 ms and the dim is restored.
                            animateConnectToParent(dialog, 0, 300L, null)
                            DialogDimController.showDim(dialog.overlayHandler)
                        }

                        return true
                    }
                    else -> return true
                }
            }
            2 -> {
                (target as CheckboxItemViewHolder).itemView.onTouchEvent(event)
                return true
            }
            3 -> { // volume rocker: the touched half picks the key, mirrored for right-to-left layouts
                val fragment = target as PelraTroFragment
                // Unlike kind 0, a missing binding still consumes the event.
                val binding = fragment.binding ?: return true
                val x = event.x.toDouble()
                val middle = v.measuredWidth.toDouble() * 0.5
                val downButton = binding.volDownIV
                val upButton = binding.volUpIV
                if (x < middle) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
                        RemoteHelpers.handleTouch(
                            fragment,
                            event,
                            upButton,
                            R.string.btn_tv_volume_up,
                        )
                    } else {
                        RemoteHelpers.handleTouch(
                            fragment,
                            event,
                            downButton,
                            R.string.btn_tv_volume_down,
                        )
                    }
                } else if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
                    RemoteHelpers.handleTouch(
                        fragment,
                        event,
                        downButton,
                        R.string.btn_tv_volume_down,
                    )
                } else {
                    RemoteHelpers.handleTouch(
                        fragment,
                        event,
                        upButton,
                        R.string.btn_tv_volume_up,
                    )
                }
                return true
            }
            // With no detector this returns false, so the event passes on.
// from line 177:
            5 -> { // drag the view up to dismiss it
                val toggle = target as ToggleView
                // Without a ViewGroup parent there is no height for the ratio, so the touch is
                // consumed and ignored.
                val parent = toggle.parent as? ViewGroup ?: return true
                val parentHeight = parent.height.toFloat()
                when (event.action) {
                    ACTION_DOWN -> {
                        toggle.dragStartY = event.rawY
                        toggle.startMargin = getBottomMargin(toggle).toFloat()
                        toggle.touchDownY = event.rawY
                        toggle.touchDownTime = System.currentTimeMillis()
                        return true
                    }
                    ACTION_MOVE -> {
                        val dragDelta = event.rawY - toggle.dragStartY
                        // For example, a start margin of 0 and a finger 50 px lower give a new
                        // margin of -50.
                        val newMargin = toggle.startMargin - dragDelta
                        val minMargin = -toggle.height.toFloat()
                        val maxMargin = 0f
                        val clampedMargin = com.bumptech.glide.e.d(newMargin, minMargin, maxMargin)
                        val marginInt = clampedMargin.toInt()
                        animateConnectToParent(toggle, marginInt, 0L, null)
                        return true
                    }
                    ACTION_UP, ACTION_CANCEL -> {
                        val finalY = event.rawY
                        val time = System.currentTimeMillis() - toggle.touchDownTime
                        val velocity = if (time > 0) Math.abs(finalY - toggle.touchDownY) / time else 0f
                        val shouldDismiss = finalY > toggle.touchDownY
                        // The ratio uses the parent's height. A margin of -90 in a 300 px parent
                        // gives 0.7 and stays; -120 gives 0.6 and hides.
                        val visibleRatio = 1f - Math.abs(getBottomMargin(toggle)) / parentHeight
                        if ((shouldDismiss && velocity > 0.95f) || visibleRatio < 0.65) {
                            toggle.hide()
                        } else {
                            // Snaps back faster than the dialog, in 130 ms.
                            animateConnectToParent(toggle, 0, 130L, null)
                        }
                        return true
                    }
                    else -> return true
                }
            }
            6 -> { // the touched quadrant selects a direction button
                val activity = target as InstructionsActivityNew
                // The button chosen on press fires its direction on release and then fades. Tags
                // other than 1 to 4 only fade.
                return if (event.action == ACTION_UP) {
                    activity.pressedView?.let { view ->
                        val tag = view.tag
                        activity.pendingTags.remove(tag)
                        when (tag.toString().toInt()) {
                            1 -> activity.dispatchDirection(Direction.LEFT)
                            2 -> activity.dispatchDirection(Direction.UP)
                            3 -> activity.dispatchDirection(Direction.RIGHT)
                            4 -> activity.dispatchDirection(Direction.DOWN)
                        }
                        fadeOut(view, 300L)
                    }
                    true
                } else if (event.action == ACTION_DOWN) {
                    val x = event.x
                    val y = event.y

                    if (x < activity.splitX) {
                        // ליד המסך השמאלי
                        if (y < activity.splitY) {
                            // Within the upper-left area, the nearer edge wins. At (20, 80), x <
                            // y, so the left button is chosen.
                            if (x < y) activity.handleTap(activity.binding.leftButton)
                            else activity.handleTap(activity.binding.topButton)
                        } else {
                            // The distance to the bottom edge is measuredHeight - y, compared with
                            // the distance to the left edge, x.
                            if (x < v.measuredHeight - y) activity.handleTap(activity.binding.leftButton)
                            else activity.handleTap(activity.binding.bottomButton)
                        }
                    } else {
                        // ליד המסך הימני
                        if (y < activity.splitY) {
                            // Mirrored for the right side: measuredWidth - x is the distance to
                            // the right edge.
                            if (v.measuredWidth - x < y) activity.handleTap(activity.binding.rightButton)
                            else activity.handleTap(activity.binding.topButton)
                        } else {
                            if (v.measuredWidth - x < v.measuredHeight - y) activity.handleTap(activity.binding.rightButton)
                            else activity.handleTap(activity.binding.bottomButton)
                        }
                    }
                    true
                } else {
                    true
                }
            }
            7 -> {
                val debouncer = target as TapDebouncer
                if (event.action == ACTION_UP) {
                    val diff = System.currentTimeMillis() - debouncer.lastTapTime
                    // A tap more than 300 ms after the last one, or with a negative gap, disarms
                    // before onTap. armed is always true again afterwards.
                    if (diff !in 0..300) debouncer.armed = false
                    debouncer.onTap()
                    debouncer.armed = true
                    debouncer.lastTapTime = System.currentTimeMillis()
                }
                // Returns false so the view still handles the touch itself.
                return false
            }
            // The else branch (the app list's search field, kind 8) is in ViewTouchHandler.kt.
