package keyevent

import android.content.Context
import app.input.PowerRequest
import com.bravovik.remotefortcl.tools.MissingResourcesException

data class VoiceCommandSendPowerKeyEvent(val intent: PowerRequest) : KeyAction<Any?> {
    /**
     * Unlike the text and open-app voice events, this one is terminal. A missing target returns
     * the exception rather than throwing it.
     */
    override val isTerminal: Boolean
        get() = true

    override suspend fun execute(context: Context): Any? {
        val target = KeyEventResolver.RESOLVER_ALT.resolveCastTarget() ?: return MissingResourcesException()
        return target.sendPower(context, intent)
    }
}
