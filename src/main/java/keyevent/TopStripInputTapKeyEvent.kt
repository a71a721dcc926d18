package keyevent

import android.content.Context
import com.bravovik.remotefortcl.tools.MissingResourcesException

/** Tap a TopStrip input by its internal process key. */
data class TopStripInputTapKeyEvent(override val internalProcessKey: String) : KeyAction, Executable {
    override val isRepeatable: Boolean get() = true
    /**
     * Resolved through RESOLVER_ALT, not shared state; any null along the chain returns
     * MissingResourcesException.
     */
    override suspend fun execute(context: Context): BridgeResult = KeyEventResolver.RESOLVER_ALT.resolveDevice()?.tapTopStripInput(context, internalProcessKey) ?: MissingResourcesException()
}
