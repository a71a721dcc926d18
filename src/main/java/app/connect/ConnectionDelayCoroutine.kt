/*
 * Delegates straight to stopAndFinish; nothing else runs here.
 */
package app.connect

import com.bravovik.remotefortcl.connect.activity.ConnectionActivity

internal suspend fun ConnectionActivity.connectionDelayCoroutine() {
    stopAndFinish()
}
