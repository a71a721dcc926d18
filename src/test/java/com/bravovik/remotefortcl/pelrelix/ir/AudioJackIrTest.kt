package com.bravovik.remotefortcl.pelrelix.ir

import testsupport.press
import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.widget.RelativeLayout
import app.container.ContainerNavigator
import app.model.ConnectionType
import app.model.Metadata
import app.remote.assets.RemoteUtils
import app.remote.select.loadRemoteBank
import app.remote.select.saveRemoteCoroutine
import app.remote2.RemoteController
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.discovery.TestNetwork
import com.bravovik.remotefortcl.pelrelix.types.ir.input.PelreLixInputActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import common.AppContext
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack
import remote.ui.OnlineRemoteFragment
import util.ConnectedAdapter
import java.util.concurrent.CopyOnWriteArrayList
import android.view.View
import android.view.ViewGroup
import app.dialog.CentralInfoView
import com.bravovik.remotefortcl.databinding.DialogCentralInformationBinding
import interstitial.InterstitialAd
import org.robolectric.annotation.GraphicsMode
import testsupport.runUntil
import testsupport.screenshot

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AudioJackIrTest {

    private fun overlays(activity: android.app.Activity): List<View> {
        val decor = activity.window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filter { it.tag == 89215 }
            .flatMap { layer -> (0 until (layer as ViewGroup).childCount).map { layer.getChildAt(it) } }
    }


    // What each AudioTrack was given to play, in 16-bit stereo frames (left, right).
    private val written = CopyOnWriteArrayList<List<Pair<Int, Int>>>()
    private val listener = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ ->
        written.add((0 until data.size / 4).map { f ->
            val l = (data[4 * f].toInt() and 0xff) or (data[4 * f + 1].toInt() shl 8)
            val r = (data[4 * f + 2].toInt() and 0xff) or (data[4 * f + 3].toInt() shl 8)
            l to r
        })
    }

    @Before
    fun irRemotePickedForTheAudioJack() {
        AppContext.prefs().putString("ADS_inter_online", "standin-inter-online")
        AppContext.prefs().putString("ADS_banner_online", "standin-banner-online")
        AppContext.prefs().putString("curr_session_state_name", "INPUT")
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        val irRemote = Metadata().apply { label = "tcl_ir_tv"; owner = ConnectionType.TV }
        runBlocking { saveRemoteCoroutine(irRemote, loadRemoteBank(irRemote)!!) }
        // The sender's caches and its player are static and outlive a test (and its AudioManager).
        RemoteController.sessionCache = null
        RemoteUtils.audioController = null
        ShadowAudioTrack.addAudioDataListener(listener)
    }

    @After
    fun tearDown() {
        ShadowAudioTrack.removeAudioDataListener(listener)
        ConnectedAdapter.adapter = null
    }

    /** The frames of one burst pair: a tone at half the carrier in opposite phase, then silence. */
    private fun pairFrames(markCycles: Int, spaceCycles: Int): List<Pair<Int, Int>> {
        val frames = ArrayList<Pair<Int, Int>>()
        val mark = (markCycles * 1_000_000L / 38028).toInt() * 48000L / 1_000_000L
        val space = (spaceCycles * 1_000_000L / 38028).toInt() * 48000L / 1_000_000L
        for (n in 0 until mark) {
            val v = (Math.sin(2 * Math.PI * 19014.0 * n / 48000) * Short.MAX_VALUE).toInt()
            frames.add(v.toShort().toInt() to (-v).toShort().toInt())
        }
        for (n in 0 until space) frames.add(0 to 0)
        return frames
    }

    @Test
    fun theContainerOpensFromTheNavigatorAndAKeyPlaysItsPatternAsSound() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ContainerNavigator.navigateToIrInput(from, false)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PelreLixInputActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(PelreLixInputActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AudioManager.STREAM_MUSIC, activity.volumeControlStream)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as OnlineRemoteFragment
        val keys: RelativeLayout = fragment.binding!!.keysLayout
        assertTrue("the remote's keys are laid out", TestNetwork.waitFor(30_000) { keys.childCount > 0 })

        press(keys, "general_power")
        // The key's send ends (and adds its weight to the shared ad power) within this test, not
        // in the next one's.
        runUntil { written.isNotEmpty() && !runBlocking { activity.isLoading.getValue() } }

        // The power key's pattern (build/sample_remotes.py): leader, 16 bits of 0x5A00, trailer,
        // all sent once; no repeat part.
        val bits = (0 until 16).flatMap { if (0x5A00 shr (15 - it) and 1 == 1) pairFrames(0x15, 0x40) else pairFrames(0x15, 0x15) }
        val expected = pairFrames(0x156, 0xAB) + bits + pairFrames(0x15, 0x600)
        assertEquals(expected, written.single())
        val audio = RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(audio).lastAudioFocusRequest.durationHint)
    }

    @Test
    fun everyFourthKeyRunsTheAdStepAndTheKeysStillPlay() {
        val activity = Robolectric.buildActivity(PelreLixInputActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as OnlineRemoteFragment
        val keys: RelativeLayout = fragment.binding!!.keysLayout
        runUntil { keys.childCount > 0 && activity.firstInterAd?.loadedAd != null }
        val ad = activity.firstInterAd!!
        // The power and the pop count are shared by every container.
        InterstitialAd.power = 0.0
        val popsBefore = ad.getPopCount()

        // Opening the container runs its load hooks, which set the count to 3, so the first key is
        // a fourth: the search animation shows (once ever), and the key plays.
        val pops = ArrayList<Int>()
        for (i in 1..4) {
            press(keys, "navigation_up")
            runUntil { written.size == i && !runBlocking { activity.isLoading.getValue() } }
            assertEquals("key $i plays", i, written.size)
            if (i == 1) {
                val searching = overlays(activity).filterIsInstance<CentralInfoView>().single()
                assertEquals(activity.getString(R.string.ir_input_search_title), (searching.binding as DialogCentralInformationBinding).messageView.text.toString())
                assertTrue(AppContext.prefs().getBoolean("ir_input_search_animation_seen", false))
            }
            runUntil(1000) { false }
            pops.add(ad.getPopCount() - popsBefore)
        }
        // The third key's weight pops the key-press interstitial (ads_max_power 3), whose showing
        // sets the count to 3 again; so the fourth key is a fourth once more and, the animation
        // seen, shows the interstitial through the ads stand-in.
        assertEquals(listOf(0, 0, 1, 2), pops)
        // The search animation stays up for its time on the main looper's clock, which the keys
        // did not move on; its slide-in runs on that clock too.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        screenshot(activity, "ir_input_search")
    }

    @Test
    fun withNothingInTheJackAKeyPlaysButRunsNoAdStepUntilTheSenderIsPluggedIn() {
        val context = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(PelreLixInputActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as OnlineRemoteFragment
        val keys: RelativeLayout = fragment.binding!!.keysLayout
        runUntil { keys.childCount > 0 }

        // The system says the jack is empty: the key, a fourth one, plays but shows no search.
        context.sendBroadcast(android.content.Intent(android.content.Intent.ACTION_HEADSET_PLUG).putExtra("state", 0))
        shadowOf(Looper.getMainLooper()).idle()
        press(keys, "navigation_up")
        runUntil { written.size == 1 && !runBlocking { activity.isLoading.getValue() } }
        assertTrue(overlays(activity).none { it is CentralInfoView })
        assertTrue(!AppContext.prefs().getBoolean("ir_input_search_animation_seen", false))

        // Plugged in, the next key is the fourth and runs the step.
        context.sendBroadcast(android.content.Intent(android.content.Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        shadowOf(Looper.getMainLooper()).idle()
        press(keys, "navigation_up")
        runUntil { written.size == 2 && !runBlocking { activity.isLoading.getValue() } }
        assertTrue(AppContext.prefs().getBoolean("ir_input_search_animation_seen", false))
        assertTrue(AppContext.prefs().getBoolean("input_connected_at_least_once", false))
    }

    @Test
    fun theScreenFollowsThePhoneTurnedJackFirst() {
        val activity = Robolectric.buildActivity(PelreLixInputActivity::class.java).setup().get()
        // The phone's orientation sensor (a device) reports through the container's listener.
        val listener = activity.orientationHolder.listener as interstitial.OrientationListener
        listener.onOrientationChanged(180)
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, activity.requestedOrientation)
        listener.onOrientationChanged(90)
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, activity.requestedOrientation)
        listener.onOrientationChanged(10)
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }

    @Test
    fun theRepeatPartPlaysAfterTheOncePartAndAKeyShorterThanItsHeaderPlaysNothing() {
        val context = RuntimeEnvironment.getApplication()
        val ir = RemoteController()
        // Hand-made patterns: one pair sent once and one repeated; and a header that asks for
        // three pairs where the key has one.
        RemoteController.sessionCache = hashMapOf(
            "with_repeat" to "0000 006D 0001 0001 0020 0010 0030 0040",
            "too_short" to "0000 006D 0003 0000 0020 0010",
        )
        runBlocking { ir.sendCommand(context, "with_repeat") }
        assertEquals(pairFrames(0x20, 0x10) + pairFrames(0x30, 0x40), written.single())

        written.clear()
        runBlocking { ir.sendCommand(context, "too_short") }
        assertTrue(written.isEmpty())
    }
}
