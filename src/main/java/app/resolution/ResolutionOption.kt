package app.resolution

import android.util.Size
import java.io.Serializable

/**
 * A size the slideshow can be made at, with the frame rate and bitrate of its video; text is its
 * title as the list showed it, for the settings row.
 */
class ResolutionOption(
    val titleRes: Int,
    val subtitleRes: Int,
    val iconRes: Int,
    val frameRate: Float,
    val bitrate: Int,
    @Transient val size: Size,
) : Serializable {
    // Size is not Serializable, so the width and height travel on their own.
    val width = size.width
    val height = size.height
    var text: CharSequence = ""
}
