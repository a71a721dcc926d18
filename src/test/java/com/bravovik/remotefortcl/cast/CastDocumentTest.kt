package com.bravovik.remotefortcl.cast

import android.graphics.BitmapFactory
import app.pritavo.PritaVoFragment
import com.bravovik.remotefortcl.discovery.TestNetwork
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.awt.Color
import java.io.File
import java.net.URLDecoder

/** A picked PDF goes to the TV a page at a time: page 1 first, the next button sends page 2. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
class CastDocumentTest : CastScreenTest(43) {

    /** A two-page PDF whose pages are filled red and blue, so a page sent is known by its color. */
    private fun twoPagePdf(): File {
        val file = File(cacheDir, "report.pdf")
        PDDocument().use { doc ->
            for (color in listOf(Color.RED, Color.BLUE)) {
                val page = PDPage(PDRectangle(200f, 280f))
                doc.addPage(page)
                PDPageContentStream(doc, page).use {
                    it.setNonStrokingColor(color)
                    it.addRect(0f, 0f, 200f, 280f)
                    it.fill()
                }
            }
            doc.save(file)
        }
        return file
    }

    private fun centerOf(bytes: ByteArray): Int {
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        return bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
    }

    @Test
    fun aPickedPdfShowsPageOneAndNextSendsPageTwo() {
        val pdf = TestMediaProvider.add(twoPagePdf(), "application/pdf")
        pick(castTab().binding!!.filesContainerView, pdf)

        val screen = waitForScreen<PritaVoFragment>()
        waitForLaunches(1)
        val first = tv.mediaLaunches[0]
        assertEquals("http://127.0.0.1:9222/serve/image/report_1.jpeg", first.url)
        assertEquals("Page 1/2", first.name)
        assertTrue("page 1 is the red one", android.graphics.Color.red(centerOf(first.body)) > 200)
        assertTrue("the screen shows page 1", TestNetwork.waitFor(30_000) { screen.viewBinding!!.headerView.text.toString() == "Page 1 of 2" })
        screenshot("cast_document")

        tap(screen.viewBinding!!.nextPageBtn)
        waitForLaunches(2)
        val second = tv.mediaLaunches[1]
        assertEquals("http://127.0.0.1:9222/serve/image/report_2.jpeg", URLDecoder.decode(second.url, "UTF-8"))
        assertTrue("page 2 is the blue one", android.graphics.Color.blue(centerOf(second.body)) > 200)
    }
}
