package com.bravovik.remotefortcl.discovery

import app.discovery3.DiscoveryListener
import app.discovery3.ServiceDiscovery
import app.upnp.UpnpDevice
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.tv.StandInTv
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class ServiceDiscoveryTest {
    private val tvs = StandInTv.startDefaultPair()

    @After
    fun tearDown() {
        runBlocking { ServiceDiscovery.getSingleton().shutdown(false) }
        tvs.forEach { it.stop() }
    }

    @Test
    fun bothStandInTvsAreFoundOnceEach() {
        TestNetwork.onWifi()
        TestNetwork.pointSearchAt(tvs)
        val found = CopyOnWriteArrayList<UpnpDevice>()
        val engine = ServiceDiscovery.getSingleton()
        engine.listener = object : DiscoveryListener {
            override suspend fun onDeviceRegistered(discovery: ServiceDiscovery, saved: SavedContactableDevice, device: UpnpDevice, ipChanged: Boolean) {}
            override suspend fun onNewDevice(discovery: ServiceDiscovery, device: UpnpDevice) { found.add(device) }
            override fun onStopped(discovery: ServiceDiscovery) {}
            override suspend fun onStateChanged(discovery: ServiceDiscovery, rounds: Int) {}
            override fun onSuspendComplete(discovery: ServiceDiscovery, rounds: Int) {}
        }
        runBlocking { engine.start(0, true, true) }
        assertTrue(TestNetwork.waitFor(6000) { found.size >= 2 })
        Thread.sleep(1600)
        assertEquals(setOf("127.0.0.2", "127.0.0.3"), found.map { it.ip }.toSet())
        assertEquals(2, found.size)
        println("FOUND: " + found.map { it.friendlyName })
    }
}
