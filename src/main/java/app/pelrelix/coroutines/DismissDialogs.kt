package app.pelrelix.coroutines

import ads2.PelreLixBaseActivity
import app.dialog2.DialogWindowHelper
import dialog.ReconnectDialog

/**
 * Dismisses every overlay dialog shown over the container but the reconnect dialog, which shows
 * the reconnect's outcome itself. (DismissDialogsCoroutine.java is this function's generated class.)
 */
suspend fun DismissDialogsCoroutine(activity: PelreLixBaseActivity) {
    DialogWindowHelper.findDialogs(activity)?.forEach { dialog ->
        if (dialog !is ReconnectDialog) {
            dialog.dismiss(true)
        }
    }
}
