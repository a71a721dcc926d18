package keyevent

import android.content.Context
import app.input.PowerRequest
import com.bravovik.remotefortcl.tools.MissingResourcesException

data class VoiceCommandSendPowerKeyEvent(val intent: PowerRequest) : KeyAction {
    /**
     * A missing target returns the exception rather than throwing it.
     */
    override suspend fun execute(context: Context): BridgeResult {
        val target = KeyEventResolver.RESOLVER_ALT.resolveCastTarget() ?: return MissingResourcesException()
        return target.sendPower(context, intent)
    }
}
