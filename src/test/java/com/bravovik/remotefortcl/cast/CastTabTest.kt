package com.bravovik.remotefortcl.cast

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.picker.CastSelectionFragment
import category.AppCategory
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import common.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The container's cast category opens the cast tab, whose tiles open the system pickers. */
@RunWith(RobolectricTestRunner::class)
class CastTabTest {

    @Before
    fun startupDone() {
        AppContext.prefs().putString("ADS_inter_online", "standin-inter-online")
        AppContext.prefs().putString("ADS_banner_online", "standin-banner-online")
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }

    private fun tap(view: View) {
        testsupport.tap(view, 5f)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun castCategoryOpensTheTabAndTheGalleryTileOpensTheMediaPicker() {
        val activity = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.showCategory(AppCategory.CAST)
        shadowOf(Looper.getMainLooper()).idle()
        val tab = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as CastSelectionFragment
        assertEquals("Cast", activity.getBinding().topBar.getBinding().titleTV.text.toString())
        val binding = tab.binding!!
        assertEquals(View.VISIBLE, binding.galleryRedDot.visibility)

        tap(binding.galleryContainerView)
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_PICK, pick.action)
        assertEquals(listOf("image/*", "video/*"), pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        // The tile's red dot is cleared for good once it has been used.
        assertEquals(false, AppContext.prefs().getBoolean("red_dot_cast_gallery_button", true))

        // While one picker is open, the other tiles open none on top of it.
        tap(binding.filesContainerView)
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
    }
}
