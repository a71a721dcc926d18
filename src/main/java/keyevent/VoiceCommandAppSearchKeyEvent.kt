package keyevent

import android.content.Context
import app.input.AppRequest
import com.bravovik.remotefortcl.tools.MissingResourcesException

/** A voice command app search for the given intent. */
data class VoiceCommandAppSearchKeyEvent(val intent: AppRequest) : KeyAction {
    override val isRepeatable: Boolean get() = false
    /**
     * Passes the whole AppRequest, not a process key; a null cast target returns
     * MissingResourcesException. The search's null result means the TV took it and is passed on.
     */
    override suspend fun execute(context: Context): BridgeResult = KeyEventResolver.RESOLVER_ALT.resolveCastTarget().let { if (it == null) MissingResourcesException() else it.searchInApps(context, intent) }
}
