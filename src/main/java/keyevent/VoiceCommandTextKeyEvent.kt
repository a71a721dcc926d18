/*
 * Sends the request's text through the current hub's command dispatcher, and returns rather than
 * throws the exception when none is found.
 */
package keyevent

import android.content.Context
import app.input.TextRequest
import com.bravovik.remotefortcl.tools.MissingResourcesException

data class VoiceCommandTextKeyEvent(val intent: TextRequest) : KeyAction {
    override suspend fun execute(context: Context): BridgeResult {
        val target = KeyEventResolver.RESOLVER_ALT.resolveCastTarget() ?: return MissingResourcesException()
        return target.sendText(context, intent)
    }
}
