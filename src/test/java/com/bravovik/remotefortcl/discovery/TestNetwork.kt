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
