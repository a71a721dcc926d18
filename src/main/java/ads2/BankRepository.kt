package ads2

import app.discovery3.ServiceDiscovery
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity

/** Shared entry points the screens call; these start the discovery engine for the TV list. */
object BankRepository {

    /**
     * Starts a new scan that reports to the discovery screen. restart keeps the engine looping
     * round after round; a screen that went to the background starts nothing.
     */
    suspend fun restartScan(activity: DiscoveryActivity, restart: Boolean) {
        if (DiscoveryActivity.isPaused) return
        val engine = ServiceDiscovery.getSingleton()
        engine.listener = activity
        engine.start(0, restart, true)
    }

    /** The same scan, started by the screen's own search launch; showMessages keeps the loop going. */
    suspend fun restartSearch(activity: DiscoveryActivity, showMessages: Boolean) =
        restartScan(activity, showMessages)
}
