/*
 * Wraps one fast-forward request as a callable object that sends Direction.FASTFORWARD through the
 * controller.
 */
package app.cast2

import loader.PlaybackCallback
import app.media.Direction

class FastForwardAction(
    private val controller: CastPlaybackController, private val player: PlaybackCallback,
) {
    suspend operator fun invoke() {
        controller.sendCommand(player, Direction.FASTFORWARD)
    }
}
