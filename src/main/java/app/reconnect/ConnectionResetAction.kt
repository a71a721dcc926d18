package app.reconnect

import ads2.PelreLixBaseActivity
import dialog.ReconnectDialog

/**
 * Pops the reconnect dialog over the container (the one shown, if any) and hands it to onShown,
 * which sets what it shows: DispatchFunction kind 20 marks it failed, kind 21 leaves it connecting.
 */
suspend fun ConnectionResetAction(controller: ConnectionMaintainer, onShown: (Any?) -> Any?, callback: PelreLixBaseActivity) {
    val dialog = ReconnectDialog.show(controller) ?: return
    onShown(dialog)
}
