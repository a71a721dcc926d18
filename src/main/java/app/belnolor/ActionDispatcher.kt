/*
 * Implements a two-argument callback whose behavior is picked by kind, with captured holding
 * whatever that branch needs. Kinds 0 and 1 find the next delimiter in a character sequence from a
 * start index and return its index and length, or null. Kind 3 saves the chosen language code and
 * launches a restart dialog coroutine. Kind 2 handles an action on a track row through the
 * captured adapter. Each branch casts its arguments and captured to the types it expects, so a
 * mismatched kind and captured object throws ClassCastException.
 */
package app.belnolor

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.download.DownloadRegistry
import app.holders.MusicTrackAdapter
import app.slideshow.DeviceListItem
import app.slideshow.MusicTrackView
import java.io.File
import com.bravovik.remotefortcl.databinding.ListSheetDialogBinding as PlaylistBinding
import app.items.PickerItem as AppEntry
import app.text.RestartDialogCoroutine
import common.AppContext
import com.bravovik.remotefortcl.settings.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActionDispatcher(val captured: Any?, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any kind not handled here returns null, which is also what kinds 0 and 1 return when no
        // delimiter is found.
        return when (kind) {
            0 -> {
                val raw1 = p1 as CharSequence
                val start = p2 as Int
                // Matches any single character of the captured array, case-sensitively, so the
                // match length is always 1; for example, captured [',', ';'] with text "a;b" and
                // start 0 gives Pair(1, 1).
                val index = raw1.indexOfAny(captured as CharArray, start, false)
                if (index < 0) null else Pair(index, 1)
            }

            1 -> {
                val raw1 = p1 as CharSequence
                val start = p2 as Int
                val delimiters = captured as List<String>
                // With one delimiter a plain indexOf is enough; several need findFirstOf, which
                // tests every delimiter at each position.
                val single = if (delimiters.size == 1) {
                    val delimiter = delimiters.single()
                    val index = raw1.indexOf(delimiter, start)
                    if (index < 0) null else Pair(index, delimiter)
                } else findFirstOf(delimiters, raw1, start)
                // Turns the matched delimiter into its length, so kinds 0 and 1 both return an
                // (index, length) pair.
                single?.let { Pair(it.first, it.second.length) }
            }

            3 -> {
                val appEntry = p2 as AppEntry
                val code = appEntry.code!!
                // An empty code removes the stored preference instead of saving it.
                if (code == "") AppContext.prefs().remove("current_language_used") else AppContext.prefs()
                    .putString("current_language_used", code)
                val settingsActivity = captured as SettingsActivity
                // Launching in lifecycleScope on the main dispatcher ties the restart dialog to
                // the activity, and the coroutine is cancelled if the activity is destroyed.
                settingsActivity.lifecycleScope.launch(
                    Dispatchers.Main,
                    block = RestartDialogCoroutine(settingsActivity)
                )
                Unit
            }

            // Kind 2 and the else branch sit in ActionDispatcher.rest.kt until their screens are built.
            2 -> {
                val a = p1 as View
                val b = p2 as DeviceListItem
                // Nothing happens if the adapter has no listener, the player view binding has no
                // recycler view, or the row's tag is not an Int position.
                with(captured as MusicTrackAdapter) {
                    val listener = this.listener
                    if (listener != null) {
                        (listener.findPlayerView()?.binding as PlaylistBinding?)?.recyclerView?.let { rv ->
                            (a.tag as? Int)?.let { position ->
                                val tracks = tracks
                                // Throws if the tag holds a position outside the current track
                                // list.
                                val item = tracks[position]
                                val track = item
                                val fileName = track.fileName
                                val handler = listener.handler
                                when (b.ordinal) {
                                    0 -> {
                                        // The download task is removed from the registry before it
                                        // is cancelled, so a repeated cancel finds nothing to
                                        // cancel.
                                        downloadingPositions.remove(position)
                                        DownloadRegistry.tasks.remove(fileName)?.cancel()
                                    }

                                    1 -> {
                                        val ctx = a.context
                                        // Tracks are cached under the app's files directory
                                        val localPath = if (File(ctx.filesDir, "cast/slideshow/music_tracks/" + fileName).exists()) {
                                            File(ctx.filesDir, "cast/slideshow/music_tracks/" + fileName).path
                                        } else {
                                            null
                                        }
                                        // The track's preview, which plays a downloaded one, is in
                                        // ActionDispatcher.rest.kt: its views are not in the tree.
                                        val selected = selectedPosition
                                        // Calls resumeCurrent when no row is selected or a
                                        // different row is selected, and pauseCurrent when the
                                        // same row is acted on again; selectTrack runs in both
                                        // cases.
                                        if (selected == null || selected != position) {
                                            resumeCurrent(rv)
                                        } else {
                                            pauseCurrent(rv)
                                        }
                                        selectTrack(position, rv)
                                    }

                                    2 -> {
                                        listener.isActive = false
                                        // Passing null clears every pending callback and message
                                        // on the handler, so no queued work runs after isActive is
                                        // cleared.
                                        handler.removeCallbacksAndMessages(null)
                                        listener.mediaPlayer?.pause()
                                        val selected = selectedPosition
                                        if (selected == null || selected != position) {
                                            resumeCurrent(rv)
                                        }
                                    }

                                    3 -> {
                                        // Records the position before the download starts; the
                                        // cast throws if the row view is not a MusicTrackView.
                                        downloadingPositions.add(position)
                                        startDownload(a as MusicTrackView, track)
                                    }

                                    else -> throw NoWhenBranchMatchedException()
                                }
                                // Runs after every ordinal branch, so the row acted on becomes the
                                // selectedPosition that the next call compares against.
                                selectedPosition = position
                            }
                        }
                    }
                }
                Unit
            }

            else -> null
        }
    }

    /**
     * Scans from startIndex (a negative value becomes 0) up to and including the sequence length,
     * and returns the first position where any delimiter matches. At a given position the earliest
     * delimiter in list order wins, not the longest. Example: delimiters ["a", "ab"], text "xab",
     * start 0: position 0 matches neither, and position 1 matches "a" first, giving Pair(1, "a").
     */
    private fun findFirstOf(
        firstOf: List<String>,
        missingDelimiterValue: CharSequence,
        startIndex: Int
    ): Pair<Int, String>? {
        var currentIndex = if (startIndex < 0) 0 else startIndex
        val indices = IntProgression.fromClosedRange(
            currentIndex,
            missingDelimiterValue.length,
            1
        )
        // If startIndex is past the length, the range is empty and the method returns null.
        if (indices.step > 0 && currentIndex <= indices.last || indices.step < 0 && indices.last <= currentIndex) {
            while (true) {
                val index = currentIndex
                // regionMatches returns false when a delimiter would run past the end, so
                // positions near the end can only match short delimiters.
                val matchingDelimiter = firstOf.firstOrNull { it ->
                    if (missingDelimiterValue is String) {
                        it.regionMatches(0, missingDelimiterValue, index, it.length, false)
                    } else {
                        it.regionMatches(0, missingDelimiterValue, index, it.length, false)
                    }
                }
                if (matchingDelimiter != null) {
                    return Pair(currentIndex, matchingDelimiter)
                }
                // Stops after checking the last index, so the loop never steps past the end of the
                // range.
                if (currentIndex == indices.last) {
                    break
                }
                currentIndex += indices.step
            }
        }
        return null
    }
}
