package player.ui

import android.media.MediaPlayer
import app.media.player.TrackedMediaPlayer
import ui.player.TrackPreviewLayout

internal class SeekCompleteListener(val mPlayerItem: TrackPreviewPlayer, val mMP: TrackedMediaPlayer) : MediaPlayer.OnSeekCompleteListener {
    override fun onSeekComplete(mp: MediaPlayer) {
        // A seek flagged by suppressSeek only clears the flag and skips the progress update
        if (mPlayerItem.suppressSeek == true) {
            mPlayerItem.suppressSeek = false
            return
        }
        // Update SeekBar after seeking, if not suppressed
        val currentSec = mMP.currentPosition / 1000
        mPlayerItem.findPlayerItem()?.run {
            // While the preview is paused, the time text and seek bar keep their current values.
            if (!paused) {
                binding.timeText.text = TrackPreviewLayout.formatTime(currentSec)
                binding.seekBar.setProgress(currentSec)
            }
        }
    }
}
