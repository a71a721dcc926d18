package com.bravovik.remotefortcl.manualconnection

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import app.connect.DiscoveredDevice
import app.dialog.CentralInfoView
import app.dialog2.DialogWindowHelper
import app.discovery3.ServiceDiscovery
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import com.bravovik.remotefortcl.databinding.DialogCentralInformationBinding
import com.bravovik.remotefortcl.discovery.TestNetwork
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import connecting.ConnectingItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import common.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import savedDevices.SavedDevicesStore
import stubs.tv.StandInTv

@RunWith(RobolectricTestRunner::class)
class ManualConnectionActivityTest {
    private val tvs = mutableListOf<StandInTv>()
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        // Startup stores the ad places; the screen's banner reads its place from there.
        AppContext.prefs().putString("ADS_banner_learn_more", "standin-banner-learn-more")
    }

    @After
    fun tearDown() {
        runBlocking { ServiceDiscovery.getSingleton().shutdown(false) }
        tvs.forEach { it.stop() }
        // The store is an object that outlives the test's application.
        SavedDevicesStore.savedDevices = mutableSetOf()
        SavedDevicesStore.initialized = false
    }

    private fun tap(view: View) {
        testsupport.tap(view)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The screen as discovery's manual exit starts it. */
    private fun openFromDiscovery(): ManualConnectionActivity {
        // The startup sequence stores the ad places before discovery opens.
        common.AppContext.prefs().putString("ADS_banner_search", "standin-banner-search")
        val discovery = Robolectric.buildActivity(DiscoveryActivity::class.java).setup().get()
        tap(discovery.binding.manualConnectionBtn)
        val intent = app.nextStartedActivity
        assertEquals(ManualConnectionActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ManualConnectionActivity::class.java, intent).setup().get()
    }

    private fun handedOver(): ConnectingItem {
        assertTrue(TestNetwork.waitFor(30_000) { app.peekNextStartedActivity() != null })
        val intent = app.nextStartedActivity
        assertEquals(ConnectionActivity::class.java.name, intent.component!!.className)
        return intent.getSerializableExtra("connecting_item") as ConnectingItem
    }

    @Test
    fun theStandInsAddressTypedFromDiscoverysManualExitConnectsToIt() {
        TestNetwork.onWifi()
        val tv = StandInTv.withDefaults(TestNetwork.address(45), "Kitchen TV", 0, 8060, 1900, 9)
        tv.start()
        tvs += tv
        val activity = openFromDiscovery()

        // Discovery's four instruction lines are shown, and on Wi-Fi the field starts with the
        // phone's network part.
        assertEquals(4, activity.binding.instructionsView.childCount)
        assertEquals("127.0.0.", activity.binding.inputField.text.toString())

        activity.binding.inputField.setText(tv.bindAddress)
        tap(activity.binding.bodyLayout)
        val item = handedOver()
        assertEquals(DiscoveredDevice.MANUAL_DEVICE, item.source)
        assertEquals(tv.bindAddress, item.device._ip)
        assertEquals("Device 45", item.device._name)

        // The connection screen, started with that item, reaches the TV and opens the remote.
        val connection = Robolectric.buildActivity(ConnectionActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ConnectionActivity::class.java)
                .putExtra("connecting_item", item)).setup().get()
        assertTrue(TestNetwork.waitFor(30_000) { app.peekNextStartedActivity() != null })
        assertEquals(SmartPelreLixActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertEquals(connection.getString(R.string.connected), connection.binding.statusText.text.toString())
        val saved = runBlocking { SavedDevicesStore.getSavedDevices(false) }.single()
        assertEquals(tv.bindAddress, saved._ip)
    }

    @Test
    fun aSavedTvWithTheTypedAddressIsHandedOverAsItself() {
        TestNetwork.offWifi()
        val saved = SavedContactableDevice(_name = "Den TV", _ip = TestNetwork.address(46))
        runBlocking { SavedDevicesStore.saveDevice(saved) }
        val activity = openFromDiscovery()
        // Off Wi-Fi nothing is prefilled.
        assertEquals("", activity.binding.inputField.text.toString())

        // A comma typed key by key shows as a dot.
        TestNetwork.address(46).replace('.', ',').forEach { activity.binding.inputField.text!!.append(it) }
        assertEquals(TestNetwork.address(46), activity.binding.inputField.text.toString())
        tap(activity.binding.bodyLayout)
        val item = handedOver()
        assertEquals(saved.id, item.device.id)
        assertEquals("Den TV", item.device._name)
    }

    @Test
    fun anIncompleteAddressShowsTheErrorAndBackClosesItThenTheScreen() {
        TestNetwork.offWifi()
        val activity = openFromDiscovery()
        val field = activity.binding.inputField

        // The field takes no segment over 255 and no fifth segment.
        field.setText("192.168.1")
        field.text!!.append("256")
        assertEquals("192.168.1", field.text.toString())
        field.text!!.append(".5.6")
        assertEquals("192.168.1", field.text.toString())

        tap(activity.binding.bodyLayout)
        val dialog = DialogWindowHelper.findDialogs(activity)!!.single() as CentralInfoView
        assertEquals(activity.getString(R.string.ip_illegal),
            (dialog.binding as DialogCentralInformationBinding).messageView.text.toString())
        assertNull(app.peekNextStartedActivity())

        // Back closes the error first, then the screen.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(TestNetwork.waitFor(30_000) { DialogWindowHelper.findDialogs(activity) == null })
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutItsBundleTheScreenClosesAtOnce() {
        val activity = Robolectric.buildActivity(ManualConnectionActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
    }
}
