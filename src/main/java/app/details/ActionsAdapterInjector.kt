/*
 * Loads commands for the details item, then runs ActionsCoroutine with them and an adapter on the
 * main dispatcher.
 */
package app.details

import app.devicedetails.DeviceDetailsAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ActionsAdapterInjector(private val view : BottomDeviceDetailsDialogView) {


    suspend fun inject() {
        val item = view.detailsItem ?: return
        // A missing item or callback ends injection without loading commands.
        val callback = view.fetchCallback() ?: return
        val cmds = callback.loadCommands(view.context, item.getValue().isConnected())
        if(cmds.isEmpty()) return
        // Reuses the view's actions adapter and builds a new DeviceDetailsAdapter only when none
        // is set.
        val adapter = view.actionsAdapter ?: DeviceDetailsAdapter(view)
        // setup actions
        withContext(Dispatchers.Main, ActionsCoroutine(view, adapter, cmds, null))
    }




}
