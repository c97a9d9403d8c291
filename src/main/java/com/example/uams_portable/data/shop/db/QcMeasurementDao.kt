/*
 * Room access to qc_measurements: per-protocol reads ordered by id, either as a Flow that re-emits
 * when the table changes or as a one-shot list, plus replacing inserts, updates, and a sync pair
 * where getUnsynced lists unsynced rows oldest first and markSynced flags each one.
 */
package com.example.uams_portable.data.shop.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface QcMeasurementDao {

    @Query("SELECT * FROM qc_measurements WHERE protocol_id = :protocolId ORDER BY id ASC")
    fun observeForProtocol(protocolId: Long): Flow<List<QcMeasurementEntity>>

    @Query("SELECT * FROM qc_measurements WHERE protocol_id = :protocolId ORDER BY id ASC")
    suspend fun getForProtocol(protocolId: Long): List<QcMeasurementEntity>

    @Query("SELECT * FROM qc_measurements WHERE id = :id LIMIT 1")
    suspend fun getById(id: Long): QcMeasurementEntity?

    /** Items that still need syncing. */
    @Query(
        """
        SELECT * FROM qc_measurements
        WHERE is_synced = 0
        ORDER BY created_at ASC
        """
    )
    suspend fun getUnsynced(): List<QcMeasurementEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: QcMeasurementEntity): Long

    /**
     * Returns one row id per entity, in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<QcMeasurementEntity>): List<Long>

    /**
     * Matches rows by primary key, so an entity whose id has no row changes nothing.
     */
    @Update
    suspend fun update(entity: QcMeasurementEntity)

    /**
     * Unlike the attachment version, no remote id is stored.
     */
    @Query("UPDATE qc_measurements SET is_synced = 1, updated_at = :updatedAt WHERE id = :id")
    suspend fun markSynced(id: Long, updatedAt: Long)
}
