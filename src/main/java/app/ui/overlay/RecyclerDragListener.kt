/*
 * Intercepts a vertical pull on a RecyclerView and feeds it to DimOverlayHelper's updateAction, so
 * the dialog moves instead of the list. onInterceptTouchEvent watches MOVEs; once slop is passed
 * in an allowed direction, it sends a synthetic DOWN, starts forwarding and returns true.
 * RecyclerView then routes the rest of the gesture to onTouchEvent, which forwards it until UP or
 * CANCEL.
 */
package app.ui.overlay

import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.OverlayDialog

class RecyclerDragListener(
    view: RecyclerView,
    private val dialog: OverlayDialog,
    private val dragHandler: DimOverlayHelper
) : RecyclerView.OnItemTouchListener {

    /**
     * The device-scaled distance a finger must travel from downRawY before a drag can start.
     */
    private val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop
    private var lastRawY = 0f
    private var downRawY = 0f
    private var dragging = false
    private var touchOffsetY = 0f

    fun dispatchEvent(dialog: OverlayDialog, event: MotionEvent, action: Int, applyOffset: Boolean) {
        val e = MotionEvent.obtain(event)
        e.action = action
        // Shifts the copy's y up by the finger's distance below the dialog top, measured at DOWN.
        if (applyOffset) e.offsetLocation(0f, -touchOffsetY)
        dragHandler.updateAction.onTouch(dialog, e)
        e.recycle()
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onTouchEvent(rv: RecyclerView, event: MotionEvent) {
        if (!dragging) return
        // UP and CANCEL are forwarded without the offset, as in onInterceptTouchEvent.
        val isDragApplicable = event.actionMasked != MotionEvent.ACTION_UP && event.actionMasked != MotionEvent.ACTION_CANCEL
        dispatchEvent(dialog, event, event.actionMasked, isDragApplicable)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) dragging = false
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val currentY = event.rawY
                // Both dy and the slop check use rawY on the screen, so scrolling the list does
                // not change them. Slop is compared from the DOWN point, not per event.
                val dy = currentY - lastRawY
                lastRawY = event.rawY

                val isScrollable = rv.canScrollVertically(1) || rv.canScrollVertically(-1)
                // An offset of 0 means the list shows its very first pixel.
                val isAtTop = rv.computeVerticalScrollOffset() == 0
                val isScrollingDown = dy > 0

                // Intercept only if:
                // - RecyclerView isn't scrollable at all
                // - or it's scrollable and we're at top, and user is pulling down
                val shouldIntercept = if (!isScrollable) true
                else isAtTop && isScrollingDown

                // For example, with slop 24 and DOWN at rawY 500, a MOVE at 520 does nothing,
                // while one at 530 starts the drag with a DOWN and then forwards that MOVE.
                if (!dragging && shouldIntercept && Math.abs(currentY - downRawY) > touchSlop) {
                    dispatchEvent(dialog, event, MotionEvent.ACTION_DOWN, true)
                    dragging = true
                }

                if (dragging) {
                    dispatchEvent(dialog, event, event.actionMasked, true)
                    // Returning true makes RecyclerView send the later events of this gesture to
                    // onTouchEvent.
                    return true
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dispatchEvent(dialog, event, event.actionMasked, false)
                    dragging = false
                    return true
                }
            }

            MotionEvent.ACTION_DOWN -> {
                lastRawY = event.rawY
                downRawY = event.rawY
                dragging = false
                val dialogLoc = IntArray(2)
                dialog.getLocationOnScreen(dialogLoc)
                // The same offset as in NestedScrollDragListener: rawY minus the dialog's top on
                // screen.
                touchOffsetY = event.rawY - dialogLoc[1]
            }
        }
        return false
    }
}
