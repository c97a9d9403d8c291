/*
 * Provides the app's single Room database for shop logs and QC data, with one DAO accessor per
 * table group; getInstance builds it once and registers every ShopMigrations step, so older
 * on-disk versions are upgraded in place.
 */
package com.example.uams_portable.data.shop.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class UamsShopDatabase : RoomDatabase() {
    abstract fun dailyLogDao(): DailyLogDao
    abstract fun logAttachmentDao(): LogAttachmentDao
    abstract fun qcTemplateDao(): QcTemplateDao
    abstract fun qcTemplateItemDao(): QcTemplateItemDao
    abstract fun qcProtocolDao(): QcProtocolDao
    abstract fun qcMeasurementDao(): QcMeasurementDao
    abstract fun qcAttachmentDao(): QcAttachmentDao
    abstract fun logToolEntryDao(): LogToolEntryDao

    companion object {
        @Volatile private var instance: UamsShopDatabase? = null

        fun getInstance(context: Context): UamsShopDatabase =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building a database.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    UamsShopDatabase::class.java,
                    "uams_shop.db"
                )
                    .addMigrations(*ShopMigrations.ALL)
                    .build()
                    .also { instance = it }
            }
    }
}
