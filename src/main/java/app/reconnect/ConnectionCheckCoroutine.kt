/*
 * Passes the dialog back through onResult when the background flow check passes; otherwise it
 * dismisses the dialog and passes null.
 */
package app.reconnect

import app.dialog2.DialogWindowHelper
import dialog.ReconnectDialog

suspend fun connectionCheckCoroutine(
    viewModel: ConnectionMaintainer,
    stateHolder: ReconnectDialog,
    onResult: (ReconnectDialog?) -> Unit
) {
    if (!viewModel.backgroundFlow.check()) {
        DialogWindowHelper.dismiss(stateHolder)
        onResult(null)
    } else {
        onResult(stateHolder)
    }
}
