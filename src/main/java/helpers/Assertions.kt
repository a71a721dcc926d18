package helpers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/** Opens an app's page in the store, where the user rates it. */
object Assertions {

    /**
     * The store app's page is tried first; without a store app the same page opens on the web, as
     * the settings' other-apps row does. A null package name is this app's own.
     */
    fun open(activity: Activity, packageName: String?) {
        val id = packageName ?: activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
        }
    }
}
