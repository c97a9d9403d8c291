/*
 * Room entity storing one recorded check result per row, tied to a QC protocol and a template
 * item. Deleting either parent removes its measurements through the cascading foreign keys.
 */
package com.example.uams_portable.data.shop.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Both foreign key columns are indexed, so cascading deletes and lookups by protocol or item find
 * child rows without a full scan.
 */
@Entity(
    tableName = "qc_measurements",
    foreignKeys = [
        ForeignKey(
            entity = QcProtocolEntity::class,
            parentColumns = ["id"],
            childColumns = ["protocolId"],
            onDelete = ForeignKey.CASCADE,
        ),
        ForeignKey(
            entity = QcTemplateItemEntity::class,
            parentColumns = ["id"],
            childColumns = ["itemId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("protocolId"), Index("itemId")],
)
/**
 * numericValue and visualOk stay null until set, inTolerance defaults to false, and a new row
 * starts with isSynced false.
 */
data class QcMeasurementEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val protocolId: Long,
    val itemId: Long,
    val numericValue: Double? = null,
    val visualOk: Boolean? = null,
    val inTolerance: Boolean = false,
    val note: String? = null,
    val createdAt: Long,
    val updatedAt: Long,
    val isSynced: Boolean = false,
)
