package com.bravovik.remotefortcl.pelrelix

import actions.TouchPadFragment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.ui.dialog.CentralChoiceDialogView
import category.AppCategory
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.DialogCentralChoiceBinding
import com.bravovik.remotefortcl.discovery.TestNetwork
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import common.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import topstrip.EmptyStripItem
import topstrip.LabelStripItem
import util.ConnectedAdapter

@RunWith(RobolectricTestRunner::class)
class TopStripTest {
    private val tv = ConnectedTv.startTv(15)

    @Before
    fun connected() {
        AppContext.prefs().putString("ADS_inter_online", "standin-inter-online")
        AppContext.prefs().putString("ADS_banner_online", "standin-banner-online")
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        ConnectedAdapter.adapter = ConnectedTv.connect(tv)
        // Slot 0 holds the mute key, slot 2 disconnect, slot 3 a key this TV does not have.
        AppContext.prefs().putMap(
            "touch_pad_top_strip_items",
            hashMapOf("0" to "volume_mute", "2" to "disconnect", "3" to "app_netflix")
        )
    }

    @After
    fun tearDown() {
        AppContext.prefs().putMap("touch_pad_top_strip_items", hashMapOf())
        ConnectedAdapter.adapter = null
        tv.stop()
    }

    private fun allViews(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) }
        else listOf(view)

    private fun openStrip(): Pair<SmartPelreLixActivity, TouchPadFragment> {
        val activity = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.showCategory(AppCategory.TOUCH_PAD)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as TouchPadFragment
        assertTrue("the strip fills", TestNetwork.waitFor(5000) {
            shadowOf(Looper.getMainLooper()).idle()
            fragment.binding!!.topStripView.getRecycleView().findViewHolderForAdapterPosition(0) != null
        })
        return activity to fragment
    }

    @Test
    fun theStripShowsItsSavedSlotsAndAKeyItemReachesTheTv() {
        val (_, fragment) = openStrip()
        val strip = fragment.binding!!.topStripView
        val items = strip.getAdapter().items
        assertEquals(5, items.size)
        assertEquals("mute", (items[0] as LabelStripItem).title)
        assertTrue("unsaved and unknown slots stay empty", listOf(1, 3, 4).all { items[it] is EmptyStripItem })

        strip.getRecycleView().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(TestNetwork.waitFor(8000) { shadowOf(Looper.getMainLooper()).idle(); tv.keys.isNotEmpty() })
        assertEquals(listOf("VolumeMute"), tv.keys)
    }

    @Test
    fun theDisconnectItemOpensTheDisconnectDialog() {
        val (activity, fragment) = openStrip()
        fragment.binding!!.topStripView.getRecycleView().findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue("the dialog shows", TestNetwork.waitFor(5000) {
            shadowOf(Looper.getMainLooper()).idle()
            allViews(activity.window.decorView).any { it is CentralChoiceDialogView }
        })
        val dialog = allViews(activity.window.decorView).filterIsInstance<CentralChoiceDialogView>().single()
        assertEquals("Disconnect", (dialog.binding as DialogCentralChoiceBinding).titleTV.text.toString())
        assertTrue("nothing is sent to the TV", tv.keys.isEmpty())
    }
}
