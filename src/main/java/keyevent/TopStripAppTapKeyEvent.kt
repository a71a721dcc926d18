package keyevent

import android.content.Context
import com.bravovik.remotefortcl.tools.MissingResourcesException

/** Tap a TopStrip app by its internal process key. */
data class TopStripAppTapKeyEvent(override val internalProcessKey: String) : KeyAction, Executable {
    override val isRepeatable: Boolean get() = true
    /**
     * No Delay state here; a null device returns MissingResourcesException instead. The tap's null
     * result means the TV took it and is passed on.
     */
    override suspend fun execute(context: Context): BridgeResult = KeyEventResolver.RESOLVER_ALT.resolveDevice().let { if (it == null) MissingResourcesException() else it.tapTopStripApp(context, internalProcessKey) }
}
