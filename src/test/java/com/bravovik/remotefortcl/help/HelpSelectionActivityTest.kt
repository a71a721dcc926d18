package com.bravovik.remotefortcl.help

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.settings.SettingsActivity
import instructions.InstructionalBundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.runUntil

@RunWith(RobolectricTestRunner::class)
class HelpSelectionActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun layOut(view: View) {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY),
        )
        view.layout(0, 0, 1080, 5000)
    }

    @Test
    fun theHelpCentreListsItsTopicsAndReadMoreOpensTheInstructions() {
        val settings = Robolectric.buildActivity(
            SettingsActivity::class.java, Intent(app, SettingsActivity::class.java).putExtra("sender_tag", 1)
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        layOut(settings.binding.rv)
        settings.binding.rv.findViewById<View>(R.id.helpCenterOption)!!.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(HelpSelectionActivity::class.java.name, started.component!!.className)
        assertFalse(started.getBooleanExtra("is_device_connected", true))

        val activity = Robolectric.buildActivity(HelpSelectionActivity::class.java, started).setup().get()
        val list = activity.binding.recyclerView
        runUntil { (list.adapter?.itemCount ?: 0) == 3 }
        layOut(list)
        assertEquals(View.GONE, activity.binding.loadingView.visibility)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title_tv)!!.text.toString() }
        assertEquals(listOf("My TV is not found", "The remote does not react", "Ads"), titles)

        // A tap on the first topic opens its answer; its "read more" opens the instructions.
        list.getChildAt(0).performClick()
        assertEquals(4, list.adapter!!.itemCount)
        layOut(list)
        val readMore = list.getChildAt(1).findViewById<TextView>(R.id.read_more_tv)!!
        assertEquals(View.VISIBLE, readMore.visibility)
        readMore.performClick()
        val instructions = shadowOf(app).nextStartedActivity
        assertEquals("com.bravovik.remotefortcl.instructionsnew.InstructionsActivityNew", instructions.component!!.className)
        @Suppress("DEPRECATION")
        val bundle = instructions.getSerializableExtra("instructional_bundle") as InstructionalBundle
        assertEquals("My TV is not found", bundle.navigationTitle)
        assertEquals(listOf("Put the phone on the same Wi-Fi as the TV and search again."), bundle.topInstructions)
    }
}
