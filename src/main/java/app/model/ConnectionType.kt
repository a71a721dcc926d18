package app.model

/** The kind of device the last remote was for; value is what the prefs store. */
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
    }
}
