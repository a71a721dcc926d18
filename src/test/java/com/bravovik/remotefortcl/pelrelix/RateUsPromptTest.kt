package com.bravovik.remotefortcl.pelrelix

import android.app.Activity
import android.os.Looper
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager
import common.AppContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rating.RateUsPrompt

@RunWith(RobolectricTestRunner::class)
class RateUsPromptTest : ConnectedContainerTest(47) {
    private val launched = ArrayList<Activity>()

    @After
    fun playsOwnManager() {
        RateUsPrompt.managerFactory = com.google.android.play.core.review.ReviewManagerFactory::create
    }

    private fun openOnStart(startCount: Int) {
        AppContext.prefs().putInt(startCount, "startup_count")
        // Google Play's fake manager, recording each card it is asked to show.
        RateUsPrompt.managerFactory = { context ->
            val fake = FakeReviewManager(context)
            object : ReviewManager {
                override fun requestReviewFlow(): Task<ReviewInfo> = fake.requestReviewFlow()
                override fun launchReviewFlow(activity: Activity, info: ReviewInfo): Task<Void> {
                    launched.add(activity)
                    return fake.launchReviewFlow(activity, info)
                }
            }
        }
        Robolectric.buildActivity(SmartPelreLixActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theContainerAsksForARatingOnTheConfiguredStartOnly() {
        openOnStart(4)
        assertEquals(0, launched.size)
        openOnStart(3)
        assertEquals(1, launched.size)
    }
}
