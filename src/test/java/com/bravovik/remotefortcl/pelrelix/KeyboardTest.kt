package com.bravovik.remotefortcl.pelrelix

import android.os.Looper
import com.bravovik.remotefortcl.databinding.QuickInputBinding
import com.bravovik.remotefortcl.discovery.TestNetwork
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KeyboardTest : ConnectedContainerTest(10) {
    @Test
    fun typedTextReachesTheTvALetterAtATime() {
        val activity = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.openKeyboard()
        assertTrue("the keyboard opens", TestNetwork.waitFor(30_000) { com.bumptech.glide.c_2.i(activity) != null })
        val dialog = com.bumptech.glide.c_2.i(activity)!!
        val input = (dialog.binding as QuickInputBinding).inputField
        // The TV's adapter names the dialog.
        assertEquals("Type text...", (dialog.binding as QuickInputBinding).titleView.text.toString())

        input.setText("h")
        assertTrue(TestNetwork.waitFor(30_000) { tv.keys.size == 1 && !runBlocking { activity.isLoading.getValue() } })
        input.setText("hi")
        assertTrue(TestNetwork.waitFor(30_000) { tv.keys.size == 2 && !runBlocking { activity.isLoading.getValue() } })
        input.setText("hi ")
        assertTrue(TestNetwork.waitFor(30_000) { tv.keys.size == 3 && !runBlocking { activity.isLoading.getValue() } })
        // Deleting a letter sends Backspace.
        input.setText("hi")
        assertTrue(TestNetwork.waitFor(30_000) { tv.keys.size == 4 })
        assertEquals(listOf("Lit_h", "Lit_i", "Lit_ ", "Backspace"), tv.keys)
    }
}
