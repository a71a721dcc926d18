/*
 * The IR screen for the online IR container: each resume logs the current session state to
 * Crashlytics and locks the screen to portrait.
 */
package com.bravovik.remotefortcl.pelrelix.types.ir.builtin

import android.content.pm.ActivityInfo

import com.google.firebase.crashlytics.FirebaseCrashlytics

import common.AppContext

import app.container.ContainerType

import app.ixvadex.IxvaDexFragment

import app.session.SessionState

class PelreLixIRActivity : IxvaDexFragment() {

    override val containerType: ContainerType = ContainerType.ONLINE_CONTAINER_IR

    override fun onResume() {
        super.onResume()

        // The stored name must be present and match a SessionState constant; a missing value
        // throws at the !! and an unknown one throws in valueOf.
        val curSessionStateName = AppContext.prefs().getString("curr_session_state_name", null)
        val strState = "In internal ir. Session: ${SessionState.valueOf(curSessionStateName!!)}"
        FirebaseCrashlytics.getInstance().log("ocira: $strState")

        // Portrait
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
