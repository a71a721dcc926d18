package app.slideshow

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.bindings.MusicTrackListItemBinding
import app.touch.feedback.ScaleTouchListener
import com.bravovik.remotefortcl.R

/**
 * One row of the music list: the track's title, its selected mark, and its action (download,
 * cancel the download with its progress ring, play, pause).
 */
class MusicTrackView(context: Context) : ConstraintLayout(context) {
    lateinit var binding: MusicTrackListItemBinding
    var cancelTouchListener: ScaleTouchListener? = null

    /** Takes the row and the action it showed when tapped. */
    var onActionClick: ((View, DeviceListItem) -> Any?)? = null
    var currAction: DeviceListItem = DeviceListItem.DOWNLOAD

    /** The flipper shows the action icon, or the progress ring with its cancel while downloading. */
    fun setAction(action: DeviceListItem) {
        currAction = action
        if (action == DeviceListItem.CANCEL_DOWNLOAD) {
            binding.viewFlipper.displayedChild = 1
            return
        }
        binding.viewFlipper.displayedChild = 0
        binding.actionIv.setImageResource(
            when (action) {
                DeviceListItem.PLAY -> R.drawable.media_vcr_play
                DeviceListItem.PAUSE -> R.drawable.media_vcr_pause
                else -> R.drawable.track_download
            }
        )
    }

    fun markSelected(selected: Boolean) {
        binding.selectedIv.visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }

    /** A tap on the action: a download shows its ring at once, and the row's handler acts. */
    fun play() {
        val action = currAction
        if (action == DeviceListItem.DOWNLOAD) setAction(DeviceListItem.CANCEL_DOWNLOAD)
        onActionClick?.invoke(this, action)
    }
}
