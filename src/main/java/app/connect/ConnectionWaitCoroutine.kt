/*
 * Only suspends in waitBetweenConnections, with no state change.
 */
package app.connect

import com.bravovik.remotefortcl.connect.activity.ConnectionActivity

internal suspend fun ConnectionActivity.connectionWaitCoroutine() {
    waitBetweenConnections()
}
