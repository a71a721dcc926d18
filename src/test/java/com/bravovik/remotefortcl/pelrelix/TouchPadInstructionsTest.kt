package com.bravovik.remotefortcl.pelrelix

import actions.INSTRUCTIONS_SEEN_KEY
import actions.TouchPadFragment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.presentation.InstructionalPresentationView
import category.AppCategory
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.discovery.TestNetwork
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import common.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TouchPadInstructionsTest : ConnectedContainerTest(31) {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // The overlay's wrapper is the decor child tagged 27211; its presentation view holds the pages.
    private fun overlay(activity: SmartPelreLixActivity): InstructionalPresentationView? {
        val wrapper = (activity.window.decorView as ViewGroup).children.firstOrNull { it.tag == 27211 }
        return (wrapper as? ViewGroup)?.findViewWithTag("InstructionalPresentationView")
    }

    private fun waitForOverlay(activity: SmartPelreLixActivity): InstructionalPresentationView? {
        TestNetwork.waitFor(5000) { idle(); overlay(activity) != null }
        return overlay(activity)
    }

    private fun click(view: View) {
        val at = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    // The fades take 500 ms; the wrapper leaves the decor when they end.
    private fun afterFade() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))

    private fun openTouchPad(activity: SmartPelreLixActivity): TouchPadFragment {
        activity.showCategory(AppCategory.TOUCH_PAD)
        idle()
        return activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as TouchPadFragment
    }

    // Scrolls the pager to a page and returns its row, as laid out in the window.
    private fun page(presentation: InstructionalPresentationView, position: Int): View {
        val pages = presentation.binding.panelView as RecyclerView
        pages.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return pages.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun theInstructionsOpenOnTheFirstUseOfThePadAndNotAgainOnceDismissed() {
        val activity = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        idle()
        openTouchPad(activity)
        val shown = waitForOverlay(activity)
        assertNotNull("the overlay opens on the pad's first use", shown)
        // The TV's six touchpad pages, then the top strip's.
        assertEquals(7, shown!!.adapter.itemCount)

        click(shown.closeButton)
        afterFade()
        assertNull("the close button dismisses it", overlay(activity))
        assertTrue(AppContext.prefs().getBoolean(INSTRUCTIONS_SEEN_KEY, false))

        // Another feature, then the pad again: a new TouchPadFragment, and no overlay.
        activity.showCategory(AppCategory.REMOTE)
        idle()
        val again = openTouchPad(activity)
        TestNetwork.waitFor(1500) { idle(); overlay(activity) != null }
        assertNull("not shown again once dismissed", overlay(activity))

        // The question mark still opens it on demand.
        click(again.binding!!.tvQuestionMark)
        assertNotNull(waitForOverlay(activity))
    }

    @Test
    fun nextGoesToTheFollowingPageAndTheLastPagesButtonCloses() {
        val activity = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        idle()
        openTouchPad(activity)
        val presentation = waitForOverlay(activity)!!
        val pages = presentation.binding.panelView as RecyclerView

        val first = page(presentation, 0)
        assertEquals("Navigate", first.findViewById<TextView>(R.id.titleTV)!!.text.toString())
        val next = first.findViewById<Button>(R.id.btn)!!
        assertEquals(activity.getString(R.string.next_arrow), next.text.toString())
        click(next)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(1, (pages.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        assertNotNull("Next keeps the overlay open", overlay(activity))
        assertFalse(AppContext.prefs().getBoolean(INSTRUCTIONS_SEEN_KEY, false))

        val last = page(presentation, 6)
        assertEquals(activity.getString(R.string.add_buttons), last.findViewById<TextView>(R.id.titleTV)!!.text.toString())
        val gotIt = last.findViewById<Button>(R.id.btn)!!
        assertEquals(activity.getString(R.string.got_it), gotIt.text.toString())
        click(gotIt)
        afterFade()
        assertNull("Got it on the last page closes it", overlay(activity))
        assertTrue(AppContext.prefs().getBoolean(INSTRUCTIONS_SEEN_KEY, false))
    }

    // On a wide screen the pad is wider than tall: it gets the square picture (the portrait one is
    // taller than wide), which takes the area's measured size. Glide scales it to the area.
    @Test
    @Config(qualifiers = "w800dp-h400dp-land-mdpi")
    fun aWideTouchAreaGetsTheSquarePicture() {
        val activity = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        idle()
        val area = openTouchPad(activity).binding!!.touchAreaIV
        assertTrue(TestNetwork.waitFor(30_000) { area.drawable != null && area.visibility == View.VISIBLE })
        assertTrue(area.width > area.height * 0.65f)
        assertEquals(area.drawable.intrinsicWidth, area.drawable.intrinsicHeight)
    }
}
