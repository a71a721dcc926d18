package device

import ads2.PelreLixBaseActivity
import android.content.Context

/**
 * A TV adapter that opens apps: by an "app_*" key, or the app list (the "app_apps" key) in the
 * container.
 */
interface DeviceKey {
    suspend fun openAppFromKey(context: Context, key: String): Any?

    suspend fun execute(activity: PelreLixBaseActivity): Any?
}
