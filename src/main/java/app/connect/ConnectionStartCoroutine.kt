/*
 * Sets the start delay on a successful result's dialog, on the main dispatcher.
 */
package app.connect

import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import connection.ResultValue
import connection.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ConnectionActivity.connectionStartCoroutine(it: ResultValue) {
    // The caller must pass a Success, or the cast throws ClassCastException.
    withContext(Dispatchers.Main) {
        (it as Success).dialog.setStartDelayMillis()
    }
}
