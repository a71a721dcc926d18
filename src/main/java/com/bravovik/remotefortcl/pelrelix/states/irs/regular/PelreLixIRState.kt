/*
 * Drives a plain IR remote. Allowed commands go straight to the remote control for the callback's
 * remote id, with no connection check. Setup starts an IR check, and each resume asks the callback
 * to refresh the IR state after the parent's resume has run.
 */
package com.bravovik.remotefortcl.pelrelix.states.irs.regular

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.bravovik.remotefortcl.pelrelix.states.irs.PelreLixIRParentState
import ads.AdConfigKeys
import container.IrCallback

class PelreLixIRState(private val callback: IrCallback) : PelreLixIRParentState(callback) {

    override suspend fun sendCommand(command: String) {
        if (isKeyAllowed(command))
            // If the remote control is null, the command is dropped.
            getRemoteControl()?.sendIrCommand(callback.getRemoteId(), command)
    }

    override fun setup(context: Context, scope: LifecycleCoroutineScope) {
        callback.startIrCheck()
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onResume() {
        super.onResume()
        callback.refreshIrState()
    }

    override suspend fun onCleanup() {
    }

    override fun getAdConfig(): AdConfigKeys =
        AdConfigKeys(
            "inter_online_container_first_ad_force_min_secs",
            "inter_online_container_first_ad_force_max_secs"
        )
}
