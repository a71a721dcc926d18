package com.bravovik.remotefortcl.form

import android.content.Intent
import android.os.Looper
import android.view.View
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FormActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun contactUsOpensTheFormWhichSendsOnceAllFieldsAreFilled() {
        val settings = Robolectric.buildActivity(
            SettingsActivity::class.java, Intent(app, SettingsActivity::class.java).putExtra("sender_tag", 0)
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        settings.binding.rv.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY),
        )
        settings.binding.rv.layout(0, 0, 1080, 10000)
        settings.binding.rv.findViewById<View>(R.id.contactUsOption)!!.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(FormActivity::class.java.name, started.component!!.className)

        val form = Robolectric.buildActivity(FormActivity::class.java, started).setup().get()
        val b = form.binding
        assertFalse(b.submitBtn.isEnabled)
        b.firstFieldET.setText("Ann")
        b.secondFieldET.setText("ann@example.com")
        // Whitespace alone does not fill a field.
        b.thirdFieldET.setText("   ")
        assertFalse(b.submitBtn.isEnabled)
        b.thirdFieldET.setText("The volume key does nothing")
        assertTrue(b.submitBtn.isEnabled)

        // Send: the form fades out, then the thank-you line fades in.
        b.submitBtn.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.GONE, b.formLayout.visibility)
        assertEquals(View.VISIBLE, b.formContainer.visibility)
        assertEquals(1f, b.formContainer.alpha)
    }
}
