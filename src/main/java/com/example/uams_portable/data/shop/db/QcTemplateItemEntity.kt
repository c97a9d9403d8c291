package com.example.uams_portable.data.shop.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Item within a [QcTemplateEntity]: either a measured dimension with nominal size and
 * tolerances or a qualitative check.
 */
@Entity(
    tableName = "qc_template_items",
    foreignKeys = [ForeignKey(
        entity = QcTemplateEntity::class,
        parentColumns = ["id"],
        childColumns = ["templateId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("templateId")]
)
/**
 * Deleting a template deletes its items through the cascading foreign key, and the templateId
 * index serves that lookup. Qualitative items leave nominal and both tolerances null.
 */
data class QcTemplateItemEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    /** Parent template. */
    val templateId: Long,
    val sortOrder: Int,
    /** Item type as a string. */
    val type: String,
    /** Display label, e.g. "Ø inlet bore". */
    val label: String,
    /** Nominal size, null for qualitative items. */
    val nominal: Double? = null,
    /** Upper tolerance, optional. */
    val upperTol: Double? = null,
    /** Lower tolerance, optional. */
    val lowerTol: Double? = null,
    /** Free-text name of the measuring or inspection tool, optional. */
    val measuringTool: String? = null,
    /** Date of the inspection tool's last calibration, optional. */
    val calibrationDate: String? = null,
    val createdAt: Long,
    val updatedAt: Long,
    val isSynced: Boolean = false
)
