package com.bravovik.remotefortcl.pelrelix

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import actions.TouchPadFragment
import androidx.core.view.isVisible
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.ListItemFeaturesActionsNormalBinding
import com.bravovik.remotefortcl.discovery.TestNetwork
import app.norneren.BindingViewHolder
import org.junit.Assert.assertFalse
import com.bravovik.remotefortcl.help.HelpSelectionActivity
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import com.bravovik.remotefortcl.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TopBarTest : ConnectedContainerTest(14) {
    private fun tap(view: View) {
        testsupport.tap(view)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun settingsAndHelpOpenTheirScreens() {
        val activity = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = activity.getBinding().topBar.binding

        tap(bar.settingsContainer)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, settings.component!!.className)
        assertEquals(2, settings.getIntExtra("sender_tag", 0))

        tap(bar.micBtn)
        val help = shadowOf(activity).nextStartedActivity
        assertEquals(HelpSelectionActivity::class.java.name, help.component!!.className)
        assertTrue(help.getBooleanExtra("is_device_connected", false))
    }

    @Test
    fun theFeatureMenuOpensThePickedFeature() {
        val activity = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.getBinding().floatingRecycleView
        assertFalse(list.isVisible)

        activity.getBinding().topBar.binding.titleContainer.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("the menu opens", list.isVisible)
        val rows = (0 until list.adapter!!.itemCount).map {
            ((list.findViewHolderForAdapterPosition(it) as BindingViewHolder).binding as ListItemFeaturesActionsNormalBinding)
        }
        assertEquals(listOf("Remote", "Cast", "Touchpad", "Media", "Apps").sorted(), rows.map { it.tvName.text.toString() }.sorted())

        rows.single { it.tvName.text.toString() == activity.getString(R.string.touch_pad) }.root.performClick()
        assertTrue("the touchpad opens", TestNetwork.waitFor(30_000) {
            shadowOf(Looper.getMainLooper()).idle()
            activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) is TouchPadFragment
        })
        assertFalse("the menu closes", list.isVisible)
    }

    @Test
    fun aTapOnTheContentClosesAnOpenMenu() {
        val activity = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.getBinding().floatingRecycleView
        activity.getBinding().topBar.binding.titleContainer.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(list.isVisible)

        activity.getBinding().fragmentContainerView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("the menu closes", list.isVisible)
    }

    @Test
    fun backClosesAnOpenMenuFirst() {
        val activity = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.getBinding().floatingRecycleView
        activity.getBinding().topBar.binding.actionsContainer.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(list.isVisible)

        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("the menu closes", list.isVisible)
        assertFalse("the container stays", activity.isFinishing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
