package com.bravovik.remotefortcl.pelrelix

import actions.TouchPadFragment
import android.os.Looper
import android.view.View
import app.ads.AdState
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import common.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import remote.ui.OnlineRemoteFragment

@RunWith(RobolectricTestRunner::class)
class SmartPelreLixActivityTest : ConnectedContainerTest(11) {
    private fun open() = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().also {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theContainerOpensOnTheKeypadWithItsTitle() {
        val activity = open().get()

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView)
        assertTrue(fragment is OnlineRemoteFragment)
        assertEquals("Remote", activity.getBinding().topBar.getBinding().titleTV.text.toString())
    }

    @Test
    fun theLastFeatureOpensAgainUnlessItIsTheAppListOrUnknown() {
        AppContext.prefs().putString("last_opened_feature", "TOUCH_PAD")
        val touchPad = open().get()
        assertTrue(touchPad.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) is TouchPadFragment)
        assertEquals("Touchpad", touchPad.getBinding().topBar.getBinding().titleTV.text.toString())

        for (saved in listOf("APPS", "NO_SUCH_FEATURE")) {
            AppContext.prefs().putString("last_opened_feature", saved)
            val remote = open().get()
            assertTrue(saved, remote.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) is OnlineRemoteFragment)
        }
    }

    @Test
    fun backLeavesForRemoteSelectAndTheContainerIsSavedAsTheLastScreen() {
        val activity = open().get()
        assertEquals("REMOTE_CONTAINER", AppContext.prefs().getString("last_opened_main_vc", null))

        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ZenveZaActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unpaidTheBannerAndInterstitialsAreSetUpAndPaidTheyAreReleased() {
        val controller = open()
        val unpaid = controller.get()
        assertEquals(View.VISIBLE, unpaid.getBinding().adsContainer.visibility)
        // The banner is added to the ad container once its first ad has loaded.
        assertTrue(unpaid.bannerAd!!.parent === unpaid.getBinding().adsContainer)
        assertEquals(3, unpaid.firstInterAd!!.maxPower)
        assertTrue(unpaid.firstInterAd!!.isActive() && unpaid.secondInterAd!!.isActive())

        // Only a test may set the purchase: the billing stand-in answers unpaid.
        AppContext.prefs().putBoolean("is_no_ads_purchased", true)
        val paid = open().get()
        assertEquals(View.GONE, paid.getBinding().adsContainer.visibility)
        assertEquals(null, paid.firstInterAd)

        // A container made before the purchase drops its interstitials when it resumes again.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AdState.CANCELED, unpaid.firstInterAd!!.state.value)
        assertEquals(View.GONE, unpaid.getBinding().adsContainer.visibility)
    }
}
