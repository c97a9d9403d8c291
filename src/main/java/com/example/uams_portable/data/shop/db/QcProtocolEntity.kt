package com.example.uams_portable.data.shop.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "qc_protocols",
    indices = [Index("shopStepId")],
)
/**
 * Deleting a template sets templateId to NULL (the schema's foreign key). A null Ok flag means
 * unrecorded, unlike false.
 */
data class QcProtocolEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val templateId: Long? = null,
    val partName: String = "",
    val dimensionsOk: Boolean? = null,
    val dimensionsNote: String = "",
    val techOk: Boolean? = null,
    val techNote: String = "",
    val inspectedAt: Long,
    val inspectorNote: String = "",
    val verdict: String = "OPEN",
    val shopStepId: String? = null,
    val createdAt: Long,
    val updatedAt: Long,
    val isSynced: Boolean = false,
)
