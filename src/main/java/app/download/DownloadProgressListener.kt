package app.download

import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.OnProgressListener

/** Hands each progress report of a music download to [onProgress]. */
class DownloadProgressListener(val onProgress: (Any?) -> Any?) : OnProgressListener<FileDownloadTask.TaskSnapshot> {
    override fun onProgress(snapshot: FileDownloadTask.TaskSnapshot) {
        onProgress.invoke(snapshot)
    }
}
