package app.settings

import com.bravovik.remotefortcl.settings.SettingsActivity
import state.Delay
import util.initSharedState

class UpdateListAdapterState(private val activity: SettingsActivity) {

    suspend operator fun invoke() {
        // No connected adapter counts as not connected.
        val connected = initSharedState(Delay)?.performAction() ?: false
        // A connection counts only when the screen was opened from ONLINE_CONTAINER_ACTIVITY.
        val isConnected = activity.sender == ConnectionSender.REMOTE && connected
        val adapter = activity.listAdapter
        adapter.deviceConnected = isConnected
        // Six rows, plus the device row when connected: the adapter has no other section. The
        // connection-mode row is counted whatever the number of session states; with fewer than
        // two it hides itself.
        val count: Int = if (isConnected) 7 else 6
        adapter.sectionCount = count
    }
}
