package com.bravovik.remotefortcl.viewsused

import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.manualconnection.ManualConnectionActivity
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import common.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testsupport.screenshot

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IfYouNeedHelpLinkTest {

    /** The help line's "email" link (applyLinkSpans' span over that word) opens the contact form. */
    @Test
    fun emailLinkOfTheHelpLineOpensTheContactForm() {
        AppContext.prefs().putString("ADS_banner_search", "standin-banner-search")
        AppContext.prefs().putString("ADS_banner_learn_more", "standin-banner-learn-more")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val discovery = Robolectric.buildActivity(DiscoveryActivity::class.java).setup().get()
        val button = discovery.binding.manualConnectionBtn
        val now = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        val screen = Robolectric.buildActivity(ManualConnectionActivity::class.java, app.nextStartedActivity)
            .setup().get()
        screenshot(screen, "manual_connection_help_line")
        val line = screen.findViewById<TextView>(R.id.if_you_need_help_text)!!
        val text = line.text as Spanned
        val email = screen.getString(R.string.email)
        val span = text.getSpans(0, text.length, ClickableSpan::class.java)
            .single { text.getSpanStart(it) == text.indexOf(email) }
        span.onClick(line)
        assertEquals("com.bravovik.remotefortcl.form.FormActivity", app.nextStartedActivity.component!!.className)
    }
}
