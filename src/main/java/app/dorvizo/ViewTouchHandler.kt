package app.dorvizo

import android.view.MotionEvent
import android.view.View
import app.dialog2.GestureHelper
import android.view.MotionEvent.ACTION_UP
import androidx.lifecycle.lifecycleScope
import app.appselection.AppSelectionFragment
import app.appselection.resetAnimatingCoroutine
import kotlinx.coroutines.launch
import androidx.core.text.TextUtilsCompat
import app.pelratro.PelraTroFragment
import app.remote.handleTouch
import com.bravovik.remotefortcl.R
import java.util.Locale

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
            4 -> return (target as GestureHelper).detector?.onTouchEvent(event) ?: false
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
