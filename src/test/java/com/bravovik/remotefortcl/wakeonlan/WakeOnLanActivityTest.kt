package com.bravovik.remotefortcl.wakeonlan

import android.content.Intent
import android.view.View
import app.tcl.wake.WakeOnLanSender
import com.bravovik.remotefortcl.discovery.TestNetwork
import com.bravovik.remotefortcl.wakeonlan.activity.WakeOnLanActivity
import common.AppContext
import hd.ConnectedDeviceProps
import hd.WakeOnLanItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.tv.StandInTv
import testsupport.screenshot

/** The wake-on-LAN guide, started directly (nothing in the app starts it). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WakeOnLanActivityTest {
    private val tv = StandInTv.withDefaults(TestNetwork.address(2), "Living Room TV", 0, 8060, 1900, 9).also { it.start() }

    @After
    fun tearDown() {
        tv.stop()
        WakeOnLanSender.targetAddress = "255.255.255.255"
        WakeOnLanSender.targetPort = null
    }

    @Test
    fun aTypedMacIsSavedForTheTvAndWakesItAMalformedOneIsRefused() {
        WakeOnLanSender.targetAddress = tv.bindAddress
        WakeOnLanSender.targetPort = tv.wolPort
        AppContext.prefs().putString("ADS_banner_wake_on_lan", "standin-banner-wake-on-lan")
        val steps = arrayListOf(
            WakeOnLanItem("Turn on wake-up", "Open your TV's network settings.", null, null, false),
            WakeOnLanItem("Your TV's MAC address", "Find it in the TV's network status.", "Type it below.", null, true),
        )
        val intent = Intent(RuntimeEnvironment.getApplication(), WakeOnLanActivity::class.java)
            .putExtra("wol_items", steps)
            .putExtra("connected_device_props", ConnectedDeviceProps("TCLAdapter", "Living Room TV", tv.bindAddress))
        val controller = Robolectric.buildActivity(WakeOnLanActivity::class.java, intent).setup()
        val activity = controller.get()
        val item = activity.binding.wakeOnLanItem

        // The first step shows its texts and Next; the second asks for the MAC.
        assertTrue(TestNetwork.waitFor(30_000) { item.title.text.toString() == "Turn on wake-up" && activity.binding.itemContainer.alpha == 1f })
        assertEquals(View.GONE, item.macAddrField.visibility)
        assertEquals(View.GONE, activity.binding.previousBtn.visibility)
        activity.binding.nextBtn.performClick()
        assertTrue(TestNetwork.waitFor(30_000) { item.macAddrField.visibility == View.VISIBLE && activity.binding.itemContainer.alpha == 1f })
        assertEquals(View.GONE, activity.binding.nextBtn.visibility)

        // A malformed MAC is marked on the field; nothing is sent or stored.
        item.macAddrField.setText("12:34:5")
        item.checkAndSaveBtn.performClick()
        assertNotNull(item.macAddrField.error)
        Thread.sleep(500)
        assertTrue(tv.magicPackets.isEmpty())
        assertNull(AppContext.prefs().getString("TCLAdapter_Living Room TV_" + tv.bindAddress, null))

        // Typed without colons, it reads as a MAC; saved under the key the wake step reads, and
        // the TV gets a magic packet on the port the setting points at (one per wake port).
        item.macAddrField.setText("aabbccddee01")
        assertEquals("AA:BB:CC:DD:EE:01", item.macAddrField.text.toString())
        item.checkAndSaveBtn.performClick()
        assertNull(item.macAddrField.error)
        assertTrue(TestNetwork.waitFor(30_000) { tv.magicPackets.size == 4 })
        assertEquals(listOf("AA:BB:CC:DD:EE:01"), tv.magicPackets.distinct())
        assertEquals("AA:BB:CC:DD:EE:01", AppContext.prefs().getString("TCLAdapter_Living Room TV_" + tv.bindAddress, null))
        screenshot(activity, "wake-on-lan")

        // Back steps to the first item; there, it asks before leaving.
        activity.onBackPressed()
        assertTrue(TestNetwork.waitFor(30_000) { activity.currentIndex == 0 && item.title.text.toString() == "Turn on wake-up" })
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        // Its buttons say what they do.
        assertEquals("Exit", dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals("Go back", dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).text.toString())
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(TestNetwork.waitFor(30_000) { activity.isFinishing })
    }

    @Test
    fun nextTappedTwiceQuicklyOnTheSecondToLastStepLandsOnTheLastStep() {
        AppContext.prefs().putString("ADS_banner_wake_on_lan", "standin-banner-wake-on-lan")
        val steps = arrayListOf(
            WakeOnLanItem("Turn on wake-up", "Open your TV's network settings.", null, null, false),
            WakeOnLanItem("Restart the TV", "Turn it off and on again.", null, null, false),
        )
        val intent = Intent(RuntimeEnvironment.getApplication(), WakeOnLanActivity::class.java)
            .putExtra("wol_items", steps)
            .putExtra("connected_device_props", ConnectedDeviceProps("TCLAdapter", "Living Room TV", tv.bindAddress))
        val activity = Robolectric.buildActivity(WakeOnLanActivity::class.java, intent).setup().get()
        val item = activity.binding.wakeOnLanItem
        assertTrue(TestNetwork.waitFor(30_000) { item.title.text.toString() == "Turn on wake-up" && activity.binding.itemContainer.alpha == 1f })

        // Next tapped twice before the fade-out ends and hides it: one step on, to the last, no crash.
        activity.binding.nextBtn.performClick()
        activity.binding.nextBtn.performClick()
        assertTrue(TestNetwork.waitFor(30_000) { item.title.text.toString() == "Restart the TV" && activity.binding.itemContainer.alpha == 1f })
        assertEquals(View.GONE, activity.binding.nextBtn.visibility)
    }
}
