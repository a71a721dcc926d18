// The lines of DorviZoFragment.kt that drive app.playback.PlaybackController (started when the
// slideshow is made, stopped when the screen stops or its view goes), a class the tree does not
// hold; this file stays out of the build (see README.md).
import app.playback.PlaybackController
import app.playback.PlaybackState

    val mPlaybackController = PlaybackController().apply {
        state = PlaybackState(0, 0, 0, 0, 0.0f, 127)
    }

    private fun cancelDownloads() {
        lifecycleScope.launch(Dispatchers.Main) { mPlaybackController.stop() }
    }

        cancelDownloads()

        mPlaybackController.stop()

        lifecycleScope.launch(Dispatchers.Main) { mPlaybackController.start() }
