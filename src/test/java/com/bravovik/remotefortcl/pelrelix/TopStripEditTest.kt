package com.bravovik.remotefortcl.pelrelix

import actions.INSTRUCTIONS_SEEN_KEY
import actions.TouchPadFragment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.strip.adapter.ToggleView
import com.bravovik.remotefortcl.databinding.StripBankItemHeaderViewBinding
import com.bravovik.remotefortcl.discovery.TestNetwork
import com.bravovik.remotefortcl.topstrip.top.TopStripView
import common.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import topstrip.StripItem
import topstrip.StripViewHolder
import ui.binding.LabelStripBinding
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TopStripEditTest : ConnectedContainerTest(23) {
    @Before
    fun stripSlots() {
        // Slot 0 holds the mute key, slot 2 disconnect; the overlay has been seen.
        AppContext.prefs().putMap("touch_pad_top_strip_items", hashMapOf("0" to "volume_mute", "2" to "disconnect"))
        AppContext.prefs().putBoolean(INSTRUCTIONS_SEEN_KEY, true)
    }

    @After
    fun tearDown() {
        AppContext.prefs().putMap("touch_pad_top_strip_items", hashMapOf())
        AppContext.prefs().putBoolean(INSTRUCTIONS_SEEN_KEY, false)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))

    private fun tap(view: View) {
        testsupport.tap(view)
        idle()
    }

    private fun picker(fragment: TouchPadFragment): ToggleView? =
        (fragment.view as ViewGroup).let { root -> (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<ToggleView>().singleOrNull() }

    // The picker's rows: section titles and the ids of the items under them, in order.
    private fun pickerRows(picker: ToggleView): List<String> {
        val rv = picker.binding.recyclerView
        return (0 until rv.adapter!!.itemCount).map { row ->
            rv.scrollToPosition(row)
            idle()
            val holder = rv.findViewHolderForAdapterPosition(row) as StripViewHolder
            when (val b = holder.binding) {
                is StripBankItemHeaderViewBinding -> "# " + b.titleTV.text
                else -> (picker.listAdapter.dataSource.items[picker.listAdapter.toAdapterPosition(row)] as StripItem).id
            }
        }
    }

    private fun pickerItem(picker: ToggleView, id: String): View {
        val rv = picker.binding.recyclerView
        val row = pickerRows(picker).indexOf(id)
        rv.scrollToPosition(row)
        idle()
        return rv.findViewHolderForAdapterPosition(row)!!.itemView
    }

    private fun slotIds(strip: TopStripView) = strip.getAdapter().items.map { (it as? StripItem)?.id }

    private fun removeBadge(strip: TopStripView, position: Int): View =
        (strip.getRecycleView().findViewHolderForAdapterPosition(position)!!.itemView as ViewGroup).findViewWithTag(55)

    @Test
    fun theTopBarsEditOpensThePickerOfWhatNoSlotHolds() {
        val (activity, fragment) = openStrip()
        val bar = activity.getBinding().topBar.binding
        tap(bar.infoBtn)

        val strip = fragment.binding!!.topStripView
        assertTrue("the strip is in edit mode", strip.inEditMode)
        val picker = picker(fragment)!!
        val rows = pickerRows(picker)
        // Sections in their order, each item under its own; mute and disconnect are in slots.
        assertEquals("# Volume", rows[0])
        assertEquals(listOf("volume_vol_down", "volume_vol_up"), rows.subList(1, 3))
        assertTrue(rows.containsAll(listOf("# Navigation", "# Channels", "# Media", "# General", "# System", "general_power")))
        assertFalse(rows.contains("volume_mute") || rows.contains("disconnect"))
        assertTrue("the done button shows", bar.doneBtn.isVisible && bar.doneBtn.isEnabled)
        assertFalse("the bar's other buttons rest", bar.infoBtn.isEnabled)
        assertTrue("filled slots get their remove badge", removeBadge(strip, 0).isVisible)
    }

    @Test
    fun aSlotChangedInEditModeIsSavedByDoneAndTheStripShowsIt() {
        val (activity, fragment) = openStrip()
        val strip = fragment.binding!!.topStripView
        tap(strip.binding.editBtn)
        val picker = picker(fragment)!!
        val before = pickerRows(picker)

        // volume up goes into the first empty slot and leaves the picker
        pickerItem(picker, "volume_vol_up").performClick()
        idle()
        assertEquals(listOf("volume_mute", "volume_vol_up", "disconnect", null, null), slotIds(strip))
        assertFalse(pickerRows(picker).contains("volume_vol_up"))

        // mute leaves its slot and comes back to its section in the picker
        tap(removeBadge(strip, 0))
        assertEquals(listOf(null, "volume_vol_up", "disconnect", null, null), slotIds(strip))
        assertEquals(listOf("# Volume", "volume_mute", "volume_vol_down"), pickerRows(picker).subList(0, 3))
        // the later sections' headers moved with the items and still stand over their own items
        assertEquals(before.filter { it != "volume_vol_up" }.toMutableList().apply { add(1, "volume_mute") }, pickerRows(picker))

        tap(activity.getBinding().topBar.binding.doneBtn)
        assertEquals(mapOf("1" to "volume_vol_up", "2" to "disconnect"), AppContext.prefs().getMap("touch_pad_top_strip_items"))
        assertFalse("edit mode ends", strip.inEditMode)
        assertNull("the picker closes", picker(fragment))
        assertFalse(activity.getBinding().topBar.binding.doneBtn.isVisible)
        assertTrue(activity.getBinding().topBar.binding.infoBtn.isEnabled)
        assertEquals("vol_up", ((strip.getRecycleView().findViewHolderForAdapterPosition(1) as StripViewHolder).binding as LabelStripBinding).label.text.toString())

        // the new slot sends its key again outside edit mode
        strip.getRecycleView().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(TestNetwork.waitFor(30_000) { shadowOf(Looper.getMainLooper()).idle(); tv.keys.isNotEmpty() })
        assertEquals(listOf("VolumeUp"), tv.keys)
    }

    @Test
    fun backInEditModeLeavesItWithTheSavedSlots() {
        val (activity, fragment) = openStrip()
        val strip = fragment.binding!!.topStripView
        tap(strip.binding.editBtn)
        pickerItem(picker(fragment)!!, "volume_vol_up").performClick()
        idle()

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse("edit mode ends", strip.inEditMode)
        assertNull("the picker closes", picker(fragment))
        assertEquals(listOf("volume_mute", null, "disconnect", null, null), slotIds(strip))
        assertEquals(mapOf("0" to "volume_mute", "2" to "disconnect"), AppContext.prefs().getMap("touch_pad_top_strip_items"))
        assertFalse("the container stays", activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.getBinding().topBar.binding.infoBtn.isEnabled)
    }

    @Test
    fun backClosesTheInstructionsOverlayBeforeItLeavesThePad() {
        AppContext.prefs().putBoolean(INSTRUCTIONS_SEEN_KEY, false)
        val (activity, fragment) = openStrip()
        assertTrue("the overlay opens", TestNetwork.waitFor(30_000) {
            idle(); fragment.instructionsOverlayController.findInstructionView() != null
        })

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertNull("the overlay closes", fragment.instructionsOverlayController.findInstructionView())
        assertFalse("the container stays", activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun withEverySlotFilledAPickedItemStaysInThePicker() {
        val full = hashMapOf<String, Any?>("0" to "volume_mute", "1" to "volume_vol_up", "2" to "disconnect", "3" to "media_play", "4" to "general_home")
        AppContext.prefs().putMap("touch_pad_top_strip_items", full)
        val (_, fragment) = openStrip()
        val strip = fragment.binding!!.topStripView
        tap(strip.binding.editBtn)
        val picker = picker(fragment)!!

        pickerItem(picker, "media_rew").performClick()
        idle()
        assertEquals(listOf("volume_mute", "volume_vol_up", "disconnect", "media_play", "general_home"), slotIds(strip))
        assertTrue(pickerRows(picker).contains("media_rew"))
    }
}
