package com.example.uams_portable.data.shop.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Deleting a template leaves its protocols, whose templateId the schema's foreign key sets to NULL.
 */
@Entity(tableName = "qc_templates")
data class QcTemplateEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val name: String,
    val partCode: String = "",
    val drawingRef: String = "",
    val createdAt: Long,
    val updatedAt: Long,
    val isSynced: Boolean = false,
)
