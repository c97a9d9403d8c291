/*
 * Exports a shift report from a DailyLogEntity through PdfExporter, reloads the written file with
 * PDFBox and checks the page size and the rendered pixels. Both tests render page 0 with
 * PDFRenderer.renderImage, which draws at 72 dpi, so one pixel is one PDF point and pixel
 * coordinates match the 595 by 842 point page. NATIVE graphics mode makes Robolectric draw real
 * text, which is what lets inked pixels be tested.
 */
package com.example.uams_portable.data.shop.pdf

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.example.uams_portable.data.shop.db.DailyLogEntity
import org.apache.pdfbox.Loader
import org.apache.pdfbox.rendering.PDFRenderer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PdfExporterTest {
    @Test
    fun shiftReportIsAPdfWithItsTextDrawn() {
        val log = DailyLogEntity(shiftDate = 0L, title = "Flange A-12", partCount = 12, createdAt = 0L, updatedAt = 0L)
        val file = PdfExporter.exportShiftReport(ApplicationProvider.getApplicationContext(), log, emptyList())
        Loader.loadPDF(file).use { pdf ->
            assertEquals(1, pdf.numberOfPages)
            assertEquals(595f, pdf.getPage(0).mediaBox.width)
            assertEquals(842f, pdf.getPage(0).mediaBox.height)
            val image = PDFRenderer(pdf).renderImage(0)
            // The title line at the top left is inked; the bottom of the page is blank.
            assertTrue((40 until 200).any { x -> (25 until 42).any { y -> image.getRGB(x, y) and 0xFF < 128 } })
            // Row 830 must be pure white across the full 595 pixel width; the 0xFFFFFF mask
            // ignores alpha.
            assertTrue((0 until 595).all { x -> image.getRGB(x, 830) and 0xFFFFFF == 0xFFFFFF })
        }
    }

    @Test
    fun longNotesWrapInsideTheRightMargin() {
        // Forty words joined by spaces make a note far wider than one line, so it can only stay
        // inside the page if it wraps.
        val note = List(40) { "chatter" }.joinToString(" ")
        val log = DailyLogEntity(shiftDate = 0L, title = "Flange", note = note, scrapCount = 1, scrapNote = note, createdAt = 0L, updatedAt = 0L)
        val context = ApplicationProvider.getApplicationContext<Context>()
        for (file in listOf(PdfExporter.exportShiftReport(context, log, emptyList()), PdfExporter.exportFullShiftArchive(context, log, emptyList()))) {
            Loader.loadPDF(file).use { pdf ->
                val image = PDFRenderer(pdf).renderImage(0)
                // The rightmost strip, x 560 to 594, must be white over the whole page height in
                // both the shift report and the full archive; the file name labels the export that
                // fails.
                assertTrue(file.name, (560 until 595).all { x -> (0 until 842).all { y -> image.getRGB(x, y) and 0xFFFFFF == 0xFFFFFF } })
            }
        }
    }
}
