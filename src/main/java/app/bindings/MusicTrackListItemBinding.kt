package app.bindings

import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.mikhaellopez.circularprogressbar.CircularProgressBar

/** The views of a music row (layout music_track_list_item, merged into its MusicTrackView). */
class MusicTrackListItemBinding(
    private val rootView: ConstraintLayout,
    val actionIv: AppCompatImageView,
    val cancelContainer: ConstraintLayout,
    val lady: ConstraintLayout,
    val progressRing: CircularProgressBar,
    val selectedIv: AppCompatImageView,
    val titleTv: AppCompatTextView,
    val viewFlipper: ViewFlipper,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
