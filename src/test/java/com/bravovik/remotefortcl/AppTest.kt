package com.bravovik.remotefortcl

import org.robolectric.RuntimeEnvironment
import common.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun firstLaunchCountsAndMakesTheDeviceIdOnce() {
        val app = RuntimeEnvironment.getApplication() as App
        val prefs = AppContext.prefs()
        assertEquals(1, prefs.getInt("startup_count", 0))
        assertTrue(prefs.getBoolean("auto_connect_on", false))
        val id = prefs.getString("unique_device_id", null)!!
        assertTrue(id, id.matches(Regex("[0-9a-f]{12}")))

        // A second launch counts on, keeps the id and leaves the user's auto-connect choice alone.
        prefs.putBoolean("auto_connect_on", false)
        app.onCreate()
        assertEquals(2, prefs.getInt("startup_count", 0))
        assertFalse(prefs.getBoolean("auto_connect_on", true))
        assertEquals(id, prefs.getString("unique_device_id", null))
    }
}
