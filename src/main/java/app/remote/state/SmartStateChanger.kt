/*
 * Logs a requested session state to Crashlytics, saves its name in preferences, opens the matching
 * container and then finishes the calling activity.
 */
package app.remote.state

import android.app.Activity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.App
import core.AppContext
import navigation.ContainerNavigator
import session.SessionState

object SmartStateChanger {

    suspend fun changeSmartState(
        requestedState: SessionState,
        activity : Activity
    ) {
        val msg = "Asked to change to ${requestedState.name}"
        FirebaseCrashlytics.getInstance().log("SASSN: $msg")
        App.instance
        AppContext.getPreferences().putString("curr_session_state_name", requestedState.name)
        when (requestedState) {
            // SEARCH throws, but only after its name has already been saved to preferences.
            SessionState.SEARCH -> throw RuntimeException("How could she slap with smart state from search activity?")
            SessionState.SMART -> ContainerNavigator.showSmartContainer(
                activity, false
            )
            SessionState.IR -> ContainerNavigator.showIrContainer(
                activity, false
            )
        }
        // Closes the calling activity once the new container has been requested.
        activity.finish()
    }
}
