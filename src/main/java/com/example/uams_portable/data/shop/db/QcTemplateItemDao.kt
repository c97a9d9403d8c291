/*
 * Room data access for qc_template_items, the ordered check items of a template. It covers single
 * and batch inserts, reads of one template's items by sortOrder either once or as a Flow, a sync
 * pass over unsynced rows, and deletes by item or by whole template.
 */
package com.example.uams_portable.data.shop.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface QcTemplateItemDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: QcTemplateItemEntity): Long

    /**
     * Returns the row ids in the same order as the input list; an empty list inserts nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<QcTemplateItemEntity>): List<Long>

    @Update
    suspend fun update(entity: QcTemplateItemEntity)

    /**
     * Re-emits whenever the table changes; rows with equal sortOrder have no defined order between
     * them.
     */
    @Query("SELECT * FROM qc_template_items WHERE templateId = :templateId ORDER BY sortOrder ASC")
    fun observeForTemplate(templateId: Long): Flow<List<QcTemplateItemEntity>>

    @Query("SELECT * FROM qc_template_items WHERE templateId = :templateId ORDER BY sortOrder ASC")
    suspend fun getForTemplate(templateId: Long): List<QcTemplateItemEntity>

    @Query("SELECT * FROM qc_template_items WHERE isSynced = 0")
    suspend fun getUnsynced(): List<QcTemplateItemEntity>

    @Query("UPDATE qc_template_items SET isSynced = 1, updatedAt = :updatedAt WHERE id = :id")
    suspend fun markSynced(id: Long, updatedAt: Long)

    @Query("DELETE FROM qc_template_items WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * Removes every item of the template, and measurements tied to those items go too through
     * their cascading foreign key.
     */
    @Query("DELETE FROM qc_template_items WHERE templateId = :templateId")
    suspend fun deleteForTemplate(templateId: Long)
}
