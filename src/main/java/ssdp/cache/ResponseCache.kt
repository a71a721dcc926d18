package ssdp.cache

import java.util.concurrent.ConcurrentHashMap

/**
 * Shared store for fetched [SsdpPacketResponse] metadata, keyed by
 * location URL.
 */
object ResponseCache {

    @JvmField
    val cache = ConcurrentHashMap<String, SsdpPacketResponse>()

    @JvmStatic
    fun store(location: String, response: SsdpPacketResponse) {
        // Overwrites any earlier response, so the last completed store wins.
        cache[location] = response
    }

}
