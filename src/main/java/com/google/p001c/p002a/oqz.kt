package com.google.p001c.p002a

import android.content.SharedPreferences

/**
 * The preferences that keep the time of the last app link sent (VoiceLinkSession's quick-
 * disconnect check). The tree names no store for it, so it stays null and the check is off.
 */
object oqz {
    @JvmField var a: SharedPreferences? = null
}
