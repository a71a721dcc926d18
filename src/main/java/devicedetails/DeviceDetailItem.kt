package devicedetails

import devicedetails.lists.DeviceComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A found device's service as a group of the details sheet: its rows are read from the service. */
interface DeviceDetailItem : DeviceDetails {
    fun resolveRecords(): List<DeviceComponent>?

    // Reading a description can go over the network.
    override suspend fun loadItems(): List<DeviceComponent>? = withContext(Dispatchers.IO) { resolveRecords() }
}
