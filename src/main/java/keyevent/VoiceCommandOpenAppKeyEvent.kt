/*
 * Asks the current hub's command dispatcher to open the requested target, and returns the
 * exception when no dispatcher is found.
 */
package keyevent

import android.content.Context
import app.input.SearchRequest
import com.bravovik.remotefortcl.tools.MissingResourcesException

data class VoiceCommandOpenAppKeyEvent(val intent: SearchRequest) : KeyAction {
    override suspend fun execute(context: Context): BridgeResult {
        val target = KeyEventResolver.RESOLVER_ALT.resolveCastTarget() ?: return MissingResourcesException()
        return target.openTarget(intent)
    }
}
