package com.example.uams_portable

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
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
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.core.content.FileProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.example.uams_portable.data.settings.AppSettings
import com.example.uams_portable.data.settings.LocalAppSettings
import com.example.uams_portable.data.shop.db.QcItemType
import com.example.uams_portable.data.shop.repository.QcRepository
import com.example.uams_portable.ui.navigation.Routes
import com.example.uams_portable.ui.navigation.UamsNavHost
import com.example.uams_portable.ui.theme.UAMS_portableTheme
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

    private val app get() = ApplicationProvider.getApplicationContext<UamsApplication>()
    private val repo get() = app.qcRepository
    private fun s(id: Int) = compose.activity.getString(id)
    /** Room works off the main thread and hands back through the main looper, which this keeps running. */
    private fun wait(condition: () -> Boolean) = compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }
    private fun shows(matcher: SemanticsMatcher) = wait { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
    private fun shows(text: String) = shows(hasText(text))
    private fun <T> db(block: suspend QcRepository.() -> T): T = runBlocking { repo.block() }

    /** The node, scrolled into the screen's list first. */
    private fun node(matcher: SemanticsMatcher) =
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(matcher).let { compose.onNode(matcher) }
    private fun tap(id: Int, index: Int = 0) {
        val matcher = hasText(s(id)) and hasClickAction()
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(matcher)
        compose.onAllNodes(matcher)[index].performClick()
    }
    private fun field(label: Int, index: Int = 0) = compose.onAllNodes(hasSetTextAction() and hasText(s(label)))[index]

    private fun openList() {
        compose.onNodeWithText(s(R.string.eula_accept_button)).performClick()
        node(hasText(s(R.string.tool_measurement_protocol_title)) and hasClickAction()).performClick()
        compose.onNodeWithText(s(R.string.qc_new_protocol)).assertExists()
    }

    private fun openNewProtocol(): Long {
        openList()
        tap(R.string.qc_new_protocol)
        shows(s(R.string.qc_part_name_label))
        return db { getProtocol(1L) }!!.id
    }

    /** Answers the device app that the screen launched last. */
    private fun answer(data: Intent): Intent {
        val shadow = shadowOf(compose.activity)
        val request = shadow.nextStartedActivityForResult.intent
        shadow.receiveResult(request, Activity.RESULT_OK, data)
        return request
    }

    private fun lastStarted(): Intent = generateSequence { shadowOf(compose.activity).nextStartedActivity }.last()

    private fun image(file: File) = file.outputStream().use {
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }

    @Test
    fun listIsNewestFirstAndDeleteTakesTheAttachmentFiles() {
        val shaft = db { createProtocol("Shaft") }
        Thread.sleep(5)
        val flange = db { createProtocol("Flange") }
        val file = File(app.filesDir, "scan.pdf").apply { writeText("%PDF") }
        db { setTechOk(shaft, false); addAttachment(shaft, file.absolutePath, "application/pdf", "ATTACHMENT") }
        openList()
        fun row(id: Long) = db { getProtocol(id) }!!.let { "${QcRepository.formatInspectedAt(it.inspectedAt)} · ${it.partName} · ${it.verdict}" }
        val top = { id: Long -> compose.onNodeWithText(row(id)).fetchSemanticsNode().boundsInRoot.top }
        assertTrue(row(shaft).endsWith("· Shaft · FAIL"))
        shows(row(shaft))
        assertTrue(top(flange) < top(shaft))

        tap(R.string.qc_delete, index = 1)
        compose.onNode(hasText(s(R.string.qc_cancel)) and hasAnyAncestor(isDialog())).performClick()
        compose.onNodeWithText(row(shaft)).assertExists()
        tap(R.string.qc_delete, index = 1)
        val shaftRow = row(shaft)
        compose.onNode(hasText(s(R.string.qc_delete)) and hasAnyAncestor(isDialog())).performClick()
        wait { db { getProtocol(shaft) } == null }
        compose.onNodeWithText(shaftRow).assertDoesNotExist()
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
        tap(R.string.qc_complies)
        wait { db { getProtocol(id) }!!.dimensionsOk == true }
        node(hasText(s(R.string.qc_tech_section)))
        tap(R.string.qc_complies)
        wait { db { getProtocol(id) }!!.verdict == "PASS" }
        node(hasText("· PASS", substring = true))
        tap(R.string.qc_does_not_comply)
        wait { db { getProtocol(id) }!!.verdict == "FAIL" }

        field(R.string.qc_nonconformity_note, index = 0).performTextInput("scratch")
        wait { db { getProtocol(id) }!!.dimensionsNote == "scratch" }
        tap(R.string.qc_voice, index = 0)
        val asked = answer(Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("burr on edge")))
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.action)
        wait { db { getProtocol(id) }!!.dimensionsNote == "scratch burr on edge" }
        shows("scratch burr on edge")
        assertEquals("Shaft 12", db { getProtocol(id) }!!.partName)
    }

    @Test
    fun photosAndImportedAttachmentsAreListedAndShared() {
        val id = openNewProtocol()
        tap(R.string.qc_add_photo)
        val capture = shadowOf(compose.activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        image(File(app.filesDir, output.path!!.removePrefix("/files/")))
        shadowOf(compose.activity).receiveResult(capture, Activity.RESULT_OK, Intent())
        wait { db { getAttachments(id) }.any { it.category == "DIMENSIONS" && it.mimeType == "image/jpeg" } }

        fun uri(name: String) = FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", File(app.cacheDir, name))
        File(app.cacheDir, "scan.pdf").writeText("%PDF-1.4 scan")
        image(File(app.cacheDir, "photo.png"))
        tap(R.string.qc_import_pdf)
        answer(Intent().apply { clipData = ClipData.newRawUri(null, uri("scan.pdf")).apply { addItem(ClipData.Item(uri("photo.png"))) } })
        wait { db { getAttachments(id) }.size == 3 }
        val (photo, pdf, picture) = db { getAttachments(id) }
        assertEquals(listOf("ATTACHMENT", "application/pdf"), listOf(pdf.category, pdf.mimeType))
        assertEquals(listOf("ATTACHMENT", "image/jpeg"), listOf(picture.category, picture.mimeType))
        assertEquals("%PDF-1.4 scan", File(pdf.localPath).readText())
        node(hasText(File(pdf.localPath).name)).assertExists()

        compose.onAllNodesWithText(s(R.string.qc_share_attachment))[0].performClick()
        val one = lastStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "application/pdf", one.action to one.type)
        tap(R.string.qc_share_attachments)
        val all = lastStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, all.action)
        assertEquals(3, all.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
        assertTrue(File(photo.localPath).length() > 0)
    }

    @Test
    fun templateRunJudgesToleranceAndOpensTheDetail() {
        AppSettings(app).acceptEula()
        val template = db { createTemplate("Bolt M10") }
        val diameter = db { addItem(template, QcItemType.NUMERIC, "Ø10", 10.0, 0.05, -0.05) }
        db { addItem(template, QcItemType.VISUAL_CHECK, "Surface") }
        val id = db { startProtocol(template) }
        lateinit var nav: NavHostController
        compose.runOnUiThread {
            compose.activity.setContent {
                CompositionLocalProvider(LocalAppSettings provides AppSettings(compose.activity)) {
                    UAMS_portableTheme { UamsNavHost(rememberNavController().also { nav = it }, PaddingValues()) }
                }
            }
        }
        compose.onNodeWithText(s(R.string.home_tagline)).assertExists()
        compose.runOnUiThread { nav.navigate(Routes.qcProtocolRun(id)) }
        shows(s(R.string.qc_measured_value_label))
        fun measured() = db { getMeasurements(id) }
        field(R.string.qc_measured_value_label).performTextInput("10.02")
        wait { measured().first { it.itemId == diameter }.inTolerance }
        shows(s(R.string.qc_in_tolerance))
        field(R.string.qc_measured_value_label).performTextReplacement("10.06")
        wait { measured().first { it.itemId == diameter }.numericValue == 10.06 }
        assertFalse(measured().first { it.itemId == diameter }.inTolerance)
        shows(s(R.string.qc_out_of_tolerance))
        tap(R.string.qc_does_not_comply)
        wait { measured().any { it.visualOk == false } }
        field(R.string.qc_note_label).performTextInput("re-measured")
        wait { measured().first { it.itemId == diameter }.note == "re-measured" }
        node(hasSetTextAction() and hasText(s(R.string.qc_inspector_note_label))).performTextInput("batch 7")
        wait { db { getProtocol(id) }!!.inspectorNote == "batch 7" }

        tap(R.string.qc_open_protocol)
        shows(hasSetTextAction() and hasText("Bolt M10"))
    }
}
