package dialog

import app.reconnect.ReconnectDialogAction

/** Answers the reconnect dialog's button: cancel while connecting, retry once failed. */
interface ReconnectCallback {
    fun dismissWithAction(dialog: ReconnectDialog, action: ReconnectDialogAction)
    fun connectDevice(dialog: ReconnectDialog)
}
