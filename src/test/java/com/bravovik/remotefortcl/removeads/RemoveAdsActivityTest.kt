package com.bravovik.remotefortcl.removeads

import android.content.Intent
import android.os.Looper
import android.view.View
import app.removeads.RemoveAdsStatus
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.settings.SettingsActivity
import common.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import billing.AdsEligibility
import testsupport.runUntil

@RunWith(RobolectricTestRunner::class)
class RemoveAdsActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theSettingsRowOpensThePriceAndABuyLeavesTheAppUnpaid() {
        val settings = Robolectric.buildActivity(
            SettingsActivity::class.java, Intent(app, SettingsActivity::class.java).putExtra("sender_tag", 0)
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        settings.binding.rv.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY),
        )
        settings.binding.rv.layout(0, 0, 1080, 10000)
        settings.binding.rv.findViewById<View>(R.id.removeAdsContainer)!!.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(RemoveAdsActivity::class.java.name, started.component!!.className)

        val activity = Robolectric.buildActivity(RemoveAdsActivity::class.java, started).setup().get()
        runUntil { activity.status == RemoveAdsStatus.DID_NOT_PURCHASE }
        // The stand-in store's price for the no-ads product.
        assertTrue(activity.binding.descriptionView.text.toString().endsWith("[$1.99]"))
        assertEquals(app.getString(R.string.remove_ads_status_did_not_purchase_btn), activity.binding.actionButton.text.toString())

        // The stand-in store answers a purchase as cancelled: nothing is bought.
        activity.binding.actionButton.performClick()
        // The store's answer comes back through the main looper; give it a second.
        runUntil(1_000) { false }
        assertEquals(RemoveAdsStatus.DID_NOT_PURCHASE, activity.status)
        assertFalse(AppContext.prefs().getBoolean("is_no_ads_purchased", false))
    }

    @Test
    fun restoreFindsNoPurchaseAndShowsThePriceAgain() {
        val activity = Robolectric.buildActivity(RemoveAdsActivity::class.java).setup().get()
        runUntil { activity.status == RemoveAdsStatus.DID_NOT_PURCHASE }
        activity.status = RemoveAdsStatus.SERVER_ERROR
        activity.binding.actionButton.performClick()
        runUntil { activity.status == RemoveAdsStatus.DID_NOT_PURCHASE }
        assertEquals(RemoveAdsStatus.DID_NOT_PURCHASE, activity.status)
        assertFalse(AppContext.prefs().getBoolean("is_no_ads_purchased", true))
    }

    @Test
    fun theTitlesTapSequencePlaysItsRoundsAndTheAppStaysUnpaid() {
        val activity = Robolectric.buildActivity(RemoveAdsActivity::class.java).setup().get()
        runUntil { activity.status == RemoveAdsStatus.DID_NOT_PURCHASE }
        val title = activity.binding.counterView
        // Every eighth tap is a round with its laugh; round 25 swells the first corner.
        repeat(8 * 25) { title.performClick() }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(25, title.tag)
        assertEquals("ha".repeat(25), ShadowToast.getTextOfLatestToast())
        assertEquals(8f, activity.binding.firstExpandingView.scaleX)
        assertEquals(0.5f, activity.binding.shrinkingView.scaleX)
        // The purchase stays where the store left it.
        assertEquals(RemoveAdsStatus.DID_NOT_PURCHASE, activity.status)
        assertFalse(AppContext.prefs().getBoolean("is_no_ads_purchased", false))
        assertTrue(AdsEligibility.getInstance().shouldShowAds())
    }
}
