package com.bravovik.remotefortcl.connect

import testsupport.press
import testsupport.viewsUnder
import android.content.Intent
import testsupport.tap
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import app.alriza.AgtvProvider
import app.connect.ConnectionFailed
import app.connect.DiscoveredDevice
import app.model.ConnectionType
import app.model.Metadata
import app.remote.select.loadRemoteBank
import app.remote.select.saveRemoteCoroutine
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.connect.PairingRequestError
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import com.bravovik.remotefortcl.discovery.TestNetwork
import com.bravovik.remotefortcl.pelrelix.ConnectedTv
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import com.google.gms.connection.connectiontypes.googletv.connection.pairing.GoogleTVBadPinException
import common.AppContext
import connecting.ConnectingItem
import connector.ConnectorType
import dialog.BottomInputDialog
import dialog.ReconnectDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import remote.ui.OnlineRemoteFragment
import stubs.tv.StandInTv
import testsupport.screenshot
import ui.binding.BottomInputBinding
import util.ConnectedAdapter
import java.io.File

/** An Android TV (a stand-in with only the Android TV remote service) through the connection screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AndroidTvConnectionTest {
    // Its ECP port is off the Roku one, so only the Android TV connector can reach it.
    private val tv = StandInTv.withDefaults(TestNetwork.address(5), "Android TV", 5, 18060, 1900, 9).withAndroidTv()

    @After
    fun tearDown() {
        ConnectedAdapter.adapter = null
        tv.stop()
    }

    private fun connect(): ConnectionActivity {
        tv.start()
        TestNetwork.onWifi()
        val device = SavedContactableDevice(_name = "Android TV", _ip = tv.bindAddress)
        val intent = Intent(RuntimeEnvironment.getApplication(), ConnectionActivity::class.java)
            .putExtra("connecting_item", ConnectingItem.create(device, DiscoveredDevice.MANUAL_DEVICE))
        return Robolectric.buildActivity(ConnectionActivity::class.java, intent).setup().get()
    }

    /** The PIN dialog, once it has opened over the connection screen. */
    private fun pinDialog(activity: ConnectionActivity): BottomInputDialog {
        var dialog: BottomInputDialog? = null
        assertTrue("the PIN dialog opens", TestNetwork.waitFor(30_000) {
            dialog = viewsUnder(activity.window.decorView).filterIsInstance<BottomInputDialog>().firstOrNull()
            dialog != null && tv.androidTv.shownCode != null
        })
        return dialog!!
    }

    private fun type(dialog: BottomInputDialog, code: String) {
        val binding = dialog.binding as BottomInputBinding
        binding.inputET.setText(code)
        TestNetwork.waitFor(300) { false }
        tap(binding.submitBtn)
    }

    /** The texts the status line shows from now on, in order. */
    private fun recordStatus(activity: ConnectionActivity): MutableList<String> {
        val texts = mutableListOf<String>()
        activity.binding.statusText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { texts += s.toString() }
        })
        return texts
    }

    @Test
    fun theRightCodePairsOpensTheContainerAndAKeyTakesTheCodesMissingResourcesPath() {
        ConnectedTv.startupDone()
        val smartRemote = Metadata().apply { label = "tcl_smart_tv"; owner = ConnectionType.TV }
        runBlocking { saveRemoteCoroutine(smartRemote, loadRemoteBank(smartRemote)!!) }
        val activity = connect()
        val dialog = pinDialog(activity)
        screenshot(activity.window.decorView, File("target/screens/android-tv-pin-dialog.png"))
        assertEquals(activity.getString(R.string.input_request_title), (dialog.binding as BottomInputBinding).titleTV.text.toString())

        type(dialog, tv.androidTv.shownCode)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertTrue("the container opens", TestNetwork.waitFor(30_000) { app.peekNextStartedActivity() != null })
        assertEquals(SmartPelreLixActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertTrue(ConnectedAdapter.adapter is AgtvProvider)
        // Next time this type is tried first.
        assertEquals(ConnectorType.ANDROID_TV.code, AppContext.prefs().getInt("tcl_last_connected_connector_type", -1))
        assertEquals(1, tv.androidTv.sessions)
        assertEquals(listOf(GoogleTvName), tv.androidTv.pairingRequests)

        // A key: its frame template is not in the tree, so nothing reaches the TV and the
        // container takes the key's error as a dropped connection.
        val container = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val keys = (container.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as OnlineRemoteFragment).binding!!.keysLayout
        assertTrue(TestNetwork.waitFor(30_000) { keys.childCount > 0 })
        press(keys, "navigation_up")
        assertTrue("the reconnect dialog shows", TestNetwork.waitFor(30_000) {
            viewsUnder(container.window.decorView).any { it is ReconnectDialog }
        })
        assertEquals(emptyList<String>(), tv.androidTv.frames)
    }

    @Test
    fun aWrongCodeIsRefusedByTheTvAndEndsTheAttemptWithTheBadPinError() {
        val activity = connect()
        type(pinDialog(activity), "NOPE42")
        assertTrue(TestNetwork.waitFor(30_000) { activity.binding.statusFlipper.displayedChild == 1 })
        assertTrue((activity.currentState as ConnectionFailed).error is GoogleTVBadPinException)
        assertEquals(listOf("NOPE42"), tv.androidTv.codesTyped)
        assertEquals(0, tv.androidTv.sessions)
    }

    @Test
    fun aBlankCodeAndCancelShowTheirMessagesAndEndTheAttempt() {
        val blank = connect()
        val shown = recordStatus(blank)
        type(pinDialog(blank), "   ")
        assertTrue(TestNetwork.waitFor(30_000) { blank.binding.statusFlipper.displayedChild == 1 })
        assertTrue(shown.contains(blank.getString(R.string.error_pin_illegal)))
        assertEquals(PairingRequestError.UserPartialPin, (blank.currentState as ConnectionFailed).error)
        assertEquals(emptyList<String>(), tv.androidTv.codesTyped)

        val cancelled = Robolectric.buildActivity(ConnectionActivity::class.java, blank.intent).setup().get()
        val cancelShown = recordStatus(cancelled)
        tap((pinDialog(cancelled).binding as BottomInputBinding).cancelBtn)
        assertTrue(TestNetwork.waitFor(30_000) { cancelled.binding.statusFlipper.displayedChild == 1 })
        assertTrue(cancelShown.contains(cancelled.getString(R.string.connection_failed_user_stopped)))
        assertNotNull(cancelled.currentState as? ConnectionFailed)
        assertEquals(PairingRequestError.UserCancelledError, (cancelled.currentState as ConnectionFailed).error)
    }

    private companion object {
        // The name the phone pairs under (Robolectric's device model).
        val GoogleTvName: String = android.os.Build.MODEL
    }
}
