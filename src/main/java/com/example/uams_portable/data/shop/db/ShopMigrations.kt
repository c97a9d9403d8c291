package com.example.uams_portable.data.shop.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Database migrations for [UamsShopDatabase].
 */
object ShopMigrations {
    /** v1 → v2: adds the free-text and category fields, backward compatible. */
    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // ALTER TABLE can only add a NOT NULL column when it has a DEFAULT, so existing logs
            // get an empty string.
            db.execSQL("ALTER TABLE daily_logs ADD COLUMN setupNote TEXT NOT NULL DEFAULT ''")
            db.execSQL("ALTER TABLE daily_logs ADD COLUMN toolNote TEXT NOT NULL DEFAULT ''")
            db.execSQL("ALTER TABLE daily_logs ADD COLUMN scrapNote TEXT NOT NULL DEFAULT ''")
            // Existing attachments are filed under 'GENERAL'.
            db.execSQL("ALTER TABLE log_attachments ADD COLUMN category TEXT NOT NULL DEFAULT 'GENERAL'")
        }
    }

    /** v2 → v3: adds setup time and scrap count, backward compatible. */
    val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Existing logs get zero setup time and zero scrap.
            db.execSQL("ALTER TABLE daily_logs ADD COLUMN setupHours INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE daily_logs ADD COLUMN setupMinutes INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE daily_logs ADD COLUMN scrapCount INTEGER NOT NULL DEFAULT 0")
        }
    }

    /** v3 → v4: adds the free-text field "processed operation step", backward compatible. */
    val MIGRATION_3_4 = object : Migration(3, 4) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE daily_logs ADD COLUMN processOperation TEXT NOT NULL DEFAULT ''")
        }
    }

    /** v4 → v5: new `log_tool_entries` table plus a `toolEntryId` key added to `log_attachments`
     * by `ADD COLUMN`. The old column `daily_logs.toolNote` is left untouched. */
    val MIGRATION_4_5 = object : Migration(4, 5) {
        // A log gets one copied tool entry when toolCorrection is 1 or toolNote holds more than
        // whitespace. The copy has an empty name, sortOrder 0 and isSynced 0, so it counts as
        // unsynced. A correction with a blank note still yields an entry with an empty note.
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS log_tool_entries (
                    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    logId INTEGER NOT NULL,
                    name TEXT NOT NULL,
                    note TEXT NOT NULL,
                    sortOrder INTEGER NOT NULL,
                    createdAt INTEGER NOT NULL,
                    updatedAt INTEGER NOT NULL,
                    isSynced INTEGER NOT NULL,
                    FOREIGN KEY(logId) REFERENCES daily_logs(id) ON UPDATE NO ACTION ON DELETE CASCADE
                )
                """.trimIndent()
            )
            // The index name follows Room's index_<table>_<column> pattern so that schema
            // validation matches the entity's declared index.
            db.execSQL("CREATE INDEX IF NOT EXISTS index_log_tool_entries_logId ON log_tool_entries(logId)")
            // Nullable with no default, so existing attachments stay NULL and point to no tool
            // entry.
            db.execSQL("ALTER TABLE log_attachments ADD COLUMN toolEntryId INTEGER")
            // Carry existing tool corrections or tool notes over as the first entry.
            db.execSQL(
                """
                INSERT INTO log_tool_entries (logId, name, note, sortOrder, createdAt, updatedAt, isSynced)
                SELECT id, '', toolNote, 0, createdAt, updatedAt, 0
                FROM daily_logs
                WHERE toolCorrection = 1 OR LENGTH(TRIM(toolNote)) > 0
                """.trimIndent()
            )
        }
    }

    /** v5 → v6: optional catalog reference `catalogToolId` per tool entry. */
    val MIGRATION_5_6 = object : Migration(5, 6) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Existing tool entries get NULL, meaning no catalog link.
            db.execSQL("ALTER TABLE log_tool_entries ADD COLUMN catalogToolId TEXT")
        }
    }

    /** v6 → v7: production time (`makeHours`/`makeMinutes`) next to the existing setup time. */
    val MIGRATION_6_7 = object : Migration(6, 7) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Existing logs get zero production time.
            db.execSQL("ALTER TABLE daily_logs ADD COLUMN makeHours INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE daily_logs ADD COLUMN makeMinutes INTEGER NOT NULL DEFAULT 0")
        }
    }

    /** v7 → v8: measuring tool per template item (name + calibration date) and a free-text
     * field `note` per measurement, all as nullable `ADD COLUMN`. */
    val MIGRATION_7_8 = object : Migration(7, 8) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // All three columns are nullable, so existing rows read as null without a default.
            db.execSQL("ALTER TABLE qc_template_items ADD COLUMN measuringTool TEXT")
            db.execSQL("ALTER TABLE qc_template_items ADD COLUMN calibrationDate TEXT")
            db.execSQL("ALTER TABLE qc_measurements ADD COLUMN note TEXT")
        }
    }

    /** v8 → v9: `qc_protocols` is rebuilt with `partName`, `dimensionsOk`/`dimensionsNote`
     * and `techOk`/`techNote` added; `qc_attachments` gets a `category` by `ADD COLUMN`. */
    val MIGRATION_8_9 = object : Migration(8, 9) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Turn foreign key checks off while the table is rebuilt.
            db.execSQL("PRAGMA foreign_keys=OFF")
            // The rebuild runs in order: create, copy, drop, rename. The copy must run before the
            // DROP, or the rows are lost.
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS qc_protocols_new (
                    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    templateId INTEGER,
                    partName TEXT NOT NULL DEFAULT '',
                    dimensionsOk INTEGER,
                    dimensionsNote TEXT NOT NULL DEFAULT '',
                    techOk INTEGER,
                    techNote TEXT NOT NULL DEFAULT '',
                    inspectedAt INTEGER NOT NULL,
                    inspectorNote TEXT NOT NULL,
                    verdict TEXT NOT NULL,
                    shopStepId TEXT,
                    createdAt INTEGER NOT NULL,
                    updatedAt INTEGER NOT NULL,
                    isSynced INTEGER NOT NULL,
                    FOREIGN KEY(templateId) REFERENCES qc_templates(id) ON UPDATE NO ACTION ON DELETE SET NULL
                )
                """.trimIndent()
            )
            // Copy existing rows with explicit columns; new columns get default values.
            db.execSQL("""
                INSERT INTO qc_protocols_new (
                    id, templateId, partName, dimensionsOk, dimensionsNote, techOk, techNote,
                    inspectedAt, inspectorNote, verdict, shopStepId, createdAt, updatedAt, isSynced
                )
                SELECT id, templateId, '', NULL, '', NULL, '',
                    inspectedAt, inspectorNote, verdict, shopStepId, createdAt, updatedAt, isSynced
                FROM qc_protocols
            """.trimIndent())

            // Ids were copied unchanged, so rows elsewhere that store a protocol id still match
            // after the swap.
            db.execSQL("DROP TABLE qc_protocols")
            // After the rename the table has the name Room expects for the protocol entity.
            db.execSQL("ALTER TABLE qc_protocols_new RENAME TO qc_protocols")
            // Dropping the old table also dropped its index, so it is created again under the name
            // Room validates.
            db.execSQL("CREATE INDEX IF NOT EXISTS index_qc_protocols_templateId ON qc_protocols(templateId)")

            db.execSQL("ALTER TABLE qc_attachments ADD COLUMN category TEXT NOT NULL DEFAULT 'GENERAL'")
            db.execSQL("PRAGMA foreign_keys=ON")
        }
    }

    /**
     * Room chains these from the stored version up to the current one. The builder sets no
     * destructive fallback, so a missing step makes opening the database fail.
     */
    val ALL = arrayOf(
        MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7,
        MIGRATION_7_8, MIGRATION_8_9
    )
}
