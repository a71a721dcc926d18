package com.bravovik.remotefortcl.pelrelix

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.pelrelix.coroutines.ShowResultDialog
import app.ui.dialog.CentralChoiceDialogView
import com.bravovik.remotefortcl.databinding.DialogCentralChoiceBinding
import com.bravovik.remotefortcl.discovery.TestNetwork
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import util.ConnectedAdapter

@RunWith(RobolectricTestRunner::class)
class DisconnectTest : ConnectedContainerTest(13) {
    private fun allViews(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) }
        else listOf(view)

    @Test
    fun disconnectClosesTheTvAndOpensDiscovery() {
        val activity = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        runBlocking { ShowResultDialog(activity)() }
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = allViews(activity.window.decorView).filterIsInstance<CentralChoiceDialogView>().single()
        val binding = dialog.binding as DialogCentralChoiceBinding
        assertEquals("Disconnect", binding.titleTV.text.toString())

        val now = SystemClock.uptimeMillis()
        binding.positiveBtn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        binding.positiveBtn.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertTrue("discovery opens", TestNetwork.waitFor(5000) {
            shadowOf(Looper.getMainLooper()).idle()
            activity.isFinishing
        })
        assertNull("the TV's connection is closed", ConnectedAdapter.adapter)
        assertEquals(DiscoveryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
