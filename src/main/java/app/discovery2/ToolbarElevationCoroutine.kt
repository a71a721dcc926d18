/*
 * Sets up the discovery toolbar on the main thread, then zeroes its elevation after returning to
 * the caller's dispatcher.
 */
package app.discovery2

import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspend function to handle toolbar elevation.
 */
suspend fun DiscoveryActivity.toolbarElevationCoroutine() {
    withContext(Dispatchers.Main) {
        this@toolbarElevationCoroutine.setupToolbar()
    }
    binding.toolbar.setElevation(0.0f)
}
