package loader

import android.widget.ImageView
import app.connection.ui.MediaFileInfo

/**
 * What plays the cast screen's current item: CompositeHelper for a photo, CastPlaybackController
 * for a video. loadInto runs once the preview shows the item; release lets go of what the item
 * holds; tryStop answers whether back may close the screen now.
 */
interface MediaLoader {
    fun loadInto(view: ImageView, info: MediaFileInfo)

    fun release()

    fun tryStop(): Boolean = true
}
