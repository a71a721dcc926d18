/*
 * Runs StartupDelayCheck for the activity on the IO dispatcher and suspends the caller until it
 * finishes.
 */
package app.startup

import com.bravovik.remotefortcl.startup.RootActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConfigureStartupTask(
    private val activity: RootActivity,
) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            StartupDelayCheck(activity).run()
        }
    }
}
