/*
 * Sends one direction button press to the media target's handler and returns the handler's result.
 */
package keyevent

import android.content.Context
import app.media.Direction
import com.bravovik.remotefortcl.tools.MissingResourcesException

/**
 * Represents a playback-control button press in the active cast connection.
 */
data class CastPlaybackButtonKeyEvent(val button: Direction) : KeyAction {
    override suspend fun execute(context: Context): BridgeResult {
        // If either lookup yields null, execute returns the exception at once, so no button is
        // sent.
        val handler = KeyEventResolver.RESOLVER_ALT.resolveMediaTarget()?.getHandler()
            ?: return MissingResourcesException()
        return handler.sendButton(context, button)
    }

    fun isSuspending(): Boolean {
        return false
    }
}
