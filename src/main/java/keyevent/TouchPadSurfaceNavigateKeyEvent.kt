/*
 * Sends a touch pad navigation move as a key via the adapter from initSharedState(Delay); a
 * missing adapter comes back as a returned MissingResourcesException.
 */
package keyevent

import android.content.Context
import util.initSharedState
import util.sendKey
import com.bravovik.remotefortcl.tools.MissingResourcesException
import state.Delay

/** A navigation move on the touch pad surface. */
data class TouchPadSurfaceNavigateKeyEvent(override val internalProcessKey: String) : KeyAction, Executable {
    /**
     * Not repeatable, unlike the long tap event.
     */
    override val isRepeatable: Boolean get() = false
    override suspend fun execute(context: Context): BridgeResult {
        val adapter = initSharedState(Delay) ?: return MissingResourcesException()
        return adapter.sendKey(context, internalProcessKey)
    }
}
