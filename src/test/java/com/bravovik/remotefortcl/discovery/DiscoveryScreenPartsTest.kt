package com.bravovik.remotefortcl.discovery

import android.view.View
import app.connect.DiscoveredDevice
import app.details.BottomDeviceDetailsDialogView
import app.discovery3.ServiceDiscovery
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import com.google.android.gms.ads.AdView
import common.AppContext
import connecting.ConnectingItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import savedDevices.SavedDevicesStore
import testsupport.screenshot

/** Discovery's saved-TV tap, its banner and its back handler. */
@RunWith(RobolectricTestRunner::class)
class DiscoveryScreenPartsTest {
    private val tvs = TestNetwork.startStandInPair()
    private var controller: ActivityController<DiscoveryActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        runBlocking { ServiceDiscovery.getSingleton().shutdown(false) }
        tvs.forEach { it.stop() }
        SavedDevicesStore.savedDevices = mutableSetOf()
        SavedDevicesStore.initialized = false
    }

    private fun launchWithSavedTv(): Pair<DiscoveryActivity, SavedContactableDevice> {
        AppContext.prefs().putString("ADS_banner_search", "standin-banner-search")
        TestNetwork.onWifi()
        TestNetwork.pointSearchAt(tvs)
        // Saved as a connection saves it: with the service it was found by.
        val saved = SavedContactableDevice(_name = "Living Room TV", _ip = tvs[0].bindAddress, _avatarName = "AVATAR_12",
            _serviceIdentifiers = mutableMapOf("uuid:" + tvs[0].uuid + "::roku:ecp" to services.ServiceIdentifier.SSDP))
        runBlocking { SavedDevicesStore.saveDevice(saved) }
        SavedDevicesStore.initialized = false
        controller = Robolectric.buildActivity(DiscoveryActivity::class.java).setup()
        val activity = controller!!.get()
        assertTrue(TestNetwork.waitFor(30_000) { activity.savedDevicesListAdapter.devices.any { it.id == saved.id } })
        val rv = activity.binding.savedDevicesRv
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, 1920)
        return activity to saved
    }

    private fun tile(activity: DiscoveryActivity, saved: SavedContactableDevice) =
        (activity.binding.savedDevicesRv.findViewHolderForAdapterPosition(
            activity.savedDevicesListAdapter.devices.indexOfFirst { it.id == saved.id }) as ui.devices.SavedDeviceViewHolder).binding

    @Test
    fun aTapOnASavedTvStopsTheScanAndOpensTheConnectionScreenAsASavedTv() {
        val (activity, saved) = launchWithSavedTv()
        assertTrue(TestNetwork.waitFor(30_000) { runBlocking { ServiceDiscovery.getSingleton().isDiscovering() } })

        tile(activity, saved).root.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertTrue(TestNetwork.waitFor(30_000) { app.peekNextStartedActivity() != null })
        val intent = app.nextStartedActivity
        assertEquals("com.bravovik.remotefortcl.connect.activity.ConnectionActivity", intent.component!!.className)
        val item = intent.getSerializableExtra("connecting_item") as ConnectingItem
        assertEquals(DiscoveredDevice.SAVED_DEVICE, item.source)
        assertEquals(saved.id, item.device.id)
        assertFalse(runBlocking { ServiceDiscovery.getSingleton().isDiscovering() })
    }

    @Test
    fun theBannerShowsWhileAdsShowAndBackClosesAnOpenSheetBeforeLeaving() {
        val (activity, saved) = launchWithSavedTv()
        val banner = (0 until activity.binding.adsContainer.childCount).map { activity.binding.adsContainer.getChildAt(it) }
            .filterIsInstance<AdView>().single()
        assertEquals("standin-banner-search", banner.adUnitId)
        assertEquals(View.VISIBLE, activity.binding.adsContainer.visibility)

        // Back with the details sheet open closes the sheet and stays.
        tile(activity, saved).informationIv.performClick()
        assertTrue(TestNetwork.waitFor(30_000) { overlays(activity).any { it is BottomDeviceDetailsDialogView } })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(TestNetwork.waitFor(30_000) { overlays(activity).none { it is BottomDeviceDetailsDialogView } })
        assertFalse(activity.isFinishing)

        // With no-ads bought, the next resume drops the banner; back with nothing open leaves.
        AppContext.prefs().putBoolean("is_no_ads_purchased", true)
        controller!!.pause().resume()
        assertEquals(0, activity.binding.adsContainer.childCount)
        assertEquals(View.GONE, activity.binding.adsContainer.visibility)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anAvatarPickedInTheRenameSheetIsStoredWithTheTvAndShownInTheGrid() {
        val (activity, saved) = launchWithSavedTv()
        tile(activity, saved).informationIv.performClick()
        assertTrue(TestNetwork.waitFor(30_000) { overlays(activity).any { it is BottomDeviceDetailsDialogView } })
        val sheet = overlays(activity).filterIsInstance<BottomDeviceDetailsDialogView>().single()
        sheet.sheetBinding.renameBtn.performClick()
        assertTrue(TestNetwork.waitFor(30_000) { overlays(activity).any { it is app.dialogs.EditDeviceDetailsDialog } })
        val editor = overlays(activity).filterIsInstance<app.dialogs.EditDeviceDetailsDialog>().single()

        // The grid offers each avatar, the TV's own marked; it is laid out once the sheet shows.
        assertTrue(TestNetwork.waitFor(30_000) { editor.editBinding.rv.adapter != null })
        screenshot(activity, "rename-avatars")
        assertTrue(TestNetwork.waitFor(30_000) { editor.editBinding.rv.childCount == 4 })
        val grid = editor.editBinding.rv.adapter as app.dialogs.GridChoiceAdapter
        assertEquals(listOf("DEFAULT", "AVATAR_12", "AVATAR_69", "AVATAR_70"), grid.items!!.map { it.name })
        assertEquals(1, grid.selectedPosition)

        // A tap picks AVATAR_70: the details sheet shows it at once; closing the sheets stores
        // it with the TV and redraws its tile.
        editor.editBinding.rv.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(3, grid.selectedPosition)
        val avatar = sheet.sheetBinding.avatarView
        assertTrue(TestNetwork.waitFor(30_000) { shadowOf(avatar.drawable).createdFromResId == com.bravovik.remotefortcl.R.drawable.avatar_70 })
        editor.dismiss(false)
        sheet.dismiss(false)
        assertTrue(TestNetwork.waitFor(30_000) { activity.savedDevicesListAdapter.devices.single { it.id == saved.id }.avatarId == "AVATAR_70" })
        assertTrue(AppContext.prefs().getString("saved_device_" + saved.id, null)!!.contains("\"avatarName\":\"AVATAR_70\""))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theDetailsSheetGroupsTheTvsServicesAndALongPressClosesARowsGroup() {
        val (activity, saved) = launchWithSavedTv()
        tile(activity, saved).informationIv.performClick()
        assertTrue(TestNetwork.waitFor(30_000) { overlays(activity).any { it is BottomDeviceDetailsDialogView } })
        val sheet = overlays(activity).filterIsInstance<BottomDeviceDetailsDialogView>().single()

        // "General information" (the address, then what the TV reports over ECP) comes first and
        // open; the TV's UPnP description, found again by the sheet's scan, follows closed.
        assertTrue(TestNetwork.waitFor(30_000) { sheet.componentsAdapter?.groupedAdapter?.groups?.size == 2 })
        val list = sheet.componentsAdapter!!.groupedAdapter
        assertEquals(listOf("General information", "Living Room TV"), list.groups.map { it.title })
        assertEquals(listOf(true, false), list.groupState.expanded.toList())
        val general = list.groups[0].items.map { it as devicedetails.lists.ServiceTextItem }
        assertEquals("IP address" to tvs[0].bindAddress, general.first().getItemTitle() to general.first().value)
        assertTrue(general.any { it.getItemTitle() == "model-name" && it.value == "StandIn 55" })
        val description = list.groups[1].items.map { (it as devicedetails.lists.DeviceComponent).itemTitle }
        assertTrue(description.containsAll(listOf("Manufacturer", "Model Name", "Serial Number", "UDN")))
        assertEquals(View.VISIBLE, sheet.sheetBinding.contentView.visibility)

        // A tap on the description's title opens it; its rows show under it.
        val rv = sheet.sheetBinding.contentView
        fun layOut() {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
            rv.layout(0, 0, 1080, rv.measuredHeight)
        }
        layOut()
        val generalRows = 1 + general.size
        rv.findViewHolderForAdapterPosition(generalRows)!!.itemView.performClick()
        assertEquals(listOf(true, true), list.groupState.expanded.toList())
        assertEquals(generalRows + 1 + description.size, list.itemCount)
        screenshot(activity, "details-groups")

        // A long press on a row of "General information" closes that group.
        layOut()
        val row = rv.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(row.performLongClick())
        assertEquals(listOf(false, true), list.groupState.expanded.toList())
        assertEquals(1 + 1 + description.size, list.itemCount)
    }

    private fun overlays(activity: DiscoveryActivity): List<View> {
        val decor = activity.window.decorView as android.view.ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filter { it.tag == 89215 }
            .flatMap { layer -> (0 until (layer as android.view.ViewGroup).childCount).map { layer.getChildAt(it) } }
    }
}
