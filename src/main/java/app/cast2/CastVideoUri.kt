/*
 * Holds the arguments of one cast so it can run later; invoking it casts the stored uri, throwing
 * ClassCastException if the asset is not a VideoAsset.
 */
package app.cast2

import android.content.Context
import android.net.Uri
import app.connection.ui.MediaFileInfo
import app.connection.ui.VideoAsset
import app.media.list.CastMediaFragment

class CastVideoUri(
    private val controller: CastPlaybackController,
    private val context: Context,
    private val fileUri: Uri,
    private val asset: MediaFileInfo,
    private val session: CastMediaFragment,
) {
    suspend operator fun invoke() {
        controller.castVideo(context, fileUri, asset as VideoAsset, session = session)
    }
}
