package com.bravovik.remotefortcl.pelrelix.ir

import testsupport.press
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.ui.dialog.CentralChoiceDialogView
import com.bravovik.remotefortcl.databinding.DialogCentralChoiceBinding
import remote.ui.OnlineRemoteFragment
import app.model.ConnectionType
import app.norneren.BindingViewHolder
import app.pelratro.PelraTroFragment
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.ListItemFeaturesActionsNormalBinding
import com.bravovik.remotefortcl.databinding.PelraTroListItemNewBinding
import com.bravovik.remotefortcl.pelrelix.types.ir.builtin.PelreLixIRActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.tv.RecordingIrEmitter
import testsupport.runUntil
import testsupport.screenshot
import util.ConnectedAdapter

@RunWith(RobolectricTestRunner::class)
// A phone of today's size, so the screenshots show the dialogs as a phone does.
@Config(shadows = [RecordingIrEmitter::class], qualifiers = "w360dp-h760dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExternalTvPanelTest {

    @Before
    fun setTopBoxRemotePicked() {
        pickIrRemote("tcl_ir_stb", ConnectionType.STB, "IR")
    }

    @After
    fun tearDown() {
        ConnectedAdapter.adapter = null
    }

    private fun touch(view: View, x: Float, action: Int) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.height / 2f, 0))
    }

    // Taps the view and waits for the frame the tap sends, and for the key path to be free again
    // (a key pressed while one is being sent is dropped).
    private fun PelreLixIRActivity.sendsOne(tap: () -> Unit): List<Int> {
        val before = RecordingIrEmitter.sent.size
        tap()
        runUntil { RecordingIrEmitter.sent.size > before && !runBlocking { isLoading.getValue() } }
        assertEquals(before + 1, RecordingIrEmitter.sent.size)
        return RecordingIrEmitter.sent.last().second
    }

    @Test
    fun theSetTopBoxContainerOffersThePanelWhoseButtonsSendThePickedTvsPatterns() {
        val activity = Robolectric.buildActivity(PelreLixIRActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The top bar's menu offers the keypad and the external TV.
        activity.getBinding().topBar.binding.titleContainer.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = activity.getBinding().floatingRecycleView
        val features = (0 until menu.adapter!!.itemCount).map {
            (menu.findViewHolderForAdapterPosition(it) as BindingViewHolder).binding as ListItemFeaturesActionsNormalBinding
        }
        assertEquals(listOf("External TV", "Remote"), features.map { it.tvName.text.toString() }.sorted())
        features.single { it.tvName.text.toString() == "External TV" }.root.performClick()
        runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) is PelraTroFragment }
        val panel = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as PelraTroFragment
        val b = panel.binding!!
        screenshot(activity, "external_tv_panel")

        // Before a TV is picked its keys have no patterns: a button sends nothing.
        b.powerButton.performClick()
        runUntil(1000) { false }
        assertTrue(RecordingIrEmitter.sent.isEmpty())

        // The picker lists the box's own entry and the sample TVs; picking one names the panel.
        b.pickerRow.performClick()
        runUntil { b.tvListCard.visibility == View.VISIBLE && b.tvListCard.alpha == 1f }
        val rows = (0 until b.tvList.adapter!!.itemCount).map {
            (b.tvList.findViewHolderForAdapterPosition(it) as BindingViewHolder).binding as PelraTroListItemNewBinding
        }
        assertEquals(listOf(activity.getString(R.string.app_name), "Living room screen", "TCL"), rows.map { it.nameText.text.toString() })
        screenshot(activity, "external_tv_picker")
        rows.single { it.nameText.text.toString() == "TCL" }.root.performClick()
        runUntil { b.tvListCard.visibility == View.GONE && b.dtvTopTitle.text.toString() == "TCL" }
        assertEquals("TCL", b.inputText.text.toString())
        screenshot(activity, "external_tv_picked")

        // The sample TV "TCL" has the address byte 0x7E; its buttons in build/sample_remotes.py's
        // order: power 0, source 1, mute 2, volume down 3, volume up 4.
        assertEquals(sampleFrame(0x7E, 0), activity.sendsOne { b.powerButton.performClick() })
        assertEquals(sampleFrame(0x7E, 2), activity.sendsOne { b.muteButton.performClick() })
        // The rocker: each press of its right half sends volume up again, its left half down.
        val rocker = b.volumeRocker
        val right = rocker.width * 0.75f
        repeat(2) {
            assertEquals(sampleFrame(0x7E, 4), activity.sendsOne {
                touch(rocker, right, MotionEvent.ACTION_DOWN); touch(rocker, right, MotionEvent.ACTION_UP)
            })
        }
        assertEquals(sampleFrame(0x7E, 3), activity.sendsOne {
            touch(rocker, rocker.width * 0.25f, MotionEvent.ACTION_DOWN); touch(rocker, rocker.width * 0.25f, MotionEvent.ACTION_UP)
        })
    }

    @Test
    fun aTvKeyOfTheBoxRemoteBeforeAnyTvIsChosenAsksForTheTv() {
        val activity = Robolectric.buildActivity(PelreLixIRActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val keypad = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as OnlineRemoteFragment
        val keys = keypad.binding!!.keysLayout
        runUntil { keys.childCount > 0 }

        // The box's own key goes out; its TV power key asks for the TV first and sends nothing.
        assertEquals(sampleFrame(0x3C, 5), activity.sendsOne { press(keys, "general_power") })
        press(keys, "tv_power")
        runUntil { dialogs(activity).isNotEmpty() }
        val dialog = dialogs(activity).single()
        val b = dialog.binding as DialogCentralChoiceBinding
        assertEquals(activity.getString(R.string.select_tv_title), b.titleTV.text.toString())
        assertEquals(activity.getString(R.string.select_tv_positive_btn), b.positiveBtn.text.toString())
        assertEquals(activity.getString(R.string.select_tv_negative_btn), b.bottomTV.text.toString())
        // Its slide-in runs on the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        screenshot(activity, "select_tv_dialog")
        assertEquals(1, RecordingIrEmitter.sent.size)

        // "Select TV" opens the external-TV panel, where the TV is picked.
        touch(b.positiveBtn, 1f, MotionEvent.ACTION_DOWN)
        touch(b.positiveBtn, 1f, MotionEvent.ACTION_UP)
        runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) is PelraTroFragment }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) is PelraTroFragment)
        assertTrue(dialogs(activity).isEmpty())
    }

    private fun dialogs(activity: PelreLixIRActivity): List<CentralChoiceDialogView> {
        val decor = activity.window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filter { it.tag == 89215 }
            .flatMap { layer -> (0 until (layer as ViewGroup).childCount).map { layer.getChildAt(it) } }
            .filterIsInstance<CentralChoiceDialogView>().filter { it.parent != null }
    }
}
