// The kinds of ActionDispatcher.kt whose screens are not in the build yet (2: the slideshow's music
// list; else: the keys' sort of the set-top-box panel); this file stays out of the build (see README.md).
package app.belnolor

import android.view.View
import androidx.lifecycle.lifecycleScope
import ads2.PelreLixBaseActivity
import app.bridge.BridgeKey
import app.connection.ui.PickerCallback
import app.download.DownloadRegistry
import app.holders.MusicTrackAdapter
import app.settings.AppEntry
import app.slideshow.DeviceListItem
import app.text.RestartDialogCoroutine
import com.bravovik.remotefortcl.App
import com.bravovik.remotefortcl.settings.SettingsActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import player.ui.PreparedListener
import ui.binding.PlaylistBinding

            2 -> {
                val a = p1 as View
                val b = p2 as DeviceListItem
                with(captured as MusicTrackAdapter) {
                    val listener = this.listener
                    if (listener != null) {
                        (listener.findPlayerView()?.binding as PlaylistBinding?)?.recycler?.let { rv ->
                            (a.tag as? Int)?.let { position ->
                                val tracks = tracks
                                // position comes from the view tag, and a tag outside the tracks
                                // range throws here.
                                val item = tracks[position]
                                val track = item
                                val fileName = track.fileName
                                val handler = listener.handler
                                when (b.ordinal) {
                                    0 -> {
                                        // On cancel, the position stops being marked as
                                        // downloading and the running task, if any, is taken out
                                        // of the registry before it is stopped.
                                        downloadingPositions.remove(position)
                                        (DownloadRegistry.tasks.remove(fileName) as com.google.firebase.storage.c_2?)?.h(
                                            intArrayOf(256, 32),
                                            true
                                        )
                                    }

                                    1 -> {
                                        val ctx = a.context
                                        // Tracks are cached under the app's files directory
                                        val localPath = if (File(ctx.filesDir, "cast/slideshow/music_tracks/" + fileName).exists()) {
                                            File(ctx.filesDir, "cast/slideshow/music_tracks/" + fileName).path
                                        } else {
                                            null
                                        }
                                        if (localPath != null) {
                                            val mp = listener.mediaPlayer
                                            if (mp != null) {
                                                // The same file is already loaded, so it resumes
                                                // instead of reloading.
                                                if (mp.dataSource == localPath) {
                                                    listener.resume()
                                                    listener.findPlayerItem()?.showPauseIcon()
                                                } else {
                                                    // Playback and pending handler callbacks stop first,
                                                    // so nothing from the old track runs after the
                                                    // reset.
                                                    listener.isActive = false
                                                    handler.removeCallbacksAndMessages(null)
                                                    listener.mediaPlayer?.pause()
                                                    val callback = PickerCallback(1, listener, track)
                                                    val player = listener.mediaPlayer
                                                    if (player != null) {
                                                        // reset returns the player to its idle state, which
                                                        // setDataSource requires. The prepared listener is
                                                        // set before prepareAsync so its callback is not
                                                        // missed.
                                                        player.reset()
                                                        player.setOnPreparedListener(PreparedListener(callback))
                                                        player.setDataSource(localPath)
                                                        player.prepareAsync()
                                                    }
                                                }
                                            }
                                        }
                                        val selected = selectedPosition
                                        // A null selection counts as a different track.
                                        if (selected == null || selected != position) {
                                            resumeCurrent(rv)
                                        } else {
                                            pauseCurrent(rv)
                                        }
                                        selectTrack(position, rv)
                                    }

                                    2 -> {
                                        listener.isActive = false
                                        handler.removeCallbacksAndMessages(null)
                                        listener.mediaPlayer?.pause()
                                        listener.showPlayIcon()
                                        val selected = selectedPosition
                                        // The current row is updated only when another track was
                                        // selected; pausing the selected track leaves it as is.
                                        if (selected == null || selected != position) {
                                            resumeCurrent(rv)
                                        }
                                    }

                                    3 -> {
                                        // The mark set here is cleared again by the cancel branch.
                                        downloadingPositions.add(position)
                                        startDownload(a, track)
                                    }

                                    else -> throw NoWhenBranchMatchedException()
                                }
                                // Every branch, cancel and download included, makes this row the
                                // selected one.
                                selectedPosition = position
                            }
                        }
                    }
                }
                Unit
            }

            else -> {
                val bridgeKey = p1 as BridgeKey
                val bridgeKey2 = p2 as BridgeKey
                // POWER sorts after every other key
                if (bridgeKey == BridgeKey.POWER) 1 else if (bridgeKey2 == BridgeKey.POWER) -1 else {
                    // Keys other than POWER sort by their localized label text, so the order
                    // follows the current locale.
                    val pelreLixBaseActivity = captured as PelreLixBaseActivity
                    pelreLixBaseActivity.getString(bridgeKey.labelRes)
                        .compareTo(pelreLixBaseActivity.getString(bridgeKey2.labelRes))
                }
            }
