package scanner

import app.devices.DeviceEntry

/** Base of the SSDP discoverer: ranked first, so it runs before the mDNS one. */
abstract class SsdpServiceBase : DeviceEntry() {
    abstract val scanType: ScanType
    override val rank: Int = 2
}
