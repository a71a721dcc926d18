/*
 * Waits 100 seconds and logs to Crashlytics. It then stops the connection with the timer reason,
 * unless the given scope is no longer active.
 */
package app.connect

import android.text.format.DateUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Ends the current connection attempt if it takes longer than expected.
 */
suspend fun runConnectionTimeout(corScope: CoroutineScope, activity: ConnectionActivity) {
    delay(DateUtils.SECOND_IN_MILLIS * 100)
    FirebaseCrashlytics.getInstance().log("CAC: connection timer ended.")
    // The scope is checked after the wait, so a scope cancelled during those 100 seconds sends no
    // stop.
    if (corScope.isActive) activity.updateState(StopConnection(StopReason.TIMER_ENDED))
}
