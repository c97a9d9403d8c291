package com.example.uams_portable.data.shop.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Position innerhalb einer [QcTemplateEntity]: entweder eine Messgröße mit Nennmaß und
 * Toleranzen oder eine qualitative Prüfung.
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
    /** Übergeordneter Bogen. */
    val templateId: Long,
    val sortOrder: Int,
    /** Positionstyp als String. */
    val type: String,
    /** Anzeigebezeichnung, z.B. "Ø Bohrung Einlauf". */
    val label: String,
    /** Nennmaß, bei qualitativen Positionen null. */
    val nominal: Double? = null,
    /** Obere Toleranz, optional. */
    val upperTol: Double? = null,
    /** Untere Toleranz, optional. */
    val lowerTol: Double? = null,
    /** Freitext-Bezeichnung des Mess-/Prüfmittels, optional. */
    val measuringTool: String? = null,
    /** Datum der letzten Kalibrierung des Prüfmittels, optional. */
    val calibrationDate: String? = null,
    val createdAt: Long,
    val updatedAt: Long,
    val isSynced: Boolean = false
)
