/*
 * Sends a typed key plus the full text to the text target from RESOLVER_ALT.
 */
package keyevent

import android.content.Context
import com.bravovik.remotefortcl.tools.MissingResourcesException

data class KeyboardTextKeyEvent(val newKey: String, val fullString: String) : KeyAction {
    /**
     * With no target, the result is a MissingResourcesException and queryRecord is not called.
     */
    override suspend fun send(context: Context) = KeyEventResolver.RESOLVER_ALT.resolveTextTarget().let { service ->
        if (service == null) MissingResourcesException() else service.queryRecord(context, newKey, fullString)
    }

    override val isRepeatable: Boolean get() = false
}
