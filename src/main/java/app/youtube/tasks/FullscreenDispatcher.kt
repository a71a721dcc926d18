package app.youtube.tasks

import android.view.KeyEvent
import android.view.View
import com.bravovik.remotefortcl.instructionsnew.InstructionsActivityNew
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener

/**
 * Type 0 forwards each call to every FullscreenDispatcher registered on the player view. Any other
 * type swaps the activity's main content for its fullscreen container. The player view takes it as
 * its fullscreen listener. Type 0 is the player library's own forwarding, which the served library
 * does itself; it sits in FullscreenDispatcher.rest.kt.
 */
class FullscreenDispatcher(val receiver: KeyEvent.Callback, val type: Int) : FullscreenListener {
    override fun onEnterFullscreen(view: View, h: () -> Unit) {
        when (type) {
            else -> {
                val activity = receiver as InstructionsActivityNew
                // The flag is set before the views swap, and the given view is added to the
                // fullscreen container.
                activity.isFullscreen = true
                activity.binding.mainContent.visibility = View.GONE
                activity.binding.fullscreenContainer.visibility = View.VISIBLE
                activity.binding.fullscreenContainer.addView(view)
            }
        }
    }

    override fun onExitFullscreen() {
        when (type) {
            else -> {
                val activity = receiver as InstructionsActivityNew
                activity.isFullscreen = false
                activity.binding.mainContent.visibility = View.VISIBLE
                activity.binding.fullscreenContainer.visibility = View.GONE
                // Everything in the container is removed, including the view added on enter.
                activity.binding.fullscreenContainer.removeAllViews()
            }
        }
    }
}
