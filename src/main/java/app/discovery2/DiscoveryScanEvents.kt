package app.discovery2

import androidx.lifecycle.lifecycleScope
import app.adapters.devices.AddDeviceCoroutine
import app.discovery3.DiscoveryListener
import app.upnp.UpnpDevice
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.devices.DeviceUpdateJob
import app.discovery3.ServiceDiscovery

/**
 * What the discovery screen does with the engine's reports: a new TV joins the list of found TVs,
 * a saved TV that answered from a new address is marked updated in the grid, and a finished scan
 * is restarted after a pause.
 */
class DiscoveryScanEvents(private val activity: DiscoveryActivity) : DiscoveryListener {

    override suspend fun onDeviceRegistered(discovery: ServiceDiscovery, saved: SavedContactableDevice, device: UpnpDevice, ipChanged: Boolean) {
        if (!ipChanged) return
        withContext(Dispatchers.Main) { DeviceUpdateJob(saved.id, activity.savedDevicesListAdapter).update() }
    }

    override suspend fun onNewDevice(discovery: ServiceDiscovery, device: UpnpDevice) {
        withContext(Dispatchers.Main) { AddDeviceCoroutine(activity.availableDevicesListAdapter, device).invoke(this) }
    }

    override fun onStopped(discovery: ServiceDiscovery) {
        if (DiscoveryActivity.isPaused) return
        activity.lifecycleScope.launch(Dispatchers.IO) { ScanDelayCoroutine(this, activity).invoke() }
    }

    override suspend fun onStateChanged(discovery: ServiceDiscovery, rounds: Int) {}

    // A round ended with no TV found: the screen leaves the search for the empty state.
    override fun onSuspendComplete(discovery: ServiceDiscovery, rounds: Int) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            if (activity.availableDevicesListAdapter.items.isEmpty()) activity.setDiscoveryStyle(DiscoveryWindowStyle.CONNECT_TO_TV)
        }
    }
}
