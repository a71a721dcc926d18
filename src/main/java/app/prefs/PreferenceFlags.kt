package app.prefs

import data.prefs.PrefsStore

/** One-way flags kept in the prefs store: once marked, a flag stays set. */
object PreferenceFlags {
    fun markFlag(prefs: PrefsStore, key: String) {
        prefs.putBoolean(key, true)
    }
}
