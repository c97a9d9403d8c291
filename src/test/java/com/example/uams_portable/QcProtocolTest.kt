/*
 * Tests measurement protocols end to end: the list, detail, attachments, PDF export and template
 * runs. Data is created directly through QcRepository with the db helper, or through the UI, and
 * the tests then poll both the screen and the database with wait. Room completes its work on
 * background threads and posts back through the main looper, so every wait keeps idling that
 * looper. Device apps such as the camera, speech recogniser and file picker are played by answer,
 * using Robolectric's record of started activities. PDFs are checked by rendering them with PDFBox
 * and looking for red or dark pixels inside given regions. After each test, forgetStatics drops
 * cached singletons so the next test starts from fresh files.
 */
package com.example.uams_portable

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.speech.RecognizerIntent
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.core.content.FileProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.example.uams_portable.data.settings.AppSettings
import com.example.uams_portable.data.settings.LocalAppSettings
import com.example.uams_portable.data.shop.db.QcItemType
import com.example.uams_portable.data.shop.db.forgetAppDatabase
import com.example.uams_portable.data.shop.importers.ImportedTemplateItem
import com.example.uams_portable.data.shop.pdf.PdfExporter
import com.example.uams_portable.data.shop.repository.QcRepository
import com.example.uams_portable.ui.navigation.Routes
import com.example.uams_portable.ui.navigation.UamsNavHost
import com.example.uams_portable.ui.theme.UAMS_portableTheme
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.Loader
import org.apache.pdfbox.rendering.PDFRenderer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Measurement protocols driven from MainActivity: one test per job of issue 11. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class QcProtocolTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    /** The database and FileProvider's paths are kept in statics, which would outlive this test's files. */
    @After
    fun forgetStatics() {
        // The FileProvider cache is a private static map, reached by reflection. Clearing it
        // forces the next test's provider to rebuild its paths against the new files directory.
        forgetAppDatabase()
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    private val app get() = ApplicationProvider.getApplicationContext<UamsApplication>()
    private val repo get() = app.qcRepository
    private fun s(id: Int) = compose.activity.getString(id)
    /** Room works off the main thread and hands back through the main looper, which this keeps running. */
    private fun wait(condition: () -> Boolean) = compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }
    /**
     * Waits until at least one node matches, polling for up to 15 s.
     */
    private fun shows(matcher: SemanticsMatcher) = wait { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
    private fun shows(text: String) = shows(hasText(text))
    /**
     * Runs the repository call on the test thread and blocks until it returns.
     */
    private fun <T> db(block: suspend QcRepository.() -> T): T = runBlocking { repo.block() }

    /** The node, scrolled into the screen's list first. */
    private fun node(matcher: SemanticsMatcher) =
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(matcher).let { compose.onNode(matcher) }
    /** Taps the first [id] button, or the first one below the title [below] (a checkpoint's section). */
    private fun tap(id: Int, below: Int? = null) {
        val matcher = hasText(s(id)) and hasClickAction()
        // When a section is given, its title is scrolled into view first so that the buttons below
        // it are composed.
        node(below?.let { hasText(s(it)) } ?: matcher)
        // -1 accepts any button when no section is given; otherwise only buttons whose top is
        // below the section title's top qualify.
        val top = below?.let { compose.onNodeWithText(s(it)).fetchSemanticsNode().boundsInRoot.top } ?: -1f
        val nodes = compose.onAllNodes(matcher)
        // If no button qualifies, indexOfFirst yields -1 and the lookup fails the test.
        nodes[nodes.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.top > top }].performScrollTo().performClick()
    }
    /**
     * Several fields can share a label; the first one in tree order is taken.
     */
    private fun field(label: Int) = compose.onAllNodes(hasSetTextAction() and hasText(s(label)))[0]

    private fun openList() {
        compose.onNodeWithText(s(R.string.eula_accept_button)).performClick()
        node(hasText(s(R.string.tool_measurement_protocol_title)) and hasClickAction()).performClick()
        compose.onNodeWithText(s(R.string.qc_new_protocol)).assertExists()
    }

    private fun openNewProtocol(): Long {
        openList()
        tap(R.string.qc_new_protocol)
        shows(s(R.string.qc_part_name_label))
        // single() also asserts that tapping created exactly one protocol.
        return db { observeProtocols().first() }.single().id
    }

    /** Answers the device app that the screen launched last. */
    private fun answer(data: Intent): Intent {
        val shadow = shadowOf(compose.activity)
        val request = shadow.nextStartedActivityForResult.intent
        // Feeds RESULT_OK with the given data back to that request. The request is returned so the
        // caller can check what was asked.
        shadow.receiveResult(request, Activity.RESULT_OK, data)
        return request
    }

    /** The chooser that a share opened last, and the intent it carries. */
    private fun shared(): Intent = shadowOf(compose.activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT)!!

    private fun image(file: File) = file.outputStream().use {
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
    }

    /** The PDF that a share offered, once the export behind it has run. */
    private fun sharedPdf(): File {
        wait { shadowOf(compose.activity).peekNextStartedActivity() != null }
        val send = shared()
        assertEquals("application/pdf", send.type)
        // The export runs asynchronously, hence the wait for the chooser. The stream URI's path,
        // without its "/files/" prefix, is taken as the path under filesDir.
        return File(app.filesDir, send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!.removePrefix("/files/"))
    }

    /** Whether the rendered page has a pixel in [x] × [y] (points) that [test] accepts. */
    private fun File.anyPixel(x: IntRange, y: IntRange, test: (Int) -> Boolean) = Loader.loadPDF(this).use { pdf ->
        assertEquals(1, pdf.numberOfPages)
        // Rendered at scale 2, so a point (px, py) corresponds to the pixel (2px, 2py).
        val page = PDFRenderer(pdf).renderImage(0, 2f)
        x.any { px -> y.any { py -> test(page.getRGB(px * 2, py * 2)) } }
    }
    /**
     * Strong red: red channel above 180, green and blue below 90.
     */
    private val red = { rgb: Int -> (rgb shr 16 and 0xFF) > 180 && (rgb shr 8 and 0xFF) < 90 && (rgb and 0xFF) < 90 }
    /**
     * Dark ink: blue and green both below 100. Red pixels pass this as well, so it cannot tell
     * black text from red.
     */
    private val ink = { rgb: Int -> (rgb and 0xFF) < 100 && (rgb shr 8 and 0xFF) < 100 }

    @Test
    fun listIsNewestFirstAndDeleteTakesTheAttachmentFiles() {
        val shaft = db { createProtocol("Shaft") }
        // Keeps the two inspection timestamps distinct, so that the newest-first order is
        // deterministic.
        Thread.sleep(5)
        val flange = db { createProtocol("Flange") }
        val file = File(app.filesDir, "scan.pdf").apply { writeText("%PDF") }
        // A failed tech checkpoint makes Shaft's verdict FAIL; the attachment is there so deletion
        // can be shown to remove its file.
        db { setTechOk(shaft, false); addAttachment(shaft, file.absolutePath, "application/pdf", "ATTACHMENT") }
        openList()
        // The row label is rebuilt from the stored protocol in the same "time · name · verdict"
        // form the list shows.
        fun row(id: Long) = db { getProtocol(id) }!!.let { "${QcRepository.formatInspectedAt(it.inspectedAt)} · ${it.partName} · ${it.verdict}" }
        val top = { id: Long -> compose.onNodeWithText(row(id)).fetchSemanticsNode().boundsInRoot.top }
        assertTrue(row(shaft).endsWith("· Shaft · FAIL"))
        shows(row(shaft))
        assertTrue(top(flange) < top(shaft))

        // Index 1 is Shaft's delete button, because Flange, the newer protocol, is listed first.
        compose.onAllNodes(hasText(s(R.string.qc_delete)) and hasClickAction())[1].performClick()
        compose.onNode(hasText(s(R.string.qc_cancel)) and hasAnyAncestor(isDialog())).performClick()
        compose.onNodeWithText(row(shaft)).assertExists()
        compose.onAllNodes(hasText(s(R.string.qc_delete)) and hasClickAction())[1].performClick()
        // Captured before deletion, since row() reads the protocol and fails once it is gone.
        val shaftRow = row(shaft)
        compose.onNode(hasText(s(R.string.qc_delete)) and hasAnyAncestor(isDialog())).performClick()
        wait { db { getProtocol(shaft) } == null }
        wait { compose.onAllNodesWithText(shaftRow).fetchSemanticsNodes().isEmpty() }
        // Deleting the protocol also removed its attachment file from disk.
        assertFalse(file.exists())
        compose.onNodeWithText(row(flange)).assertExists()
    }

    @Test
    fun newProtocolIsOpenAndOpensItsDetail() {
        val id = openNewProtocol()
        val p = db { getProtocol(id) }!!
        assertEquals("OPEN", p.verdict)
        assertEquals(null, p.templateId)
        shows("${QcRepository.formatInspectedAt(p.inspectedAt)} · OPEN")
    }

    @Test
    fun detailCheckpointsGiveTheVerdictAndDictationAppendsToTheNote() {
        val id = openNewProtocol()
        field(R.string.qc_part_name_label).performTextInput("Shaft 12")
        tap(R.string.qc_save)
        wait { db { getProtocol(id) }!!.partName == "Shaft 12" }
        // With no section given, this taps the first Complies button, the one for dimensions.
        tap(R.string.qc_complies)
        wait { db { getProtocol(id) }!!.dimensionsOk == true }
        tap(R.string.qc_complies, below = R.string.qc_tech_section)
        // Both checkpoints complying yields PASS.
        wait { db { getProtocol(id) }!!.verdict == "PASS" }
        node(hasText("· PASS", substring = true))
        // The first Does not comply button sets dimensions to failed, which turns the verdict to
        // FAIL.
        tap(R.string.qc_does_not_comply)
        wait { db { getProtocol(id) }!!.verdict == "FAIL" }

        field(R.string.qc_nonconformity_note).performTextInput("scratch")
        wait { db { getProtocol(id) }!!.dimensionsNote == "scratch" }
        tap(R.string.qc_voice)
        val asked = answer(Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("burr on edge")))
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.action)
        // The dictated text is appended to the existing note after a single space.
        wait { db { getProtocol(id) }!!.dimensionsNote == "scratch burr on edge" }
        shows("scratch burr on edge")
        // Dictation did not disturb the saved part name.
        assertEquals("Shaft 12", db { getProtocol(id) }!!.partName)
    }

    @Test
    fun photosAndImportedAttachmentsAreListedAndShared() {
        val id = openNewProtocol()
        tap(R.string.qc_add_photo)
        val capture = shadowOf(compose.activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Plays the camera by writing an image to the file behind EXTRA_OUTPUT before reporting
        // success; the attachment is then recorded as image/jpeg.
        image(File(app.filesDir, output.path!!.removePrefix("/files/")))
        shadowOf(compose.activity).receiveResult(capture, Activity.RESULT_OK, Intent())
        wait { db { getAttachments(id) }.any { it.category == "DIMENSIONS" && it.mimeType == "image/jpeg" } }

        fun uri(name: String) = FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", File(app.cacheDir, name))
        // The scan comes from another app's provider; its copy must run off the main thread (the test's).
        val scan = Uri.parse("content://scanner/scan.pdf")
        var readOn: Thread? = null
        // Records which thread reads the foreign stream, to show that the copy ran off the main
        // thread.
        shadowOf(app.contentResolver).registerInputStreamSupplier(scan) { readOn = Thread.currentThread(); "%PDF-1.4 scan".byteInputStream() }
        image(File(app.cacheDir, "photo.png"))
        tap(R.string.qc_import_pdf)
        // The picker returns two items: the foreign PDF and a PNG from the app's own provider,
        // which yields two attachments next to the photo.
        answer(Intent().apply { clipData = ClipData.newRawUri(null, scan).apply { addItem(ClipData.Item(uri("photo.png"))) } })
        wait { db { getAttachments(id) }.size == 3 }
        assertNotEquals(Looper.getMainLooper().thread, readOn)
        // Destructuring relies on the attachments coming back in insertion order: photo, PDF,
        // picture.
        val (photo, pdf, picture) = db { getAttachments(id) }
        assertEquals(listOf("ATTACHMENT", "application/pdf"), listOf(pdf.category, pdf.mimeType))
        assertEquals(listOf("ATTACHMENT", "image/jpeg"), listOf(picture.category, picture.mimeType))
        assertEquals("%PDF-1.4 scan", File(pdf.localPath).readText())
        node(hasText(File(pdf.localPath).name)).assertExists()

        node(hasText(File(photo.localPath).name))
        compose.onAllNodesWithText(s(R.string.qc_share_attachment))[0].performClick()
        val one = shared()
        assertEquals(Intent.ACTION_SEND to "image/jpeg", one.action to one.type)
        tap(R.string.qc_share_attachments)
        val all = shared()
        assertEquals(Intent.ACTION_SEND_MULTIPLE, all.action)
        // Sharing all sends one ACTION_SEND_MULTIPLE with all 3 attachment URIs.
        assertEquals(3, all.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
        assertTrue(File(photo.localPath).length() > 0)
    }

    @Test
    fun protocolPdfIsExportedWithTheCheckpointPhotoAndShared() {
        val id = db { createProtocol("Shaft") }
        val photo = File(app.filesDir, "burr.jpg").also(::image)
        // A dimensions note and photo are enough for the list to show this protocol as FAIL.
        db { setDimensionsNote(id, "burr"); addPhoto(id, photo.absolutePath, "DIMENSIONS") }
        openList()
        val row = hasText("· Shaft · FAIL", substring = true)
        shows(row)
        compose.onNode(row).performClick()
        shows(s(R.string.qc_part_name_label))
        tap(R.string.qc_export_protocol_pdf)
        val pdf = sharedPdf()
        assertTrue(pdf.name.startsWith("measurement_protocol"))
        // The red test image must appear somewhere on the single exported page.
        assertTrue(pdf.anyPixel(40..555, 40..800, red))
    }

    @Test
    fun qualityPassportTablesTheRunResultsToolsAndCalibration() {
        val template = db { createTemplate("Bolt M10") }
        db {
            importItems(template, listOf(
                ImportedTemplateItem(QcItemType.NUMERIC, "Ø10", 10.0, 0.05, -0.05, "Micrometer 0-25", "2025-01-31"),
                ImportedTemplateItem(QcItemType.VISUAL_CHECK, "Surface"),
            ), replace = false)
        }
        val id = db { startProtocol(template) }
        val items = db { getItems(template) }
        val (diameter, surface) = db { getMeasurements(id) }
        // 10.02 lies within 10 ± 0.05, and the surface check is set to not complying.
        db { setNumericValue(id, diameter.id, items[0], 10.02); setVisualResult(id, surface.id, false); updateInspectorNote(id, "batch 7") }
        val pdf = PdfExporter.exportQualityPassport(app, db { getTemplate(template) }!!, db { getProtocol(id) }!!, items,
            db { getMeasurements(id) }, emptyList())
        // Columns: item 40-170, result 170-270, tool 270-370, calibration 370-470; rows from y 104, 30 high.
        assertTrue(pdf.anyPixel(175..265, 108..130, ink)) // 10.02
        assertTrue(pdf.anyPixel(275..365, 108..130, ink)) // the micrometer
        assertTrue(pdf.anyPixel(375..465, 108..130, ink)) // its calibration date
        assertTrue(pdf.anyPixel(175..265, 138..160, red)) // Surface: does not comply
        // A visual check has no measuring tool, so its tool cell stays free of ink.
        assertFalse(pdf.anyPixel(275..365, 138..160, ink)) // no tool for a visual check

        // A table filled down to its last row sends the signature, note and photo on to a second page.
        val plate = db { createTemplate("Plate") }
        // 25 numeric items fill the table down to its last row.
        db { importItems(plate, (1..25).map { ImportedTemplateItem(QcItemType.NUMERIC, "Hole $it", 5.0) }, replace = false) }
        val run = db { startProtocol(plate) }
        db { updateInspectorNote(run, "batch 8"); addPhoto(run, File(app.filesDir, "plate.jpg").also(::image).absolutePath) }
        val full = PdfExporter.exportQualityPassport(app, db { getTemplate(plate) }!!, db { getProtocol(run) }!!,
            db { getItems(plate) }, db { getMeasurements(run) }, db { getAttachments(run) })
        Loader.loadPDF(full).use { doc ->
            assertEquals(2, doc.numberOfPages)
            val next = PDFRenderer(doc).renderImage(1)
            // Page 2 is rendered at scale 1, so pixels equal points; the red photo must appear
            // near its top-left.
            assertTrue((40 until 200).any { x -> (40 until 200).any { y -> red(next.getRGB(x, y)) } })
        }
    }

    @Test
    fun templateRunJudgesToleranceAndOpensTheDetail() {
        // The EULA is accepted in settings because setContent below replaces the activity's own
        // content.
        AppSettings(app).acceptEula()
        val template = db { createTemplate("Bolt M10") }
        val diameter = db { addItem(template, QcItemType.NUMERIC, "Ø10", 10.0, 0.05, -0.05) }
        db { addItem(template, QcItemType.VISUAL_CHECK, "Surface") }
        val id = db { startProtocol(template) }
        lateinit var nav: NavHostController
        compose.runOnUiThread {
            compose.activity.setContent {
                CompositionLocalProvider(LocalAppSettings provides AppSettings(compose.activity)) {
                    // The test hosts its own UamsNavHost so it holds the NavHostController and can
                    // navigate straight to the run route.
                    UAMS_portableTheme { UamsNavHost(rememberNavController().also { nav = it }, PaddingValues()) }
                }
            }
        }
        compose.onNodeWithText(s(R.string.home_tagline)).assertExists()
        compose.runOnUiThread { nav.navigate(Routes.qcProtocolRun(id)) }
        shows(s(R.string.qc_measured_value_label))
        fun measured() = db { getMeasurements(id) }
        field(R.string.qc_measured_value_label).performTextInput("10.02")
        // 10.02 is within 9.95…10.05, so the measurement is stored as in tolerance.
        wait { measured().first { it.itemId == diameter }.inTolerance }
        shows(s(R.string.qc_in_tolerance))
        field(R.string.qc_measured_value_label).performTextReplacement("10.06")
        wait { measured().first { it.itemId == diameter }.numericValue == 10.06 }
        // 10.06 is above the 10.05 upper limit, so in tolerance turns false once the value is
        // saved.
        assertFalse(measured().first { it.itemId == diameter }.inTolerance)
        shows(s(R.string.qc_out_of_tolerance))
        tap(R.string.qc_does_not_comply)
        wait { measured().any { it.visualOk == false } }
        field(R.string.qc_note_label).performTextInput("re-measured")
        wait { measured().first { it.itemId == diameter }.note == "re-measured" }
        node(hasSetTextAction() and hasText(s(R.string.qc_inspector_note_label))).performTextInput("batch 7")
        wait { db { getProtocol(id) }!!.inspectorNote == "batch 7" }

        tap(R.string.qc_open_protocol)
        // Opening the protocol shows the detail screen, whose part name field holds the template
        // name.
        shows(hasSetTextAction() and hasText("Bolt M10"))
    }
}
