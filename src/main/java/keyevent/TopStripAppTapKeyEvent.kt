package keyevent

import android.content.Context
import com.bravovik.remotefortcl.tools.MissingResourcesException

/** Tap a TopStrip app by its internal process key. */
data class TopStripAppTapKeyEvent(override val internalProcessKey: String) : KeyAction, Executable {
    override val isRepeatable: Boolean get() = true
    /**
     * No Delay state here; a null device or tap result returns MissingResourcesException instead.
     */
    override suspend fun execute(context: Context): BridgeResult = KeyEventResolver.RESOLVER_ALT.resolveDevice()?.tapTopStripApp(context, internalProcessKey) ?: MissingResourcesException()
}
