/*
 * Room DAO for the tool entries under a daily log, ordered by createdAt. observeForLog gives a
 * live list that re-emits on table changes. getById, insert and update serve editing. getUnsynced
 * and markSynced drive the sync, and deleteById removes a single entry.
 */
package com.example.uams_portable.data.shop.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface LogToolEntryDao {
    @Query("SELECT * FROM shop_log_tool_entries WHERE logId = :logId ORDER BY createdAt ASC")
    fun observeForLog(logId: Long): Flow<List<LogToolEntryEntity>>

    @Query("SELECT * FROM shop_log_tool_entries WHERE logId = :logId ORDER BY createdAt ASC")
    suspend fun getForLog(logId: Long): List<LogToolEntryEntity>

    @Query("SELECT * FROM shop_log_tool_entries WHERE id = :id")
    suspend fun getById(id: Long): LogToolEntryEntity?

    @Query("SELECT * FROM shop_log_tool_entries WHERE isSynced = 0 ORDER BY createdAt ASC")
    suspend fun getUnsynced(): List<LogToolEntryEntity>

    /**
     * Returns the generated rowid, and throws if the id already exists.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(entity: LogToolEntryEntity): Long

    @Update
    suspend fun update(entity: LogToolEntryEntity)

    @Query("DELETE FROM shop_log_tool_entries WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * Matches on id only, with no updatedAt condition.
     */
    @Query("UPDATE shop_log_tool_entries SET isSynced = 1, updatedAt = :updatedAt WHERE id = :id")
    suspend fun markSynced(id: Long, updatedAt: Long)
}
