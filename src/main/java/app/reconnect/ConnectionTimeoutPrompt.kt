package app.reconnect

import ads2.PelreLixBaseActivity
import app.discovery.DispatchFunction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 *
 * Waits 3 seconds and, if the controller is still reconnecting, resets the connection.
 *
 * @property controller Remote connection instance (ConnectionMaintainer)
 * @property callback Calling activity
 *
 */
suspend fun ConnectionTimeoutPrompt(controller: ConnectionMaintainer, callback: PelreLixBaseActivity) {
    // This is a 3000 ms grace period. If ConnectionEstablisher clears the reconnecting flag in the
    // meantime, no reset happens.
    delay(3000)
    println("Times up! Pop dialog?")
    if (controller.reconnectingFlow.getValue())
    {
        println("Yes!")
        val uriReplacer = DispatchFunction(21)
        withContext(Dispatchers.Main) {
            ConnectionResetAction(controller, uriReplacer, callback)
        }
    } else {
        println("Nope!")
    }
}
