package app.reconnect

import app.dialog2.DialogWindowHelper

/***
 * Re-Set the proper state on the dialogs of the current activity.
 *
 * @property controller Remote connection instance (ConnectionMaintainer)
 *
 */

suspend fun ActivityDisposer(controller: ConnectionMaintainer) {
    // When the provider has no current activity, nothing is updated.
    controller.provider.activity?.apply {
        DialogWindowHelper.updateDialogs(this)
    }
}
