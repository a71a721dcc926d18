/*
 * Drives an IR remote whose key presses depend on a connection that InputStateHelper tracks. An
 * allowed command goes to the remote control only while the helper reports a connection. Otherwise
 * the helper is told that a key was pressed while disconnected. Lifecycle calls are passed on to
 * the input and orientation helpers, and dismissing the connection dialog reloads the remote.
 */
package com.bravovik.remotefortcl.pelrelix.states.irs.input

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import com.bravovik.remotefortcl.pelrelix.states.irs.PelreLixIRParentState
import ads.AdConfigKeys
import container.IrCallback
import irinput.InputStateHelper

class PelreLixIRInputState(private val callback: IrCallback) : PelreLixIRParentState(callback) {

    override suspend fun sendCommand(command: String) {
        if (isKeyAllowed(command)) {
            if (inputHelper.isConnected)
                // If getRemoteControl() returns null, the command is dropped without any notice.
                getRemoteControl()?.sendIrCommand(callback.getRemoteId(), command)
            else
                inputHelper.onKeyPressedWhileDisconnected(getActivity())
        }
    }

    override fun isAvailable(): Boolean = inputHelper.isAvailable

    override fun setup(context: Context, scope: LifecycleCoroutineScope) {
        callback.startIrCheck()
    }

    override fun onCreate() {
        super.onCreate()
        inputHelper.onCreate(getActivity(), ::onConnectionDialogDismissed)
        orientationHelper.onCreate(getActivity())
    }

    override fun onPause() {
        // Pause stops the orientation helper before the input helper, which is the reverse of the
        // order used in onResume.
        orientationHelper.onPause()
        inputHelper.onPause(getActivity())
    }

    override fun onResume() {
        super.onResume()
        inputHelper.onResume(getActivity())
        orientationHelper.onResume()
    }

    override suspend fun onCleanup() {
    }

    override fun getAdConfig(): AdConfigKeys =
        AdConfigKeys(
            "inter_online_container_first_ad_force_min_secs_input_state",
            "inter_online_container_first_ad_force_max_secs_input_state"
        )

    private var orientationHelper = OrientationHelper()
    private var inputHelper = InputStateHelper(callback)

    // region ui

    private fun onConnectionDialogDismissed() {

        // only refresh if this state is currently active
        val lifecycleState = callback.getLifecycleOwner()?.lifecycle?.currentState
        // A dismissal that arrives while the owner is not RESUMED, or when there is no lifecycle
        // owner, leaves the remote as it is.
        if (lifecycleState == Lifecycle.State.RESUMED) {
            callback.reloadRemote()
        }
    }

    // endregion ui
}
