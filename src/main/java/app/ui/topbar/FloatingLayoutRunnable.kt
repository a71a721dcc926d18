/*
 * Aligns the floating menu list with the top bar's end anchor, then refreshes the menu and hands
 * the list to a callback. A kind-0 instance only posts a kind-1 copy to the anchor's queue. That
 * copy reads the anchor's screen position and the list's measured width, sets the list's start
 * margin for the locale's layout direction, and then calls updateMenu and the callback.
 */
package app.ui.topbar

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.TextUtilsCompat
import app.typehierarchy.ConnectionOutcomeBase
import app.util3.CoreUtils
import com.bravovik.remotefortcl.addtomodulesssss.views.floatingrecycleview.FloatingRecycleView
import com.bravovik.remotefortcl.databinding.TopBarBinding
import java.util.Locale

class FloatingLayoutRunnable : Runnable {
    val kind: Int
    val recycleView: FloatingRecycleView
    val container: TopBarBinding
    val helper: TopBarMenuController
    val callback: ConnectionOutcomeBase
    /**
     * The two constructors differ only in argument order: binding first gives kind 0, list first
     * gives kind 1.
     */
    constructor(
        container: TopBarBinding,
        recycleView: FloatingRecycleView,
        helper: TopBarMenuController,
        callback: ConnectionOutcomeBase
    ) {
        this.kind = 0; this.container = container; this.recycleView = recycleView; this.helper = helper; this.callback = callback
    }
    constructor(
        recycleView: FloatingRecycleView,
        container: TopBarBinding,
        helper: TopBarMenuController,
        callback: ConnectionOutcomeBase
    ) {
        this.kind = 1; this.recycleView = recycleView; this.container = container; this.helper = helper; this.callback = callback
    }
    override fun run() {
        when (kind) {
            0 -> {
                // Posting delays the measuring to a later pass of the UI thread's message queue,
                // so it does not run in the current call.
                val r0: Runnable = FloatingLayoutRunnable(recycleView, container, helper, callback)
                container.endAnchorView.post(r0)
            }
            else -> {
            val layoutIsReversed = recycleView
            layoutIsReversed.requestLayout()
            val location = IntArray(2)
            container.endAnchorView.getLocationOnScreen(location)
            val containerEndX = location[0] + container.endAnchorView.width
            val rvMeasuredWidth = recycleView.measuredWidth
            // Determine the layout direction
            val directionLocale = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())

            if (directionLocale == View.LAYOUT_DIRECTION_RTL) {
                // RTL layout
                val listStartPosition = CoreUtils.screenWidth() - location[0] - recycleView.measuredWidth

                // RTL example: if CoreUtils.screenWidth() returns 1080, the anchor's left edge is
                // at 100 and the list measures 300, then marginStart becomes 680.
                val params = recycleView.layoutParams as ConstraintLayout.LayoutParams
                params.marginStart = listStartPosition
                // Ensure the width is set to wrap content dynamically
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                recycleView.layoutParams = params
            } else {
                // LTR layout (default behavior)
                val listStartPosition = containerEndX - rvMeasuredWidth

                // LTR example: an anchor at x 900 that is 60 wide gives containerEndX 960, so a
                // list 300 wide gets marginStart 660. Its end then lines up with the anchor's end
                // when the parent starts at screen x 0.
                val params = recycleView.layoutParams as ConstraintLayout.LayoutParams
                params.marginStart = listStartPosition
                // Ensure the width is set to wrap content dynamically
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                recycleView.layoutParams = params
            }

            helper.updateMenu(container, true, true)
            callback.invoke(recycleView)

            }
        }
    }

}
