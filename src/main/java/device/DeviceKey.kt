package device

import ads2.PelreLixBaseActivity
import android.content.Context
import app.version.AppEntry

/**
 * A TV adapter that opens apps: by an "app_*" key, or the app list (the "app_apps" key) in the
 * container, which loads the TV's apps and launches the one tapped.
 */
interface DeviceKey {
    suspend fun openAppFromKey(context: Context, key: String): Any?

    suspend fun execute(activity: PelreLixBaseActivity): Any?

    // The prefs key the app list keeps this TV's recently launched apps under.
    val key: String?

    suspend fun loadApps(activity: PelreLixBaseActivity): ArrayList<AppEntry>?

    suspend fun sendCommand(context: Context, app: AppEntry): Any?
}
