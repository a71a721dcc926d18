package app.discovery2

import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Launch a contactable device connect coroutine in DiscoveryActivity on the main thread
 */
suspend fun DiscoveryActivity.deviceContactCoroutine (device: ContactableDevice) {
    // The connect coroutine always runs on Main whatever the caller's dispatcher, and this call
    // suspends until it finishes.
    withContext(Dispatchers.Main) {
        this@deviceContactCoroutine.connectContactableDevice(device)
    }
}
