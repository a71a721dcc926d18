package instructions

import app.media.Direction
import app.remote.RemoteSessions
import com.bravovik.remotefortcl.instructionsnew.InstructionsActivityNew

/**
 * Does nothing unless a TV is connected (the process's remote hub holds its adapter) and no
 * other direction is on its way.
 */
suspend fun loadVideo(activity: InstructionsActivityNew, direction: Direction) {
    // get the adapter
    val adapter = RemoteSessions.getCurrentHub() ?: return

    // get the video id
    if (activity.videoPending) {
        // Cleared before the fetch so a call arriving in the meantime skips loading.
        activity.videoPending = false
        // The direction's remote command (navigation_left, general_home, ...).
        val videoId = direction.resolveLabel()

        // load the video
        val error = adapter.fetchResources(activity, videoId)
        activity.videoPending = error == null
    }
}
