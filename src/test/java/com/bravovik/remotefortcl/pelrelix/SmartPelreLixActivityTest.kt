package com.bravovik.remotefortcl.pelrelix

import android.os.Looper
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import remote.ui.OnlineRemoteFragment

@RunWith(RobolectricTestRunner::class)
class SmartPelreLixActivityTest {

    @Test
    fun theContainerOpensOnTheKeypadWithItsTitle() {
        val activity = Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView)
        assertTrue(fragment is OnlineRemoteFragment)
        assertEquals("Remote", activity.getBinding().topBar.getBinding().titleTV.text.toString())
    }
}
