package zenveza.setup

import data.prefs.PrefsStore

/**
 * Stateless helpers for the remote-select screen, kept in the companion so they can be called
 * without an instance.
 */
abstract class ZenveZaHelper {
    companion object {
        /**
         * Returns 0 when the key is absent, so a stored 0 and a missing value look the same.
         */
        fun readIntPref(prefs: PrefsStore, key: String): Int {
            return prefs.getInt(key, 0)
        }

        fun isEnabled(prefs: PrefsStore, key: String): Boolean
        = prefs.getBoolean(key, false)

        /**
         * Returns null, not an empty string, when the key is absent.
         */
        fun readStringPref(prefs: PrefsStore, key: String): String? {
            return prefs.getString(key, null)
        }

    }
}
