package keyevent

import android.content.Context
import util.initSharedState
import com.bravovik.remotefortcl.tools.MissingResourcesException
import state.Delay

/** A media key press for the given process. */
data class MediaKeyEvent(override val internalProcessKey: String) : KeyAction, Executable {
    override val isRepeatable: Boolean get() = true
    /**
     * If initSharedState(Delay) or sendKey gives null, a MissingResourcesException is returned,
     * not thrown.
     */
    override suspend fun execute(context: Context): BridgeResult = initSharedState(Delay)?.sendKey(context, internalProcessKey) ?: MissingResourcesException()
}
