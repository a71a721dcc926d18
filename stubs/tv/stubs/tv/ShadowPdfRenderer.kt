// Stand-in for the phone's PDF engine, for the start and the tests: it is not part of the app and
// is never shipped. Android's PdfRenderer is native code that Robolectric does not have.
package stubs.tv

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileInputStream

/**
 * Android's PdfRenderer under Robolectric (loaded through robolectric.properties): PDFBox reads the
 * document and draws its pages.
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject
    private lateinit var real: PdfRenderer
    lateinit var document: PDDocument

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        document = Loader.loadPDF(FileInputStream(input.fileDescriptor).readBytes())
    }

    @Implementation
    protected fun getPageCount() = document.numberOfPages

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page {
        val page = ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, real),
            ClassParameter.from(Int::class.javaPrimitiveType, index)
        )
        Shadow.extract<ShadowPage>(page).let { it.document = document; it.index = index }
        return page
    }

    @Implementation
    protected fun close() = document.close()

    @Implements(PdfRenderer.Page::class)
    class ShadowPage {
        lateinit var document: PDDocument
        var index = 0

        @Implementation
        protected fun __constructor__(renderer: PdfRenderer, index: Int) {}

        @Implementation
        protected fun getWidth() = document.getPage(index).mediaBox.width.toInt()

        @Implementation
        protected fun getHeight() = document.getPage(index).mediaBox.height.toInt()

        /** Draws the page across the whole bitmap, as the app asks (no clip, no transform). */
        @Implementation
        protected fun render(destination: Bitmap, clip: Rect?, transform: Matrix?, mode: Int) {
            val image = PDFRenderer(document).renderImage(index, destination.width.toFloat() / getWidth())
            val pixels = IntArray(destination.width * destination.height)
            image.getRGB(0, 0, destination.width, destination.height, pixels, 0, destination.width)
            destination.setPixels(pixels, 0, destination.width, 0, 0, destination.width, destination.height)
        }

        @Implementation
        protected fun close() {}
    }
}
