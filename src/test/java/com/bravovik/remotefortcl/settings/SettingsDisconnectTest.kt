package com.bravovik.remotefortcl.settings

import testsupport.viewsUnder
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.ui.dialog.CentralChoiceDialogView
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.DialogCentralChoiceBinding
import com.bravovik.remotefortcl.pelrelix.ConnectedContainerTest
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.TaskStackRecorder
import testsupport.runUntil
import util.ConnectedAdapter

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TaskStackRecorder::class])
class SettingsDisconnectTest : ConnectedContainerTest(43) {

    @Test
    fun disconnectThisTvClosesTheConnectionAndOpensDiscoveryOverRemoteSelect() {
        // Opened from the container's top bar with the TV connected: the device row shows.
        val intent = Intent(RuntimeEnvironment.getApplication(), SettingsActivity::class.java).putExtra("sender_tag", 2)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        runUntil { activity.listAdapter.itemCount == 7 }
        activity.binding.rv.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY),
        )
        activity.binding.rv.layout(0, 0, 1080, 10000)

        activity.binding.rv.findViewById<View>(R.id.disconnectDeviceOption)!!.performClick()
        runUntil { viewsUnder(activity.window.decorView).any { it is CentralChoiceDialogView } }
        val dialog = viewsUnder(activity.window.decorView).filterIsInstance<CentralChoiceDialogView>().single()
        val confirm = (dialog.binding as DialogCentralChoiceBinding).positiveBtn
        TaskStackRecorder.stacks.clear()
        val now = SystemClock.uptimeMillis()
        confirm.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        confirm.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))

        runUntil { TaskStackRecorder.stacks.isNotEmpty() }
        assertNull("the TV's connection is closed", ConnectedAdapter.adapter)
        assertEquals(
            listOf(ZenveZaActivity::class.java.name, DiscoveryActivity::class.java.name),
            TaskStackRecorder.stacks.single().map { it.component!!.className }
        )
    }
}
