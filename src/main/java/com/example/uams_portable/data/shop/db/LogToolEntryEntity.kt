package com.example.uams_portable.data.shop.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** One line inside a log. Many per DailyLogEntity. */
@Entity(
    tableName = "log_tool_entries",
    foreignKeys = [
        ForeignKey(
            entity = DailyLogEntity::class,
            parentColumns = ["id"],
            childColumns = ["log_id"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("log_id")],
)
/**
 * Deleting the parent DailyLogEntity deletes its lines through the cascade. The log_id index lets that
 * cascade and per-log lookups avoid a full scan. createdAt and updatedAt have no defaults, so
 * callers must always pass both.
 */
data class LogToolEntryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "log_id") val logId: Long,
    @ColumnInfo(name = "name") val name: String = "",
    @ColumnInfo(name = "note") val note: String = "",
    /** Backlink to the catalog tool this line was logged for (nullable — ad-hoc lines). */
    @ColumnInfo(name = "catalog_tool_id") val catalogToolId: String? = null,
    @ColumnInfo(name = "sort_order") val sortOrder: Int = 0,
    @ColumnInfo(name = "created_at") val createdAt: Long,
    @ColumnInfo(name = "updated_at") val updatedAt: Long,
    @ColumnInfo(name = "is_synced") val isSynced: Boolean = false,
)
