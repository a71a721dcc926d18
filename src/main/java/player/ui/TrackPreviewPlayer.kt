package player.ui

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.core.view.children
import app.listdialog.ListSheetDialog
import app.slideshow.DeviceListItem
import app.download.DownloadRegistry
import app.holders.BoundViewHolder
import app.holders.MusicTrackAdapter
import app.media.player.TrackedMediaPlayer
import app.slideshow.PlaylistState
import app.slideshow.SlideshowSettingsFragment
import com.bravovik.remotefortcl.databinding.ListSheetDialogBinding as TrackListBinding

/**
 * The slideshow settings' music: the track list and its downloads. The preview's members (its
 * progress loop, play icon and layout) are in TrackPreviewPlayer.rest.kt.
 */
class TrackPreviewPlayer(val fragment: SlideshowSettingsFragment) {
	var mediaPlayer: TrackedMediaPlayer? = null
	val playlistState = PlaylistState().apply {
		player=this@TrackPreviewPlayer
		adapter=MusicTrackAdapter(
			this@TrackPreviewPlayer,
		)
	}
	// When true, the next seek completion skips updating the progress UI
	var suppressSeek: Boolean?=false

	/**
	 * Bound to the main looper, so progressRunnable runs on the UI thread and can update views.
	 */
	val handler = Handler(Looper.getMainLooper())
	var isActive = true

	/**
	 * Works when mediaPlayer is already null. Downloads, row states and the overlay are still
	 * reset, and only the final player block is skipped.
	 */
	fun release() {
		DownloadRegistry.tasks.values.forEach {
			it.cancel()
		}
		DownloadRegistry.tasks.clear()
		isActive=false
		// A null token removes every pending callback and message, including queued
		// progressRunnable posts.
		handler.removeCallbacksAndMessages(null)
		mediaPlayer?.stop()

		// Reset the RecyclerView UI to reflect the cleared state
		val view=findPlayerView()
		val binding=view?.binding as TrackListBinding?
		val recyclerView=binding?.recyclerView
		val mManager=playlistState.adapter

		// Iterate over ALL positions currently marked as downloading and reset them if they are in the view
		mManager.downloadingPositions.forEach { pos ->
			val holder=recyclerView?.findViewHolderForAdapterPosition(pos)
			// Rows scrolled off screen have no holder and keep their state here, but their
			// positions are still cleared from downloadingPositions below.
			if (holder is BoundViewHolder) {
				holder.trackView.setAction(DeviceListItem.DOWNLOAD)
			}
		}

		// Clear the downloading set
		mManager.downloadingPositions.clear()

		// Reset selection
		mManager.playingPosition=null
		mManager.selectedPosition=null

		// Also ensure the bottom layout/player gets removed/reset
		val bottomLayout=this.findPlayerView()
		bottomLayout?.dismiss(false)

		mediaPlayer?.let {
			isActive=false
			handler.removeCallbacksAndMessages(null)
			mediaPlayer?.pause()
			it.reset()
			it.release()
			// Cleared after release, so the null checks in resume and in a later release skip the
			// player.
			mediaPlayer=null
		}
	}


	fun findPlayerView(): ListSheetDialog? {
		val f=fragment.activity
		if (f!=null) {
			val w=f.window
			val decorView=w.decorView
			val rootViewGroup=decorView as? ViewGroup ?: return null
			// Returns null when the activity is gone, the decor view is not a ViewGroup, or no
			// direct child carries tag 89215.
			val overlayDialogContainer=rootViewGroup.children.find { it.tag == 89215 } as? ViewGroup ?: return null
			val idOfFirstChild=overlayDialogContainer.children.find { it is ListSheetDialog } as? ListSheetDialog
			return idOfFirstChild
		}
		return null
	}
}
