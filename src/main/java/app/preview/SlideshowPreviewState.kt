package app.preview

import java.io.Serializable

/** The music track chosen for a slideshow: its file under the music store, and the caption shown. */
class SlideshowPreviewState(
    val displayName: String,
    val fileName: String,
    val caption: String,
) : Serializable
