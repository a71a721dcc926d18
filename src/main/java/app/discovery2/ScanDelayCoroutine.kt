/*
 * Restarts the scan after a pause unless the scope is no longer active or
 * DiscoveryActivity.isPaused is set.
 */
package app.discovery2

import ads2.BankRepository
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ScanDelayCoroutine(
    private val scope: CoroutineScope,
    private val disposedActivity: DiscoveryActivity
) {

    suspend operator fun invoke() {
        // A pending scan request restarts at once, otherwise wait before restarting.
        var restart = false
        if (disposedActivity.scanning) {
            disposedActivity.scanning = false
            restart = true
        }

        // Example: if scanning was true, it is reset and the restart happens after 0 ms with true;
        // otherwise the wait is 3000 ms and false is passed.
        val delayMs = if (restart) 0L else 3000L
        delay(delayMs)

        if (scope.isActive && !DiscoveryActivity.isPaused) {
            BankRepository.restartScan(disposedActivity, restart)
        }
    }

}
