/*
 * Once the YouTube player is ready, hands it to the activity's analyticsTracker field and starts
 * the given video from 0 seconds.
 */
package instructions

import com.bravovik.remotefortcl.instructionsnew.InstructionsActivityNew
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

class VideoPlayerListener(private val activity: InstructionsActivityNew, private val videoId: String) : AbstractYouTubePlayerListener() {
    override fun onReady(youTubePlayer: YouTubePlayer) {
        activity.analyticsTracker = youTubePlayer
        youTubePlayer.loadVideo(videoId, 0.0f)
    }
}
