package app.prefs

import data.prefs.PrefsStore

/** Flags kept in the prefs store. */
object PreferenceFlags {
    fun markFlag(prefs: PrefsStore, key: String) {
        prefs.putBoolean(key, true)
    }

    /** False until the flag is marked (or stored true). */
    fun isEnabled(prefs: PrefsStore, key: String): Boolean = prefs.getBoolean(key, false)
}
