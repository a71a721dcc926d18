package config

import android.content.Context

/** Loads the device config that an earlier run saved, if any. */
object ConfigLoader {

    class StoredConfig(val value: String)

    fun load(context: Context): StoredConfig? =
        context.getSharedPreferences("stored_config", Context.MODE_PRIVATE)
            .getString("value", null)?.let { StoredConfig(it) }
}
