package keyevent

import android.content.Context
import app.input.AppRequest
import com.bravovik.remotefortcl.tools.MissingResourcesException

/** A voice command app search for the given intent. */
data class VoiceCommandAppSearchKeyEvent(val intent: AppRequest) : KeyAction {
    override val isRepeatable: Boolean get() = false
    /**
     * Passes the whole AppRequest, not a process key; a null cast target returns
     * MissingResourcesException.
     */
    override suspend fun execute(context: Context): BridgeResult = RESOLVER_ALT.resolveCastTarget()?.searchInApps(context, intent) ?: MissingResourcesException()
}
