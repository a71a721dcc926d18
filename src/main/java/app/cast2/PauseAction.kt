/*
 * Wraps one pause request as a callable object that sends Direction.PAUSE through the controller.
 */
package app.cast2

import loader.PlaybackCallback
import app.media.Direction

class PauseAction(
    private val controller: CastPlaybackController, private val player: PlaybackCallback,
) {
    suspend operator fun invoke() {
        controller.sendCommand(player, Direction.PAUSE)
    }
}
