/*
 * Waits, bumps connectionCount, then sets DisconnectState so the dispatcher runs wakeAndReconnect.
 */
package app.connect

import com.bravovik.remotefortcl.connect.activity.ConnectionActivity

internal suspend fun ConnectionActivity.advanceConnectionCoroutine() {
    waitBetweenConnections()
    connectionCount++
    println("Moving on to connection number: $connectionCount...")
    setState(DisconnectState.instance)
}
