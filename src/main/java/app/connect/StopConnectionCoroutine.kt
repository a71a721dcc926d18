/*
 * Ends an attempt for a StopReason. It logs the reason, cancels the pending remote request and the
 * PortScanner job, and writes a Crashlytics log entry. Then, for every reason except a changed
 * address, it calls handleRequest on the adapter and maps the reason to its own next step.
 */
package app.connect

import app.remote.assets.RemoteUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import com.bravovik.remotefortcl.tools.TimeoutException
import kotlinx.coroutines.CoroutineScope
import network.PortScanner

internal suspend fun CoroutineScope.stopConnectionCoroutine(reason: StopReason, activity: ConnectionActivity) {

    println("-------------------------------------------------------------------------")
    println("----------------- Connection stopped. Reason $reason! -----------------")
    println("-------------------------------------------------------------------------")

    RemoteUtils.cancelPendingRequest(activity)
    // Nulling job after cancel makes a later PortScanner.job?.cancel a no-op.
    PortScanner.job?.cancel(null)
    PortScanner.job = null

    // this::class is the calling CoroutineScope's class.
    FirebaseCrashlytics.getInstance().log(this::class.java.toString() + ": calling stop connection attempt")

    // A changed address reconnects at once, without closing the current adapter
    if (reason == StopReason.DEVICE_ADDRESS_CHANGED) {
        activity.setState(ConnectingState.instance)
        return
    }

    // Runs only when the reason is not DEVICE_ADDRESS_CHANGED, before the reason's own step.
    activity.fetchAdapter()?.handleRequest()

    when (reason) {
        StopReason.STATIONARY -> activity.stopAndFinish()
        // STOPPED only logs and leaves the state unchanged.
        StopReason.STOPPED -> println("hmmm...?")
        // false is the tryAgain flag, which the dispatcher forwards to connectionFailureHandler.
        StopReason.TIMEOUT -> activity.setState(ConnectionFailed(TimeoutException(), false))
        StopReason.DEVICE_ADDRESS_CHANGED -> activity.setState(ConnectingState.instance)
        // The 100 s timer ends the attempt the same way as a timeout.
        StopReason.TIMER_ENDED -> activity.setState(ConnectionFailed(TimeoutException(), false))
    }
}
