package keyevent

import android.content.Context
import util.initSharedState
import util.sendKey
import com.bravovik.remotefortcl.tools.MissingResourcesException
import state.Delay

/** A media key press for the given process. */
data class MediaKeyEvent(override val internalProcessKey: String) : KeyAction, Executable {
    override val isRepeatable: Boolean get() = true
    /**
     * With no connected adapter a MissingResourcesException is returned, not thrown; otherwise the
     * adapter's answer, null when the TV took the key.
     */
    override suspend fun execute(context: Context): BridgeResult {
        val adapter = initSharedState(Delay) ?: return MissingResourcesException()
        return adapter.sendKey(context, internalProcessKey)
    }
}
