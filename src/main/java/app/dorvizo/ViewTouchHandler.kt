package app.dorvizo

import android.view.MotionEvent
import android.view.View
import androidx.core.text.TextUtilsCompat
import app.media.Direction
import java.util.Locale
import app.dialog2.GestureHelper
import android.view.MotionEvent.ACTION_UP
import androidx.lifecycle.lifecycleScope
import app.appselection.AppSelectionFragment
import app.appselection.resetAnimatingCoroutine
import kotlinx.coroutines.launch

/**
 * Each kind casts target to its own type, so pairing a kind with the wrong target throws
 * ClassCastException.
 */
class ViewTouchHandler(
    private val target: Any,
    private val kind: Int
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (kind) {
            0 -> { // volume rocker: the touched half picks the key, mirrored for right-to-left layouts
                val host = target as DorviZoFragment
                val binding = host.binding ?: return false
                val x = event.x.toDouble()
                // For example, a 200 px wide rocker splits at 100, so a touch at x = 40 is in the
                // left half.
                val middle = v.measuredWidth.toDouble() * 0.5
                val downButton = binding.volDownIV
                val upButton = binding.volUpIv
                if (x < middle) {
                    // getLayoutDirectionFromLocale returns 0 for left-to-right; any other value
                    // swaps the halves, so the left half raises the volume.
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
                // Every event is consumed, so move and up events keep arriving after the down.
                return true
            }
            4 -> return (target as GestureHelper).detector?.onTouchEvent(event) ?: false
            // The code's else branch: the app list's search field. Its other kinds' screens are not
            // built yet, so it is kind 8 alone until they are.
            8 -> {
                if (event.action == ACTION_UP) {
                    val fragment = target as AppSelectionFragment
                    // Expands only while search is open and no animation is running.
                    if (!fragment.searchCollapsed && !fragment.animating) {
                        fragment.expandSearch()
                        fragment.lifecycleScope.launch { fragment.resetAnimatingCoroutine() }
                    }
                }
                // Returns false so the touch still reaches the view's own handling.
                return false
            }
        }
        return false
    }
}
