package app.sender

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The step the settings run when the connection mode changes from remote select (sender IR); the
 * tree gives it no other body, so it records the change in the crash log as the other steps of a
 * mode change do. Remote select opens again, and the next remote picked opens the new mode's screen.
 */
suspend fun irSenderCoroutine() {
    FirebaseCrashlytics.getInstance().log("SA: connection mode changed from remote select")
}
