/*
 * Sends a delete through the resolved text target, with the text as it reads afterward.
 */
package keyevent

import android.content.Context
import com.bravovik.remotefortcl.tools.MissingResourcesException

data class KeyboardDeleteKeyEvent(val textAfterDelete: String) : KeyAction {
    /**
     * With no resolved target, the result is a MissingResourcesException, not the openSession
     * result.
     */
    override suspend fun send(context: Context) = KeyEventResolver.RESOLVER_ALT.resolveTextTarget().let { service ->
        if (service == null) MissingResourcesException() else service.openSession(context, textAfterDelete)
    }

    override val isRepeatable: Boolean get() = false
}
