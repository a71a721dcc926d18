package keyevent

import android.content.Context
import app.input.KeyRequest
import com.bravovik.remotefortcl.tools.MissingResourcesException

/**
 * Passes a voice volume intent to the active key resolver.
 */
data class VoiceCommandChangeVolumeKeyEvent(val intent: KeyRequest) : KeyAction {
    override suspend fun execute(context: Context): BridgeResult {
        // Needs only a cast target, not its session. With no target, the error value is returned
        // instead of throwing.
        val target = KeyEventResolver.RESOLVER_ALT.resolveCastTarget()
            ?: return MissingResourcesException()
        return target.sendKey(context, intent)
    }
}
