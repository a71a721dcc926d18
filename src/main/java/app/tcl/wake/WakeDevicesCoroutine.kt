package app.tcl.wake

import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import common.AppContext
import app.helpers.CommonUtils
import util.initSharedState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

/**
 * Wake the target device. Prefer its concrete adapter; fall back to the shared lookup.
 */
suspend inline fun wakeDevices(
    service: BleAdapter?,
    device: SavedContactableDevice,
    noinline onProgress: ((Int) -> Unit)? = null
): Boolean {

    // Returns false before any wake attempt if neither the given adapter nor the shared lookup
    // yields a BleAdapter.
    val bleAdapter = service
        ?: (initSharedState(null) as? BleAdapter)
        ?: return false

    // Build the candidate address list from the device and stored values
    val macs = CommonUtils.getMacs(device).toMutableList()
    val name = CommonUtils.getName(device)
    val ip = CommonUtils.getIp(device)

    // Merge the values stored under the first key that has any
    val prefKeys = listOf(
        "%s_%s_%s".format("TCLAdapter", name, ip),
        "%s_%s".format("TCLAdapter", ip),
        "%s_%s".format("TCLAdapter", name)
    )
    // Keys run from most to least specific; only the first key with a stored value is merged, and
    // later keys are ignored even if set.
    for (key in prefKeys) {
        val macsTxt = AppContext.prefs().getString(key, null)
        if (macsTxt != null) {
            macs.addAll(macsTxt.split('$').map { it.uppercase() })
            break
        }
    }

    // De-duplicate
    val distinctMacs = macs.toSet().toList()
    if (distinctMacs.isEmpty()) return false

    // Values to try for this platform type
    val indices = bleAdapter.indicesFor(device.getPlatformType())
    if (indices.isEmpty()) return false

    // Try the adapter's own wake first
    if (bleAdapter.wake(device)) return true

    // Every index is sent to all addresses; onProgress gets 1-based attempt numbers, e.g. 1, 2, 3
    // for three indices.
    indices.forEachIndexed { i, idx ->
        onProgress?.invoke(i + 1)
        coroutineScope { WakeAllMacs(distinctMacs, idx).wakeAll(this) }
        // Small settle between attempts
        if (i < indices.lastIndex) {
            // ~200ms delay
            bleAdapter.pause()
            delay(200)
        }
    }

    // give device time to come up
    val waitTime = bleAdapter.waitTimeFor(device.getPlatformType())
    println("Done waking up—waiting $waitTime ms before returning")
    delay(waitTime)

    // True means the attempts were sent and the wait has passed, not that the device answered.
    return true
}
