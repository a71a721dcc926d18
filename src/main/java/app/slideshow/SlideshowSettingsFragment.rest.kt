// The members of SlideshowSettingsFragment.kt for the music row and its preview player, the seconds
// tooltip and the illustration's tap: the music store (Firebase Storage's "slideshow/music", not
// served) and the track list, preview and tooltip classes they stand on are not in the tree; this file
// stays out of the build (see README.md).
import app.balloon.PhotoSource
import app.callbacks.ScaleCallbacks
import app.toolbar.ToolbarClickListener
import player.ui.TrackPreviewPlayer

    var photoSource: PhotoSource? = null
    val audioPlayer = TrackPreviewPlayer(this)

    val musicTouchListener = ScaleTouchListener(onScaleChanged = ClickHandler(this, 0))

        b.musicContainerView.setOnTouchListener(musicTouchListener)
        b.sculptureIv.setOnTouchListener(ScaleTouchListener(ScaleCallbacks(5)))
        b.photoDurationSeekBar.setOnSeekBarChangeListener(SeekBarListener(this, 0))

        b.toolbar.setNavigationOnClickListener(ToolbarClickListener(this, 2))

    override fun onStop() {
        super.onStop()
        // Marks the player inactive and drops pending handler messages before stopping playback.
        audioPlayer.isActive = false
        audioPlayer.handler.removeCallbacksAndMessages(null)
        audioPlayer.mediaPlayer?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released only here, so stopping it in onStop still lets it be used after a
        // restart.
        audioPlayer.release()
    }
