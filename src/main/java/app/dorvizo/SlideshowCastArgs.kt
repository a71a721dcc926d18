package app.dorvizo

import app.connection.ui.MediaFileInfo
import app.preview.SlideshowPreviewState
import app.resolution.ResolutionOption
import java.io.Serializable

/**
 * What the slideshow settings hand the slideshow cast screen: the photos, the size to make the
 * video at, the seconds each photo shows (fps, as the settings name it) and the music, if any.
 */
class SlideshowCastArgs : Serializable {
    var assets: ArrayList<*>? = null
    var resolution: ResolutionOption? = null
    var fps = 8
    var previewState: SlideshowPreviewState? = null

    // The cast screen's name for the photos.
    @Suppress("UNCHECKED_CAST")
    val items: List<MediaFileInfo>? get() = assets as List<MediaFileInfo>?
}
