package utils

import android.app.Activity
import app.galralor.GalraLorDialogView
import app.remote.assets.RemoteUtils

/** The settings' latest-updates row: the changelog the app ships, in the central log dialog. */
object DelayUtils {

    /**
     * Shows the changelog, a line a row. asked: the settings pass true (the user asked for it); no
     * other caller is in the tree. onClosed runs once the dialog has closed.
     */
    fun open(activity: Activity, asked: Boolean, onClosed: () -> Any?) {
        val dialog = GalraLorDialogView(activity)
        dialog.adapter.items.addAll(RemoteUtils.getChangelogEntries())
        dialog.dialogDidDismissed = { onClosed() }
        dialog.push()
    }
}
