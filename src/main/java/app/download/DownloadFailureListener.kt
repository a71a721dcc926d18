/*
 * Handles a failed download task for one url by removing the url from DownloadCache.pending and
 * passing the exception to the PlaybackActions held as the picker's target.
 */
package app.download

import ads2.PelreLixBaseActivity
import app.connection.ui.PickerCallback
import player.ui.PlaybackActions
import player.ui.TrackPreviewPlayer
import com.google.android.gms.tasks.OnFailureListener
import java.io.File

class DownloadFailureListener(
    val url: String,
    val callback: PickerCallback
) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        // The url is removed first, so it leaves pending even if a cast below throws.
        DownloadCache.pending.remove(url)
        val failure = Result.failure<File>(exception)
        val callback = callback.target as PlaybackActions
        // Result.failure always holds the exception, so unwrapped equals it and the else branch
        // passes it to the callback.
        val unwrapped = failure.exceptionOrNull()
        if (unwrapped == null) {
            val fragment = (this.callback.source as TrackPreviewPlayer).fragment
            val adHost = (fragment.activity as? PelreLixBaseActivity)?.delegate
            adHost?.onDownloadCompleted()
            callback.invoke(null)
        } else {
            callback.invoke(unwrapped as? Exception)
        }
    }
}
