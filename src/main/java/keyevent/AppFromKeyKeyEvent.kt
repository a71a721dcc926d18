package keyevent

import android.content.Context
import com.bravovik.remotefortcl.tools.MissingResourcesException

/** Open an app on the TV from its internal process key. */
data class AppFromKeyKeyEvent(override val internalProcessKey: String) : KeyAction, Executable {
    override val isRepeatable: Boolean get() = true
    /**
     * Uses resolveAppTarget, not resolveDevice; a null target or open result returns
     * MissingResourcesException.
     */
    override suspend fun execute(context: Context): BridgeResult = KeyEventResolver.RESOLVER_ALT.resolveAppTarget()?.openAppFromKey(context, internalProcessKey) ?: MissingResourcesException()
}
