package keyevent

import android.content.Context
import com.bravovik.remotefortcl.tools.MissingResourcesException

/** Open an app on the TV from its internal process key. */
data class AppFromKeyKeyEvent(override val internalProcessKey: String) : KeyAction, Executable {
    override val isRepeatable: Boolean get() = true
    /**
     * Uses resolveAppTarget, not resolveDevice; a null target returns MissingResourcesException.
     * The open's null result means the TV took it and is passed on as it is.
     */
    override suspend fun execute(context: Context): BridgeResult = KeyEventResolver.RESOLVER_ALT.resolveAppTarget().let { if (it == null) MissingResourcesException() else it.openAppFromKey(context, internalProcessKey) }
}
