/*
 * Stores and reads typed values in one SharedPreferences instance, committing each put or remove
 * through its own editor with apply(), which updates memory at once and writes to disk in the
 * background. Maps are kept as JSON object strings and string lists as one string joined by %$%,
 * so they must be read back with getMap and getStringList.
 */
package data.prefs

import android.content.SharedPreferences
import org.json.JSONObject

/**
 * SharedPreferences wrapper that avoids manual editor commit/apply boilerplate.
 */
class PrefsStore(val prefs: SharedPreferences) {
    fun getBoolean(key: String, defaultValue: Boolean) = prefs.getBoolean(key, defaultValue)

    fun getInt(key: String, defaultValue: Int) = prefs.getInt(key, defaultValue)

    fun getLong(key: String, defaultValue: Long) = prefs.getLong(key, defaultValue)

    fun getMap(key: String): HashMap<String, Any?>? {
        val map = HashMap<String, Any?>()
        return try {
            // A missing key falls back to an empty JSON object, so it yields an empty map rather
            // than null; null comes only from a null string from getString or a parse failure.
            val jsonString = prefs.getString(key, JSONObject().toString()) ?: return null
            val jsonObject = JSONObject(jsonString)
            val keysItr = jsonObject.keys()
            while (keysItr.hasNext()) {
                val k = keysItr.next()
                val v = jsonObject.get(k)
                map[k] = v
            }
            map
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getString(key: String, defaultValue: String?) = prefs.getString(key, defaultValue)

    fun getStringList(key: String): List<String>? {
        val str = getString(key, null)
        // An absent key or an empty stored string, such as the result of saving an empty list,
        // returns null rather than an empty list.
        if (str.isNullOrEmpty()) return null
        return str.split("%\$%")
    }

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    fun putBoolean(key: String, b: Boolean) {
        prefs.edit().putBoolean(key, b).apply()
    }

    fun putInt(i: Int, key: String) {
        prefs.edit().putInt(key, i).apply()
    }

    fun putLong(l: Long, key: String) {
        prefs.edit().putLong(key, l).apply()
    }

    fun putMap(key: String, map: Map<String, Any?>) {
        val jsonObject = JSONObject(map)
        prefs.edit().putString(key, jsonObject.toString()).apply()
    }

    fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    fun putStringList(key: String, list: MutableList<String>) {
        val serialized = list.joinToString("%\$%")
        prefs.edit().putString(key, serialized).apply()
    }
}
