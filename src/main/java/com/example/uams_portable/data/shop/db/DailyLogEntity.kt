package com.example.uams_portable.data.shop.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One row per operator-shift sheet. `shiftDate` is an epoch-millis
 * timestamp identifying the shift's day; it is indexed so a row can be
 * looked up by date.
 */
@Entity(
    tableName = "shop_daily_logs",
    indices = [Index(value = ["shiftDate"])],
)
/**
 * The shiftDate index is not unique, so several rows may share a date. getByShiftDate then returns
 * whichever match SQLite finds first, since it has no ORDER BY.
 */
data class DailyLogEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val shiftDate: Long,
    val title: String = "",
    val processOperation: String = "",
    val note: String = "",
    val partCount: Int = 0,
    val makeHours: Int = 0,
    val makeMinutes: Int = 0,
    val setupDone: Boolean = false,
    val setupNote: String = "",
    val setupHours: Int = 0,
    val setupMinutes: Int = 0,
    val toolCorrection: Boolean = false,
    val toolNote: String = "",
    val scrapNoted: Boolean = false,
    val scrapNote: String = "",
    val scrapCount: Int = 0,
    /** Optional `shop_orders.id`. */
    val shopOrderId: String? = null,
    val createdAt: Long,
    val updatedAt: Long,
    /** Set to true once the row has been synced to the backend. */
    val isSynced: Boolean = false,
)
