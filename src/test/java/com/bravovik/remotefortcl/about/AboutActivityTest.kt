package com.bravovik.remotefortcl.about

import android.content.Intent
import com.bravovik.remotefortcl.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import xa.AboutData

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aboutShowsThePassedTextAndTheButtonTogglesThePages() {
        val intent = Intent(app, AboutActivity::class.java)
            .putExtra("about_activity_bundle", AboutData("Privacy", "What the app keeps"))
        val activity = Robolectric.buildActivity(AboutActivity::class.java, intent).setup().get()

        assertEquals("Privacy", activity.binding.contentTitle.text.toString())
        assertEquals("What the app keeps", activity.binding.content.text.toString())
        activity.findViewById<android.view.View>(R.id.sendBtn)!!.performClick()
        assertEquals(1, activity.binding.flipper.displayedChild)
        activity.findViewById<android.view.View>(R.id.sendBtn)!!.performClick()
        assertEquals(0, activity.binding.flipper.displayedChild)
    }

    @Test
    fun withoutTextTheMessageKeepsItsNormalHeight() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals(
            app.resources.getDimension(R.dimen.normal_about_message).toInt(),
            activity.binding.content.layoutParams.height,
        )
    }
}
