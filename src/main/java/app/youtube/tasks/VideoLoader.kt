/*
 * Waits for the player to become ready, then loads or cues videoId from 0 seconds and unregisters
 * itself so it acts only once.
 */
package app.youtube.tasks

import youtube.player.PlayerEventListener
import app.player.events.AnalyticsTracker
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class VideoLoader(
    val videoId: String?,
    val playerView: YouTubePlayerView,
    val autoPlay: Boolean
) : PlayerEventListener() {

    override fun onReady(youTubePlayer: AnalyticsTracker) {

        videoId?.let {
            val player = youTubePlayer as YouTubePlayerImpl
            // loadVideo starts playback only when the view can play and autoPlay is set; otherwise
            // cueVideo just prepares the video. A null videoId skips both, but the listener is
            // still removed.
            if (playerView.b.canPlay && autoPlay) player.callFunction(
                player.webView,
                "loadVideo",
                arrayOf<Any>(it, 0F)
            )
            else player.callFunction(
                player.webView,
                "cueVideo",
                arrayOf<Any>(it, 0F)
            )
        }
        (youTubePlayer as YouTubePlayerImpl).listeners.remove(this@VideoLoader)
    }
}
