/*
 * Turns touches on the player controls into volume presses, gesture and swipe handling, or scroll
 * hand-off with the parent view, picked by the mode given at construction. Mode 0 splits the view
 * at half its measured width and passes the event to the fragment with that side's volume button
 * and direction. Mode 1 feeds the fragment's gesture detector and a shared swipe helper. Any other
 * mode tracks vertical drags through the fragment's dragDistance field.
 */
package app.media.list

import android.view.MotionEvent
import android.view.View
import androidx.core.text.TextUtilsCompat
import app.helpers.CommonUtils
import app.media.Direction
import java.util.Locale

class PlayerTouchListener(private val fragment: CastMediaFragment, private val mode: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean = when (mode) {
        0 -> {
            val d = fragment.binding
            if (d == null) { false } else {
                val volDown = d.volDownIv
                val volUp = d.volUpIv
                // Example: a width of 400 splits at 200, so x 150 means VOLDOWN with a zero layout
                // direction and VOLUP with a non-zero one.
                val halfWidth = view.measuredWidth * 0.5
                val x = event.x
                // Left half lowers the volume, mirrored for right-to-left layouts
                if (x < halfWidth) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
                        fragment.handlePlaybackTouch(event, volUp, Direction.VOLUP)
                    } else {
                        fragment.handlePlaybackTouch(event, volDown, Direction.VOLDOWN)
                    }
                } else {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
                        fragment.handlePlaybackTouch(event, volDown, Direction.VOLDOWN)
                    } else {
                        fragment.handlePlaybackTouch(event, volUp, Direction.VOLUP)
                    }
                }
                true
            }
        }
        1 -> {
            fragment.gestureDetector.onTouchEvent(event)
            val action = event.actionMasked
            // The gesture detector sees every event, but the swipe helper gets only actions 0, 1
            // and 3.
            if (action == 0 || action == 1 || action == 3) {
                CommonUtils.handleSwipeTouch(fragment, view, event)
            }
            true
        }
        else -> {
            when (event.actionMasked) {
                0 -> {
                    fragment.dragDistance = event.rawY
                    view.parent.requestDisallowInterceptTouchEvent(true)
                }
                2 -> {
                    // dragDistance holds the previous raw Y, not a running total: from 500 to 480,
                    // dy is -20, and if the view cannot scroll further down, the parent may take
                    // the gesture.
                    val dy = event.rawY - fragment.dragDistance
                    val canScrollDown = view.canScrollVertically(1)
                    if (dy < 0.0f && !canScrollDown) {
                        view.parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        view.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    fragment.dragDistance = event.rawY
                }
                1, 3 -> {
                    view.parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            // Returning false leaves the event to the view's own touch handling.
            false
        }
    }
}
