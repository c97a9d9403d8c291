package com.example.uams_portable.data.shop.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface QcProtocolDao {
    /**
     * REPLACE on an existing id deletes the old row first, so its measurements are
     * cascade-deleted; use update to keep them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: QcProtocolEntity): Long

    @Update
    suspend fun update(entity: QcProtocolEntity)

    @Query("SELECT * FROM qc_protocols ORDER BY inspectedAt DESC")
    fun observeAll(): Flow<List<QcProtocolEntity>>

    @Query("SELECT * FROM qc_protocols WHERE id = :id")
    suspend fun getById(id: Long): QcProtocolEntity?

    @Query("SELECT * FROM qc_protocols WHERE id = :id")
    fun observeById(id: Long): Flow<QcProtocolEntity?>

    @Query("SELECT * FROM qc_protocols WHERE isSynced = 0")
    suspend fun getUnsynced(): List<QcProtocolEntity>

    /**
     * Also bumps updatedAt, so a synced row looks newer than its last edit. [updatedAt] is the time
     * the sync run started: a row edited after that is left unsynced for the next run.
     */
    @Query("UPDATE qc_protocols SET isSynced = 1, updatedAt = :updatedAt WHERE id = :id AND updatedAt <= :updatedAt")
    suspend fun markSynced(id: Long, updatedAt: Long)

    @Query("DELETE FROM qc_protocols WHERE id = :id")
    suspend fun deleteById(id: Long)
}
