/*
 * Produces a value lazily according to kind: kind 0 builds a dismiss runnable, kind 1 returns a
 * process-wide ConnectionOutcomeBase, and any other kind tears the balloon down and returns Unit.
 */
package app.balloon

import android.content.Context

class BalloonFactory(
    private val balloon: PhotoSource,
    private val kind: Int,
) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> {
            BalloonDismissRunnable(balloon)
        }
        1 -> {
            val context = balloon.context
            // Double-checked locking: the unsynchronized read skips the lock once the instance
            // exists, and the second read inside the lock stops two threads from both creating
            // one.
            ConnectionOutcomeBase.instance ?: synchronized(ConnectionOutcomeBase) {
                ConnectionOutcomeBase.instance ?: ConnectionOutcomeBase().also {
                    ConnectionOutcomeBase.instance = it
                    context.getSharedPreferences(
                        "com.skydoves.balloon",
                        Context.MODE_PRIVATE
                    )
                }
            }
        }
        else -> {
            // isShowing is cleared before both windows close, and the pending auto-dismiss
            // callback is removed so it cannot fire afterwards.
            balloon.isShowing = false
            balloon.bodyWindow.dismiss()
            balloon.overlayWindow.dismiss()
            balloon.handler.value.removeCallbacks(balloon.autoDismissRunnable.value)
            Unit
        }
    }
}
