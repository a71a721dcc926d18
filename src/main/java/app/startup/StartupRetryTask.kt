/*
 * Shows a retry status, waits two seconds, then asks the activity to check the network and fetch
 * configuration again.
 */
package app.startup

import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.startup.RootActivity
import kotlinx.coroutines.delay

class StartupRetryTask(
    private val activity: RootActivity,
) {

    suspend fun run() {
        activity.updateStatus(R.string.startup_status_trying_again)
        delay(2000)
        activity.checkNetworkAndFetchConfig()
    }
}
