/*
 * One loop step: if running or restart is off it reports the stop, otherwise it informs the
 * listener and calls refresh(false).
 */
package app.discovery3


class DiscoveryLoopJob(private val manager: ServiceDiscovery) {
    suspend fun run() {
        if (!manager.shouldContinue()) {
            manager.notifyStopped()
            return
        }
        manager.listener?.onSuspendComplete(manager, manager.pendingCount)
        manager.refresh(false)
    }
}
