package app.media.player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import java.io.IOException

/**
 * MediaPlayer subclass that remembers the last [dataSource] set through
 * [setDataSource] with a [Uri] or with a path.
 */
class TrackedMediaPlayer : MediaPlayer() {
    /**
     * Path or URI of the data source that was set on this [MediaPlayer].
     * May be null if [setDataSource] was never called.
     */
    // A field, not a property: its setter would clash with MediaPlayer.setDataSource(String).
    @JvmField
    var dataSource: String? = null

    @Throws(IOException::class)
    override fun setDataSource(context: Context, uri: Uri) {
        super.setDataSource(context, uri)
        // Set only after the superclass call returns, so if it throws, dataSource keeps its
        // earlier value.
        dataSource = uri.toString()
    }

    /**
     * Same ordering as the Uri overload.
     */
    override fun setDataSource(path: String) {
        super.setDataSource(path)
        dataSource = path
    }
}
