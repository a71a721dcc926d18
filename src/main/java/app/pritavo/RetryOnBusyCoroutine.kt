/*
 * Handles a failed upload result. When the exception message is exactly "503", it cancels the
 * loading job, shows a busy notice for 1.5 seconds and resends the same bytes on the IO
 * dispatcher. Any other failure only shows a generic error at zero progress.
 */
package app.pritavo

import app.connection.ui.DocumentAsset
import com.bravovik.remotefortcl.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun PritaVoFragment.retryOnBusyCoroutine(
    error: Result<ByteArray>,
    file: DocumentAsset,
    bytes: ByteArray
) {
    if ((error.exceptionOrNull() as? Exception)?.message == "503") {
        // server busy, show message and retry after a delay
        loadJob?.cancel()
        viewBinding?.inputField?.shimmerLayout?.b()
        findProgressDialog()?.updateProgress(R.string.server_busy, 0f)
        delay(1500) // wait a bit before retrying
        findProgressDialog()?.updateProgress(R.string.trying_again_dots, 0f)
        showLoading()
        withContext(Dispatchers.IO) {
            sendBytesCoroutine(file, bytes)
        }
    } else {
        findProgressDialog()?.updateProgress(R.string.generic_error, 0f)
    }
}
