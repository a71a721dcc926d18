package keyevent

import android.content.Context
import com.bravovik.remotefortcl.tools.MissingResourcesException

/** Tap a TopStrip input by its internal process key. */
data class TopStripInputTapKeyEvent(override val internalProcessKey: String) : KeyAction, Executable {
    override val isRepeatable: Boolean get() = true
    /**
     * Resolved through RESOLVER_ALT, not shared state; a null device returns
     * MissingResourcesException. The tap's null result means the TV took it and is passed on.
     */
    override suspend fun execute(context: Context): BridgeResult = KeyEventResolver.RESOLVER_ALT.resolveDevice().let { if (it == null) MissingResourcesException() else it.tapTopStripInput(context, internalProcessKey) }
}
