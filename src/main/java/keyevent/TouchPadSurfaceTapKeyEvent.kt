package keyevent

import android.content.Context
import util.initSharedState
import util.sendKey
import com.bravovik.remotefortcl.tools.MissingResourcesException
import state.Delay

/** A tap on the touch pad surface. */
data class TouchPadSurfaceTapKeyEvent(override val internalProcessKey: String) : KeyAction, Executable {
    override val isRepeatable: Boolean get() = false
    /**
     * Same send path as the other pad events; with no adapter it returns MissingResourcesException.
     */
    override suspend fun execute(context: Context): BridgeResult {
        val adapter = initSharedState(Delay) ?: return MissingResourcesException()
        return adapter.sendKey(context, internalProcessKey)
    }
}
