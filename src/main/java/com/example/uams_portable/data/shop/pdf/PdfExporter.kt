/*
 * Renders shift logs and quality-control records into A4 PDF files with Android's PdfDocument,
 * writing each into a file from MediaFiles and returning that file. Each export builds a
 * PdfDocument, draws on page canvases, finishes the last page, streams the document to the file
 * and then closes it, in that order. The shift report and quality passport draw directly with a
 * running y cursor and the shared drawWrapped and drawPhotoGrid helpers. The full shift archive
 * and measurement protocol go through ShiftPdfWriter, which owns the current page, canvas and
 * cursor and starts a new page when the next block would pass the bottom margin.
 */
package com.example.uams_portable.data.shop.pdf

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import com.example.uams_portable.data.shop.db.DailyLogEntity
import com.example.uams_portable.data.shop.db.LogAttachmentEntity
import com.example.uams_portable.data.shop.db.LogToolEntryEntity
import com.example.uams_portable.data.shop.db.QcAttachmentCategory
import com.example.uams_portable.data.shop.db.QcAttachmentEntity
import com.example.uams_portable.data.shop.db.QcMeasurementEntity
import com.example.uams_portable.data.shop.db.QcProtocolEntity
import com.example.uams_portable.data.shop.db.QcTemplateEntity
import com.example.uams_portable.data.shop.db.QcTemplateItemEntity
import com.example.uams_portable.data.shop.media.MediaFiles
import com.example.uams_portable.data.shop.repository.QcRepository
import com.example.uams_portable.data.shop.repository.WorkJournalRepository
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Generates PDF reports for shift logs and quality passports.
 *
 * Uses Android's built-in PdfDocument API — no external library needed.
 * PDF is written as A4 (595×842 pt at 72 dpi).
 */
object PdfExporter {

    private const val PAGE_W = 595
    private const val PAGE_H = 842
    private const val MARGIN = 40f
    /**
     * Lowest baseline allowed for content: 842 − 40 = 802 pt. Page-break checks compare the cursor
     * plus the block height against this value.
     */
    private const val BOTTOM = PAGE_H - MARGIN

    /**
     * Export a shift report:
     *  - log data (date, title, parts, hours)
     *  - attached SCRAP photos at the bottom
     */
    fun exportShiftReport(
        context: Context,
        log: DailyLogEntity,
        attachments: List<LogAttachmentEntity>,
    ): File {
        val file = MediaFiles.createPdfFile(context, "shift_report")
        val doc = PdfDocument()

        val pageInfo = PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, 1).create()
        // This method starts one page and has no page-break logic, so all content is drawn on page
        // 1. page and canvas are not reassigned here.
        var page = doc.startPage(pageInfo)
        var canvas = page.canvas

        val headerPaint = Paint().apply {
            color = Color.BLACK
            textSize = 18f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
        }
        val bodyPaint = Paint().apply {
            color = Color.BLACK
            textSize = 11f
            isAntiAlias = true
        }

        // y is the text baseline cursor. After each drawText it is advanced by a fixed step: 28
        // after the title, 16 per plain line and 6 after a wrapped block.
        var y = MARGIN

        // ── Title ────────────────────────────────────────────────────────────
        canvas.drawText("Рапорт за зміну", MARGIN, y, headerPaint)
        y += 28f
        canvas.drawText(WorkJournalRepository.formatShiftDate(log.shiftDate), MARGIN, y, bodyPaint)
        y += 18f
        // drawWrapped returns the baseline below its last line, so y is taken from its result
        // rather than advanced by a fixed step. The wrap width is 595 − 80 = 515 pt.
        y = drawWrapped(canvas, "Назва деталі: ${log.title.ifBlank { "" }}", MARGIN, y, PAGE_W - 2 * MARGIN, bodyPaint)
        y += 6f
        if (!log.processOperation.isNullOrBlank()) {
            y = drawWrapped(canvas, "Установка/Операція з ТП: ${log.processOperation}", MARGIN, y, PAGE_W - 2 * MARGIN, bodyPaint)
            y += 6f
        }
        canvas.drawText("Виготовлено деталей: ${log.partCount}", MARGIN, y, bodyPaint)
        y += 16f
        // The make-time line appears only when hours or minutes is positive. For example, 0 h 0
        // min is skipped but 0 h 45 min is printed.
        if (log.makeHours > 0 || log.makeMinutes > 0) {
            canvas.drawText("Час виготовлення деталі: ${log.makeHours} год ${log.makeMinutes} хв", MARGIN, y, bodyPaint)
            y += 16f
        }
        // Setup time is printed when setupDone is set even if both values are zero, in which case
        // it reads as 0 h 0 min.
        if (log.setupDone || log.setupHours > 0 || log.setupMinutes > 0) {
            canvas.drawText("Час наладки: ${log.setupHours} год ${log.setupMinutes} хв", MARGIN, y, bodyPaint)
            y += 16f
        }
        // The scrap block appears when any of the flag, the count or the note indicates scrap. The
        // note line itself needs a non-blank note.
        if (log.scrapNoted || log.scrapCount > 0 || log.scrapNote.isNotBlank()) {
            canvas.drawText("Браковані деталі: ${log.scrapCount}", MARGIN, y, bodyPaint)
            y += 16f
            if (log.scrapNote.isNotBlank()) {
                y = drawWrapped(canvas, "Нотатки про брак: ${log.scrapNote}", MARGIN, y, PAGE_W - 2 * MARGIN, bodyPaint)
                y += 6f
            }
        }

        // ── Photos strip ─────────────────────────────────────────────────────
        val photoAttachments = attachments.filter {
            // Only image attachments in the SCRAP category appear in this short report. Other
            // categories appear only in the full archive.
            it.mimeType.startsWith("image/") && it.category == "SCRAP"
        }
        if (photoAttachments.isNotEmpty()) {
            y += 4f
            // The y returned by the grid is discarded because nothing is drawn after it.
            drawPhotoGrid(canvas, photoAttachments.map { it.localPath }, y, bodyPaint)
        }

        // The page must be finished before writeTo, and the document is closed only after it has
        // been written. use closes the output stream after writing.
        doc.finishPage(page)
        FileOutputStream(file).use { doc.writeTo(it) }
        doc.close()
        return file
    }

    /**
     * Full shift report over as many pages as needed, with sections and photos per category.
     */
    fun exportFullShiftArchive(
        context: Context,
        log: DailyLogEntity,
        attachments: List<LogAttachmentEntity>,
        toolEntries: List<LogToolEntryEntity> = emptyList(),
    ): File {
        val file = MediaFiles.createPdfFile(context, "shift_full")
        val doc = PdfDocument()
        // The writer starts page 1 in its constructor, so drawing can begin at once. Every later
        // call shares its cursor and handles page breaks itself.
        val writer = ShiftPdfWriter(doc)

        writer.drawTitle("Повна інформація за зміну")
        writer.drawLine(WorkJournalRepository.formatShiftDate(log.shiftDate))
        writer.drawWrapped("Назва деталі: ${log.title.ifBlank { "" }}")
        if (!log.processOperation.isNullOrBlank()) {
            writer.drawWrapped("Установка/Операція з ТП: ${log.processOperation}")
        }
        writer.drawLine("Виготовлено деталей: ${log.partCount}")
        if (log.makeHours > 0 || log.makeMinutes > 0) {
            writer.drawLine("Час виготовлення деталі: ${log.makeHours} год ${log.makeMinutes} хв")
        }
        if (log.note.isNotBlank()) {
            writer.drawSection("Загальні нотатки")
            writer.drawWrapped(log.note)
        }
        // General photos are requested even when there is no note. drawPhotos returns without
        // drawing a label when the filtered list is empty.
        writer.drawPhotos(photos(attachments, "GENERAL"), "Фото (загальні)")

        // Unlike the short report, a non-blank setup note alone is enough to open the setup
        // section.
        if (log.setupDone || log.setupHours > 0 || log.setupMinutes > 0 || log.setupNote.isNotBlank()) {
            writer.drawSection("Наладка")
            writer.drawLine("Час наладки: ${log.setupHours} год ${log.setupMinutes} хв")
            if (log.setupNote.isNotBlank()) writer.drawWrapped("Нотатки: ${log.setupNote}")
            writer.drawPhotos(photos(attachments, "SETUP"), "Фото наладки")
        }

        // Without per-tool entries, this section falls back to the free-text tool note and all
        // TOOL photos. With entries, each one gets a numbered heading, its note and only the
        // photos linked to it, and unlinked TOOL photos follow under a shared label.
        if (log.toolCorrection || toolEntries.isNotEmpty()) {
            writer.drawSection("Інструменти та корекції")
            if (toolEntries.isEmpty()) {
                if (log.toolNote.isNotBlank()) writer.drawWrapped(log.toolNote)
                writer.drawPhotos(photos(attachments, "TOOL"), "Фото інструментів")
            } else {
                toolEntries.forEachIndexed { index, entry ->
                    writer.ensureSpace(48f)
                    // Entries with a blank name get a 1-based fallback label; for example, the
                    // third entry gets the number 3. The 48 pt reserved just above keeps the
                    // heading and its first lines together on one page.
                    val label = entry.name.ifBlank { "Інструмент ${index + 1}" }
                    writer.drawLine("${index + 1}. $label", bold = true)
                    if (entry.note.isNotBlank()) writer.drawWrapped("Нотатка: ${entry.note}")
                    // Photos are matched to an entry by toolEntryId, so each linked TOOL photo
                    // appears under the entry whose id it carries.
                    writer.drawPhotos(
                        attachments.filter {
                            it.mimeType.startsWith("image/") &&
                                it.category == "TOOL" &&
                                it.toolEntryId == entry.id
                        },
                        "",
                    )
                }
                // TOOL photos with a null toolEntryId match no entry in the loop above, so they
                // are drawn once after all entries.
                writer.drawPhotos(
                    attachments.filter {
                        it.mimeType.startsWith("image/") &&
                            it.category == "TOOL" &&
                            it.toolEntryId == null
                    },
                    "Фото інструментів (загальні)",
                )
            }
        }

        if (log.scrapNoted || log.scrapCount > 0 || log.scrapNote.isNotBlank()) {
            writer.drawSection("Брак")
            writer.drawLine("Браковані деталі: ${log.scrapCount}")
            if (log.scrapNote.isNotBlank()) writer.drawWrapped("Нотатки: ${log.scrapNote}")
            writer.drawPhotos(photos(attachments, "SCRAP"), "Фото браку")
        }

        // finish closes the writer's current page and clears its canvas. It has to run before
        // writeTo, and any draw through the writer after this would fail on the null canvas.
        writer.finish()

        FileOutputStream(file).use { doc.writeTo(it) }
        doc.close()
        return file
    }

    /**
     * Measurement protocol: dimension and technical compliance sections with photos, the
     * measured results of a template run (a line per template item), followed by an appendix
     * block for attached files and photos.
     */
    fun exportMeasurementProtocol(
        context: Context,
        protocol: QcProtocolEntity,
        attachments: List<QcAttachmentEntity>,
        items: List<QcTemplateItemEntity> = emptyList(),
        measurements: List<QcMeasurementEntity> = emptyList(),
    ): File {
        /** Localized label for a compliance value. */
        fun complianceLabel(value: Boolean?): String = when (value) {
            // Only false produces visible text; true and null both give an empty string.
            true -> ""
            false -> "Не відповідає"
            null -> ""
        }

        val file = MediaFiles.createPdfFile(context, "measurement_protocol")
        val doc = PdfDocument()

        // w carries the page, canvas and cursor for the whole protocol. Its draw calls paginate on
        // their own.
        val w = ShiftPdfWriter(doc)

        w.drawTitle("Протокол вимірювань")
        w.drawLine("Дата/час: ${QcRepository.formatInspectedAt(protocol.inspectedAt)}")
        w.drawWrapped("Назва деталі: ${protocol.partName.ifBlank { "" }}")
        w.drawLine("Вердикт: ${protocol.verdict}")

        // 1) Part dimensions per the design documentation
        w.drawSection("Розміри деталі згідно КД")
        // An empty label from complianceLabel still draws an empty line and advances the cursor by
        // 16 pt.
        w.drawLine(complianceLabel(protocol.dimensionsOk), bold = true)
        // The mismatch note is printed only for an explicit false. Both true and null skip it.
        if (protocol.dimensionsOk == false && protocol.dimensionsNote.isNotBlank()) {
            w.drawWrapped("Невідповідності: ${protocol.dimensionsNote}")
        }
        w.drawPhotoPaths(
            attachments.filter { it.mimeType.startsWith("image/") && it.category == "DIMENSIONS" }
                .map { it.localPath },
            "Фото невідповідностей (розміри)",
        )

        // 2) Technical characteristics of the part per the design documentation
        w.drawSection("Технічні характеристики деталі згідно КД")
        w.drawLine(complianceLabel(protocol.techOk), bold = true)
        if (protocol.techOk == false && protocol.techNote.isNotBlank()) {
            w.drawWrapped("Невідповідності: ${protocol.techNote}")
        }
        w.drawPhotoPaths(
            attachments.filter { it.mimeType.startsWith("image/") && it.category == "TECH" }
                .map { it.localPath },
            "Фото невідповідностей (тех. характеристики)",
        )

        // Measured results of the template: parameter name, result, note
        if (measurements.isNotEmpty()) {
            w.drawSection("Результати замірів")
            // Measurements are indexed by itemId. If several share an itemId, associateBy keeps
            // the last one in the list.
            val measureById = measurements.associateBy { it.itemId }
            // Rows follow the order of items. Measurements whose itemId matches no item are not
            // printed, and an item without a measurement prints only its label.
            items.forEach { item ->
                val m = measureById[item.id]
                // VISUAL_CHECK items show the compliance label. Other types show the numeric value
                // through toString (for example, 12.5 prints as "12.5"), or an empty string when
                // the value is absent.
                val result = if (item.type == "VISUAL_CHECK") complianceLabel(m?.visualOk) else m?.numericValue?.toString().orEmpty()
                // Blank parts are dropped before joining, so an item with no result and no note
                // prints only its label, with no trailing separators.
                w.drawWrapped(listOf(item.label, result, m?.note.orEmpty()).filter { it.isNotBlank() }.joinToString(" — "))
            }
        }

        // 3) Appendix — a separate block for the attached files/photos
        val appendix = attachments.filter { QcAttachmentCategory.isAppendix(it.category) }
        if (appendix.isNotEmpty()) {
            w.drawSection("Додаток PDF або фото")
            val images = appendix.filter { it.mimeType.startsWith("image/") }
            val others = appendix.filter { !it.mimeType.startsWith("image/") }
            // Non-image appendix files are listed by file name only, and they come before the
            // image thumbnails.
            others.forEach { w.drawWrapped(File(it.localPath).name) }
            w.drawPhotoPaths(images.map { it.localPath }, "Фото з додатків")
        }

        w.finish()
        FileOutputStream(file).use { doc.writeTo(it) }
        doc.close()
        return file
    }

    /**
     * Quality passport: a single-page table of template items with the measured result,
     * measuring tool and calibration date, followed by a signature line, the inspector
     * note and a photo grid. Rows that do not fit on the page are left out; the signature,
     * note and photos go on to a second page when they would pass its bottom margin.
     */
    @Throws(IOException::class)
    fun exportQualityPassport(
        context: Context,
        template: QcTemplateEntity,
        protocol: QcProtocolEntity,
        items: List<QcTemplateItemEntity>,
        measurements: List<QcMeasurementEntity>,
        photos: List<QcAttachmentEntity>,
    ): File {
        val file = MediaFiles.createPdfFile(context, "quality_passport")
        val doc = PdfDocument()
        val pageInfo = PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, 1).create()
        // Page 1 of the passport. The local ensureSpace below may replace page and canvas, which
        // is why both are var.
        var page = doc.startPage(pageInfo)
        var canvas: Canvas = page.canvas

        // ── Paints ─────────────────────────────────────────────────────────
        val titlePaint = Paint().apply { color = Color.WHITE; textSize = 12f; typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD); isAntiAlias = true }
        val headerPaint = Paint().apply { color = Color.WHITE; textSize = 10f; typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD); isAntiAlias = true; textAlign = Paint.Align.CENTER }
        val cellPaint = Paint().apply { color = Color.BLACK; textSize = 10f; isAntiAlias = true }
        val borderPaint = Paint().apply { color = Color.BLACK; strokeWidth = 1f; style = Paint.Style.STROKE }
        val bgPaint = Paint().apply { color = Color.rgb(50, 50, 50); style = Paint.Style.FILL }

        // ── sizing ─────────────────────────────────────────────────────────
        val x0 = MARGIN
        // The column widths add up to 130 + 100 + 100 + 100 + 93 = 523, equal to tableW, so the
        // last column's right edge lines up with the title band.
        val tableW = 523f
        val colWidths = floatArrayOf(130f, 100f, 100f, 100f, 93f)
        val colLabels = arrayOf("Параметри згідно КД", "Результат замірів", "Вимірний інструмент", "Повірка (дійсна до)", "")
        var y = MARGIN

        // Starts a new page only when a block of the given height would put y past BOTTOM. It
        // finishes the current page, swaps in the new canvas and resets y to the top margin. It is
        // used only for the blocks after the table.
        fun ensureSpace(height: Float) {
            if (y + height <= BOTTOM) return
            doc.finishPage(page)
            page = doc.startPage(PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, 2).create())
            canvas = page.canvas
            y = MARGIN
        }

        // ── Title ──────────────────────────────────────────────────────────
        canvas.drawRect(x0, y, x0 + tableW, y + 24f, bgPaint)
        canvas.drawRect(x0, y, x0 + tableW, y + 24f, borderPaint)
        canvas.drawText("Протокол заміру геометричних та технічних параметрів ${template.name}", x0 + 10f, y + 16f, titlePaint)
        y += 24f

        // ── Header row ─────────────────────────────────────────────────────
        canvas.drawRect(x0, y, x0 + tableW, y + 40f, bgPaint)
        var cx = x0
        for (i in colWidths.indices) {
            canvas.drawRect(cx, y, cx + colWidths[i], y + 40f, borderPaint)
            // Column 1 has two header lines, at baselines 16 and 30. The other columns use one
            // line centered at 24.
            if (i == 1) {
                // "Результат замірів" spans two lines
                canvas.drawText(colLabels[i], cx + colWidths[i] / 2, y + 16f, headerPaint)
                canvas.drawText("(розмір/відповідність)", cx + colWidths[i] / 2, y + 30f, headerPaint)
            } else {
                canvas.drawText(colLabels[i], cx + colWidths[i] / 2, y + 24f, headerPaint)
            }
            cx += colWidths[i]
        }
        y += 40f

        // ── Data rows ──────────────────────────────────────────────────────
        val measureById = measurements.associateBy { it.itemId }

        for (item in items) {
            val m = measureById[item.id]
            // Same mapping as complianceLabel in the measurement protocol: only a false visual
            // check yields text, and non-visual items print their numeric value.
            val result = when {
                item.type == "VISUAL_CHECK" -> when (m?.visualOk) {
                    true -> ""
                    false -> "Не відповідає"
                    null -> ""
                }
                else -> m?.numericValue?.toString() ?: ""
            }
            // A missing tool, calibration date or note becomes an empty string, so the cell is
            // still bordered but left blank.
            val toolStr = item.measuringTool ?: ""
            val calibStr = item.calibrationDate ?: ""
            val noteStr = m?.note ?: ""

            // Rows are a fixed 30 pt tall. drawWrapped starts at y + 14 and steps 14 pt per line
            // (10 pt text + 4), so two lines fit inside a row.
            val rowBottom = y + 30f
            // The loop stops at the first row whose bottom would pass 742, so that item and all
            // later ones are left out. The table starts at y = 40 + 24 + 40 = 104, so 21 rows fit
            // (104 + 21·30 = 734) and the 22nd would end at 764.
            if (rowBottom > 742f) break  // overflow guard

            val cellValues = arrayOf(item.label, result, toolStr, calibStr, noteStr)

            cx = x0
            for (i in colWidths.indices) {
                canvas.drawRect(cx, y, cx + colWidths[i], rowBottom, borderPaint)

                if (cellValues[i].isNotEmpty()) {
                    // cellPaint is shared by all cells, so its color is set for each cell: red for
                    // a failing result in column 1, black for everything else.
                    cellPaint.color = if (i == 1 && result == "Не відповідає") Color.RED else Color.BLACK

                    drawWrapped(canvas, cellValues[i], cx + 5f, y + 14f, colWidths[i] - 10f, cellPaint)
                }
                cx += colWidths[i]
            }
            y = rowBottom
        }
        // Leaves a 40 pt gap between the table and the signature line.
        y += 40f

        // ── Signature block ─────────────────────────────────────────────────
        ensureSpace(20f)
        // The ensureSpace call just above may have started a new page and reset y, so sigY is read
        // after it.
        val sigY = y
        // Reset to black because the last cell drawn may have left cellPaint red.
        cellPaint.color = Color.BLACK
        canvas.drawText(
            "Посада _________________ ПІБ _______________________ дата _______________",
            x0, sigY, cellPaint,
        )
        y = sigY + 20f

        // inspector note
        if (protocol.inspectorNote.isNotBlank()) {
            // Only one line's height (10 + 4 = 14 pt) is reserved before the wrapped note is
            // drawn.
            ensureSpace(cellPaint.textSize + 4f)
            y = drawWrapped(canvas, "Загальна примітка: ${protocol.inspectorNote}", x0, y, tableW, cellPaint)
            y += 20f
        }

        // photos strip
        if (photos.isNotEmpty()) {
            // Up to six thumbnails, three to a row of at most 160 pt, under a 12 pt label.
            ensureSpace(12f + 160f * ((minOf(photos.size, 6) + 2) / 3))
            // For example, four photos reserve 12 + 160·((4 + 2) / 3) = 12 + 320 = 332 pt before
            // the grid is drawn.
            drawPhotoGrid(canvas, photos.map { it.localPath }, y, cellPaint)
        }

        doc.finishPage(page)
        FileOutputStream(file).use { doc.writeTo(it) }
        doc.close()
        return file
    }

    /**
     * Filter used by the full archive: keeps attachments with an image MIME type and an exact
     * category match.
     */
    private fun photos(
        attachments: List<LogAttachmentEntity>,
        category: String,
    ): List<LogAttachmentEntity> =
        attachments.filter {
            it.mimeType.startsWith("image/") && it.category == category
        }

    /**
     * Stateful page writer that holds the open page, its canvas and a baseline cursor y. Every
     * draw method checks space before drawing, so content that would pass BOTTOM moves to a fresh
     * page. Callers draw in reading order and call finish once before the document is written.
     */
    private class ShiftPdfWriter(private val doc: PdfDocument) {
        private val titlePaint = Paint().apply {
            color = Color.BLACK
            textSize = 18f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
        }
        private val sectionPaint = Paint().apply {
            color = Color.BLACK
            textSize = 13f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
        }
        private val body = Paint().apply {
            color = Color.BLACK
            textSize = 11f
            isAntiAlias = true
        }
        private val boldBody = Paint().apply {
            color = Color.BLACK
            textSize = 11f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isAntiAlias = true
        }
        /**
         * page and canvas are set by newPage from construction on and become null only in finish.
         * The draw methods dereference canvas with !!.
         */
        private var page: PdfDocument.Page? = null
        private var canvas: Canvas? = null
        /**
         * Incremented by newPage, so pages are numbered 1, 2, 3 in the order they are started.
         */
        private var pageNumber = 0
        private var y = MARGIN

        init {
            newPage()
        }

        fun drawTitle(text: String) {
            ensureSpace(28f)
            canvas!!.drawText(text, MARGIN, y, titlePaint)
            y += 28f
        }

        /**
         * The 28 pt reserved covers the 8 pt gap above the heading and the 18 pt step after it, so
         * the gap and the heading land on the same page.
         */
        fun drawSection(text: String) {
            ensureSpace(28f)
            y += 8f
            canvas!!.drawText(text, MARGIN, y, sectionPaint)
            y += 18f
        }

        fun drawLine(text: String, bold: Boolean = false) {
            ensureSpace(16f)
            canvas!!.drawText(text, MARGIN, y, if (bold) boldBody else body)
            y += 16f
        }

        /**
         * Greedy word wrap on single spaces. Words are appended until the measured width of the
         * candidate line exceeds 515 pt, then the current line is drawn and the word starts the
         * next line. Each line checks space before drawing, so a paragraph can continue on the
         * next page.
         */
        fun drawWrapped(text: String) {
            val maxWidth = PAGE_W - 2 * MARGIN
            val words = text.split(' ')
            var line = ""
            words.forEach { word ->
                val next = if (line.isEmpty()) word else "$line $word"
                if (body.measureText(next) > maxWidth) {
                    ensureSpace(body.textSize + 4f)
                    canvas!!.drawText(line, MARGIN, y, body)
                    y += body.textSize + 4f
                    line = word
                } else {
                    line = next
                }
            }
            if (line.isNotEmpty()) {
                ensureSpace(body.textSize + 4f)
                canvas!!.drawText(line, MARGIN, y, body)
                y += body.textSize + 4f
            }
            // Adds 4 pt after each paragraph, on top of the line step.
            y += 4f
        }

        fun drawPhotos(attachments: List<LogAttachmentEntity>, label: String) {
            drawPhotoPaths(attachments.map { it.localPath }, label)
        }

        /**
         * Thumbnails are scaled to fit a 150 pt square and never enlarged, because scale is capped
         * at 1. For example, a 3000×2000 image gets scale min(0.05, 0.075, 1) = 0.05 and is drawn
         * at 150×100.
         */
        fun drawPhotoPaths(paths: List<String>, label: String) {
            if (paths.isEmpty()) return
            // Returns early on an empty list, so no caption is drawn. The 24 pt reserve keeps the
            // caption away from the page foot.
            ensureSpace(24f)
            canvas!!.drawText("$label:", MARGIN, y, body)
            y += 14f

            val thumbSize = 150f
            var lx = MARGIN
            var rowH = 0f

            paths.forEach { path ->
                val bmp = BitmapFactory.decodeFile(path) ?: return@forEach
                val scale = minOf(thumbSize / bmp.width, thumbSize / bmp.height, 1f)
                val w = bmp.width * scale
                val h = bmp.height * scale

                // Starts a new row when the next 150 pt slot would cross the right margin at 555.
                // Slots sit at x = 40, 200 and 360; a fourth at 520 would end at 670, so each row
                // holds three.
                if (lx + thumbSize > PAGE_W - MARGIN && lx > MARGIN) {
                    y += rowH + 10f
                    rowH = 0f
                    lx = MARGIN
                }
                // If the thumbnail plus its gaps would pass BOTTOM, it moves to a fresh page at
                // the left margin. The caption stays on the previous page.
                if (y + h + 10f + 8f > BOTTOM) {
                    newPage()
                    lx = MARGIN
                    rowH = 0f
                }

                val dst = RectF(lx, y, lx + w, y + h)
                canvas!!.drawBitmap(bmp, null, dst, null)
                // Each bitmap is recycled right after drawing, so one decoded image is held at a
                // time.
                bmp.recycle()
                lx += thumbSize + 10f
                rowH = maxOf(rowH, h)
            }
            // The cursor moves past the last row only if something was drawn in it.
            if (rowH > 0f) {
                y += rowH + 10f
            }
        }

        fun ensureSpace(height: Float) {
            if (y + height > BOTTOM) newPage()
        }

        fun finish() {
            page?.let { doc.finishPage(it) }
            page = null
            canvas = null
        }

        /**
         * Any open page is finished before the next one starts, because PdfDocument allows only
         * one open page at a time. The cursor resets to the top margin.
         */
        private fun newPage() {
            page?.let { doc.finishPage(it) }
            pageNumber++
            val pageInfo = PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, pageNumber).create()
            page = doc.startPage(pageInfo)
            canvas = page!!.canvas
            y = MARGIN
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private fun drawWrapped(
        canvas: Canvas,
        text: String,
        x: Float,
        startY: Float,
        maxWidth: Float,
        paint: Paint,
    ): Float {
        // Same greedy wrap as the writer's, but on a given canvas, x position and width, with no
        // page breaks. Returns the baseline for the next line; for example, two lines of 11 pt
        // text starting at y = 100 return 100 + 15 + 15 = 130.
        var y = startY
        val words = text.split(' ')
        var line = ""
        for (word in words) {
            val test = if (line.isEmpty()) word else "$line $word"
            if (paint.measureText(test) > maxWidth) {
                canvas.drawText(line, x, y, paint)
                y += paint.textSize + 4f
                line = word
            } else {
                line = test
            }
        }
        if (line.isNotEmpty()) {
            canvas.drawText(line, x, y, paint)
            y += paint.textSize + 4f
        }
        return y
    }

    private fun drawPhotoGrid(
        canvas: Canvas,
        paths: List<String>,
        startY: Float,
        labelPaint: Paint,
    ): Float {
        // With no paths, nothing is drawn, not even the label, and startY is returned unchanged.
        if (paths.isEmpty()) return startY
        canvas.drawText("Photos:", MARGIN, startY, labelPaint)
        var y = startY + 12f
        val thumbSize = 150f
        var x = MARGIN
        var rowH = 0f

        // Only the first six paths are used, and undecodable files are skipped. Unlike
        // drawPhotoPaths, scale is not capped at 1, so small images are enlarged to fill the 150
        // pt square.
        paths.take(6).forEach { path ->
            val bmp = BitmapFactory.decodeFile(path) ?: return@forEach
            val scale = minOf(thumbSize / bmp.width, thumbSize / bmp.height)
            val w = bmp.width * scale
            val h = bmp.height * scale
            val dst = RectF(x, y, x + w, y + h)
            canvas.drawBitmap(bmp, null, dst, null)
            bmp.recycle()
            x += thumbSize + 10f
            rowH = maxOf(rowH, h)
            // Start a new row once the next thumbnail would not fit
            if (x + thumbSize > PAGE_W - MARGIN) {
                y += rowH + 10f
                x = MARGIN
                rowH = 0f
            }
        }
        // Returns the y just below the last row. When the last thumbnail triggered a wrap, rowH is
        // 0 and only 10 pt is added.
        return y + rowH + 10f
    }
}
