/*
 * Continues startup directly when a Firebase user already exists; otherwise it requests anonymous
 * sign-in and lets the completion listener continue startup.
 */
package app.startup

import com.google.firebase.auth.FirebaseAuth
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.startup.RootActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AnonymousSignInTask(
    private val activity: RootActivity,
) {

    suspend fun run() {
        val firebaseAuth = FirebaseAuth.getInstance()
        if (firebaseAuth.currentUser != null) {
            withContext(Dispatchers.IO) {
                StartupLaunchTask(activity).run()
            }
            return
        }
        activity.binding.tvStatus.text = activity.getString(R.string.startup_status_initializing)
        val authResult = firebaseAuth.signInAnonymously()
        // Mode 0 selects the listener's RootActivity branch, and registering with the activity
        // ties the callback to the activity's lifecycle.
        authResult.addOnCompleteListener(activity, AuthCompletionListener(activity, 0))
    }
}
