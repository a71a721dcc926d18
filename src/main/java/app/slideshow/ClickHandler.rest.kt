// Kind 0 of ClickHandler.kt, the music list, and the create branch's stop of the music preview: the
// music store (Firebase Storage's "slideshow/music", not served), the track list and the preview
// player are not in the tree; this file stays out of the build (see README.md).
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
                    val action = CallbackDispatcher(player, 6)
                    val trackList = player.trackListHelper
                    val dialog = ListSheetDialog(activity)
                    (dialog.binding as DialogBinding).titleText.setText(R.string.select_music)
                    dialog.setDraggable(true)
                    dialog.setCloseOnOutsideTap(true)
                    dialog.setDismissOnTap(true)
                    dialog.setInitialHeight(R.dimen.music_dialog_initial_height)
                    ListSheetDialog.attachAdapter(dialog, trackList.adapter)
                    dialog.setHandleDragEvent(CallbackDispatcher(trackList, 5))
                    // The dialog is pushed before the loading status is shown, and only then is it
                    // handed to the dispatcher that fills the list.
                    OverlayDialog.pushWithOptions(dialog)
                    val status = dialog.context.getString(R.string.fetching_tracks)
                    dialog.showStatus(
                        true,
                        status,
                        R.dimen.external_volume_dialog_status_normal_size,
                        R.color.colorGenericStatus
                    )
                    action.invoke(dialog)
                }
            }


                                // Stop any active preview playback
                                audioPlayer.stopPlayback()
