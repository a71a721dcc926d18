package app.settings

import com.bravovik.remotefortcl.settings.SettingsActivity
import state.Delay
import util.initSharedState
import app.session.TabsProvider

class UpdateListAdapterState(private val activity: SettingsActivity) {

    suspend operator fun invoke() {
        // No connected adapter counts as not connected.
        val connected = initSharedState(Delay)?.performAction() ?: false
        // A connection counts only when the screen was opened from ONLINE_CONTAINER_ACTIVITY.
        val isConnected = activity.sender == ConnectionSender.REMOTE && connected
        val adapter = activity.listAdapter
        adapter.deviceConnected = isConnected
        // Six rows, plus one when connected and one when the tab count is not 2. For example,
        // connected with 3 tabs gives 8.
        val count: Int = if (isConnected) {
            val isDiscoverMode = TabsProvider.getAvailableStates().size != 2
            if (isDiscoverMode) 8 else 7
        } else {
            val isDiscoverMode = TabsProvider.getAvailableStates().size != 2
            if (isDiscoverMode) 7 else 6
        }
        adapter.sectionCount = count
    }
}
