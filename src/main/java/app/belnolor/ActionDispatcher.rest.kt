// The kinds of ActionDispatcher.kt whose screens are not in the build yet (2: the music preview's
// lines; else: the keys' sort of the set-top-box panel); this file stays out of the build (see README.md).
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
                with(captured as MusicTrackAdapter) {
                                        // Kind 2's preview of a downloaded track (PLAY) and the
                                        // pause's play icon; the rest of kind 2 stands in
                                        // ActionDispatcher.kt.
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
                                        listener.showPlayIcon()
                }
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
