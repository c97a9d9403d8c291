/*
 * Reads, inserts and sync-flags qc_attachments rows; getUnsynced returns rows with is_synced 0,
 * oldest first, and markSynced sets the flag, the remote id and the timestamp, so that row leaves
 * later getUnsynced results.
 */
package com.example.uams_portable.data.shop.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface QcAttachmentDao {

    @Query("SELECT * FROM qc_attachments WHERE protocol_id = :protocolId ORDER BY created_at ASC")
    fun observeForProtocol(protocolId: Long): Flow<List<QcAttachmentEntity>>

    @Query("SELECT * FROM qc_attachments WHERE protocol_id = :protocolId ORDER BY created_at ASC")
    suspend fun getForProtocol(protocolId: Long): List<QcAttachmentEntity>

    /**
     * REPLACE drops any row with the same id before writing; an id of 0 gets a generated key,
     * which is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: QcAttachmentEntity): Long

    /** Delete the metadata row. */
    @Query("DELETE FROM qc_attachments WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query(
        """
        SELECT * FROM qc_attachments
        WHERE is_synced = 0
        ORDER BY created_at ASC
        """
    )
    suspend fun getUnsynced(): List<QcAttachmentEntity>

    @Query(
        """
        UPDATE qc_attachments
        SET is_synced = 1, remote_file_id = :remoteFileId, updated_at = :updatedAt
        WHERE id = :id
        """
    )
    /**
     * An unknown id updates nothing; a null remoteFileId still marks the row synced.
     */
    suspend fun markSynced(id: Long, remoteFileId: String?, updatedAt: Long)
}
