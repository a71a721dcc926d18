package app.appselection

import androidx.lifecycle.lifecycleScope
import app.listeners.capitalizeWords
import app.purchase.ButtonStyle
import com.google.gson.Gson
import keyevent.AppFromVoiceCommandKeyEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.AppEntry
import storage.AppContext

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
                AppContext.prefsStore().preferences.edit().putString(key, Gson().toJson(this)).apply()
            }
        }
    }

    // Show an ad for the selected app
    com.google.android.gms.internal.ads.d.a(this)?.let { adManager ->
        lifecycleScope.launch {
            adManager.showAdFor(AppFromVoiceCommandKeyEvent(item), ButtonStyle.NORMAL_BUTTON)

            // For qualifier "3", run the dialog step with the app's readable name
            if (AppQualifier == "3") {
                // Underscores are turned into spaces before capitalizeWords runs.
                val appName = capitalizeWords(item.packageName.replace("_", " "))
                withContext(Dispatchers.Main) { // Show the dialog on the main thread
                    ShowDialogCoroutine(appName)
                }
            }
        }
    }
}
