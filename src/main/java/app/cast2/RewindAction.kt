/*
 * Wraps one rewind request as a callable object that sends Direction.REWIND through the
 * controller.
 */
package app.cast2

import loader.PlaybackCallback
import app.media.Direction

class RewindAction(
    private val controller: CastPlaybackController, private val player: PlaybackCallback,
) {
    suspend operator fun invoke() {
        controller.sendCommand(player, Direction.REWIND)
    }
}
