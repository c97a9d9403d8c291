/*
 * Exercises WorkJournalRepository over an in-memory Room database: one log per calendar day,
 * counters and times that clear the synced flag, and tool entries and attachments whose rows and
 * files are removed along with their owner. Edits are read back through both the suspend getters
 * and the first emission of the observe flows. A tool photo belongs to both the log and a tool
 * entry, so deleting either one takes it along.
 */
package com.example.uams_portable.data.shop.repository

import androidx.test.core.app.ApplicationProvider
import com.example.uams_portable.data.shop.db.AttachmentType
import com.example.uams_portable.data.shop.db.UamsShopDatabase
import com.example.uams_portable.data.shop.db.inMemoryShopDatabase
import com.example.uams_portable.data.shop.media.MediaFiles
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorkJournalRepositoryTest {
    private val db: UamsShopDatabase = inMemoryShopDatabase()
    private val repo = WorkJournalRepository(db.dailyLogDao(), db.logAttachmentDao(), db.logToolEntryDao())

    @After
    fun close() = db.close()

    @Test
    fun todayLogIsCreatedOnceAndFoundAgain() = runBlocking {
        val first = repo.getOrCreateTodayLog()
        val again = repo.getOrCreateTodayLog()
        assertEquals(first.id, again.id)
        // The shift date is the start of the current day in the system time zone, in epoch
        // milliseconds, so a second call on the same day finds the same row.
        assertEquals(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), again.shiftDate)
        assertEquals(listOf(first.id), repo.observeLogs().first().map { it.id })
    }

    @Test
    fun countersAndTimesAreStoredAndMarkTheLogUnsynced() = runBlocking {
        val id = repo.getOrCreateTodayLog().id
        // Marking the log synced at time 1 first lets the test prove that the later edits clear
        // isSynced and move updatedAt forward.
        db.dailyLogDao().markSynced(id, 1L)
        repo.adjustPartCount(id, 1)
        repo.adjustPartCount(id, 1)
        repo.adjustScrapCount(id, 3)
        // Scrap 3 minus 5 would be -2 but is stored as 0, so the scrap count does not go below
        // zero.
        repo.adjustScrapCount(id, -5)
        // Setup and make times are kept as separate hour and minute fields, here 1 h 30 min and 0
        // h 45 min.
        repo.updateSetupTime(id, 1, 30)
        repo.updateMakeTime(id, 0, 45)
        val log = repo.observeLog(id).first()!!
        assertEquals(2, log.partCount)
        assertEquals(0, log.scrapCount)
        assertEquals(listOf(1, 30, 0, 45), listOf(log.setupHours, log.setupMinutes, log.makeHours, log.makeMinutes))
        assertFalse(log.isSynced)
        assertTrue(log.updatedAt > 1L)
        assertEquals(listOf(id), db.dailyLogDao().getUnsynced().map { it.id })
    }

    @Test
    fun toolEntriesAndAttachmentsAreListedAndDeletedWithTheirLog() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val id = repo.getOrCreateTodayLog().id
        val drill = repo.addToolEntry(id, "Drill", "turn_drill")
        // Called with only the log id, the entry takes default name and key values; the two
        // entries get sortOrder 0 and 1.
        val other = repo.addToolEntry(id)
        repo.updateToolEntry(repo.getToolEntries(id).first { it.id == other }.copy(note = "chipped"))
        // The flow's row order is not part of the check, so the sort orders are sorted before
        // comparing.
        assertEquals(listOf(0, 1), repo.observeToolEntries(id).first().map { it.sortOrder }.sorted())
        assertEquals("chipped", repo.getToolEntries(id).first { it.id == other }.note)

        val toolPhoto = MediaFiles.createImageFile(context, "tool")
        val scrapPhoto = MediaFiles.createImageFile(context, "scrap")
        val pdf = MediaFiles.createPdfFile(context, "shift_report")
        // This photo is tied to the drill entry as well as to the log.
        repo.addPhoto(id, toolPhoto.absolutePath, "TOOL", drill)
        // Added through a file URI, the attachment still stores the file's absolute path as
        // localPath, as asserted below.
        repo.addAttachment(logId = id, uri = MediaFiles.fileUri(scrapPhoto), type = AttachmentType.PHOTO,
            category = "SCRAP", toolEntryId = null, caption = "Ausschuss", note = "")
        repo.addPdf(id, pdf.absolutePath)
        val attachments = repo.observeAttachments(id).first()
        // Photos are stored as image/jpeg and the PDF as application/pdf.
        assertEquals(setOf("image/jpeg", "application/pdf"), attachments.map { it.mimeType }.toSet())
        assertEquals(scrapPhoto.absolutePath, attachments.single { it.category == "SCRAP" }.localPath)

        // A tool entry takes its own photos (row and file) with it.
        repo.deleteToolEntry(drill)
        assertFalse(toolPhoto.exists())
        // Only the scrap photo and the PDF remain once the drill entry is gone.
        assertEquals(2, repo.getAttachments(id).size)
        assertEquals(listOf(other), repo.getToolEntries(id).map { it.id })

        // Deleting the log removes its tool entries, its attachment rows and the remaining files.
        repo.deleteLog(id)
        assertNull(repo.getLog(id))
        assertTrue(repo.getAttachments(id).isEmpty())
        assertTrue(repo.getToolEntries(id).isEmpty())
        assertFalse(scrapPhoto.exists() || pdf.exists())
    }
}
