package com.bravovik.remotefortcl.discovery

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.NetworkCapabilities
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import ssdp.SsdpTargets
import stubs.tv.StandInTv
import java.net.InetAddress
import java.net.InetSocketAddress

/** Puts the simulated phone on Wi-Fi at 127.0.0.1 and points the SSDP search at the stand-in TVs. */
object TestNetwork {
    fun onWifi() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val link = LinkProperties()
        link.addLinkAddress(LinkAddress(InetAddress.getByName("127.0.0.1"), 8))
        shadowOf(cm).setLinkProperties(cm.activeNetwork, link)
    }

    fun offWifi() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
    }

    /**
     * "Living Room TV" and "Bedroom TV" on .2 and .3 of this run's loopback subnet, so test
     * runs side by side on one machine do not compete for the same addresses.
     */
    fun startStandInPair(): List<StandInTv> {
        val tvs = listOf(
            StandInTv.withDefaults(address(2), "Living Room TV", 0, 8060, 1900, 9),
            StandInTv.withDefaults(address(3), "Bedroom TV", 1, 8060, 1900, 9))
        try {
            tvs.forEach { it.start() }
        } catch (e: Exception) {
            tvs.forEach { it.stop() }
            throw e
        }
        return tvs
    }

    /**
     * This run's loopback subnet, from the test JVM's process id: one subnet for all the run's
     * sandboxes (each loads this class anew, and a pick at random in each made more subnets, so
     * more chances to meet another run's), and another for a run beside it.
     */
    val subnet = 10 + (ProcessHandle.current().pid() % 241).toInt()

    /** An address of this run's loopback subnet; nothing answers on one no stand-in holds. */
    fun address(host: Int) = "127.$subnet.0.$host"

    fun pointSearchAt(tvs: List<StandInTv>) {
        SsdpTargets.searchAddresses = tvs.map { InetSocketAddress(it.bindAddress, it.ssdpPort) }
        // The stand-ins hold port 1900 on their own addresses, so the phone listens on any free port.
        SsdpTargets.listenPort = 0
    }

    /**
     * Waits up to [timeoutMs] for [done]. The main looper's clock moves on with the real one, so
     * delays and animations on the main thread run as they would on a phone.
     */
    fun waitFor(timeoutMs: Long, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(50)
        }
        return done()
    }
}
