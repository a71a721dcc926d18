/*
 * Runs a device connection session through the current view model, cast to SearchItem, for the
 * screen reached through callback. onCreate may add a turn-on drawer item for power-capable
 * devices and creates the connection observer. onResume attaches that observer to the view model's
 * connectionState, and onStop, disconnect and the confirmed back-press path remove it. connect
 * shows a loading dialog, marks the state Connecting and starts the connection, sending prompts
 * raised during it to a PromptDialog. onCreate must run before onResume, which dereferences
 * observer with !!.
 */
package com.bravovik.remotefortcl.pelrelix.states.smart

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import bd.DeviceInfo
import cd.PromptDialog
import com.bravovik.remotefortcl.App
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.connect.ConnectReason
import ab.ConnectionState
import ab.SearchItem
import ec.AdConfigKeys
import fd.ConnectingDialog
import fd.DialogClickListener
import hd.PowerControlDevice
import fc.DrawerSection
import ka.iconRes
import ka.nameRes
import ja.DrawerItemBuilder
import ma.findPosition
import mc.IrCallback
import mc.PelreLixState
import oc.ConnectionObserver
import oc.DrawerItemClick
import oc.SmartConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ya.ViewModelBase
import cd.UserInteractionBundle

class PelreLixSmartState(val callback: IrCallback) : PelreLixState {

    /**
     * Assigned in onCreate; stays null until then, and onResume forces it non-null.
     */
    var observer: Observer<ConnectionState>? = null

    override fun getViewModel(): ViewModelBase? {
        return App.currentViewModel() as SearchItem?
    }

    override fun consumesBackPress(): Boolean = true

    override fun onFragmentAttached(fragment: Fragment) {

    }

    override fun onCreate() {
        println("on created!")
        // Add the turn-on drawer item for power control devices if needed
        SmartConstants.instance // makes sure the shared instance is created
        val concreteObj = getViewModel() as SearchItem?
        val isPowerControlAvailable = (concreteObj is PowerControlDevice && concreteObj.supportsPowerOn())
        // The pair is built only when the view model is a PowerControlDevice whose supportsPowerOn
        // is true; otherwise it is null and the drawer is left untouched.
        val turnOnPair = if (isPowerControlAvailable) {
            concreteObj!!
            val drawerItem = DrawerItemBuilder()
            drawerItem.nameRes = R.string.drawer_item_turn_on_device
            drawerItem.iconRes = R.drawable.ic_power
            drawerItem.identifier = 9134L
            drawerItem.onDrawerItemClickListener = DrawerItemClick(concreteObj)
            Pair(drawerItem, DrawerSection.NAVIGATION)
        } else null
        turnOnPair?.let { pair ->
            callback.drawerHost?.let { drawerHost ->
                val drawer = callback.drawer
                // The item goes right after the position found for the section: if findPosition
                // returns 2, it is added at index 3. Nothing is added when drawerHost is null.
                val idx = drawer.findPosition(pair.second.position) + 1
                val itemAdapter = drawer.itemAdapter
                itemAdapter.add(idx, itemAdapter.intercept(listOf(pair.first)))
                // Tells the drawer adapter its data changed so the inserted item shows up.
                drawer.adapter.notifyAdapterDataSetChanged()
            }
        }

        observer = ConnectionObserver(this)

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

    override fun onResume() {
        (getViewModel() as SearchItem?)?.let { vm ->
            vm.resume()
            // Throws if lifecycleOwner is null or onCreate has not yet set observer.
            vm.connectionState.observe(callback.lifecycleOwner!!, observer!!)
        }
    }

    /**
     * While connecting, cancels the connection. When connected, prompts the user to confirm
     * their action to disconnect from the device, and only then disconnects the device
     */
    override fun onBackPressed(context: Context, scope: LifecycleCoroutineScope) {
        (getViewModel() as SearchItem?)?.let { vm ->
            val status = vm.connectionState.value ?: return
            // A null state returns early above, and any state other than Connecting or Connected
            // is ignored.
            if (status == ConnectionState.Connecting) {
                // Cancels by disconnecting on the IO dispatcher, fetching the view model again
                // inside the coroutine.
                scope.launch(Dispatchers.IO) {
                    (getViewModel() as SearchItem?)?.disconnect(ConnectReason.USER_INITIATED)
                }
            } else if (status == ConnectionState.Connected) {
                val question = context.getString(R.string.disconnect_question)
                val disconnectText = context.getString(R.string.disconnect)
                val cancelText = context.getString(R.string.cancel)
                val dialog = AlertDialog.Builder(context, 0)
                    .setTitle("")
                    .setPositiveButton(disconnectText, DialogClickListener({
                        // The observer is removed first, so state changes caused by the disconnect
                        // do not reach ConnectionObserver.
                        detachObserver()
                        scope.launch(Dispatchers.IO) {
                            disconnectSession()
                            // Runs only after disconnectSession has returned, still inside the IO
                            // coroutine.
                            callback.closeScreen()
                        }
                    }, true, 3))
                    .setNegativeButton(cancelText, DialogClickListener(null, true, 4))
                    .setMessage(question)
                    .create()
                dialog.show()
            }

        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onResume, which attaches the observer again.
        detachObserver()
    }

    fun detachObserver() {
        // Does nothing when observer or the view model is null.
        observer?.let { (getViewModel() as SearchItem?)?.connectionState?.removeObserver(it) }
    }

    override suspend fun disconnect() {
        // Same order as the confirmed back press: detach first, then disconnect.
        detachObserver()
        disconnectSession()
    }

    private suspend fun disconnectSession() {
        // withContext suspends the caller until the disconnect on IO has finished.
        withContext(Dispatchers.IO) {
            (getViewModel() as SearchItem?)?.disconnect(ConnectReason.USER_INITIATED)
        }
    }

    override suspend fun submitInput(text: String) {
        // Returns silently when there is no current view model.
        val ci = getViewModel() as SearchItem? ?: return
        ci.submitInput(text)
    }

    override suspend fun respondToPrompt(promptId: String, response: String) {
        val ci = getViewModel() as SearchItem? ?: return
        ci.respondToPrompt(promptId, response)
    }

    /**
     * Supplies two configuration key names, the min key first and the max key second.
     */
    override fun getAdTimings(): AdConfigKeys {
        return AdConfigKeys(
            "inter_online_container_first_ad_force_min_secs",
            "inter_online_container_first_ad_force_max_secs"
        )
    }

    fun connect() {
        // Without a selected device or a view model, no dialog is shown and nothing connects.
        val sd = App.selectedDevice ?: return
        val concreteObj = getViewModel() as SearchItem? ?: return
        // show loader and connect
        val loadingDialog = ConnectingDialog(DeviceInfo(null, sd.name), null, null, null, true, false, false, null)
        // Cannot be cancelled, so it stays up while the connection is in progress.
        loadingDialog.cancelable = false
        callback.showDialog(loadingDialog, "loading_dialog")
        // Set before launching, so a back press during the attempt takes the cancel branch of
        // onBackPressed.
        concreteObj.connectionState.value = ConnectionState.Connecting
        // lifecycleScope cancels this coroutine when the owner is destroyed; promptBundle is
        // passed to connect as the prompt handler.
        callback.lifecycleOwner!!.lifecycleScope.launch {
            concreteObj.connect(
                callback.activity,
                sd,
                ::promptBundle
            )
        }
    }

    /**
     * Looks the dialog up by the tag used in connect; null when it is not shown.
     */
    fun findLoadingDialog() =
        callback.findDialog("loading_dialog") as ConnectingDialog?

    // Shows the interaction dialog for a prompt raised while connecting
    private fun promptBundle(bundle: UserInteractionBundle, onResult: (Any?, Any?, Any?) -> Unit) {
        // The dialog gets the bundle and the result callback, then is shown under its own tag,
        // separate from the loading dialog.
        val dialog = PromptDialog()
        dialog.setup(bundle, onResult)
        callback.showDialog(dialog, "interaction_dialog")
    }
}
