/*
 * Resolves the text target through RESOLVER_ALT and passes the action type to its readBlock.
 */
package keyevent

import android.content.Context
import com.bravovik.remotefortcl.tools.MissingResourcesException

/**
 * Fires the keyboard's IME action of the given type.
 */
data class KeyboardImeActionKeyEvent(val actionType: Int) : KeyAction {
    /**
     * A null target yields a MissingResourcesException as the value and skips readBlock.
     */
    override suspend fun send(context: Context) = KeyEventResolver.RESOLVER_ALT.resolveTextTarget().let { service ->
        if (service == null) MissingResourcesException() else service.readBlock(context, actionType)
    }

    override val isRepeatable: Boolean get() = false
}
