// Of kind 0 of ClickHandler.kt (the music list, which stands there), the preview's media player and
// the list's drag hook, and the create branch's stop of the music preview: the preview's views and
// the drag hook's header are not in the tree; this file stays out of the build (see README.md).
import app.dialog2.OverlayDialog
import app.media.player.TrackedMediaPlayer
import app.ui.actions.CallbackDispatcher
import player.ui.SeekCompleteListener
import ui.binding.DialogBinding

            0 -> {
                val activity = b.activity
                // The fragment has no activity when detached, and then the click does nothing.
                if (activity != null) {
                    val player = b.audioPlayer
                    // Every open builds a new media player and installs it on the audio player,
                    // replacing whatever it held.
                    val mediaPlayer = TrackedMediaPlayer()
                    mediaPlayer.setAudioAttributes(
                        AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build()
                    )
                    // The seek listener is bound to both the audio player and this media player
                    // instance.
                    mediaPlayer.setOnSeekCompleteListener(SeekCompleteListener(player, mediaPlayer))
                    player.mediaPlayer = mediaPlayer
                    val trackList = player.trackListHelper
                    dialog.setInitialHeight(R.dimen.music_dialog_initial_height)
                    dialog.setHandleDragEvent(CallbackDispatcher(trackList, 5))
                    OverlayDialog.pushWithOptions(dialog)
                }
            }


                                // Stop any active preview playback
                                audioPlayer.stopPlayback()
