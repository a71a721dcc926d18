package com.bravovik.remotefortcl.pelrelix.ir

import testsupport.press
import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import app.container.ContainerNavigator
import app.model.ConnectionType
import app.model.Metadata
import app.remote.select.loadRemoteBank
import app.remote.select.saveRemoteCoroutine
import app.remote2.RemoteController
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.discovery.TestNetwork
import com.bravovik.remotefortcl.pelrelix.types.ir.builtin.PelreLixIRActivity
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import remote.ui.OnlineRemoteFragment
import stubs.tv.RecordingIrEmitter
import util.ConnectedAdapter

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingIrEmitter::class])
class IrRemoteTest {

    @Before
    fun irRemotePicked() {
        pickIrRemote("tcl_ir_tv", ConnectionType.TV, "IR")
    }

    @After
    fun tearDown() {
        ConnectedAdapter.adapter = null
    }

    @Test
    fun theContainerOpensFromTheNavigatorAndAKeyGoesOutThroughTheIrEmitter() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ContainerNavigator.navigateToIr(from, true)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PelreLixIRActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(PelreLixIRActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as OnlineRemoteFragment
        val keys = fragment.binding!!.keysLayout
        assertTrue("the remote's keys are laid out", TestNetwork.waitFor(30_000) { keys.childCount > 0 })

        press(keys, "general_power")
        assertTrue(TestNetwork.waitFor(30_000) { RecordingIrEmitter.sent.isNotEmpty() && !runBlocking { activity.isLoading.getValue() } })

        // The power key's pattern (build/sample_remotes.py): carrier word 006D, the sample
        // address 0x5A and the key's index 0.
        val (frequency, pattern) = RecordingIrEmitter.sent.single()
        assertEquals(38028, frequency)
        assertEquals(sampleFrame(0x5A, 0), pattern)

        // The input source key is the IR remote's input list: its own pattern (the 14th key).
        press(keys, "input_src")
        assertTrue(TestNetwork.waitFor(30_000) { RecordingIrEmitter.sent.size == 2 && !runBlocking { activity.isLoading.getValue() } })
        assertEquals(sampleFrame(0x5A, 13), RecordingIrEmitter.sent[1].second)
    }

    @Test
    fun theTopBarsBackButtonLeavesForRemoteSelect() {
        val activity = Robolectric.buildActivity(PelreLixIRActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val back = activity.getBinding().topBar.backButton!!
        assertTrue("the IR container shows the back button", back.isShown && back.width > 0)
        val now = SystemClock.uptimeMillis()
        back.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        back.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ZenveZaActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aKeyWithoutAPatternSendsNothingAndTheCacheHoldsTheSelectedRemote() {
        val context = RuntimeEnvironment.getApplication()
        val ir = RemoteController()
        // A key the remote has no pattern for sends nothing and is not an error.
        assertEquals(null, runBlocking { ir.sendCommand(context, "no_such_key") })
        assertTrue(RecordingIrEmitter.sent.isEmpty())

        // The patterns are read once; picking another remote clears the cache (as remote select
        // does), and the next key reads the new remote's patterns: the smart remote has none.
        runBlocking { ir.sendCommand(context, "general_power") }
        assertEquals(1, RecordingIrEmitter.sent.size)
        val smartRemote = Metadata().apply { label = "tcl_smart_tv"; owner = ConnectionType.TV }
        runBlocking { saveRemoteCoroutine(smartRemote, loadRemoteBank(smartRemote)!!) }
        runBlocking { ir.sendCommand(context, "general_power") }
        assertEquals("still the cached IR remote's pattern", 2, RecordingIrEmitter.sent.size)
        RemoteController.sessionCache = null
        // The smart remote's key text is the key's name, a "pattern" under the four header words.
        assertThrows(IndexOutOfBoundsException::class.java) { runBlocking { ir.sendCommand(context, "general_power") } }
        assertEquals(2, RecordingIrEmitter.sent.size)
    }
}
