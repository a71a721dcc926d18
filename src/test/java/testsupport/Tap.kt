package testsupport

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

/**
 * A finger's tap on [view] at ([x], [y]) in its own coordinates: down, then up 50 ms later, so the
 * view's own touch handling (click, press effects, touch listeners) gets it as from a user.
 */
fun tap(view: View, x: Float = 1f, y: Float = x) {
    val now = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
}
