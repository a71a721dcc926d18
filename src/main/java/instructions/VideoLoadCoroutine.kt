package instructions

import app.commands.RemoteDelegateHub
import app.delay.Delay
import app.direction.Direction
import app.util4.initSharedState
import com.bravovik.remotefortcl.instructionsnew.InstructionsActivityNew

/**
 * Does nothing unless the shared state is a RemoteDelegateHub and a video is pending.
 */
suspend fun loadVideo(activity: InstructionsActivityNew, direction: Direction) {
    // get the adapter
    val adapter = initSharedState(Delay) as? RemoteDelegateHub ?: return

    // get the video id
    if (activity.videoPending) {
        // Cleared before the fetch so a call arriving in the meantime skips loading.
        activity.videoPending = false
        val videoId = direction.fetchVideoId()

        // load the video
        val error = adapter.fetchResources(activity, videoId)
        activity.videoPending = error == null
    }
}
