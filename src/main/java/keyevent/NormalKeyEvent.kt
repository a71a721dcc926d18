package keyevent

import android.content.Context
import util.initSharedState
import com.bravovik.remotefortcl.tools.MissingResourcesException
import state.Delay

/** A discrete button press for the given process. */
data class NormalKeyEvent(override val internalProcessKey: String) : KeyAction, Executable {
    override val isRepeatable: Boolean get() = true
    /**
     * Same path as media keys: a null state or null send result yields MissingResourcesException.
     */
    override suspend fun execute(context: Context): BridgeResult = initSharedState(Delay)?.sendKey(context, internalProcessKey) ?: MissingResourcesException()
}
