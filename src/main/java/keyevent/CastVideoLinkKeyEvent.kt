/*
 * Plays an asset's video link on the media target's player, which is found through the alternate
 * resolver.
 */
package keyevent

import android.content.Context
import app.connection.ui.VideoAsset
import com.bravovik.remotefortcl.tools.MissingResourcesException

data class CastVideoLinkKeyEvent(val asset: VideoAsset, val link: String) : KeyAction {
    val isTerminal: Boolean
        get() = false

    override suspend fun execute(context: Context): Any? {
        val mediaTarget = KeyEventResolver.RESOLVER_ALT.resolveMediaTarget()
        // No target or no player returns the exception as the result rather than throwing it.
        val player = mediaTarget?.player ?: return MissingResourcesException()
        return player.playVideo(context, asset, link)
    }
}
