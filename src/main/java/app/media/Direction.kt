package app.media

/**
 * The buttons of the cast screens' playback and volume controls, and of the media pad (its
 * direction pad and its button row). resolveLabel names the remote command the connected
 * adapter maps to a TV key.
 */
enum class Direction {
    PLAY,
    PAUSE,
    FASTFORWARD,
    REWIND,
    VOLUP,
    VOLDOWN,
    LEFT,
    UP,
    RIGHT,
    DOWN,
    SELECT,
    BACK,
    HOME,
    END,
    START;

    companion object {
        /** The instructions screen's D-pad names its buttons by position in this list (view tags). */
        operator fun get(index: Int): Direction = entries[index]
    }

    /**
     * The media pad sends its buttons as these commands. Play and pause share one command
     * because the TV has one play/pause key; the start button is the instant replay; the end
     * button has no command of its own, so the adapter sends nothing for it.
     */
    fun resolveLabel(): String = when (this) {
        PLAY, PAUSE -> "media_play"
        FASTFORWARD -> "media_ff"
        REWIND -> "media_rew"
        START -> "media_replay"
        END -> "media_end"
        VOLUP -> "volume_vol_up"
        VOLDOWN -> "volume_vol_down"
        LEFT -> "navigation_left"
        UP -> "navigation_up"
        RIGHT -> "navigation_right"
        DOWN -> "navigation_down"
        SELECT -> "navigation_select"
        BACK -> "general_back"
        HOME -> "general_home"
    }
}
