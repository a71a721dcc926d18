package com.bravovik.remotefortcl.pelrelix

import testsupport.viewsUnder
import android.os.Looper
import app.ui.dialog.CentralChoiceDialogView
import com.bravovik.remotefortcl.databinding.DialogCentralChoiceBinding
import com.bravovik.remotefortcl.discovery.TestNetwork
import common.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import topstrip.EmptyStripItem
import topstrip.LabelStripItem

@RunWith(RobolectricTestRunner::class)
class TopStripTest : ConnectedContainerTest(15) {
    @Before
    fun stripSlots() {
        // Slot 0 holds the mute key, slot 2 disconnect, slot 3 a key this TV does not have.
        AppContext.prefs().putMap(
            "touch_pad_top_strip_items",
            hashMapOf("0" to "volume_mute", "2" to "disconnect", "3" to "app_netflix")
        )
    }

    @After
    fun tearDown() {
        AppContext.prefs().putMap("touch_pad_top_strip_items", hashMapOf())
    }

    @Test
    fun theStripShowsItsSavedSlotsAndAKeyItemReachesTheTv() {
        val (_, fragment) = openStrip()
        val strip = fragment.binding!!.topStripView
        val items = strip.getAdapter().items
        assertEquals(5, items.size)
        assertEquals("mute", (items[0] as LabelStripItem).title)
        assertTrue("unsaved and unknown slots stay empty", listOf(1, 3, 4).all { items[it] is EmptyStripItem })

        strip.getRecycleView().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(TestNetwork.waitFor(30_000) { shadowOf(Looper.getMainLooper()).idle(); tv.keys.isNotEmpty() })
        assertEquals(listOf("VolumeMute"), tv.keys)
    }

    @Test
    fun theDisconnectItemOpensTheDisconnectDialog() {
        val (activity, fragment) = openStrip()
        fragment.binding!!.topStripView.getRecycleView().findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue("the dialog shows", TestNetwork.waitFor(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            viewsUnder(activity.window.decorView).any { it is CentralChoiceDialogView }
        })
        val dialog = viewsUnder(activity.window.decorView).filterIsInstance<CentralChoiceDialogView>().single()
        assertEquals("Disconnect", (dialog.binding as DialogCentralChoiceBinding).positiveBtn.text.toString())
        assertTrue("nothing is sent to the TV", tv.keys.isEmpty())
    }
}
