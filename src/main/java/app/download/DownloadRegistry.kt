package app.download

import com.google.firebase.storage.FileDownloadTask

/** The music downloads under way, by file name, so they can be cancelled. */
object DownloadRegistry {
    val tasks = HashMap<String, FileDownloadTask>()
}
