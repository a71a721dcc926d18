package app.discovery3

import com.bumptech.glide.c_2

class DiscoveryLoopJob(private val manager: ServiceDiscovery) {
    suspend fun run() {
        if (!c_2.y(manager)) {
            manager.notifyStopped()
            return
        }
        manager.listener?.onSuspendComplete(manager, manager.pendingCount)
        // A non-forced refresh stops instead of scanning when no devices remain.
        manager.refresh(false)
    }
}
