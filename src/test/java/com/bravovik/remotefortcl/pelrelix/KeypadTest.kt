package com.bravovik.remotefortcl.pelrelix

import testsupport.viewsUnder
import testsupport.press
import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.remote.select2.ZenveZaBottomSheet
import app.appselection.AppSelectionFragment
import com.bumptech.glide.c_2
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.discovery.TestNetwork
import common.AppContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.screenshot
import testsupport.tap
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import interstitial.InterstitialAd
import java.time.Duration
import remote.ui.OnlineRemoteFragment

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KeypadTest : ConnectedContainerTest(7) {

    /** On a phone's screen, as the start runs it, so the screenshot shows the keys' words. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun keypadKeysReachTheTvAsRokuKeys() {
        val (activity, keys) = openKeypad()
        screenshot(activity, "keypad")

        val sent = listOf("navigation_up", "navigation_select", "volume_vol_up", "general_home", "volume_mute", "general_power")
        for ((i, name) in sent.withIndex()) {
            press(keys, name)
            // The container takes the next key once this one's send has finished.
            assertTrue(name, TestNetwork.waitFor(30_000) { tv.keys.size == i + 1 && !runBlocking { activity.isLoading.getValue() } })
        }
        assertEquals(listOf("Up", "Select", "VolumeUp", "Home", "VolumeMute", "PowerOn"), tv.keys)
    }

    @Test
    fun theKeyboardAndAppKeysOpenTheKeyboardAndTheAppList() {
        val (activity, keys) = openKeypad()

        press(keys, "general_keyboard")
        assertTrue("the keyboard opens", TestNetwork.waitFor(30_000) { shadowOf(Looper.getMainLooper()).idle(); c_2.i(activity) != null })
        screenshot(activity, "keypad-keyboard")
        // The keyboard dialog spans the phone's width (not a strip).
        assertEquals(activity.window.decorView.width, c_2.i(activity)!!.width)
        press(keys, "app_apps")
        assertTrue("the app list opens", TestNetwork.waitFor(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) is AppSelectionFragment
        })
        // Neither key is sent to the TV as a key press.
        assertEquals(emptyList<String>(), tv.keys)
    }

    @Test
    fun changeRemoteOpensThePickerAndAPickLaysTheNewRemoteOut() {
        val (activity, keys) = openKeypad()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as OnlineRemoteFragment

        tap(fragment.binding!!.changeRemoteContainer)
        var sheet: ZenveZaBottomSheet? = null
        assertTrue("the picker opens", TestNetwork.waitFor(30_000) {
            sheet = viewsUnder(activity.window.decorView).filterIsInstance<ZenveZaBottomSheet>().firstOrNull()
            (sheet?.zenveZaAdapter?.items?.size ?: 0) == 4
        })

        // The sheet spans the phone's width, so its carousel shows the remotes.
        assertTrue("the sheet is laid out", TestNetwork.waitFor(30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            row(sheet!!, 1) != null && sheet!!.implementerBinding!!.remotesRecyclerView.alpha == 1f
        })
        // The pictures come through Glide.
        TestNetwork.waitFor(3000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            row(sheet!!, 0)?.findViewById<ImageView>(R.id.imageView)?.drawable != null
        }
        screenshot(activity, "change-remote")
        assertEquals(activity.window.decorView.width, sheet!!.width)

        keys.removeAllViews()
        // A tap on the remote beside the centred one scrolls it in; a tap on it then picks it.
        row(sheet!!, 1)!!.performClick()
        assertTrue(TestNetwork.waitFor(30_000) { shadowOf(Looper.getMainLooper()).idle(); sheet!!.currRVPosition == 1 })
        row(sheet!!, 1)!!.performClick()
        // The keypad fades out before it reloads, so the main looper's clock has to move.
        val end = System.currentTimeMillis() + 8000
        while ((keys.childCount == 0 || fragment.binding!!.remoteContainer.alpha < 1f) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue("the new remote is laid out and shown", keys.childCount > 0 && fragment.binding!!.remoteContainer.alpha == 1f)
        assertEquals("tcl_ir_tv", AppContext.prefs().getString("last_used_remote_name", null))
    }

    private fun row(sheet: ZenveZaBottomSheet, position: Int): View? {
        shadowOf(Looper.getMainLooper()).idle()
        val list = sheet.implementerBinding!!.remotesRecyclerView
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.tag == position && it.width > 0 }
    }

    @Test
    fun unpaidEveryThirdKeyPressShowsTheKeyPressInterstitial() {
        // Each normal button weighs 1 and the ad pops at 3 (the Remote Config stand-in's values).
        InterstitialAd.power = 0.0
        val (activity, keys) = openKeypad()
        val ad = activity.firstInterAd!!
        val popsBefore = ad.getPopCount()

        for (i in 1..3) {
            press(keys, "navigation_down")
            assertTrue(TestNetwork.waitFor(30_000) { tv.keys.size == i && !runBlocking { activity.isLoading.getValue() } })
            if (i < 3) assertEquals(popsBefore, ad.getPopCount())
        }
        assertTrue("the third press shows the ad", TestNetwork.waitFor(30_000) { ad.getPopCount() == popsBefore + 1 })
        // The power starts again once the ad has popped.
        assertEquals(0.0, InterstitialAd.power, 0.0)
    }
}
