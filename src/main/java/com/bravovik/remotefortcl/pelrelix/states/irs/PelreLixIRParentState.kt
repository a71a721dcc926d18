package com.bravovik.remotefortcl.pelrelix.states.irs

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bravovik.remotefortcl.App
import com.bravovik.remotefortcl.R
import devices.DeviceType
import tasks.ApplyPaddingTask
import dialogs.DialogFactory
import fragments.BalloonFragment
import infrared.IrControllerImpl
import states.IrCallback
import states.IrState
import remotes.RemoteType
import controllers.IrStateController

/**
 * This abstract state class is designed to implement IR functionality methods to all online containers states
 * */
abstract class PelreLixIRParentState(private val callback: IrCallback) : IrState<IrStateController> {

    fun getActivity() = callback.getActivity()

    fun getCallback() = callback

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate() {
        super.onCreate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        super.onDestroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() {
        super.onStop()
    }

    override suspend fun onMappingChanged(name: String, key: String) {}

    override fun isAvailable() = true

    override fun getRemoteControl(): IrStateController? = (App.irController as? IrControllerImpl)

    override fun showBalloonTip(fragment: Fragment) {
        try {
            if (fragment is BalloonFragment) {
                if (!App.prefs.getBoolean("tv_remote_balloon_shown")) {
                    // remember this
                    App.prefs.putBoolean("tv_remote_balloon_shown", true)
                    fragment.anchorView().post(
                        ApplyPaddingTask(
                            fragment,
                            this@PelreLixIRParentState
                        )
                    )
                }
            }
        }catch (e: java.lang.Exception){
            println(e)
        }
    }

    // keys affected by the 'tv_selected_at_least_once' value
    private val tvKeys = arrayOf(
        "tv_power",
        "tv_source",
        "tv_mute",
        "+vol",
        "-vol"
    )

    /**
     * Method that ensures whether a key click in the remote is allowed.
     * If the remote is set top box, and a tv keys are about to be clicked - check if the tv was selected at least once.
     */
    fun isKeyAllowed(key: String) :Boolean{
        val remoteControl = App.remoteControl ?: return false

        // While the remote control is set top box
        if(remoteControl.type == RemoteType.SET_TOP_BOX){

            // make sure the user selected on tv before he used the set top box remote, at least once
            if(!App.prefs.getBoolean("tv_selected_at_least_once")){

                // if the current key belongs to keys related issues,
                if(tvKeys.contains(key)){

                    val deviceType = callback.getDeviceType() ?: return false

                    // if the tv wasn't selected as a device type
                    if(deviceType != DeviceType.EXTERNAL_TV) {

                        // present a message saying you should select the tv
                        DialogFactory.createDialog(
                            getActivity(),
                            R.string.select_tv_title,
                            R.string.select_tv_msg,
                            R.string.select,
                            R.string.back,
                            onPositiveClick = {
                                // make sure the user selected tv before clicking the key
                                callback.updateDeviceType(DeviceType.EXTERNAL_TV, null)
                            },
                            onNegativeClick = {}
                        ).show()

                        return false
                    }
                }
            }
        }
        return true
    }
}
