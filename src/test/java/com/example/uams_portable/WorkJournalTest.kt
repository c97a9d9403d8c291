/*
 * Drives the work journal through MainActivity's Compose UI under Robolectric and checks each
 * outcome in the app's database and files. It covers list order, once-a-day creation, card fields,
 * tool entries, camera photos, dictation, deletion and PDF export. Small helpers find nodes by
 * text or string resource, wait up to ten seconds for a condition, and stand in for the camera,
 * speech recogniser and share chooser by answering the activity's started intents through
 * Robolectric shadows. freshStart empties the shared database and FileProvider's cached roots
 * before every test, and openJournal always accepts the EULA before reaching the journal.
 */
package com.example.uams_portable

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.speech.RecognizerIntent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.example.uams_portable.data.shop.db.AttachmentType
import com.example.uams_portable.data.shop.db.DailyLogEntity
import com.example.uams_portable.data.shop.repository.WorkJournalRepository
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.Loader
import org.apache.pdfbox.rendering.PDFRenderer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers

/** The work journal driven from MainActivity (home → Work journal): one test per job of issue 10. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class WorkJournalTest {
    /**
     * The rule launches MainActivity for every test. compose.activity is that instance, and its
     * Robolectric shadow records which activities it started.
     */
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    private val app get() = ApplicationProvider.getApplicationContext<UamsApplication>()
    private val repo get() = app.workJournalRepository
    private fun s(id: Int) = compose.activity.getString(id)
    /**
     * Fails the test if the condition is still false after 10 000 ms.
     */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000, condition)
    /**
     * substring = true lets a label be found inside a longer line, such as a counter text followed
     * by its value.
     */
    private fun shows(text: String) = until { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Requiring a click action picks the button over plain text with the same words. Scrolling
     * first brings the button on screen so the click lands.
     */
    private fun tap(text: String) = compose.onNode(hasText(text) and hasClickAction()).performScrollTo().performClick()
    private fun tap(id: Int) = tap(s(id))
    /**
     * Text fields are found by their label and scrolled into view; the caller then types into the
     * field or clears it.
     */
    private fun field(label: Int) = compose.onNode(hasText(s(label)) and hasClickAction()).performScrollTo()
    /**
     * Waiting for idle first lets pending input and recomposition finish. The back press itself is
     * sent on the UI thread, where the activity's dispatcher runs.
     */
    private fun back() = compose.waitForIdle().also { compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() } }
    /** Lets the app's database writes finish; polling the database meanwhile would hold them up. */
    private fun settle() = repeat(20) { Thread.sleep(25); compose.waitForIdle() }
    /**
     * Creates today's log if it does not exist yet, so tests can seed or read today's row before
     * the UI opens it.
     */
    private fun today() = runBlocking { repo.getOrCreateTodayLog() }
    /**
     * The !! makes a missing log fail the test at once instead of passing null into the
     * assertions.
     */
    private fun log(id: Long) = runBlocking { repo.getLog(id) }!!
    /**
     * Used only to compare which of two rows sits higher on screen.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top
    /** A file that the FileProvider handed out under its files-path root. */
    private fun fileOf(uri: Uri) = File(app.filesDir, uri.path!!.removePrefix("/files/"))

    // The app's database and FileProvider's roots are process-wide and outlive each test's application.
    @Before
    fun freshStart() {
        // Runs on its own thread and joins it, because Room refuses clearAllTables on the main
        // thread, which is where the tests run.
        thread { app.database.clearAllTables() }.join()
        // Empties FileProvider's static cache of roots, so the next test's application builds them
        // again from its own filesDir.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }

    private fun openJournal() {
        // Every launch here starts at the EULA, and its accept button must be pressed before the
        // tool list can be reached.
        compose.onNodeWithText(s(R.string.eula_accept_button)).performClick()
        // The tool list is lazy, so the journal entry is scrolled into composition by index before
        // it can be clicked.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(s(R.string.tool_work_journal_title)))
        compose.onNodeWithText(s(R.string.tool_work_journal_title)).performClick()
    }

    private fun openToday(): Long {
        openJournal()
        compose.onNodeWithText(s(R.string.work_journal_open_today)).performClick()
        // The parts counter label appearing confirms the card is open. The id is then read back
        // through the repository, which returns the row that tap created.
        shows(s(R.string.work_journal_parts_counter))
        return today().id
    }

    /** The device's camera: writes a JPEG where the app asked and answers OK. */
    private fun answerCamera() {
        // Takes the intent the app launched for a result and checks that it is a camera capture
        // request.
        val request = shadowOf(compose.activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.action)
        // EXTRA_OUTPUT holds a FileProvider URI. fileOf maps it back to the real file, and a 64×48
        // JPEG is written there as a camera app would.
        fileOf(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!).outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // Delivering RESULT_OK against the same request intent fires the app's activity-result
        // callback on the UI thread.
        compose.runOnUiThread { shadowOf(compose.activity).receiveResult(request, Activity.RESULT_OK, Intent()) }
    }

    /** The device's speech recogniser: answers with [spoken]. */
    private fun answerSpeech(spoken: String) {
        val request = shadowOf(compose.activity).nextStartedActivityForResult.intent
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.action)
        // The recogniser's result list holds a single phrase, the one the test passes in.
        val result = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(spoken))
        compose.runOnUiThread { shadowOf(compose.activity).receiveResult(request, Activity.RESULT_OK, result) }
    }

    /** The PDF that a share sent through the chooser, after checking the intent. */
    private fun sharedPdf(): File {
        // The share goes through a chooser whose EXTRA_INTENT carries the real ACTION_SEND. The
        // authority check below proves the stream comes from the app's own FileProvider.
        val send = shadowOf(compose.activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("${app.packageName}.fileprovider", uri.authority)
        return fileOf(uri)
    }

    @Test
    fun shiftListShowsNewestFirstAndOpensTheCard() {
        val today = today()
        // Subtracting 86 400 000 ms, one day, puts the second row on the previous shift date.
        val yesterday = today.shiftDate - 86_400_000L
        runBlocking {
            repo.updateLog(today.copy(title = "Shaft 20x80", partCount = 3))
            // Inserted straight through the DAO with zero timestamps, so the older shift exists
            // without ever having been opened in the UI.
            app.database.dailyLogDao().insert(
                DailyLogEntity(shiftDate = yesterday, title = "Flange A-12", partCount = 12, createdAt = 0L, updatedAt = 0L),
            )
        }
        openJournal()
        val pcs = s(R.string.work_journal_parts_short)
        // Each row reads date · count short unit · title, so both expected texts are built the
        // same way.
        val newest = "${WorkJournalRepository.formatShiftDate(today.shiftDate)} · 3 $pcs · Shaft 20x80"
        val older = "${WorkJournalRepository.formatShiftDate(yesterday)} · 12 $pcs · Flange A-12"
        shows(older)
        // A smaller top means higher on screen, so the newer shift must be listed above the older
        // one.
        assertTrue(top(newest) < top(older))
        compose.onNodeWithText(older).performClick()
        // The opened card must show the older shift's own count of 12, not today's 3.
        shows("${s(R.string.work_journal_parts_counter)}: 12")
        compose.onNodeWithText("Flange A-12").assertExists()
    }

    @Test
    fun openTodayCreatesTheShiftOnceADay() {
        val id = openToday()
        back()
        // Opening today a second time must reuse the existing row. The id stays the same and the
        // list holds only that one log.
        compose.onNodeWithText(s(R.string.work_journal_open_today)).performClick()
        shows(s(R.string.work_journal_parts_counter))
        assertEquals(id, today().id)
        back()
        assertEquals(listOf(id), runBlocking { repo.observeLogs().first() }.map { it.id })
    }

    @Test
    fun shiftCardSavesTextsCountersTimesAndFlags() {
        // Seeds 0 h 55 min before the card opens, so the 15-minute step below has to carry into
        // the hours.
        runBlocking { repo.updateMakeTime(today().id, 0, 55) }
        val id = openToday()
        val parts = s(R.string.work_journal_parts_counter)
        tap("+1"); shows("$parts: 1")
        tap("−1"); shows("$parts: 0")
        // A third tap at zero leaves the count at 0. settle lets the write land before the
        // database is read.
        tap("−1"); settle()
        assertEquals(0, log(id).partCount)
        // The minutes' + (the second +): 0 h 55 + 15 min carries into 1 h 10.
        compose.onAllNodesWithText("+")[1].performClick()
        shows("10 ${s(R.string.work_journal_setup_minutes)}")
        // 55 + 15 = 70 minutes, stored as 1 hour and 10 minutes.
        assertEquals(1 to 10, log(id).let { it.makeHours to it.makeMinutes })

        field(R.string.work_journal_title_label).performTextInput("Flange A-12")
        field(R.string.work_journal_process_operation_label).performTextInput("Op 20")
        field(R.string.work_journal_note_label).performTextInput("first part measured")
        // Each flag reveals its own note field or counter, and shows waits for it before anything
        // is typed.
        tap(R.string.work_journal_flag_setup); shows(s(R.string.work_journal_setup_note_label))
        field(R.string.work_journal_setup_note_label).performTextInput("new jaws")
        tap(R.string.work_journal_flag_tool); shows(s(R.string.work_journal_tool_note_label))
        tap(R.string.work_journal_flag_scrap); shows(s(R.string.work_journal_scrap_counter))
        // With scrap flagged there are two +1 buttons. Index 0 is the parts counter, confirmed by
        // the parts text reaching 1.
        compose.onAllNodesWithText("+1")[0].performScrollTo().performClick(); shows("$parts: 1")
        // Scrolled to the end, the scrap counter stands clear of the shell's floating button.
        compose.onNode(hasText(s(R.string.work_journal_save)) and hasClickAction()).performScrollTo()
        // Index 1 is the scrap counter's +1, now on screen after the scroll to Save.
        compose.onAllNodesWithText("+1")[1].performClick()
        shows("${s(R.string.work_journal_scrap_counter)}: 1")
        field(R.string.work_journal_scrap_note_label).performTextInput("burr")
        // The texts are checked only after Save is tapped, and settle waits for that write.
        tap(R.string.work_journal_save)
        settle()
        with(log(id)) {
            assertEquals(listOf("Flange A-12", "Op 20", "first part measured", "new jaws", "burr"), listOf(title, processOperation, note, setupNote, scrapNote))
            assertEquals(listOf(true, true, true), listOf(setupDone, toolCorrection, scrapNoted))
            assertEquals(1 to 1, partCount to scrapCount)
            // A saved edit leaves the log unsynced, so the next sync run picks it up.
            assertFalse(isSynced)
        }
    }

    @Test
    fun toolEntryIsPickedFromTheCatalogRenamedNotedAndDeleted() {
        val id = openToday()
        tap(R.string.work_journal_flag_tool)
        shows(s(R.string.work_journal_add_tool))
        tap(R.string.work_journal_add_tool)
        shows(s(R.string.work_journal_pick_tool_from_list))
        tap(R.string.work_journal_pick_tool_from_list)
        compose.onNodeWithText(s(R.string.tool_catalog_group_turning)).assertExists()
        compose.onNodeWithText(s(R.string.tool_catalog_turning_external)).performClick()
        shows(s(R.string.tool_catalog_turning_external))
        // Picking from the catalog creates exactly one entry, which stores the catalog id.
        assertEquals("turning_external", runBlocking { repo.getToolEntries(id) }.single().catalogToolId)

        // The prefilled name is cleared first, so the stored name is only the newly typed text.
        field(R.string.work_journal_tool_name_label).performTextClearance()
        field(R.string.work_journal_tool_name_label).performTextInput("CNMG 120408")
        settle()
        // Opened again, the card reads the entry afresh before the next edit.
        back()
        compose.onNodeWithText(s(R.string.work_journal_open_today)).performClick()
        shows("CNMG 120408")
        field(R.string.work_journal_tool_entry_note_label).performTextInput("offset X -0.02")
        settle()
        // Both the rename made before reopening and the note typed afterwards must sit on the same
        // single entry.
        assertEquals("CNMG 120408" to "offset X -0.02", runBlocking { repo.getToolEntries(id) }.single().let { it.name to it.note })
        tap(R.string.work_journal_delete_tool)
        // Waits for the delete button to leave the screen before checking that the repository
        // holds no entries.
        until { compose.onAllNodesWithText(s(R.string.work_journal_delete_tool)).fetchSemanticsNodes().isEmpty() }
        assertTrue(runBlocking { repo.getToolEntries(id) }.isEmpty())
    }

    @Test
    fun cameraPhotosAreStoredUnderTheirNameAndShown() {
        val id = openToday()
        tap(R.string.work_journal_photo)
        answerCamera()
        // A general photo's file name contains "_passdruck_", which the card shows once the photo
        // is stored.
        shows("_passdruck_")
        tap(R.string.work_journal_flag_tool)
        shows(s(R.string.work_journal_add_tool))
        tap(R.string.work_journal_add_tool)
        shows(s(R.string.work_journal_delete_tool))
        // The second Photo button belongs to the newly added tool entry, so this photo is linked
        // to it.
        compose.onAllNodesWithText(s(R.string.work_journal_photo))[1].performScrollTo().performClick()
        answerCamera()
        shows("_werkzeug_")

        val photos = runBlocking { repo.getAttachments(id) }
        val entry = runBlocking { repo.getToolEntries(id) }.single()
        // Photos come back in creation order. The general one has no tool entry id, and the tool
        // photo points at the single entry.
        assertEquals(listOf("GENERAL" to null, "TOOL" to entry.id), photos.map { it.category to it.toolEntryId })
        photos.forEach {
            assertEquals(AttachmentType.PHOTO, it.type)
            assertTrue(File(it.localPath).length() > 0)
            // The name is eight digits, four digits, the fixed words, the photo kind, a number,
            // and .jpg.
            assertTrue(File(it.localPath).name.matches(Regex("""\d{8}_\d{4}_schicht_auftrag_pos_(passdruck|werkzeug)_\d+\.jpg""")))
        }
        // The camera's own file is gone once the photo is stored under its name.
        assertEquals(2, File(app.filesDir, "shop/photos").list()!!.size)
    }

    @Test
    fun dictationAppendsToTheChosenNote() {
        val id = openToday()
        tap(R.string.work_journal_voice)
        answerSpeech("spindle warm")
        shows("spindle warm")
        tap(R.string.work_journal_voice)
        answerSpeech("ok")
        shows("spindle warm ok")
        tap(R.string.work_journal_flag_setup)
        shows(s(R.string.work_journal_setup_note_label))
        compose.onAllNodesWithText(s(R.string.work_journal_voice))[1].performScrollTo().performClick()
        answerSpeech("new jaws")
        shows("new jaws")
        assertEquals("spindle warm ok" to "new jaws", log(id).let { it.note to it.setupNote })
    }

    @Test
    fun deletingAShiftAfterConfirmTakesItsEntriesAndFiles() {
        val id = today().id
        // A real file is registered as an attachment so the test can check on disk that deleting
        // the shift removes it.
        val photo = File(app.filesDir, "photo.jpg").apply { writeText("jpeg") }
        runBlocking {
            repo.addPhoto(id, photo.absolutePath, "SCRAP")
            repo.addToolEntry(id, "Drill 8.5")
        }
        openJournal()
        val row = WorkJournalRepository.formatShiftDate(today().shiftDate)
        shows(row)
        tap(R.string.work_journal_delete)
        compose.onNodeWithText(s(R.string.work_journal_delete_cancel)).performClick()
        // Cancel closes the dialog and leaves the shift in the list.
        shows(row)
        tap(R.string.work_journal_delete)
        compose.onNodeWithText(s(R.string.work_journal_delete_confirm_message)).assertExists()
        // The confirm button is matched only inside the dialog, so a node with the same text
        // outside it cannot be clicked by mistake.
        compose.onNode(hasText(s(R.string.work_journal_delete_confirm)) and hasAnyAncestor(isDialog())).performClick()
        until { compose.onAllNodesWithText(row, substring = true).fetchSemanticsNodes().isEmpty() }
        assertTrue(runBlocking { repo.observeLogs().first() }.isEmpty())
        // Deleting the shift also removes its attachment and tool-entry rows, and the photo file
        // is checked next.
        assertTrue(runBlocking { repo.getAttachments(id) + repo.getToolEntries(id) }.isEmpty())
        assertFalse(photo.exists())
    }

    @Test
    fun reportPdfIsRecordedAndSharedAndTheShiftSharesItsFullArchive() {
        // words(n) repeats "spindle" n times. 100 words for the title and 1200 for the note make
        // text long enough to wrap and spill onto further pages.
        val words: (Int) -> String = { n -> List(n) { "spindle" }.joinToString(" ") }
        runBlocking { repo.updateLog(today().copy(title = words(100), note = words(1200), partCount = 12)) }
        val id = openToday()
        tap(R.string.work_journal_export_pdf)
        // The share starts some time after the tap, so the test waits until an activity has been
        // started before reading it.
        until { shadowOf(compose.activity).peekNextStartedActivity() != null }
        val report = sharedPdf()
        // The report is recorded as the shift's only attachment, at the same path as the shared
        // file.
        assertEquals(listOf(AttachmentType.PDF to report.absolutePath), runBlocking { repo.getAttachments(id) }.map { it.type to it.localPath })
        Loader.loadPDF(report).use { pdf ->
            assertEquals(1, pdf.numberOfPages)
            // 595 × 842 points is the A4 page size in PDF units.
            assertEquals(595f to 842f, pdf.getPage(0).mediaBox.let { it.width to it.height })
            // The long title wraps inside the margins instead of running off the page.
            val page = PDFRenderer(pdf).renderImage(0)
            // Every pixel in the strip x 560–594, y 40–199 must be white. Title text running past
            // the right margin would darken some of them.
            assertTrue((560 until 595).all { x -> (40 until 200).all { y -> page.getRGB(x, y) and 0xFFFFFF == 0xFFFFFF } })
        }

        back()
        // The list row's share icon is found by its content description, and it shares the shift's
        // whole archive rather than the single report.
        compose.onNodeWithContentDescription(s(R.string.work_journal_share_pdf)).performClick()
        until { shadowOf(compose.activity).peekNextStartedActivity() != null }
        // The wrapped title and general note run on to a third page.
        Loader.loadPDF(sharedPdf()).use { assertEquals(3, it.numberOfPages) }
    }
}
