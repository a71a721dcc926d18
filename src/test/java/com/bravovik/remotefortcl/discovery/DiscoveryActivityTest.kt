package com.bravovik.remotefortcl.discovery

import android.view.View
import testsupport.tap
import androidx.recyclerview.widget.RecyclerView
import app.adapters.devices.DiscoveryAdapter
import app.discovery3.ServiceDiscovery
import app.discovery2.DiscoveryWindowStyle
import ssdp.SsdpTargets
import java.net.InetSocketAddress
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import connecting.ConnectingItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import savedDevices.SavedDevicesStore
import common.AppContext
import stubs.tv.StandInTv

@RunWith(RobolectricTestRunner::class)
class DiscoveryActivityTest {
    private val tvs = TestNetwork.startStandInPair()

    private var controller: org.robolectric.android.controller.ActivityController<DiscoveryActivity>? = null

    @After
    fun tearDown() {
        // Pausing unregisters the screen from the connectivity monitor, a singleton.
        controller?.pause()?.stop()?.destroy()
        runBlocking { ServiceDiscovery.getSingleton().shutdown(false) }
        tvs.forEach { it.stop() }
        // The store is an object that outlives the test's application.
        SavedDevicesStore.savedDevices = mutableSetOf()
        SavedDevicesStore.initialized = false
    }

    private fun launch(): DiscoveryActivity {
        // The startup sequence stores the ad places before discovery opens.
        AppContext.prefs().putString("ADS_banner_search", "standin-banner-search")
        controller = Robolectric.buildActivity(DiscoveryActivity::class.java).setup()
        return controller!!.get()
    }

    private fun names(adapter: DiscoveryAdapter) = adapter.items.map { it.name }.toSet()

    @Test
    fun onWifiBothStandInTvsAreListedByNameAndATapHandsTheTvToTheConnectionScreen() {
        TestNetwork.onWifi()
        TestNetwork.pointSearchAt(tvs)
        val activity = launch()

        assertTrue(TestNetwork.waitFor(30_000) { activity.availableDevicesListAdapter.items.size >= 2 })
        assertEquals(setOf("Living Room TV", "Bedroom TV"), names(activity.availableDevicesListAdapter))
        assertEquals(View.VISIBLE, activity.binding.resultsContainer.visibility)

        // A tap on the first row starts the connection screen with that TV.
        val rv = activity.binding.availableDevicesRV
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, 1920)
        val holder = rv.findViewHolderForAdapterPosition(0) as app.adapters.devices.DeviceItemViewHolder
        val row = holder.itemView
        val tapped = activity.availableDevicesListAdapter.items[0].name

        // The information icon of a found TV opens its details sheet, without rename or forget.
        holder.binding.informationIv.performClick()
        assertTrue(TestNetwork.waitFor(30_000) { overlays(activity).filterIsInstance<app.details.BottomDeviceDetailsDialogView>().any { it.sheetBinding.contentView.childCount > 0 } })
        val sheet = overlays(activity).filterIsInstance<app.details.BottomDeviceDetailsDialogView>().single()
        assertEquals(tapped, sheet.sheetBinding.nameTv.text.toString())
        assertEquals(View.GONE, sheet.sheetBinding.forgetBtn.visibility)
        sheet.dismiss(false)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        row.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertTrue(TestNetwork.waitFor(30_000) { app.peekNextStartedActivity() != null })
        val intent = app.nextStartedActivity
        assertEquals("com.bravovik.remotefortcl.connect.activity.ConnectionActivity", intent.component!!.className)
        val item = intent.getSerializableExtra("connecting_item") as ConnectingItem
        assertEquals(tapped, item.device._name)
        assertEquals(if (tapped == "Living Room TV") tvs[0].bindAddress else tvs[1].bindAddress, item.device._ip)
    }

    @Test
    fun aSavedTvShowsInTheGridAndIsNotListedAgainAsNew() {
        TestNetwork.onWifi()
        TestNetwork.pointSearchAt(tvs)
        val saved = SavedContactableDevice(_name = "Living Room TV", _ip = tvs[0].bindAddress, _avatarName = "AVATAR_12",
            _serviceIdentifiers = mutableMapOf("uuid:" + tvs[0].uuid + "::roku:ecp" to services.ServiceIdentifier.SSDP))
        runBlocking { SavedDevicesStore.saveDevice(saved) }
        SavedDevicesStore.initialized = false

        val activity = launch()
        assertTrue(TestNetwork.waitFor(30_000) { activity.availableDevicesListAdapter.items.isNotEmpty() })
        assertTrue(TestNetwork.waitFor(30_000) { activity.savedDevicesListAdapter.devices.isNotEmpty() })
        // The saved TV's own reply has had time to come in too.
        TestNetwork.waitFor(1500) { false }

        assertEquals(listOf("Living Room TV"), activity.savedDevicesListAdapter.devices.map { it.label })
        assertEquals(setOf("Bedroom TV"), names(activity.availableDevicesListAdapter))
    }

    @Test
    fun offWifiTheNoWifiStateShowsAndNothingIsSearched() {
        TestNetwork.offWifi()
        val activity = launch()
        TestNetwork.waitFor(1000) { false }

        // The Wi-Fi line shows, not the empty state.
        assertEquals(View.VISIBLE, activity.binding.searchContainer.visibility)
        assertEquals("Make sure your phone is on the same Wi-Fi as your TV", activity.binding.searchInfo.messageTv.text.toString())
        assertEquals(View.GONE, activity.binding.resultsContainer.visibility)
        assertFalse(runBlocking { ServiceDiscovery.getSingleton().isDiscovering() })
        assertTrue(activity.availableDevicesListAdapter.items.isEmpty())
    }

    @Test
    fun aSecondSearchThatFindsNothingShowsOneEmptyStateNotTwo() {
        TestNetwork.onWifi()
        // The search is pointed where no TV answers, so each round ends with nothing found.
        SsdpTargets.searchAddresses = listOf(InetSocketAddress(TestNetwork.address(250), 1900))
        SsdpTargets.listenPort = 0
        val activity = launch()
        val container = activity.binding.emptyStateContainer
        assertTrue(TestNetwork.waitFor(30_000) { activity.discoveryStyle == DiscoveryWindowStyle.CONNECT_TO_TV })

        // The user opens the manual connection screen, reads it a few seconds and comes back:
        // the screen searches again and again finds nothing.
        tap(activity.binding.manualConnectionBtn)
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        controller!!.pause().stop()
        TestNetwork.waitFor(4000) { false }
        controller!!.restart().start().resume()
        assertTrue(TestNetwork.waitFor(30_000) { activity.discoveryStyle == DiscoveryWindowStyle.SEARCH })
        assertTrue(TestNetwork.waitFor(30_000) { activity.discoveryStyle == DiscoveryWindowStyle.CONNECT_TO_TV })

        assertEquals(View.VISIBLE, container.visibility)
        assertEquals(1, container.childCount)
    }

    private fun overlays(activity: DiscoveryActivity): List<View> {
        val decor = activity.window.decorView as android.view.ViewGroup
        // Each pushed dialog sits in its own layer (a decor child tagged 89215).
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filter { it.tag == 89215 }
            .flatMap { layer -> (0 until (layer as android.view.ViewGroup).childCount).map { layer.getChildAt(it) } }
    }

    @Test
    fun theDetailsSheetShowsTheTvsOwnRowsAndRenameAndForgetChangeTheSavedTv() {
        TestNetwork.onWifi()
        TestNetwork.pointSearchAt(tvs)
        val saved = SavedContactableDevice(_name = "Living Room TV", _ip = tvs[0].bindAddress, _avatarName = "AVATAR_12")
        runBlocking { SavedDevicesStore.saveDevice(saved) }
        SavedDevicesStore.initialized = false
        val activity = launch()
        assertTrue(TestNetwork.waitFor(30_000) { activity.savedDevicesListAdapter.devices.size == 1 })
        val rv = activity.binding.savedDevicesRv
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, 1920)
        val tile = (rv.findViewHolderForAdapterPosition(0) as ui.devices.SavedDeviceViewHolder).binding

        // The information icon opens the sheet with the rows the TV reports about itself.
        tile.informationIv.performClick()
        assertTrue(TestNetwork.waitFor(30_000) { overlays(activity).any { it is app.details.BottomDeviceDetailsDialogView } })
        val sheet = overlays(activity).filterIsInstance<app.details.BottomDeviceDetailsDialogView>().single()
        assertTrue(TestNetwork.waitFor(30_000) { sheet.componentsAdapter?.groupedAdapter?.groups?.any { it.title == "General information" } == true })
        val rows = sheet.componentsAdapter!!.groupedAdapter.groups.first { it.title == "General information" }.items
            .map { it as devicedetails.lists.ServiceTextItem }.map { it.getItemTitle() + ": " + it.value }
        assertTrue(rows.contains("friendly-device-name: Living Room TV"))
        assertTrue(rows.contains("model-name: StandIn 55"))
        assertTrue(rows.contains("wifi-mac: " + tvs[0].wifiMac.lowercase()))

        // Rename: the new nickname is stored with the TV and its tile shows it.
        sheet.sheetBinding.renameBtn.performClick()
        assertTrue(TestNetwork.waitFor(30_000) { overlays(activity).any { it is app.dialogs.EditDeviceDetailsDialog } })
        val editor = overlays(activity).filterIsInstance<app.dialogs.EditDeviceDetailsDialog>().single()
        editor.editBinding.deviceNicknameTv.setText("Den TV")
        assertTrue(TestNetwork.waitFor(30_000) { activity.savedDevicesListAdapter.devices.firstOrNull()?.label == "Den TV" })
        assertTrue(AppContext.prefs().getString("saved_device_" + saved.id, null)!!.contains("\"nickname\":\"Den TV\""))
        assertEquals("Den TV", sheet.sheetBinding.nameTv.text.toString())
        editor.dismiss(false)

        // Forget asks first; confirming removes the TV from the grid and from the store.
        sheet.sheetBinding.forgetBtn.performClick()
        assertTrue(TestNetwork.waitFor(30_000) { overlays(activity).any { it is app.ui.dialog.CentralChoiceDialogView } })
        val confirm = overlays(activity).filterIsInstance<app.ui.dialog.CentralChoiceDialogView>().single()
        val choice = confirm.binding as com.bravovik.remotefortcl.databinding.DialogCentralChoiceBinding
        assertEquals("forget\nDen TV?", choice.messageTV.text.toString())
        assertEquals(listOf("Forget", "Cancel"), listOf(choice.positiveBtn.text.toString(), choice.bottomTV.text.toString()))
        assertEquals(View.VISIBLE, choice.negativeBtn.visibility)
        tap(choice.positiveBtn)
        assertTrue(TestNetwork.waitFor(30_000) { activity.savedDevicesListAdapter.devices.isEmpty() && SavedDevicesStore.savedDevices.isEmpty() })
        assertEquals(null, AppContext.prefs().getString("saved_device_" + saved.id, null))
        assertTrue(AppContext.prefs().getStringList("saved_devices_id_list").isNullOrEmpty())
    }

    @Test
    fun theSettingsHavingTroubleAndManualExitsStartTheirScreens() {
        TestNetwork.offWifi()
        val activity = launch()
        val app = shadowOf(RuntimeEnvironment.getApplication())

        tap(activity.binding.settingsContainer)
        val settings = app.nextStartedActivity
        assertEquals("com.bravovik.remotefortcl.settings.SettingsActivity", settings.component!!.className)
        assertEquals(1, settings.getIntExtra("sender_tag", 0))

        tap(activity.binding.manualConnectionBtn)
        val manual = app.nextStartedActivity
        assertEquals("com.bravovik.remotefortcl.manualconnection.ManualConnectionActivity", manual.component!!.className)
        val bundle = manual.getSerializableExtra("manual_connection_bundle") as app.manualbundle.ManualConnectionBundle
        assertEquals(4, bundle.instructions.size)

        // A phone without an IR emitter gets the IR-through-the-jack container.
        tap(activity.binding.havingTroubleBtn)
        assertEquals("com.bravovik.remotefortcl.pelrelix.types.ir.input.PelreLixInputActivity", app.nextStartedActivity.component!!.className)
        assertEquals("INPUT", AppContext.prefs().getString("curr_session_state_name", null))
        assertTrue(activity.isFinishing)
    }
}
