package app.model

/**
 * What a remote controls: a TV, a sound bar or a set-top box. remotes_map.xml names it by the
 * constant's name; the prefs keep its value.
 */
enum class ConnectionType(val value: String) {
    TV("tv"),
    SOUNDBAR("soundbar"),
    STB("stb");

    /** The word the screens use for this kind of device. */
    fun displayName(): String = when (this) {
        TV -> "TV"
        SOUNDBAR -> "Soundbar"
        STB -> "Set-top box"
    }

    companion object {
        fun fromValue(value: String): ConnectionType? = values().firstOrNull { it.value == value }

        fun fromName(name: String): ConnectionType? = values().firstOrNull { it.name == name }
    }
}
