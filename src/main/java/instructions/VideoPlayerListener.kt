package instructions

import com.bravovik.remotefortcl.instructionsnew.InstructionsActivityNew

class VideoPlayerListener(private val activity: InstructionsActivityNew, private val videoId: String) : x9.a_2() {
    /**
     * Keeps the player on the activity, then starts videoId at 0.0 seconds.
     */
    override fun c(youTubePlayer: w9.a_2) {
        activity.player = youTubePlayer
        val webPlayer = youTubePlayer as A9.l_2
        webPlayer.a(webPlayer.a, "loadVideo", arrayOf(videoId, 0.0f))
    }
}
