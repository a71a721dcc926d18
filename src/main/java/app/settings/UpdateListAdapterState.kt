package app.settings

import com.bravovik.remotefortcl.settings.SettingsActivity
import delay.Delay
import delaymanager.IDelayManager
import shared.initSharedState
import tabs.TabsProvider

class UpdateListAdapterState(private val activity: SettingsActivity) {

    suspend operator fun invoke() {
        val manager = initSharedState(Delay) as? IDelayManager
        // A null manager, storage or current entry counts as not connected.
        val connected = manager?.storage?.current?.performAction() ?: false
        // A connection counts only when the screen was opened from ONLINE_CONTAINER_ACTIVITY.
        val isConnected = activity.sender == ConnectionSender.ONLINE_CONTAINER_ACTIVITY && connected
        val adapter = activity.listAdapter
        adapter.deviceConnected = isConnected
        // Six rows, plus one when connected and one when the tab count is not 2. For example,
        // connected with 3 tabs gives 8.
        val count: Int = if (isConnected) {
            val isDiscoverMode = TabsProvider.tabs().size != 2
            if (isDiscoverMode) 8 else 7
        } else {
            val isDiscoverMode = TabsProvider.tabs().size != 2
            if (isDiscoverMode) 7 else 6
        }
        adapter.itemCount = count
    }
}
