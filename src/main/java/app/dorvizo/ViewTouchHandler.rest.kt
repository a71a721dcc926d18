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
            2 -> {
                (target as CheckboxItemViewHolder).itemView.onTouchEvent(event)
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
