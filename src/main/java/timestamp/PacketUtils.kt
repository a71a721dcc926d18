package timestamp

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor

/** Reading a picked PDF for the document cast screen. */
object PacketUtils {
    /**
     * Renders the page at [pageIndex] on white (a PDF page has no background of its own) and
     * returns it with the document's page count. The descriptor is closed.
     */
    fun renderPage(descriptor: ParcelFileDescriptor, pageIndex: Int): Pair<Bitmap, Int> =
        PdfRenderer(descriptor).use { renderer ->
            renderer.openPage(pageIndex).use { page ->
                // Twice the page's size in points, so text stays sharp on the TV.
                val bitmap = Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888)
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                bitmap to renderer.pageCount
            }
        }
}
