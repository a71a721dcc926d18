package app.appselection

import androidx.lifecycle.lifecycleScope
import app.listeners.capitalizeWords
import app.purchase.ButtonStyle
import com.google.gson.Gson
import keyevent.AppFromVCKeyEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.version.AppEntry
import common.AppContext

/**
 * Returns without doing anything if no device or device key resolves, because recent apps are
 * stored per device key.
 */
suspend fun AppSelectionFragment.recentAppsLoadCoroutine(item: AppEntry, AppQualifier: String?) {
    val deviceKey = fetchDeviceInfo() ?: return
    val key = deviceKey.key ?: return



    // Add item to recent items and save it
    val RecentAdapter = recentAppsAdapter
    if (item.packageName != null) {
        RecentAdapter.items.apply {
            // An app is added only if no entry has the same package name, so duplicates never
            // appear and an existing entry keeps its place. The preference is written only when an
            // app is inserted.
            firstOrNull { it.packageName == item.packageName } ?: run {
                add(0, item) // Add the new item at the beginning
                RecentAdapter.notifyDataSetChanged() // Notify the adapter
                // Save the updated list to SharedPreferences
                AppContext.prefs().putString(key, Gson().toJson(this))
            }
        }
    }

    // Launch the app on the TV through the container's key path (the code names it showAdFor)
    com.google.android.gms.internal.ads.d.a(this)?.let { adManager ->
        lifecycleScope.launch {
            adManager.performKeyAction(AppFromVCKeyEvent(item), ButtonStyle.NORMAL_BUTTON)

            // For qualifier "3", run the dialog step with the app's readable name
            if (AppQualifier == "3") {
                // Underscores are turned into spaces before capitalizeWords runs. The readable name
                // is the one the list shows (a Roku app's package name is its ECP id).
                val appName = item.name.replace("_", " ").capitalizeWords()
                withContext(Dispatchers.Main) { // Show the dialog on the main thread
                    ShowDialogCoroutine(appName)
                }
            }
        }
    }
}
