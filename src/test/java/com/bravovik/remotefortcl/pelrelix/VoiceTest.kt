package com.bravovik.remotefortcl.pelrelix

import testsupport.viewsUnder
import testsupport.press
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import android.view.View
import android.widget.RelativeLayout
import app.remote.select2.VoiceCommandDialog
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.VoiceCommandBinding
import com.bravovik.remotefortcl.discovery.TestNetwork
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSpeechRecognizer
import testsupport.screenshot

/** The keypad's voice key: the voice dialog, the microphone permission, and heard commands reaching the TV. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VoiceTest : ConnectedContainerTest(13) {

    private fun tap(view: View) = testsupport.tap(view, view.width / 2f, view.height / 2f)

    /** Presses the voice key and waits for the voice dialog to show. */
    private fun openVoiceDialog(activity: SmartPelreLixActivity, keys: RelativeLayout): VoiceCommandDialog {
        press(keys, "general_voice_command")
        var dialog: VoiceCommandDialog? = null
        assertTrue("the voice dialog opens", TestNetwork.waitFor(30_000) {
            dialog = viewsUnder(activity.window.decorView).filterIsInstance<VoiceCommandDialog>().firstOrNull()
            dialog?.alpha == 1f
        })
        return dialog!!
    }

    private fun heard(phrase: String) {
        val recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer()!!
        shadowOf(recognizer).triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(phrase))
        })
    }

    @Test
    fun voiceKeyOpensTheVoiceDialog() {
        val (activity, keys) = openKeypad()
        val dialog = openVoiceDialog(activity, keys)
        screenshot(activity, "voice_dialog")
        val views = dialog.binding as VoiceCommandBinding
        assertEquals(activity.getString(R.string.voice_command_prompt), views.promptText.text.toString())
        assertTrue(views.micButton.isShown && views.cancelButton.isShown && views.typeButton.isShown)

        tap(views.cancelButton)
        assertTrue("cancel closes it", TestNetwork.waitFor(30_000) { !dialog.isAttachedToWindow })
    }

    @Test
    fun withoutTheMicrophoneTheMicAsksForItAndARefusalIsShown() {
        ShadowSpeechRecognizer.reset()
        val (activity, keys) = openKeypad()
        val views = openVoiceDialog(activity, keys).binding as VoiceCommandBinding
        tap(views.micButton)
        shadowOf(Looper.getMainLooper()).idle()

        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        assertNull("nothing listens", ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.voice_mic_permission_needed), views.promptText.text.toString())
        screenshot(activity, "voice_permission_refused")
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
    }

    @Test
    fun heardCommandsReachTheTvAsEcpCalls() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (activity, keys) = openKeypad()
        // Each phrase, and what the TV records: its key presses, then its launches.
        val phrases = listOf(
            "Volume up" to (listOf("VolumeUp") to listOf()),
            "open Music Player" to (listOf<String>() to listOf("102")),
            "home" to (listOf("Home") to listOf()),
            "type Hi" to (listOf("Lit_H", "Lit_i") to listOf()),
            "switch to HDMI 1" to (listOf<String>() to listOf("tvinput.hdmi1"))
        )
        for ((phrase, expected) in phrases) {
            tv.clear()
            val dialog = openVoiceDialog(activity, keys)
            tap((dialog.binding as VoiceCommandBinding).micButton)
            assertTrue("$phrase: it listens", TestNetwork.waitFor(30_000) { ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null })
            heard(phrase)
            assertTrue("$phrase: the dialog closes once the TV took it", TestNetwork.waitFor(30_000) { !dialog.isAttachedToWindow })
            // The next phrase's voice key would be dropped while this one is still being sent.
            keysIdle(activity)
            assertEquals(phrase, expected.first, tv.keys)
            assertEquals(phrase, expected.second, tv.launched)
        }
    }

    @Test
    fun anUnrecognisedPhraseTakesTheFallback() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (activity, keys) = openKeypad()
        val dialog = openVoiceDialog(activity, keys)
        val views = dialog.binding as VoiceCommandBinding
        tap(views.micButton)
        assertTrue("it listens", TestNetwork.waitFor(30_000) { ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null })
        heard("make me a sandwich")
        val understood = activity.getString(R.string.didnt_understand_without_type)
        assertTrue("the dialog says so", TestNetwork.waitFor(30_000) { views.promptText.text.toString() == understood })
        assertTrue(dialog.isAttachedToWindow)
        assertTrue(tv.keys.isEmpty() && tv.launched.isEmpty())
    }
}
