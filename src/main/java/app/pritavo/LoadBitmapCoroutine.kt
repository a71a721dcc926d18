/*
 * Renders the current page on the IO dispatcher, then passes the bitmap and page count to
 * showPageCoroutine on the main dispatcher. It returns early when there is no context or no
 * rendered page.
 */
package app.pritavo

import app.connection.ui.DocumentAsset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PritaVoFragment.loadBitmapCoroutine(bytes: ByteArray?, file: DocumentAsset) {
    val ctx = this.context ?: return
    val renderedPage = withContext(Dispatchers.IO) {
        createDescriptorCoroutine(bytes, ctx, file)
    } ?: return
    val bmp = renderedPage.first
    val totalPages = renderedPage.second
    withContext(Dispatchers.Main) {
        showPageCoroutine(bmp, file, totalPages, ctx)
    }
}
