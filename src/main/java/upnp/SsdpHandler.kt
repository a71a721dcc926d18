/*
 * Turns raw SSDP search responses into DiscoveredDevice records and manages the coroutines that
 * produce them. parseResponse splits the header block into a map with lowercase keys and requires
 * a location. It fetches the description through the queue only when the location host equals the
 * sender, and rejects gateway-type devices. search registers its Job in jobs under mutex;
 * cancelAll sets closed, cancels and joins those jobs, then tears down scope and queue. Searches
 * return early until setDevice reopens the handler.
 */
package upnp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import model.DiscoveredDevice
import org.xml.sax.helpers.DefaultHandler
import java.net.URI
import scheduling.ScheduledTask
import ssdp.cache.SsdpPacketResponse

class SsdpHandler: DefaultHandler() {
    internal var device: DeviceListener? = null
    @Volatile
    internal var closed: Boolean = false
    private var scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    internal val mutex: Mutex = Mutex()
    internal val jobs: MutableSet<Job> = mutableSetOf()
    private var queue: ScheduledTask = ScheduledTask(1)

    internal suspend fun setDevice(device: DeviceListener?) {
        // After cancelAll the old scope is already cancelled, so this is skipped and only a fresh
        // scope and queue are built.
        if (scope.isActive) cancelAll()
        this.scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        this.queue = ScheduledTask(1)
        this.closed = false
        this.device = device
    }

    internal suspend fun parseResponse(response: String, ip: String): DiscoveredDevice {
        val headerEnd: Int = response.indexOf("\r\n\r\n")
        if (headerEnd < 0) throw InvalidResponseException

        val headerPart: String = response.substring(0, headerEnd)
        val headers = LinkedHashMap<String, String>()
        var location: String? = null
        var friendlyName: String? = null

        for (line in headerPart.split("\r\n")) {
            val header: List<String> = line.split(":", limit = 2)
            // Lines without a colon, such as the status line, are ignored.
            if (header.size >= 2) {
                val headerName: String = header[0].trim().lowercase()
                val headerVal: String = header[1].trim()
                when(headerName) {
                    "location" -> {
                        location = headerVal
                        val seperator: Int = headerVal.indexOf(':')
                        if (seperator != -1) {
                            // The digits after the separator are parsed, but the result is not used.
                            val port = headerVal.substring(seperator + 1).filter { it.isDigit() }
                            port.toIntOrNull()
                        }
                    }
                    "server" -> {
                        // For example, "Linux/3.4 UPnP/1.0 foo/2" becomes "/3.4  foo/2".
                        friendlyName = headerVal
                            .replace("UPnP", "")
                            .replace("/1.0", "")
                            .replace("linux", "", ignoreCase = true)
                    }
                }
                // Duplicate header names keep the last value, and lookups must use lowercase
                // names.
                headers[headerName] = headerVal
            }
        }

        // Without a USN header the sender address becomes the usn.
        val usn: String = headers["usn"] ?: ip
        val descriptionUrl: String = location ?: throw InvalidResponseException

        // Fetch failures become null, and the device is then built from the headers alone.
        val packet: SsdpPacketResponse? = if (locationMatchesSender(descriptionUrl, ip)) {
            runCatching { queue.fetchDescription(descriptionUrl) }.getOrNull()
        } else {
            null
        }

        val packetDeviceType: String? = packet?.deviceType
        if (packetDeviceType != null) {
            val deviceType = packetDeviceType.lowercase()
            // Without a fetched description no device type is known, so this check cannot reject
            // anything.
            if (deviceType.contains("internetgatewaydevice") ||
                deviceType.contains("wanconnectiondevice") ||
                deviceType.contains("wandevice"))
                throw UnsupportedDeviceException
        }

        // The name prefers the description's deviceName, then the cleaned Server header, then
        // "Device_" plus the ip.
        return DiscoveredDevice(
            ip = ip,
            name = packet?.deviceName ?: friendlyName ?: "Device_$ip",
            usn = usn,
            headers = headers,
            location = descriptionUrl,
            description = packet?.modelDescription,
            deviceType = packet?.deviceType,
            modelName = packet?.modelName
        )
    }

    private fun locationMatchesSender(location: String, ip: String): Boolean {
        // Unparseable URIs, or ones without a host, count as mismatches.
        val host: String = runCatching { URI(location).host }.getOrNull() ?: return false
        val locationHost = host.removePrefix("[").removeSuffix("]")
        // For example, "/[fe80::1]" and a host of "[fe80::1]" both reduce to "fe80::1".
        val senderHost = ip.removePrefix("/").removePrefix("[").removeSuffix("]")
        return locationHost.equals(senderHost, ignoreCase = true)
    }

    internal suspend fun cancelAll() {
        // Set before taking the snapshot, so search calls that lock afterwards return without
        // registering.
        closed = true
        val snapshot: Set<Job> = mutex.withLock<Set<Job>> {
            jobs.toSet()
        }
        for (job in snapshot) job.cancel()

        // Every job is cancelled before any join, so the waits overlap instead of running one by
        // one.
        for (job in snapshot) job.join()

        mutex.withLock { jobs.clear() }

        scope.cancel()

        queue.close()

        // closed stays true and device null until setDevice runs again.
        device = null
    }
}
