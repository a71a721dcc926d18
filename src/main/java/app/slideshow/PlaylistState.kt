package app.slideshow

import app.holders.MusicTrackAdapter
import player.ui.TrackPreviewPlayer

/** The music list of the slideshow settings: its player and the adapter of its rows. */
class PlaylistState {
    lateinit var player: TrackPreviewPlayer
    lateinit var adapter: MusicTrackAdapter
}
