package apps

import android.content.Context
import applist.AppEntry
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.tools.MissingResourcesException
import app.commands.RemoteDelegateHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.Serializable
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
    ): Any? {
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
            action(ctx, packageName)
        }
    }

    suspend fun pickApp(
        delegates: RemoteDelegateHub,
        listOnly: Boolean,
        loadApps: suspend (Context?) -> List<AppEntry>?,
        action: suspend (Context?, String) -> Any?,
    ): Serializable? {
        val ctx = delegates.context
        if (ctx == null) return MissingResourcesException()
        val apps = loadApps(ctx) ?: return Exception("No app list")
        val prompt = if (listOnly) R.string.pick_app else R.string.input_select
        val sorted = apps.sortedWith(MarkerOrderComparator())
        withContext(Dispatchers.Main) {
            MarkerInfoWindowFactory(ctx, prompt, sorted, delegates, action)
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
