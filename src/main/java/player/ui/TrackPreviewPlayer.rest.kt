// The music preview's members of TrackPreviewPlayer.kt (its layout, progress loop and play icon): the
// preview's views (TrackPreviewLayout's binding, ProgressRunnable) are not in the tree; this file stays
// out of the build (see README.md). Lines unchanged.
import app.dispatch.ProgressRunnable
import app.listeners.removeFromParent
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.R
import ui.player.PreviewCallback
import ui.player.TrackPreviewLayout

internal class TrackPreviewPlayer(val fragment: SlideshowSettingsFragment): PreviewCallback {
	val progressRunnable = ProgressRunnable(this, 8)
		val currentView=findPlayerItem()
		currentView?.removeFromParent()

	fun findPlayerItem(): TrackPreviewLayout? {
		val bottomLayout=findPlayerView() ?: return null
		val parentViewGroup=(bottomLayout.parent as? ViewGroup) ?: return null
		// The search starts from the list view's parent, so a layout that is a sibling of the list
		// is found too.
		return parentViewGroup.findViewWithTag<TrackPreviewLayout?>(
			99120
		)
	}


	fun resume() {
		mediaPlayer?.start()
		// When already active, playback restarts without posting a second progress loop.
		if (isActive) return
		isActive=false
		// Stale posts are removed first so that exactly one progress loop runs.
		handler.removeCallbacksAndMessages(null)
		isActive=true
		handler.post(progressRunnable)
	}

	fun showPlayIcon() {
		findPlayerItem()?.run {
			Glide.with(
				this
			).load(
				R.drawable.track_preview_play
			).into(
				this.binding.playButton
			)
			binding.playButton.tag=2
		}
	}
}
