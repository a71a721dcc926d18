package player

import app.audio.AudioFocusHandler

/**
 * Plays the IR-through-the-audio-jack signal. handler is the entry to play next (set under this
 * object's lock), current the track playing; a new schedule stops the one before it.
 */
class ScheduledTask(@JvmField val focus: AudioFocusHandler) {

    @JvmField
    var handler: Any? = null

    @JvmField
    var current: Any? = null

    /** Plays the entry in handler now. */
    fun schedule() {
        (handler as Runnable?)?.run()
    }

    /** Stops the track playing, if any; the argument is unused by the callers' form. */
    fun stop(reason: Any?) {
        (current as app.audio.PlaybackTrack?)?.stopPlayback()
    }

    /** Called by the track once it has stopped and let go of its player. */
    fun onTrackStopped() {
        handler = null
    }
}
