/*
 * Waits a quarter second, then asks BankRepository to restart the scan for the given activity with
 * the restart flag set to true.
 */
package app.discovery2

import ads2.BankRepository
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.delay

class DelayedScanRestartCoroutine(
    private val disposedActivity: DiscoveryActivity
) {

    suspend operator fun invoke() {
        delay(250L)
        BankRepository.restartScan(disposedActivity, true)
    }

}
