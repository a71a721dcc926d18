/*
 * Routes the current AppContext to its handler, one branch per state type. Idle only logs.
 * Timeout, disconnect, ConnectedState and Connected run their handlers in the caller's context.
 * Failure, stop, reconnect and connecting switch to the main dispatcher first.
 */
package app.connect

import app.helpers.connectDevice
import app.signals.handleConnectedState
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import state.AppContext

internal suspend fun stateDispatchCoroutine(currentState: AppContext, activity: ConnectionActivity) {

    // A state matching none of these types does nothing.
    when(currentState) {

        is IdleState ->  println("Idle. Doin' nothin'")
        is TimeoutState -> activity.restartConnection()
        is DisconnectState -> activity.wakeAndReconnect()
        is ConnectedState -> activity.handleConnectedState()

        is ConnectionFailed -> {
            withContext(Dispatchers.Main) {
                activity.connectionFailureHandler(currentState.error, currentState.tryAgain)
            }
        }

        is StopConnection -> {
            withContext(Dispatchers.Main) {
                // `this` is withContext's scope, passed as the receiver that
                // stopConnectionCoroutine needs.
                this.stopConnectionCoroutine(currentState.reason, activity)
            }
        }

        is Connected -> activity.connectDevice(currentState.platformType)

        is ReconnectState -> {
            withContext(Dispatchers.Main) {
                activity.advanceConnectionCoroutine()
            }
        }

        is ConnectingState -> {

            withContext(Dispatchers.Main) {
                activity.navigateContinuation()
            }
        }
    }
}
