/*
 * Keeps the latest player state reported by callbacks: video id, current second, a playing flag
 * and an error code.
 */
package youtube.player2

import app.player.events.AnalyticsTracker
import enums.EnumOrdinals
import youtube.player.PlayerEventListener

class YouTubePlayerListener : PlayerEventListener() {
    var buffering = false
    var playing = false
    var videoId: String? = null
    var currentSecond: Float = 0.0F
    var errorCode: Int = 0

    override fun onError(youTubePlayer: AnalyticsTracker, error: Int) {
        // Only error 3 is stored; any other code leaves errorCode unchanged.
        when (error) {
            3 -> errorCode = error
        }
    }

    override fun onVideoId(youTubePlayer: AnalyticsTracker, videoId: String) {
        this.videoId = videoId
    }

    override fun onStateChange(youTubePlayer: AnalyticsTracker, state: Int) {
        // The raw state goes through EnumOrdinals first; a mapped 3 sets playing, 2 or 4 clears
        // it, and other values keep it.
        when (EnumOrdinals.ordinal(state)) {
            3 -> {
                playing = true
            }

            2, 4 -> {
                playing = false
            }
        }
    }

    override fun onCurrentSecond(youTubePlayer: AnalyticsTracker, second: Float) {
        currentSecond = second
    }

}
