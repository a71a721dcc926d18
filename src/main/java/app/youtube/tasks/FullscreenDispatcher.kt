package app.youtube.tasks

import android.view.KeyEvent
import android.view.View
import com.bravovik.remotefortcl.instructionsnew.InstructionsActivityNew
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import java.util.ArrayList

/**
 * Type 0 forwards each call to every FullscreenDispatcher registered on the player view. Any other
 * type swaps the activity's main content for its fullscreen container.
 */
class FullscreenDispatcher(val receiver: KeyEvent.Callback, val type: Int) {
    fun enterFullscreen(view: View, h: FullscreenListener) {
        when (type) {
            0 -> {
                (receiver as YouTubePlayerView).a.run {
                    if (this.isEmpty()) {
                        // Calling this with no listener registered throws instead of doing
                        // nothing.
                        throw IllegalStateException("To enter fullscreen you need to first register a FullscreenListener.")
                    }

                    (this as ArrayList<FullscreenDispatcher>).forEach {
                        it.enterFullscreen(view, h)
                    }
                }
            }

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

    fun exitFullscreen() {
        when (type) {
            0 -> {
                (receiver as YouTubePlayerView).a.let { fullscreenListeners ->
                    if (fullscreenListeners.isEmpty()) {
                        throw IllegalStateException("To enter fullscreen you need to first register a FullscreenListener.")
                    }

                    (fullscreenListeners as ArrayList<FullscreenDispatcher>).forEach {
                        it.exitFullscreen()
                    }

                }
            }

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
