package app.media

/** The buttons of the cast screens' playback and volume controls. */
enum class Direction {
    PLAY,
    PAUSE,
    FASTFORWARD,
    REWIND,
    VOLUP,
    VOLDOWN
}
