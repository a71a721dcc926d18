/*
 * Runs after a successful anonymous sign-in: it moves to the IO dispatcher and awaits
 * StartupLaunchTask.
 */
package app.startup

import com.bravovik.remotefortcl.startup.RootActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartupEntryTask(
    private val activity: RootActivity,
) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            StartupLaunchTask(activity).run()
        }
    }
}
