/*
 * Runs the shared hub's pending work, or returns if the shared state isn't a RemoteDelegateHub.
 */
package app.settings

import app.commands.RemoteDelegateHub
import util.initSharedState
import timing.Delay

suspend fun connectionCheck() {
    val remoteHub = initSharedState(Delay) as? RemoteDelegateHub ?: return
    remoteHub.runPendingWork()
}
