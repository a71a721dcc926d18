package kd

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

/** Holds the guide's video player while a step shows a video. */
class YouTubeHelper(private val playerView: YouTubePlayerView) {
    fun release() {
        playerView.release()
    }
}
