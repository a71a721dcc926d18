package remote.ui

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import keyevent.NormalKeyEvent
import kotlinx.coroutines.launch

/**
 * The keypad's touch listener: the keys are invisible views over the remote's picture, tagged with
 * their command. A key is pressed where the finger goes down and sent when it lifts on it.
 */
class OnTouchHelper(
    private val fragment: OnlineRemoteFragment,
    private val keysLayout: RelativeLayout
) : View.OnTouchListener {

    private var pressedKey: View? = null

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pressedKey = keyAt(event.x.toInt(), event.y.toInt())
                pressedKey?.isPressed = true
            }
            MotionEvent.ACTION_UP -> {
                val key = pressedKey
                pressedKey = null
                key?.isPressed = false
                // A key is sent only when the finger lifts on the key it went down on.
                if (key != null && key == keyAt(event.x.toInt(), event.y.toInt())) {
                    val name = key.tag as? String ?: return true
                    fragment.lifecycleScope.launch { sendKeyCoroutine(fragment, NormalKeyEvent(name)) }
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                pressedKey?.isPressed = false
                pressedKey = null
            }
        }
        return true
    }

    private fun keyAt(x: Int, y: Int): View? {
        val bounds = Rect()
        return keysLayout.children.firstOrNull { key ->
            key.getHitRect(bounds)
            bounds.contains(x, y)
        }
    }
}
