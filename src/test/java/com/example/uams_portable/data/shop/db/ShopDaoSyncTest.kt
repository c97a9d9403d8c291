/*
 * Inserts one row into each shop table of an in-memory database built with the app's migrations.
 * It checks that new rows show up on the unsynced lists and that markSynced takes them off,
 * storing any remote file id it is given and the new updatedAt. Daily logs and protocols are
 * marked with a timestamp and stay unsynced when that stamp is older than their last update, which
 * the last block tests with 0 against updatedAt 1. The database is closed after each test.
 */
package com.example.uams_portable.data.shop.db

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The written DAOs against the real schema: rows start unsynced and markSynced clears them. */
@RunWith(RobolectricTestRunner::class)
class ShopDaoSyncTest {
    /**
     * JUnit creates a new instance for every test, so each test starts with its own empty
     * database.
     */
    private val db = inMemoryShopDatabase()

    @After
    fun close() = db.close()

    @Test
    fun markSyncedTakesRowsOffTheUnsyncedLists() = runBlocking {
        val logId = db.dailyLogDao().insert(DailyLogEntity(shiftDate = 1L, createdAt = 1L, updatedAt = 1L))
        // toolEntryId 9 is not an inserted entry's id; it is looked up again below through
        // getForToolEntry.
        val att = db.logAttachmentDao().insert(LogAttachmentEntity(logId = logId, type = AttachmentType.PHOTO,
            toolEntryId = 9L, localPath = "/a.jpg", mimeType = "image/jpeg", createdAt = 1L, updatedAt = 1L))
        val tool = db.logToolEntryDao().insert(LogToolEntryEntity(logId = logId, catalogToolId = "mill_end",
            createdAt = 1L, updatedAt = 1L))
        val tpl = db.qcTemplateDao().insert(QcTemplateEntity(name = "T", createdAt = 1L, updatedAt = 1L))
        val pid = db.qcProtocolDao().insert(QcProtocolEntity(inspectedAt = 1L, createdAt = 1L, updatedAt = 1L))
        val qcAtt = db.qcAttachmentDao().insert(QcAttachmentEntity(protocolId = pid, localPath = "/b.pdf",
            mimeType = "application/pdf", createdAt = 1L, updatedAt = 1L))
        // Only the inserted attachment is unsynced at this point, so a new row starts unsynced.
        assertEquals(listOf(att), db.logAttachmentDao().getUnsynced().map { it.id })
        assertEquals(listOf(9L), db.logAttachmentDao().getForToolEntry(9L).map { it.toolEntryId })
        assertEquals("mill_end", db.logToolEntryDao().getById(tool)!!.catalogToolId)
        assertEquals(listOf(tpl), db.qcTemplateDao().getUnsynced().map { it.id })
        assertEquals(listOf(qcAtt), db.qcAttachmentDao().getUnsynced().map { it.id })

        // A null remote id is accepted, and the check below shows it stays null after marking.
        db.logAttachmentDao().markSynced(att, null, 2L)
        db.logToolEntryDao().markSynced(tool, 2L)
        db.qcTemplateDao().markSynced(tpl, 2L)
        db.qcAttachmentDao().markSynced(qcAtt, "drive-file-1", 2L)
        // Each marked table's unsynced list is now empty.
        assertTrue(db.logAttachmentDao().getUnsynced().isEmpty() && db.logToolEntryDao().getUnsynced().isEmpty())
        assertTrue(db.qcTemplateDao().getUnsynced().isEmpty() && db.qcAttachmentDao().getUnsynced().isEmpty())
        assertNull(db.logAttachmentDao().getForLog(logId).single().remoteFileId)
        assertEquals("drive-file-1", db.qcAttachmentDao().getForProtocol(pid).single().remoteFileId)
        // The value passed to markSynced, 2, became the template's updatedAt.
        assertEquals(2L, db.qcTemplateDao().getById(tpl)!!.updatedAt)

        // A log or protocol edited (at 1) after the sync run started (at 0) stays unsynced for the next run.
        db.dailyLogDao().markSynced(logId, 0L)
        db.qcProtocolDao().markSynced(pid, 0L)
        // The stamp 0 is older than the log's updatedAt of 1, so the log stays on the unsynced
        // list. The protocol behaves the same way.
        assertEquals(listOf(logId), db.dailyLogDao().getUnsynced().map { it.id })
        assertEquals(listOf(pid), db.qcProtocolDao().getUnsynced().map { it.id })
        // A stamp of 2 is not older than updatedAt 1, so both rows now leave the unsynced lists.
        db.dailyLogDao().markSynced(logId, 2L)
        db.qcProtocolDao().markSynced(pid, 2L)
        assertTrue(db.dailyLogDao().getUnsynced().isEmpty() && db.qcProtocolDao().getUnsynced().isEmpty())
    }
}
