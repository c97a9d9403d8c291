package com.example.uams_portable.data.shop.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface DailyLogDao {
    @Query("SELECT * FROM shop_daily_logs WHERE id = :id")
    fun observeById(id: Long): Flow<DailyLogEntity?>

    @Query("SELECT * FROM shop_daily_logs WHERE id = :id")
    suspend fun getById(id: Long): DailyLogEntity?

    @Query("SELECT * FROM shop_daily_logs WHERE shiftDate = :shiftDate LIMIT 1")
    suspend fun getByShiftDate(shiftDate: Long): DailyLogEntity?

    @Query("SELECT * FROM shop_daily_logs ORDER BY shiftDate DESC, id DESC")
    fun observeAll(): Flow<List<DailyLogEntity>>

    /**
     * Oldest edits come first. Update writes the whole entity, so isSynced must be reset there for
     * an edited row to be returned again.
     */
    @Query("SELECT * FROM shop_daily_logs WHERE isSynced = 0 ORDER BY updatedAt ASC")
    suspend fun getUnsynced(): List<DailyLogEntity>

    /**
     * ABORT throws on an existing id. Pass id 0 so Room assigns one; the new row id is returned.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(entity: DailyLogEntity): Long

    @Update
    suspend fun update(entity: DailyLogEntity)

    @Query("DELETE FROM shop_daily_logs WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * Stamps updatedAt as well. [updatedAt] is the time the sync run started: a row edited after
     * that (after getUnsynced read it) is left unsynced, so the newer edit goes with the next run.
     */
    @Query("UPDATE shop_daily_logs SET isSynced = 1, updatedAt = :updatedAt WHERE id = :id AND updatedAt <= :updatedAt")
    suspend fun markSynced(id: Long, updatedAt: Long)
}
