/*
 * Room DAO for attachment rows. Reads by logId or toolEntryId come back oldest first by createdAt,
 * and observeForLog re-emits the list whenever the table changes. Sync code reads getUnsynced,
 * uploads the rows, then calls markSynced for each row.
 */
package com.example.uams_portable.data.shop.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface LogAttachmentDao {
    @Query("SELECT * FROM shop_log_attachments WHERE logId = :logId ORDER BY createdAt ASC")
    fun observeForLog(logId: Long): Flow<List<LogAttachmentEntity>>

    @Query("SELECT * FROM shop_log_attachments WHERE logId = :logId ORDER BY createdAt ASC")
    suspend fun getForLog(logId: Long): List<LogAttachmentEntity>

    @Query("SELECT * FROM shop_log_attachments WHERE toolEntryId = :toolEntryId ORDER BY createdAt ASC")
    suspend fun getForToolEntry(toolEntryId: Long): List<LogAttachmentEntity>

    @Query("SELECT * FROM shop_log_attachments WHERE isSynced = 0 ORDER BY createdAt ASC")
    suspend fun getUnsynced(): List<LogAttachmentEntity>

    /**
     * ABORT makes an insert with an id that already exists throw. An entity left at id 0 gets a
     * generated id, and that new rowid is returned.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(entity: LogAttachmentEntity): Long

    @Query("DELETE FROM shop_log_attachments WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * Rows whose toolEntryId is null never match, because `= NULL` is never true in SQL.
     */
    @Query("DELETE FROM shop_log_attachments WHERE toolEntryId = :toolEntryId")
    suspend fun deleteForToolEntry(toolEntryId: Long)

    /**
     * remoteFileId is set in the same statement as isSynced; it is null where the caller has no
     * backend id (the folder backup and the sync's closing sweep pass none).
     */
    @Query("UPDATE shop_log_attachments SET isSynced = 1, remoteFileId = :remoteFileId, updatedAt = :updatedAt WHERE id = :id")
    suspend fun markSynced(id: Long, remoteFileId: String?, updatedAt: Long)
}
