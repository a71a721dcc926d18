/*
 * A click callback whose clickType, fixed at construction, picks the action on each invoke.
 * Branches that launch coroutines use the activity's lifecycleScope, so they end with it. Only
 * type 1 is pinned to the main dispatcher.
 */
package app.connect

import androidx.lifecycle.lifecycleScope
import app.helpers.openPelreLix
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ConnectionClickHandler(
    private val activity: ConnectionActivity, private val clickType: Int
) : Function1<Any?, Unit> {

    /**
     * The click argument p1 is ignored.
     */
    override fun invoke(p1: Any?) {
        when (this.clickType) {
            0 -> {
                // Nothing happens unless the state is Connected.
                if (activity.currentState is Connected) activity.openPelreLix()
            }
            1 -> {
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    activity.connectionSetupTask()
                }
            }
            2 -> {
                activity.lifecycleScope.launch { activity.connectionWaitTask() }
            }
            3 -> {
                activity.lifecycleScope.launch { activity.connectionWaitTask() }
            }
            else -> {
                // Any other clickType shows the message only while in DisconnectState.
                if (activity.currentState is DisconnectState) activity.lifecycleScope.launch {
                    activity.showWakingUpMessageCoroutine()
                }
            }
        }
    }
}
