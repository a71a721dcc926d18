package keyevent

import android.content.Context
import util.initSharedState
import com.bravovik.remotefortcl.tools.MissingResourcesException
import state.Delay

/** A tap on the touch pad surface. */
data class TouchPadSurfaceTapKeyEvent(override val internalProcessKey: String) : KeyAction, Executable {
    override val isRepeatable: Boolean get() = false
    /**
     * Same sendKey path as the other pad events; a null state returns MissingResourcesException.
     */
    override suspend fun execute(context: Context): BridgeResult = initSharedState(Delay)?.sendKey(context, internalProcessKey) ?: MissingResourcesException()
}
