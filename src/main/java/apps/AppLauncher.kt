package apps

import android.content.Context
import app.items.PickerItem
import app.version.AppEntry
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.tools.MissingResourcesException
import app.commands.RemoteDelegateHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

internal object AppLauncher {

    /**
     * Failures come back as values, not thrown: a null context gives MissingResourcesException, a
     * null list or no match gives a plain Exception.
     */
    suspend fun launchApp(
        delegates: RemoteDelegateHub,
        loadApps: suspend (Context?) -> List<AppEntry>?,
        action: suspend (Context?, String) -> Any?,
        name: String,
    ): Exception? {
        val ctx = delegates.context
        if (ctx == null) return MissingResourcesException()
        val apps = loadApps(ctx) ?: return Exception("No app list")
        val target = normalize(name)
        // The first match wins, so "App_My-Tv" and "my tv" both become "mytv" and pick the earlier
        // entry.
        val packageName = apps.firstOrNull { normalize(it.name) == target }?.packageName
        if (packageName == null) {
            return Exception("Couldn't find “$name”")
        }
        return withContext(Dispatchers.IO) {
            action(ctx, packageName) as Exception?
        }
    }

    suspend fun pickApp(
        delegates: RemoteDelegateHub,
        listOnly: Boolean,
        loadApps: suspend (Context?) -> List<AppEntry>?,
        action: suspend (Context?, String) -> Any?,
    ): Exception? {
        val ctx = delegates.context
        if (ctx == null) return MissingResourcesException()
        val apps = loadApps(ctx) ?: return Exception("No app list")
        val prompt = if (listOnly) R.string.pick_app else R.string.input_select
        // The TV's order; the code's MarkerOrderComparator sorts by an order field the TV doesn't give.
        val sorted = apps
        withContext(Dispatchers.Main) {
            // The list dialog, as MarkerInfoWindowFactory (the generated form of this block) builds
            // it: a row a name, its pick running the action with the row's id.
            val items = sorted.map { PickerItem(it.packageName, it.name) }
            val listView = com.bumptech.glide.e.c(ctx, prompt, items, MarkerClickListener(delegates, action, ctx))
            // The popup closes when tapped outside and can be dragged.
            listView.closeOnOutsideTap = true
            listView.setDraggable(true)
            listView.push()
        }
        // Always null once the picker is built; the action is handed to the picker.
        return null
    }

    // Lowercases and strips the "app_"/"input_" prefixes and separators so names compare loosely.
    private fun normalize(value: String): String {
        val folded = value.lowercase(Locale.ROOT)
        val noPrefix = folded.removePrefix("app_")
        val noInput = noPrefix.removePrefix("input_")
        return noInput.replace("_", "", false)
            .let { s -> s.replace(" ", "", false) }
            .let { it.replace("\u00A0", "", false) }
            .let { it.replace("-", "", false) }
    }
}
