package com.google.gms.connection.connectiontypes.googletv.jsons

/**
 * The frame templates of the Android TV session, by name ("nke" key frames, "g_n" text, "f" app
 * links, "ts_prefix", "ic", "io", "j31", "ime1", "ime2", "ackt_atf", "j4"). The tree holds none of
 * them and names no place the program fetches them from, so every lookup answers null and each
 * sender takes its own "Missing resources" path.
 */
object JsonValues {
    @JvmStatic
    fun get(name: String): Any? = null
}
