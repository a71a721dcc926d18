package testsupport

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/**
 * A finger's tap on [view] at ([x], [y]) in its own coordinates: down, then up 50 ms later, so the
 * view's own touch handling (click, press effects, touch listeners) gets it as from a user.
 */
fun tap(view: View, x: Float = 1f, y: Float = x) {
    val now = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
}

/** Taps the middle of the key (the child tagged with its name) on a remote's keypad. */
fun press(keys: ViewGroup, name: String) {
    val key = keys.children.first { it.tag == name }
    tap(keys, key.left + key.width / 2f, key.top + key.height / 2f)
}

/** The view and every view under it. */
fun viewsUnder(view: View): List<View> =
    if (view is ViewGroup) listOf(view) + view.children.flatMap { viewsUnder(it) } else listOf(view)
