/*
 * Lists downloadable music tracks, each row showing a title and one action: play, pause, download
 * or cancel download. The action depends on whether the track's file exists under the app's files
 * dir and whether its position is queued for download. Rows are built with a view binding that is
 * checked view by view, then bound from tracks. selectTrack, pauseCurrent and resumeCurrent later
 * update rows in place, but only holders that are currently visible. startDownload fetches a track
 * from remote storage into the same local path that binding checks. Three states are tracked
 * separately: selectedPosition chooses pause over play, playingPosition chooses the highlighted
 * row, and downloadingPositions marks pending downloads.
 */
package app.holders

import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.bindings.MusicTrackListItemBinding
import app.download.TaskLambda
import app.download.DownloadFailureListener
import app.connection.ui.PickerCallback
import app.belnolor.ActionDispatcher
import app.ui.actions.CallbackDispatcher
import app.download.DownloadProgressListener
import app.download.DownloadRegistry
import app.zenveza.ClickHandler
import app.slideshow.DeviceListItem
import app.slideshow.MusicTrackView
import app.preview.SlideshowPreviewState
import app.storage.StorageAccess
import app.touch.feedback.ScaleTouchListener
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.addtomodulesssss.views.RoundImageView
import player.ui.PlaybackActions
import player.ui.TrackPreviewPlayer
import java.io.File

class MusicTrackAdapter(val listener: TrackPreviewPlayer?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The row shown with PAUSE when its file exists, and the only row that pauseCurrent and
     * resumeCurrent touch; null means none.
     */
    var selectedPosition:     Int?                           = null
    /**
     * The highlighted row; in this class only selectTrack sets it.
     */
    var playingPosition:      Int?                           = null
    var tracks:               ArrayList<SlideshowPreviewState>         = arrayListOf()
    var needsRefresh:         Boolean                        = true
    /**
     * Holds adapter positions. A listed position without a local file is shown as CANCEL_DOWNLOAD.
     */
    val downloadingPositions: ArrayList<Int> = arrayListOf()
    /**
     * One listener shared by every row; binding stores each row's position in the tag of the view
     * it is attached to.
     */
    val clickListener = ClickHandler(this, 3)
    override fun getItemCount(): Int = tracks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = MusicTrackView(parent.context)
        val root = View.inflate(v.context, R.layout.music_track_list_item, v)
        // missingId is moved to the next ID before each lookup, so when a lookup returns null it
        // names the first missing view in the thrown message. The first null stops the chain.
        var missingId = R.id.action_iv
        val actionIv = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.action_iv)
        if (actionIv != null) {
            missingId = R.id.cancel_container
            val cancelContainer = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.cancel_container)
            if (cancelContainer != null) {
                missingId = R.id.iv
                if (ViewBindings.findChildViewById<RoundImageView>(root, R.id.iv) != null) {
                    missingId = R.id.lady
                    val lady = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.lady)
                    if (lady != null) {
                        missingId = R.id.progress_ring
                        val progressRing = ViewBindings.findChildViewById<CircularProgressBar>(root, R.id.progress_ring)
                        if (progressRing != null) {
                            missingId = R.id.selected_iv
                            val selectedIv = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.selected_iv)
                            if (selectedIv != null) {
                                missingId = R.id.title_tv
                                val titleTv = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.title_tv)
                                if (titleTv != null) {
                                    missingId = R.id.view_flipper
                                    val viewFlipper = ViewBindings.findChildViewById<ViewFlipper>(root, R.id.view_flipper)
                                    if (viewFlipper != null) {
                                        v.binding = MusicTrackListItemBinding(
                                            root as ConstraintLayout, actionIv, cancelContainer, lady,
                                            progressRing, selectedIv, titleTv, viewFlipper
                                        )
                                        // The cancel listener is kept on the row view as well as
                                        // installed on cancelContainer.
                                        v.cancelTouchListener = ScaleTouchListener(PlaybackActions(v, 2)::invoke)
                                        actionIv.setOnTouchListener(ScaleTouchListener(PlaybackActions(v, 3)::invoke))
                                        v.binding.cancelContainer.setOnTouchListener(v.cancelTouchListener)
                                        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT
                                        // height.
                                        v.layoutParams = ConstraintLayout.LayoutParams(-1, -2)
                                        return BoundViewHolder(v)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName turns missingId into a readable name
        // for the message.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val boundHolder = holder as BoundViewHolder
        val t = tracks[position]
        val trackView = boundHolder.trackView
        // The row and its lady container both carry the position as a tag, and the shared
        // clickListener is attached to lady.
        trackView.tag = position
        trackView.binding.lady.tag = position
        trackView.binding.lady.setOnClickListener(clickListener)
        trackView.binding.titleTv.text = t.displayName
        trackView.onActionClick = ActionDispatcher(this, 2)
        // Has song been downloaded already?
        val musicFile = File(boundHolder.itemView.context.filesDir, "cast/slideshow/music_tracks/${t.fileName}")
        if (musicFile.exists()) {
            val selected = this.selectedPosition
            // For example, with files present and selectedPosition 2, row 2 shows PAUSE and every
            // other downloaded row shows PLAY.
            if (selected != null && position == selected) {
                trackView.setAction(DeviceListItem.PAUSE)
            } else {
                trackView.setAction(DeviceListItem.PLAY)
            }
        } else {
            // if not, has been already set for download?
            if (downloadingPositions.contains(position)) {
                trackView.setAction(DeviceListItem.CANCEL_DOWNLOAD)
            } else {
                trackView.setAction(DeviceListItem.DOWNLOAD)
            }
        }
        // Is selected or not?
        val playingIdx = playingPosition
        // The highlight follows playingPosition, independent of the selectedPosition that chose
        // the icon. Rows scrolled back into view regain their highlight here.
        trackView.markSelected(playingIdx != null && (position == playingIdx))
    }

    /**
     * Resets the row's progress ring. Then, only when a listener exists, it downloads
     * slideshow/music/<fileName> from storage into the local music folder, creating the folder
     * first. Progress, success and failure go to handlers built from the row and the track. The
     * task is stored in DownloadRegistry.tasks under the file name.
     */
    fun startDownload(trackView: MusicTrackView, track: SlideshowPreviewState) {

        // step 1. Set the download indications to the caller holder
        trackView.binding.progressRing.progress = 0f
        // Without a listener the ring is still reset, but no download starts.
        if (listener == null) return

        val onProgress = PlaybackActions(trackView, 1)
        // step 2. Start download the music file here & process the result
        val context  = trackView.context
        val fileName = track.fileName
        val relPath  = "cast/slideshow/music_tracks/$fileName"
        // mkdirs runs before getFile so the target folder exists; its boolean result is not
        // checked.
        val outFile  = File(context.filesDir, relPath).apply { parentFile?.mkdirs() }

        val onCancel   = PlaybackActions(trackView, 0)
        val picker     = PickerCallback(listener, track, onProgress)

        // The remote path uses the same fileName as the local file. The store's public download
        // stands where the first commit inlined the library's task; the task starts as it is made.
        val ref = StorageAccess.getStorage()
            .reference
            .child("slideshow/music/$fileName")

        val task = ref.getFile(outFile)
        task.addOnProgressListener(DownloadProgressListener(CallbackDispatcher(onCancel, 27)))
        task.addOnSuccessListener { TaskLambda(fileName, picker, outFile, 0).invoke(it) }
        task.addOnFailureListener(DownloadFailureListener(fileName, picker))
        // The key is the bare file name, the same name used in both the remote and local paths.
        DownloadRegistry.tasks[fileName] = task

    }

    /**
     * Moves the highlight from the old playingPosition row to the new one, reaching only visible
     * holders. If the track is not the playing one and its file already exists, the listener's
     * fragment receives the track as previewState and its caption in musicSelectTv. For example,
     * with prev 1 and position 4, row 1 is unmarked, row 4 is marked, and playingPosition becomes
     * 4. Picking 4 again changes no view, but playingPosition and needsRefresh are still set.
     */
    fun selectTrack(position: Int, recyclerView: RecyclerView) {
        val track = tracks[position]
        val prev = playingPosition
        if (prev == null || prev != position) {
            // deselect prev
            if (prev != null) {
                (recyclerView.findViewHolderForAdapterPosition(prev) as? BoundViewHolder)?.trackView?.markSelected(false)
            }
            // select new
            (recyclerView.findViewHolderForAdapterPosition(position) as? BoundViewHolder)
                ?.trackView?.markSelected(true)
        }
        // hand a downloaded track over to the host screen
        if (position != playingPosition) {
            val player = listener
            if (player != null) {
                val mp3File = File(recyclerView.context.filesDir, "cast/slideshow/music_tracks/${track.fileName}")
                if (mp3File.exists()) {
                    val screen = player.fragment
                    val binding = screen.binding
                    if (binding != null) {
                        binding.musicSelectTv.text = track.caption
                    }
                    screen.previewState = track
                }
            }
        }
        playingPosition = position
        needsRefresh    = true
    }

    fun pauseCurrent(recyclerView: RecyclerView) {
        // Only a visible selected row showing PLAY switches to PAUSE. Other states are left alone,
        // and off-screen rows get their icon when they are next bound.
        val pos = selectedPosition   ?: return
        (recyclerView.findViewHolderForAdapterPosition(pos) as? BoundViewHolder)
            ?.trackView
            ?.takeIf { it.currAction == DeviceListItem.PLAY }
            ?.setAction(DeviceListItem.PAUSE)
    }

    fun resumeCurrent(recyclerView: RecyclerView) {
        // The reverse of pauseCurrent: only a visible selected row showing PAUSE switches to PLAY.
        val pos = selectedPosition ?: return
        (recyclerView.findViewHolderForAdapterPosition(pos) as? BoundViewHolder)
            ?.trackView
            ?.takeIf { it.currAction == DeviceListItem.PAUSE }
            ?.setAction(DeviceListItem.PLAY)
    }
}
