package com.bravovik.remotefortcl.pelrelix

import testsupport.viewsUnder
import testsupport.press
import app.galralor.ItemViewHolder
import app.galralor.SingleChoiceListView
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.discovery.TestNetwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import testsupport.screenshot
import ui.binding.ItemPickerBinding

/** The keypad's input keys: the input source key's picker of the TV's inputs, and a key naming an input. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InputPickerTest : ConnectedContainerTest(14) {

    @Test
    fun theInputKeyListsTheTvsInputsAndAPickSwitchesToIt() {
        val (activity, keys) = openKeypad()

        press(keys, "input_src")
        var picker: SingleChoiceListView? = null
        assertTrue("the picker opens", TestNetwork.waitFor(30_000) {
            picker = viewsUnder(activity.window.decorView).filterIsInstance<SingleChoiceListView>().firstOrNull()
            picker != null && (picker!!.binding as ItemPickerBinding).itemsRv.childCount == 2
        })
        val list = picker!!.binding as ItemPickerBinding
        assertEquals(activity.getString(R.string.input_select), list.title.text.toString())
        val rows = (0 until 2).map { list.itemsRv.findViewHolderForAdapterPosition(it) as ItemViewHolder }
        assertEquals(listOf("HDMI 1", "Live TV"), rows.map { it.binding.labelView.text.toString() })
        screenshot(activity, "input_picker")

        rows[1].binding.rootLayout.performClick()
        assertTrue("the TV switches to the picked input", TestNetwork.waitFor(30_000) { tv.launched == listOf("tvinput.dtv") })
        assertTrue("the picker closes", TestNetwork.waitFor(30_000) { !picker!!.isAttachedToWindow })

        // A key that names an input switches to it at once.
        press(keys, "input_hdmi1")
        assertTrue(TestNetwork.waitFor(30_000) { tv.launched == listOf("tvinput.dtv", "tvinput.hdmi1") })
    }
}
