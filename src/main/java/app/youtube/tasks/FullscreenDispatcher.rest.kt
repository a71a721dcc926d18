// The type-0 branches of FullscreenDispatcher.kt: a copy of the player library's own forwarding to
// its registered listeners (it reads the player view's internal list). The served library does
// this itself, so this file stays out of the build (see README.md).
package app.youtube.tasks

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import java.util.ArrayList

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

        }
    }
