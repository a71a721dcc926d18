/*
 * Wraps one play request as a callable object that sends Direction.PLAY through the controller.
 */
package app.cast2

import loader.PlaybackCallback
import app.media.Direction

class PlayAction(
    private val controller: CastPlaybackController, private val player: PlaybackCallback,
) {
    suspend operator fun invoke() {
        controller.sendCommand(player, Direction.PLAY)
    }
}
