/*
 * Implements the abstract UamsShopDatabase on Room's SQLite connection API. It defines a schema of
 * eight tables: daily logs with their attachments and tool entries, and QC templates with template
 * items, protocols, measurements and protocol attachments. Room opens the database through the
 * delegate returned by createOpenDelegate. That delegate creates tables on a fresh file, turns on
 * foreign keys on every open and, after any migration, checks the live schema column by column
 * against the expected one. The invalidation tracker, clearAllTables and dropAllTables all name
 * the same eight tables. DAO objects are built lazily on first request and reused after that.
 */
package com.example.uams_portable.data.shop.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Concrete database class. It hands Room the schema, the open hooks and one shared instance of
 * each of its eight DAOs. The table list appears in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, so adding, renaming or removing
 * a table means changing every one of those places together.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class UamsShopDatabase_Impl : UamsShopDatabase() {
  /**
   * Each DAO field uses Kotlin's default lazy mode, which is synchronized. The DAO is constructed
   * only when its accessor is first called, and every later or concurrent call gets that same
   * object. Each DAO receives this database instance as its constructor argument.
   */
  private val _dailyLogDao: Lazy<DailyLogDao> = lazy {
    DailyLogDao_Impl(this)
  }

  private val _logAttachmentDao: Lazy<LogAttachmentDao> = lazy {
    LogAttachmentDao_Impl(this)
  }

  private val _logToolEntryDao: Lazy<LogToolEntryDao> = lazy {
    LogToolEntryDao_Impl(this)
  }

  private val _qcTemplateDao: Lazy<QcTemplateDao> = lazy {
    QcTemplateDao_Impl(this)
  }

  private val _qcTemplateItemDao: Lazy<QcTemplateItemDao> = lazy {
    QcTemplateItemDao_Impl(this)
  }

  private val _qcProtocolDao: Lazy<QcProtocolDao> = lazy {
    QcProtocolDao_Impl(this)
  }

  private val _qcMeasurementDao: Lazy<QcMeasurementDao> = lazy {
    QcMeasurementDao_Impl(this)
  }

  private val _qcAttachmentDao: Lazy<QcAttachmentDao> = lazy {
    QcAttachmentDao_Impl(this)
  }

  /**
   * Room calls this to get the callbacks it runs while opening the file: create on a new database,
   * validate after migration, and onOpen each time a connection opens.
   */
  override fun createOpenDelegate(): RoomOpenDelegate {
    // The arguments are the schema version 9 and two hash strings. The first hash is written
    // verbatim into room_master_table by createAllTables, so the two copies must stay identical.
    // The hash values are opaque here.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(9,
        "34883563cfb46dc2331c4995b6b22344", "82cc57f5dde7ef3c694787f099e676f2") {
      // Runs only when the database file has no schema yet. Parent tables come before the tables
      // that reference them: daily_logs precedes its two children, and qc_templates precedes items
      // and protocols, which precede measurements and QC attachments.
      public override fun createAllTables(connection: SQLiteConnection) {
        // daily_logs declares no foreign keys and no indices, and shopOrderId is its only nullable
        // column. The validation block for daily_logs expects exactly this shape.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `daily_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `shiftDate` INTEGER NOT NULL, `title` TEXT NOT NULL, `processOperation` TEXT NOT NULL, `note` TEXT NOT NULL, `partCount` INTEGER NOT NULL, `makeHours` INTEGER NOT NULL, `makeMinutes` INTEGER NOT NULL, `setupDone` INTEGER NOT NULL, `setupNote` TEXT NOT NULL, `setupHours` INTEGER NOT NULL, `setupMinutes` INTEGER NOT NULL, `toolCorrection` INTEGER NOT NULL, `toolNote` TEXT NOT NULL, `scrapNoted` INTEGER NOT NULL, `scrapNote` TEXT NOT NULL, `scrapCount` INTEGER NOT NULL, `shopOrderId` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL)")
        // Deleting a daily_logs row removes its attachments through ON DELETE CASCADE, but only on
        // connections where onOpen has enabled foreign keys. toolEntryId is a plain nullable
        // INTEGER with no foreign key, so deleting a tool entry leaves attachments that point at
        // it untouched.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `log_attachments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `logId` INTEGER NOT NULL, `type` TEXT NOT NULL, `category` TEXT NOT NULL, `toolEntryId` INTEGER, `localPath` TEXT NOT NULL, `mimeType` TEXT NOT NULL, `remoteFileId` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, FOREIGN KEY(`logId`) REFERENCES `daily_logs`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // SQLite does not index child columns of a foreign key by itself. This index serves
        // lookups by logId, including cascade deletes. Its name must match the Index declared for
        // log_attachments in onValidateSchema.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_log_attachments_logId` ON `log_attachments` (`logId`)")
        // Tool entries follow the same cascade rule as attachments: deleting the parent daily log
        // deletes them too.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `log_tool_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `logId` INTEGER NOT NULL, `name` TEXT NOT NULL, `note` TEXT NOT NULL, `catalogToolId` TEXT, `sortOrder` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, FOREIGN KEY(`logId`) REFERENCES `daily_logs`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_log_tool_entries_logId` ON `log_tool_entries` (`logId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `qc_templates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `partCode` TEXT NOT NULL, `drawingRef` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL)")
        // Template items require a template (templateId is NOT NULL) and are deleted along with
        // it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `qc_template_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `templateId` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `type` TEXT NOT NULL, `label` TEXT NOT NULL, `nominal` REAL, `upperTol` REAL, `lowerTol` REAL, `measuringTool` TEXT, `calibrationDate` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, FOREIGN KEY(`templateId`) REFERENCES `qc_templates`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_qc_template_items_templateId` ON `qc_template_items` (`templateId`)")
        // Unlike the other children, protocols survive the deletion of their template. ON DELETE
        // SET NULL clears templateId, which is why that column allows NULL. dimensionsOk and
        // techOk can also hold NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `qc_protocols` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `templateId` INTEGER, `partName` TEXT NOT NULL, `dimensionsOk` INTEGER, `dimensionsNote` TEXT NOT NULL, `techOk` INTEGER, `techNote` TEXT NOT NULL, `inspectedAt` INTEGER NOT NULL, `inspectorNote` TEXT NOT NULL, `verdict` TEXT NOT NULL, `shopStepId` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, FOREIGN KEY(`templateId`) REFERENCES `qc_templates`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_qc_protocols_templateId` ON `qc_protocols` (`templateId`)")
        // A measurement has two parents, and it is deleted if either one goes. Example: deleting
        // template 5, which owns items 10 and 11, cascades to those items. That removes every
        // measurement with itemId 10 or 11, while protocol 3, which used template 5, stays with
        // templateId set to NULL and loses those measurements.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `qc_measurements` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `protocolId` INTEGER NOT NULL, `itemId` INTEGER NOT NULL, `numericValue` REAL, `visualOk` INTEGER, `inTolerance` INTEGER NOT NULL, `note` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, FOREIGN KEY(`protocolId`) REFERENCES `qc_protocols`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`itemId`) REFERENCES `qc_template_items`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_qc_measurements_protocolId` ON `qc_measurements` (`protocolId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_qc_measurements_itemId` ON `qc_measurements` (`itemId`)")
        // QC attachments depend only on their protocol and are deleted with it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `qc_attachments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `protocolId` INTEGER NOT NULL, `category` TEXT NOT NULL, `localPath` TEXT NOT NULL, `mimeType` TEXT NOT NULL, `remoteFileId` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, FOREIGN KEY(`protocolId`) REFERENCES `qc_protocols`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_qc_attachments_protocolId` ON `qc_attachments` (`protocolId`)")
        // Room's bookkeeping table holds the identity hash, which is compared against the hash
        // given to RoomOpenDelegate.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps a single row. Recreating the tables after
        // dropAllTables, which does not drop this table, therefore overwrites the stored hash
        // instead of adding a second row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '34883563cfb46dc2331c4995b6b22344')")
      }

      // Drops the eight entity tables. Their indices go with them because SQLite removes a table's
      // indices on DROP TABLE. room_master_table is not dropped here.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `daily_logs`")
        connection.execSQL("DROP TABLE IF EXISTS `log_attachments`")
        connection.execSQL("DROP TABLE IF EXISTS `log_tool_entries`")
        connection.execSQL("DROP TABLE IF EXISTS `qc_templates`")
        connection.execSQL("DROP TABLE IF EXISTS `qc_template_items`")
        connection.execSQL("DROP TABLE IF EXISTS `qc_protocols`")
        connection.execSQL("DROP TABLE IF EXISTS `qc_measurements`")
        connection.execSQL("DROP TABLE IF EXISTS `qc_attachments`")
      }

      // No seed data or extra setup is run after creation; all schema work is in createAllTables.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      // Runs before any Migration is applied. It removes FTS synchronization triggers, although
      // this schema declares no FTS tables, as the empty shadow-table map in
      // createInvalidationTracker shows.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Nothing extra runs after migrations; the schema check in onValidateSchema follows them.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table in turn, this builds the expected TableInfo, reads the real one from the
      // connection and compares them. It returns a failure for the first table that differs and
      // success only when all eight match. Column arguments are name, SQL type, notNull,
      // primary-key position (1 for id, 0 for the rest), default value and origin. Any edit to a
      // CREATE statement above must be mirrored here, or opening fails.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Columns are matched by name through map equality, so the insertion order here does not
        // affect the comparison.
        val _columnsDailyLogs: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsDailyLogs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLogs.put("shiftDate", TableInfo.Column("shiftDate", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLogs.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLogs.put("processOperation", TableInfo.Column("processOperation", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLogs.put("note", TableInfo.Column("note", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLogs.put("partCount", TableInfo.Column("partCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLogs.put("makeHours", TableInfo.Column("makeHours", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLogs.put("makeMinutes", TableInfo.Column("makeMinutes", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLogs.put("setupDone", TableInfo.Column("setupDone", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLogs.put("setupNote", TableInfo.Column("setupNote", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLogs.put("setupHours", TableInfo.Column("setupHours", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLogs.put("setupMinutes", TableInfo.Column("setupMinutes", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLogs.put("toolCorrection", TableInfo.Column("toolCorrection", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLogs.put("toolNote", TableInfo.Column("toolNote", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLogs.put("scrapNoted", TableInfo.Column("scrapNoted", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLogs.put("scrapNote", TableInfo.Column("scrapNote", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLogs.put("scrapCount", TableInfo.Column("scrapCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // notNull false here matches the nullable shopOrderId TEXT column; marking it true would
        // make every existing database fail validation.
        _columnsDailyLogs.put("shopOrderId", TableInfo.Column("shopOrderId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLogs.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLogs.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyLogs.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Empty sets mean the live daily_logs table is expected to have no foreign keys and no
        // indices.
        val _foreignKeysDailyLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDailyLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDailyLogs: TableInfo = TableInfo("daily_logs", _columnsDailyLogs,
            _foreignKeysDailyLogs, _indicesDailyLogs)
        // read inspects the open connection for the table's actual columns, foreign keys and
        // indices, producing a TableInfo comparable with the expected one.
        val _existingDailyLogs: TableInfo = read(connection, "daily_logs")
        // On mismatch, the message names the table and its entity class, then prints the expected
        // and found structures one after the other.
        if (!_infoDailyLogs.equals(_existingDailyLogs)) {
          return ValidationResult(false, """
              |daily_logs(com.example.uams_portable.data.shop.db.DailyLogEntity).
              | Expected:
              |""".trimMargin() + _infoDailyLogs + """
              |
              | Found:
              |""".trimMargin() + _existingDailyLogs)
        }
        val _columnsLogAttachments: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsLogAttachments.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLogAttachments.put("logId", TableInfo.Column("logId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLogAttachments.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLogAttachments.put("category", TableInfo.Column("category", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Nullable and without a matching ForeignKey entry, consistent with the CREATE statement
        // for log_attachments.
        _columnsLogAttachments.put("toolEntryId", TableInfo.Column("toolEntryId", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogAttachments.put("localPath", TableInfo.Column("localPath", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLogAttachments.put("mimeType", TableInfo.Column("mimeType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLogAttachments.put("remoteFileId", TableInfo.Column("remoteFileId", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogAttachments.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogAttachments.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogAttachments.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLogAttachments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action, child
        // columns and parent columns. "CASCADE" and "NO ACTION" must match the clauses in the
        // CREATE statement.
        _foreignKeysLogAttachments.add(TableInfo.ForeignKey("daily_logs", "CASCADE", "NO ACTION",
            listOf("logId"), listOf("id")))
        val _indicesLogAttachments: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index arguments are name, unique flag, columns and sort orders. The non-unique index on
        // logId mirrors the CREATE INDEX statement.
        _indicesLogAttachments.add(TableInfo.Index("index_log_attachments_logId", false,
            listOf("logId"), listOf("ASC")))
        val _infoLogAttachments: TableInfo = TableInfo("log_attachments", _columnsLogAttachments,
            _foreignKeysLogAttachments, _indicesLogAttachments)
        val _existingLogAttachments: TableInfo = read(connection, "log_attachments")
        if (!_infoLogAttachments.equals(_existingLogAttachments)) {
          return ValidationResult(false, """
              |log_attachments(com.example.uams_portable.data.shop.db.LogAttachmentEntity).
              | Expected:
              |""".trimMargin() + _infoLogAttachments + """
              |
              | Found:
              |""".trimMargin() + _existingLogAttachments)
        }
        val _columnsLogToolEntries: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsLogToolEntries.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLogToolEntries.put("logId", TableInfo.Column("logId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLogToolEntries.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLogToolEntries.put("note", TableInfo.Column("note", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLogToolEntries.put("catalogToolId", TableInfo.Column("catalogToolId", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogToolEntries.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogToolEntries.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogToolEntries.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogToolEntries.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLogToolEntries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Same cascade from daily_logs as for attachments, on log_tool_entries.logId.
        _foreignKeysLogToolEntries.add(TableInfo.ForeignKey("daily_logs", "CASCADE", "NO ACTION",
            listOf("logId"), listOf("id")))
        val _indicesLogToolEntries: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesLogToolEntries.add(TableInfo.Index("index_log_tool_entries_logId", false,
            listOf("logId"), listOf("ASC")))
        val _infoLogToolEntries: TableInfo = TableInfo("log_tool_entries", _columnsLogToolEntries,
            _foreignKeysLogToolEntries, _indicesLogToolEntries)
        val _existingLogToolEntries: TableInfo = read(connection, "log_tool_entries")
        if (!_infoLogToolEntries.equals(_existingLogToolEntries)) {
          return ValidationResult(false, """
              |log_tool_entries(com.example.uams_portable.data.shop.db.LogToolEntryEntity).
              | Expected:
              |""".trimMargin() + _infoLogToolEntries + """
              |
              | Found:
              |""".trimMargin() + _existingLogToolEntries)
        }
        val _columnsQcTemplates: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsQcTemplates.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcTemplates.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcTemplates.put("partCode", TableInfo.Column("partCode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcTemplates.put("drawingRef", TableInfo.Column("drawingRef", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcTemplates.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcTemplates.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcTemplates.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // qc_templates is a root table with no keys or indices, like daily_logs.
        val _foreignKeysQcTemplates: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesQcTemplates: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoQcTemplates: TableInfo = TableInfo("qc_templates", _columnsQcTemplates,
            _foreignKeysQcTemplates, _indicesQcTemplates)
        val _existingQcTemplates: TableInfo = read(connection, "qc_templates")
        if (!_infoQcTemplates.equals(_existingQcTemplates)) {
          return ValidationResult(false, """
              |qc_templates(com.example.uams_portable.data.shop.db.QcTemplateEntity).
              | Expected:
              |""".trimMargin() + _infoQcTemplates + """
              |
              | Found:
              |""".trimMargin() + _existingQcTemplates)
        }
        val _columnsQcTemplateItems: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsQcTemplateItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcTemplateItems.put("templateId", TableInfo.Column("templateId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcTemplateItems.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcTemplateItems.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcTemplateItems.put("label", TableInfo.Column("label", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcTemplateItems.put("nominal", TableInfo.Column("nominal", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcTemplateItems.put("upperTol", TableInfo.Column("upperTol", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcTemplateItems.put("lowerTol", TableInfo.Column("lowerTol", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcTemplateItems.put("measuringTool", TableInfo.Column("measuringTool", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcTemplateItems.put("calibrationDate", TableInfo.Column("calibrationDate", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcTemplateItems.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcTemplateItems.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcTemplateItems.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysQcTemplateItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Items cascade from qc_templates on templateId.
        _foreignKeysQcTemplateItems.add(TableInfo.ForeignKey("qc_templates", "CASCADE", "NO ACTION",
            listOf("templateId"), listOf("id")))
        val _indicesQcTemplateItems: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesQcTemplateItems.add(TableInfo.Index("index_qc_template_items_templateId", false,
            listOf("templateId"), listOf("ASC")))
        val _infoQcTemplateItems: TableInfo = TableInfo("qc_template_items",
            _columnsQcTemplateItems, _foreignKeysQcTemplateItems, _indicesQcTemplateItems)
        val _existingQcTemplateItems: TableInfo = read(connection, "qc_template_items")
        if (!_infoQcTemplateItems.equals(_existingQcTemplateItems)) {
          return ValidationResult(false, """
              |qc_template_items(com.example.uams_portable.data.shop.db.QcTemplateItemEntity).
              | Expected:
              |""".trimMargin() + _infoQcTemplateItems + """
              |
              | Found:
              |""".trimMargin() + _existingQcTemplateItems)
        }
        val _columnsQcProtocols: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsQcProtocols.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Nullable because SET NULL on template deletion writes NULL here.
        _columnsQcProtocols.put("templateId", TableInfo.Column("templateId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcProtocols.put("partName", TableInfo.Column("partName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcProtocols.put("dimensionsOk", TableInfo.Column("dimensionsOk", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcProtocols.put("dimensionsNote", TableInfo.Column("dimensionsNote", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcProtocols.put("techOk", TableInfo.Column("techOk", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcProtocols.put("techNote", TableInfo.Column("techNote", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcProtocols.put("inspectedAt", TableInfo.Column("inspectedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcProtocols.put("inspectorNote", TableInfo.Column("inspectorNote", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcProtocols.put("verdict", TableInfo.Column("verdict", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcProtocols.put("shopStepId", TableInfo.Column("shopStepId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcProtocols.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcProtocols.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcProtocols.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysQcProtocols: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The only foreign key with SET NULL; changing it to CASCADE in one place but not the
        // other breaks validation.
        _foreignKeysQcProtocols.add(TableInfo.ForeignKey("qc_templates", "SET NULL", "NO ACTION",
            listOf("templateId"), listOf("id")))
        val _indicesQcProtocols: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesQcProtocols.add(TableInfo.Index("index_qc_protocols_templateId", false,
            listOf("templateId"), listOf("ASC")))
        val _infoQcProtocols: TableInfo = TableInfo("qc_protocols", _columnsQcProtocols,
            _foreignKeysQcProtocols, _indicesQcProtocols)
        val _existingQcProtocols: TableInfo = read(connection, "qc_protocols")
        if (!_infoQcProtocols.equals(_existingQcProtocols)) {
          return ValidationResult(false, """
              |qc_protocols(com.example.uams_portable.data.shop.db.QcProtocolEntity).
              | Expected:
              |""".trimMargin() + _infoQcProtocols + """
              |
              | Found:
              |""".trimMargin() + _existingQcProtocols)
        }
        val _columnsQcMeasurements: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsQcMeasurements.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcMeasurements.put("protocolId", TableInfo.Column("protocolId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcMeasurements.put("itemId", TableInfo.Column("itemId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcMeasurements.put("numericValue", TableInfo.Column("numericValue", "REAL", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcMeasurements.put("visualOk", TableInfo.Column("visualOk", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // inTolerance is required, while numericValue, visualOk and note may each be NULL.
        _columnsQcMeasurements.put("inTolerance", TableInfo.Column("inTolerance", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcMeasurements.put("note", TableInfo.Column("note", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcMeasurements.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcMeasurements.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcMeasurements.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysQcMeasurements: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // A measurement carries two foreign keys, each with its own index below; both must be
        // present for the set comparison to pass.
        _foreignKeysQcMeasurements.add(TableInfo.ForeignKey("qc_protocols", "CASCADE", "NO ACTION",
            listOf("protocolId"), listOf("id")))
        _foreignKeysQcMeasurements.add(TableInfo.ForeignKey("qc_template_items", "CASCADE",
            "NO ACTION", listOf("itemId"), listOf("id")))
        val _indicesQcMeasurements: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesQcMeasurements.add(TableInfo.Index("index_qc_measurements_protocolId", false,
            listOf("protocolId"), listOf("ASC")))
        _indicesQcMeasurements.add(TableInfo.Index("index_qc_measurements_itemId", false,
            listOf("itemId"), listOf("ASC")))
        val _infoQcMeasurements: TableInfo = TableInfo("qc_measurements", _columnsQcMeasurements,
            _foreignKeysQcMeasurements, _indicesQcMeasurements)
        val _existingQcMeasurements: TableInfo = read(connection, "qc_measurements")
        if (!_infoQcMeasurements.equals(_existingQcMeasurements)) {
          return ValidationResult(false, """
              |qc_measurements(com.example.uams_portable.data.shop.db.QcMeasurementEntity).
              | Expected:
              |""".trimMargin() + _infoQcMeasurements + """
              |
              | Found:
              |""".trimMargin() + _existingQcMeasurements)
        }
        val _columnsQcAttachments: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsQcAttachments.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcAttachments.put("protocolId", TableInfo.Column("protocolId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcAttachments.put("category", TableInfo.Column("category", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcAttachments.put("localPath", TableInfo.Column("localPath", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcAttachments.put("mimeType", TableInfo.Column("mimeType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQcAttachments.put("remoteFileId", TableInfo.Column("remoteFileId", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcAttachments.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcAttachments.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcAttachments.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysQcAttachments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // QC attachments cascade from qc_protocols on protocolId.
        _foreignKeysQcAttachments.add(TableInfo.ForeignKey("qc_protocols", "CASCADE", "NO ACTION",
            listOf("protocolId"), listOf("id")))
        val _indicesQcAttachments: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesQcAttachments.add(TableInfo.Index("index_qc_attachments_protocolId", false,
            listOf("protocolId"), listOf("ASC")))
        val _infoQcAttachments: TableInfo = TableInfo("qc_attachments", _columnsQcAttachments,
            _foreignKeysQcAttachments, _indicesQcAttachments)
        val _existingQcAttachments: TableInfo = read(connection, "qc_attachments")
        if (!_infoQcAttachments.equals(_existingQcAttachments)) {
          return ValidationResult(false, """
              |qc_attachments(com.example.uams_portable.data.shop.db.QcAttachmentEntity).
              | Expected:
              |""".trimMargin() + _infoQcAttachments + """
              |
              | Found:
              |""".trimMargin() + _existingQcAttachments)
        }
        // All eight tables matched their expected definitions.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * The tracker watches the eight entity tables so that observers are notified when writes touch
   * them. There are no FTS shadow tables or views to map.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "daily_logs", "log_attachments",
        "log_tool_entries", "qc_templates", "qc_template_items", "qc_protocols", "qc_measurements",
        "qc_attachments")
  }

  /**
   * Empties all eight tables. The true flag tells the base class that this schema has foreign keys
   * among the listed tables.
   */
  public override fun clearAllTables() {
    super.performClear(true, "daily_logs", "log_attachments", "log_tool_entries", "qc_templates",
        "qc_template_items", "qc_protocols", "qc_measurements", "qc_attachments")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing, so the
   * base class can check those converters against the ones supplied to it.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(DailyLogDao::class, DailyLogDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LogAttachmentDao::class, LogAttachmentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LogToolEntryDao::class, LogToolEntryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(QcTemplateDao::class, QcTemplateDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(QcTemplateItemDao::class, QcTemplateItemDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(QcProtocolDao::class, QcProtocolDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(QcMeasurementDao::class, QcMeasurementDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(QcAttachmentDao::class, QcAttachmentDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * No automatic migrations are built, so moving an older database to version 9 gets no migration
   * from this class.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns its lazy field's value: the first call builds the DAO and later calls
   * return that same instance.
   */
  public override fun dailyLogDao(): DailyLogDao = _dailyLogDao.value

  public override fun logAttachmentDao(): LogAttachmentDao = _logAttachmentDao.value

  public override fun logToolEntryDao(): LogToolEntryDao = _logToolEntryDao.value

  public override fun qcTemplateDao(): QcTemplateDao = _qcTemplateDao.value

  public override fun qcTemplateItemDao(): QcTemplateItemDao = _qcTemplateItemDao.value

  public override fun qcProtocolDao(): QcProtocolDao = _qcProtocolDao.value

  public override fun qcMeasurementDao(): QcMeasurementDao = _qcMeasurementDao.value

  public override fun qcAttachmentDao(): QcAttachmentDao = _qcAttachmentDao.value
}
