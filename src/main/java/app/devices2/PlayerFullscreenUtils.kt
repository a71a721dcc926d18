/*
 * Moves the one player view between the activity's normal and fullscreen containers.
 * enterFullscreen and exitFullscreen mirror each other: each moves the view to its new parent
 * through movePlayerView, stretches it to fill that parent, shows or hides the fullscreen
 * container and the action bar, picks a resize mode and records the state in isFullscreen.
 */
package app.devices2

import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.AspectRatioFrameLayout
import com.bravovik.remotefortcl.manualconnection.ManualConnectionActivity

// Helpers for moving the player view between its normal and fullscreen containers.

fun ManualConnectionActivity.enterFullscreen() {
    val playerView = binding.playerView
    val fullScreenContainer = binding.exoPlayerFullScreenContainer

    movePlayerView(fullScreenContainer)

    // The size is reset after the move, and the params are assigned back so that the view lays out
    // again.
    val params = playerView.layoutParams
    params.width = ViewGroup.LayoutParams.MATCH_PARENT
    params.height = ViewGroup.LayoutParams.MATCH_PARENT
    playerView.layoutParams = params

    binding.exoPlayerFullScreenContainer.visibility = View.VISIBLE

    supportActionBar?.hide()

    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT

    isFullscreen = true
}

fun ManualConnectionActivity.exitFullscreen() {
    val playerView = binding.playerView
    val normalContainer = binding.exoPlayerNormalContainer

    movePlayerView(normalContainer)

    val params = playerView.layoutParams
    params.width = ViewGroup.LayoutParams.MATCH_PARENT
    params.height = ViewGroup.LayoutParams.MATCH_PARENT
    playerView.layoutParams = params

    binding.exoPlayerFullScreenContainer.visibility = View.GONE

    supportActionBar?.show()

    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL

    isFullscreen = false
}

/**
 * The view is detached from its current parent first because addView throws if the child still has
 * a parent.
 */
fun ManualConnectionActivity.movePlayerView(
    targetContainer: ViewGroup
) {
    (binding.playerView.parent as? ViewGroup)?.removeView(binding.playerView)

    targetContainer.addView(binding.playerView)
}
