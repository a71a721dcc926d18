package app.listeners

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Shrinks the view away. doBefore runs as the animation starts; doAfter runs once it has ended,
 * in the screen's lifecycle scope, so it is dropped when the screen is gone.
 */
fun animateScaleOut(v: View, doBefore: (() -> Unit)? = null, doAfter: (suspend () -> Unit)? = null) {
    doBefore?.invoke()
    v.animate().scaleX(0f).scaleY(0f).setDuration(300).withEndAction {
        v.visibility = View.GONE
        if (doAfter != null) (v.context as? LifecycleOwner)?.lifecycleScope?.launch { doAfter() }
    }.start()
}
