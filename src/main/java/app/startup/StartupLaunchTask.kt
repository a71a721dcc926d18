/*
 * Obtains the purchases manager and logs a breadcrumb, then hands control to StartupSequenceTask
 * on the IO dispatcher.
 */
package app.startup

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.ads.inapp.InAppPurchasesManager
import com.bravovik.remotefortcl.startup.RootActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartupLaunchTask(
    private val activity: RootActivity,
) {

    suspend fun run() {
        // Called only to obtain the shared instance before the sequence runs; the return value is
        // discarded.
        InAppPurchasesManager.getInstance(activity)
        FirebaseCrashlytics.getInstance().log("RA: starting...")
        withContext(Dispatchers.IO) {
            StartupSequenceTask(activity).run()
        }
    }
}
