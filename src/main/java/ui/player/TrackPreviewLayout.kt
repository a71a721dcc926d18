/*
 * Shows a track preview's pause icon and total duration. The binding field must be assigned before
 * showPauseIcon or setTotalSeconds is called, or an UninitializedPropertyAccessException is
 * thrown.
 */
package ui.player

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.R
import playback.TrackPreviewState
import ui.binding.TrackPreviewBinding

class TrackPreviewLayout(context: Context) : ConstraintLayout(context) {

    lateinit var binding: TrackPreviewBinding

    var paused: Boolean = false

    var callback: PreviewCallback? = null

    fun showPauseIcon() {
        with(binding) {
            Glide.with(this@TrackPreviewLayout).load(R.drawable.track_preview_pause).into(playPauseIv)
            playPauseIv.setTag(TrackPreviewState.PAUSE)
        }
    }

    /**
     * For example, 125 gives 02:05. Minutes are never folded into hours, so 3725 gives 62:05.
     */
    fun formatTime(seconds: Int): String {
        val minutes = seconds / 60
        val secs = seconds % 60
        return String.format("%02d:%02d", minutes, secs)
    }

    fun setTotalSeconds(totalSeconds: Int) {
        with(binding) {
            totalTimeTv.text = formatTime(totalSeconds)
            // The progress bar's maximum is in seconds, so progress values set on it must be in
            // seconds too.
            progressBar.max = totalSeconds
        }
    }
}
