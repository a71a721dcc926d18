/*
 * Switches to the main dispatcher to run StartupPreloadTask for the activity and suspends the
 * caller until it returns.
 */
package app.startup

import com.bravovik.remotefortcl.startup.RootActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartupBackgroundTask(
    private val activity: RootActivity,
) {

    suspend fun run() {
        withContext(Dispatchers.Main) {
            StartupPreloadTask(activity).run()
        }
    }
}
