package ssdp

import java.net.InetSocketAddress

/**
 * Where the SSDP search goes and which local port the second listening socket takes. The code's
 * values are the defaults (the SSDP group 239.255.255.250:1900); runs and tests point the search
 * at stand-in TVs on loopback addresses, through these fields or the system property
 * "ssdp.targets" ("host:port,host:port") and "ssdp.listenPort".
 */
object SsdpTargets {
    @JvmField
    var searchAddresses: List<InetSocketAddress> =
        (System.getProperty("ssdp.targets") ?: "239.255.255.250:1900").split(",").map {
            InetSocketAddress(it.substringBeforeLast(":").trim(), it.substringAfterLast(":").trim().toInt())
        }

    @JvmField
    var listenPort: Int = System.getProperty("ssdp.listenPort")?.toInt() ?: 1900
}
