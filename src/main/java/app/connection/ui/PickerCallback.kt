package app.connection.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.listdialog.ListSheetDialog
import app.listeners.capitalizeFirst
import app.preview.SlideshowPreviewState
import app.util4.fadeIn
import app.util4.fadeOut
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.ListSheetDialogBinding
import com.google.firebase.storage.StorageReference
import player.ui.PlaybackActions
import player.ui.TrackPreviewPlayer
import java.io.File

/**
 * One callback type that switches on kind; source, target and value are cast per kind, so a
 * mismatched type throws ClassCastException.
 */
class PickerCallback(
    private val kind: Int,
    val source: Any?,
    val target: Any?,
) : (Any?) -> Unit {

    /**
     * Builds kind 3, with the player as source and the callback as target.
     */
    constructor(
        controller: TrackPreviewPlayer,
        track: SlideshowPreviewState,
        callback: PlaybackActions,
    ) : this(3, controller, callback)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val fragment = source as BaseConnectionFragment
                val activity = target as FragmentActivity
                // Runs in the fragment's lifecycleScope on Main, so it is cancelled when that
                // lifecycle is destroyed.
                fragment.lifecycleScope.launch(Dispatchers.Main) { connectDeviceCoroutine(fragment, activity) }
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                val result = value as Result<List<StorageReference>>
                val error = result.exceptionOrNull()
                val dialog = target as ListSheetDialog
                if (error == null) {
                    val tracks = ArrayList<SlideshowPreviewState>()
                    for (ref in result.getOrThrow()) {
                        // Example: path "music/rainy_day.mp3" gives baseName "rainy_day", name
                        // "rainy_day.mp3" and extension "mp3". A name with no dot gives an empty
                        // extension.
                        val file = File(ref.path)
                        val baseName = file.nameWithoutExtension
                        val displayName = baseName.replace("_", " ").capitalizeFirst()
                        // The caption is what the settings' music row shows for the track.
                        val track = SlideshowPreviewState(displayName, file.name, displayName)
                        tracks.add(track)
                    }
                    val adapter = (source as TrackPreviewPlayer).playlistState.adapter
                    // Fetched tracks come before existing items, so on a display-name clash the
                    // fetched track is the one kept.
                    val merged = tracks + adapter.tracks
                    // Keeps only the first track for each display name
                    adapter.tracks = ArrayList(merged.distinctBy { it.displayName })
                    adapter.notifyDataSetChanged()
                    val binding = dialog.binding as ListSheetDialogBinding
                    fadeIn(binding.recyclerView)
                    fadeOut(binding.headerView)
                } else {
                    // A Throwable that is not an Exception is replaced by one carrying the generic
                    // error text.
                    val exception = error as? Exception
                        ?: Exception(dialog.context.getString(R.string.generic_error))
                    var message = dialog.context.getString(R.string.generic_error)
                    val localizedMessage = exception.localizedMessage
                    if (localizedMessage != null) {
                        message = localizedMessage
                    }
                    // Drops the prefix up to the first colon and the space after it
                    if (message.contains(":")) {
                        // Example: "Error: not found" has its colon at index 5, so the substring
                        // starts at 7 and gives "not found".
                        message = message.substring((message.indexOf(":") + 2).coerceAtMost(message.length))
                    }
                    dialog.showStatus(false, message, R.dimen.external_volume_dialog_status_error_size, R.color.red)
                }
            }

            // Kinds 1 and 3 to 5 and the rest (the music preview and the top strip) are in
            // PickerCallback.rest.kt: their classes are not built yet.
        }
    }
}
