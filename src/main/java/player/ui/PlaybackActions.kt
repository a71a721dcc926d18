/*
 * Single-argument callback acting on a MusicTrackView by kind: 0 animates the progress ring to a
 * Float, 1 sets the action from an optional exception, and all other kinds call play.
 */
package player.ui

import android.view.View
import app.slideshow.DeviceListItem
import app.slideshow.MusicTrackView

class PlaybackActions(val controller: MusicTrackView, val kind: Int): Function1<Any?, Any?> {
	operator override fun invoke(v: Any?): Any? {
		when (kind) {
			0 -> {
				val progress = v as Float
				controller.binding.progressRing.setProgressWithAnimation(
					progress
				)
				return Unit
			}
			1 -> {
				// A null exception selects PLAY, while a non-null one prints its message and
				// selects DOWNLOAD.
				val error = v as Exception?
				if (error!=null) {
					val message=error.localizedMessage
					println(message)
					controller.setAction(
						DeviceListItem.DOWNLOAD
					)
				} else {
					controller.setAction(
						DeviceListItem.PLAY
					)
				}
				return Unit
			}
			2 -> {
				val view2=v as View
				controller.play()
				return Unit
			}
		}
		// Unknown kinds still require a View argument.
		val view=v as View
		controller.play()
		return Unit
	}
}
