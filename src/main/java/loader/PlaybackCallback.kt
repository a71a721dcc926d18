package loader

/** A screen whose playback buttons send keys to the TV (the cast screens). */
interface PlaybackCallback
