package app.input

/**
 * What a heard voice command asks for: one of the requests below, told apart by its mode. The
 * voice command handler turns each into the key event that sends it.
 */
abstract class CoroutineResult {
    abstract fun getMode(): ResultMode
}

enum class ResultMode {
    CHANGE_VOLUME,
    BUTTON_NAVIGATION,
    MEDIA_PLAYBACK,
    OPEN_APP,
    APP_SEARCH,
    POWER,
    TEXT,
    DEFAULT_FALLBACK
}
