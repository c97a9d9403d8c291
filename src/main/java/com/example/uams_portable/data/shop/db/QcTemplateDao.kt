/*
 * Room data access for qc_templates: inserts and updates rows, and streams all templates or one
 * template as Flows that re-emit when the table changes. A sync pass reads rows with isSynced = 0
 * and then marks each one synced.
 */
package com.example.uams_portable.data.shop.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface QcTemplateDao {
    /**
     * With REPLACE, an insert whose id already exists replaces that row, while id 0 gets a new
     * generated id, which is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: QcTemplateEntity): Long

    @Update
    suspend fun update(entity: QcTemplateEntity)

    /**
     * Most recently changed templates come first.
     */
    @Query("SELECT * FROM qc_templates ORDER BY updatedAt DESC")
    fun observeAll(): Flow<List<QcTemplateEntity>>

    @Query("SELECT * FROM qc_templates WHERE id = :id")
    suspend fun getById(id: Long): QcTemplateEntity?

    @Query("SELECT * FROM qc_templates WHERE id = :id")
    fun observeById(id: Long): Flow<QcTemplateEntity?>

    @Query("SELECT * FROM qc_templates WHERE isSynced = 0")
    suspend fun getUnsynced(): List<QcTemplateEntity>

    /**
     * Sets isSynced and overwrites updatedAt with the given time; an unknown id changes no row.
     */
    @Query("UPDATE qc_templates SET isSynced = 1, updatedAt = :updatedAt WHERE id = :id")
    suspend fun markSynced(id: Long, updatedAt: Long)

    @Query("DELETE FROM qc_templates WHERE id = :id")
    suspend fun deleteById(id: Long)
}
