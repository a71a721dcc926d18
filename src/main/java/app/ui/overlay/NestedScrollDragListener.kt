/*
 * Lets a pull-down on a NestedScrollView move its dialog instead of scrolling it. On each MOVE it
 * decides whether the scroll view keeps the gesture. Once it does not, it sends DimOverlayHelper's
 * updateAction a synthetic DOWN, then MOVEs, then the UP or CANCEL, all as copies with the action
 * replaced.
 */
package app.ui.overlay

import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import app.dialog2.OverlayDialog

class NestedScrollDragListener(
    private val scrollView: NestedScrollView,
    private val dialog: OverlayDialog,
    private val dragHandler: DimOverlayHelper
) : View.OnTouchListener {

    private var lastRawY = 0f
    private var dragging = false
    private var started = false
    private var touchOffsetY = 0f

    /**
     * Works on a copy, which is recycled after use, so the original event reaches the scroll view
     * unchanged.
     */
    fun dispatchEvent(dialog: OverlayDialog, event: MotionEvent, action: Int, applyOffset: Boolean) {
        val e = MotionEvent.obtain(event)
        e.action = action
        if (applyOffset) e.offsetLocation(0f, -touchOffsetY)
        dragHandler.updateAction.onTouch(dialog, e)
        e.recycle()
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastRawY = event.rawY
                dragging = false
                started = false
                val dialogLoc = IntArray(2)
                dialog.getLocationOnScreen(dialogLoc)
                // The finger's distance below the dialog's top on screen. For example, rawY 900
                // with the dialog top at 600 gives 300, which is subtracted from each forwarded
                // MOVE's y.
                touchOffsetY = event.rawY - dialogLoc[1]
                // Returning false lets NestedScrollView see the DOWN, so it can still scroll.
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                val currentY = event.rawY
                val dy = currentY - lastRawY
                lastRawY = currentY


                val contentHeight = scrollView.getChildAt(0).height
                val scrollViewHeight = scrollView.height
                val canScroll = contentHeight > scrollViewHeight
                val atTop = scrollView.scrollY == 0
                val draggingUp = dy > 0
                // Scrollable content keeps the gesture unless scrollY is 0 and the finger moves
                // down (dy > 0). Content that fits in the view always goes to the dialog.
                if (canScroll && (!canScroll || !atTop || !draggingUp)) return false // Let NestedScrollView handle

                if (!started) {
                    dispatchEvent(dialog, event, MotionEvent.ACTION_DOWN, true)
                    started = true
                }

                dragging = true
                dispatchEvent(dialog, event, MotionEvent.ACTION_MOVE, true)
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL-> {
                if (dragging) {
                    dispatchEvent(dialog, event, event.action, false)
                    dragging = false
                    started = false
                    return true
                }
            }
        }
        return false
    }
}
