/*
 * Sends a long tap on the touch pad as a key, passing the process key to the shared adapter.
 */
package keyevent

import android.content.Context
import util.initSharedState
import util.sendKey
import com.bravovik.remotefortcl.tools.MissingResourcesException
import state.Delay

/** A long tap on the touch pad surface. */
data class TouchPadSurfaceLongTapKeyEvent(override val internalProcessKey: String) : KeyAction, Executable {
    /**
     * True here, unlike the tap, scroll and navigate pad events.
     */
    override val isRepeatable: Boolean get() = true
    override suspend fun execute(context: Context): BridgeResult {
        val adapter = initSharedState(Delay) ?: return MissingResourcesException()
        return adapter.sendKey(context, internalProcessKey)
    }
}
