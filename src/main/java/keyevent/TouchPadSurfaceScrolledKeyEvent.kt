package keyevent

import android.content.Context
import util.initSharedState
import util.sendKey
import com.bravovik.remotefortcl.tools.MissingResourcesException
import state.Delay

/** A scroll on the touch pad surface. */
data class TouchPadSurfaceScrolledKeyEvent(override val internalProcessKey: String) : KeyAction, Executable {
    /**
     * Scrolls are not repeatable.
     */
    override val isRepeatable: Boolean get() = false
    /**
     * With no connected adapter a MissingResourcesException is returned rather than thrown.
     */
    override suspend fun execute(context: Context): BridgeResult {
        val adapter = initSharedState(Delay) ?: return MissingResourcesException()
        return adapter.sendKey(context, internalProcessKey)
    }
}
