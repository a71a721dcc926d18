package keyevent

import android.content.Context
import util.initSharedState
import com.bravovik.remotefortcl.tools.MissingResourcesException
import state.Delay

/** A scroll on the touch pad surface. */
data class TouchPadSurfaceScrolledKeyEvent(override val internalProcessKey: String) : KeyAction, Executable {
    /**
     * Scrolls are not repeatable.
     */
    override val isRepeatable: Boolean get() = false
    /**
     * A null state or send result yields MissingResourcesException, returned rather than thrown.
     */
    override suspend fun execute(context: Context): BridgeResult = initSharedState(Delay)?.sendKey(context, internalProcessKey) ?: MissingResourcesException()
}
