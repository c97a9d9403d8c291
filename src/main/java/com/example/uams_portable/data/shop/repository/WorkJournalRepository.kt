package com.example.uams_portable.data.shop.repository

import com.example.uams_portable.data.shop.db.AttachmentType
import com.example.uams_portable.data.shop.db.DailyLogDao
import com.example.uams_portable.data.shop.db.DailyLogEntity
import com.example.uams_portable.data.shop.db.LogAttachmentDao
import com.example.uams_portable.data.shop.db.LogAttachmentEntity
import com.example.uams_portable.data.shop.db.LogToolEntryDao
import com.example.uams_portable.data.shop.db.LogToolEntryEntity
import java.io.File
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.Flow

/**
 * Single point of access to the work journal tables (shift logs, their attachments and tool
 * entries). Every edit stamps updatedAt and marks the row unsynced, so the next backup picks it up.
 */
class WorkJournalRepository(
    private val logDao: DailyLogDao,
    private val attachmentDao: LogAttachmentDao,
    private val logToolEntryDao: LogToolEntryDao
) {
    fun observeLogs(): Flow<List<DailyLogEntity>> = logDao.observeAll()
    fun observeLog(id: Long): Flow<DailyLogEntity?> = logDao.observeById(id)
    fun observeAttachments(logId: Long): Flow<List<LogAttachmentEntity>> = attachmentDao.observeForLog(logId)
    fun observeToolEntries(logId: Long): Flow<List<LogToolEntryEntity>> = logToolEntryDao.observeForLog(logId)

    suspend fun getLog(id: Long): DailyLogEntity? = logDao.getById(id)
    suspend fun getAttachments(logId: Long): List<LogAttachmentEntity> = attachmentDao.getForLog(logId)
    suspend fun getToolEntries(logId: Long): List<LogToolEntryEntity> = logToolEntryDao.getForLog(logId)

    // ---- Shift logs ----

    /** The log of today's shift; the first call of the day creates it. */
    suspend fun getOrCreateTodayLog(): DailyLogEntity {
        // shiftDate is the start of the local day, so every call on the same day finds the same row.
        val today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        logDao.getByShiftDate(today)?.let { return it }
        val now = System.currentTimeMillis()
        val log = DailyLogEntity(shiftDate = today, createdAt = now, updatedAt = now, isSynced = false)
        return log.copy(id = logDao.insert(log))
    }

    suspend fun updateLog(log: DailyLogEntity) {
        logDao.update(log.copy(updatedAt = System.currentTimeMillis(), isSynced = false))
    }

    suspend fun adjustPartCount(id: Long, delta: Int) {
        // A missing log is silently ignored; the same applies to the other setters below.
        val log = logDao.getById(id) ?: return
        // Counts never go below zero, e.g. 0 and -1 stay 0.
        updateLog(log.copy(partCount = (log.partCount + delta).coerceAtLeast(0)))
    }

    suspend fun adjustScrapCount(id: Long, delta: Int) {
        val log = logDao.getById(id) ?: return
        updateLog(log.copy(scrapCount = (log.scrapCount + delta).coerceAtLeast(0)))
    }

    suspend fun updateSetupTime(id: Long, hours: Int, minutes: Int) {
        val log = logDao.getById(id) ?: return
        updateLog(log.copy(setupHours = hours, setupMinutes = minutes))
    }

    suspend fun updateMakeTime(id: Long, hours: Int, minutes: Int) {
        val log = logDao.getById(id) ?: return
        updateLog(log.copy(makeHours = hours, makeMinutes = minutes))
    }

    /** Link this log to an optional shop order id. */
    suspend fun linkShopOrder(logId: Long, shopOrderId: String?) {
        val log = logDao.getById(logId) ?: return
        updateLog(log.copy(shopOrderId = shopOrderId))
    }

    suspend fun deleteLog(id: Long) {
        // The files are removed while the attachment rows can still be read for their paths. The
        // rows themselves, and the tool entries, go with the log through the cascade.
        attachmentDao.getForLog(id).forEach { runCatching { File(it.localPath).delete() } }
        logDao.deleteById(id)
    }

    // ---- Tool entries ----

    suspend fun addToolEntry(logId: Long, name: String = "", catalogToolId: String? = null): Long {
        // A new entry goes after the existing ones, e.g. 2 entries at 0..1 put the new one at 2.
        val existing = logToolEntryDao.getForLog(logId)
        val now = System.currentTimeMillis()
        return logToolEntryDao.insert(LogToolEntryEntity(
            logId = logId, name = name, catalogToolId = catalogToolId, sortOrder = existing.size,
            createdAt = now, updatedAt = now, isSynced = false
        ))
    }

    suspend fun updateToolEntry(entry: LogToolEntryEntity) {
        logToolEntryDao.update(entry.copy(updatedAt = System.currentTimeMillis(), isSynced = false))
    }

    suspend fun deleteToolEntry(id: Long) {
        // toolEntryId has no foreign key, so the entry's photos are removed here, files first.
        attachmentDao.getForToolEntry(id).forEach { runCatching { File(it.localPath).delete() } }
        attachmentDao.deleteForToolEntry(id)
        logToolEntryDao.deleteById(id)
    }

    // ---- Attachments ----

    /**
     * [uri] is the file's path as MediaFiles.fileUri gives it. The table has no column for
     * [caption] and [note], so they are not stored.
     */
    suspend fun addAttachment(
        logId: Long,
        uri: String,
        type: String,
        category: String = "GENERAL",
        toolEntryId: Long? = null,
        caption: String = "",
        note: String = ""
    ): Long {
        val now = System.currentTimeMillis()
        return attachmentDao.insert(LogAttachmentEntity(
            logId = logId, type = type, category = category, toolEntryId = toolEntryId,
            localPath = uri, mimeType = if (type == AttachmentType.PDF) "application/pdf" else "image/jpeg",
            createdAt = now, updatedAt = now, isSynced = false
        ))
    }

    /** Add a JPEG photo to a shift log, optionally for one tool entry. */
    suspend fun addPhoto(logId: Long, localPath: String, category: String = "GENERAL", toolEntryId: Long? = null): Long =
        addAttachment(logId, localPath, AttachmentType.PHOTO, category, toolEntryId)

    /** Save a PDF report for this shift log. */
    suspend fun addPdf(logId: Long, localPath: String): Long =
        addAttachment(logId, localPath, AttachmentType.PDF)

    companion object {
        /** Format the log's `shiftDate` (start of the shift's day) for display. */
        fun formatShiftDate(epochMs: Long): String =
            SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(epochMs))
    }
}
