/*
 * Stores, updates and reads tool entries keyed by logId in the log_tool_entries table, converting
 * rows to and from LogToolEntryEntity over the RoomDatabase given to the constructor. Two adapters
 * built in init hold the INSERT and the full-row UPDATE. insert, update, deleteById and markSynced
 * run those adapters or their own statements through performSuspending in a writable transaction.
 * getForLog, getById and getUnsynced read once, read-only and outside a transaction, while
 * observeForLog returns a Flow that re-runs on every write to the table. For sync, getUnsynced
 * lists rows flagged 0, and markSynced sets that flag and updatedAt.
 */
package com.example.uams_portable.data.shop.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the log_tool_entries table. The SQL follows the schema UamsShopDatabase_Impl and
 * MIGRATION_4_5 create (camelCase columns such as logId and sortOrder), not the column names of the
 * entity annotations.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class LogToolEntryDao_Impl(
  __db: RoomDatabase,
) : LogToolEntryDao {
  /**
   * The database every method opens its connection through; it is assigned once in init.
   */
  private val __db: RoomDatabase

  /**
   * Holds the INSERT text and its nine-position bind order; insert uses it.
   */
  private val __insertAdapterOfLogToolEntryEntity: EntityInsertAdapter<LogToolEntryEntity>

  /**
   * Holds the full-row UPDATE that update() runs; it is created once in init alongside the insert
   * adapter.
   */
  private val __updateAdapterOfLogToolEntryEntity: EntityDeleteOrUpdateAdapter<LogToolEntryEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfLogToolEntryEntity = object : EntityInsertAdapter<LogToolEntryEntity>() {
      // An id of 0 becomes NULL so SQLite assigns a new row id. OR ABORT makes an existing id fail.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `log_tool_entries` (`id`,`logId`,`name`,`note`,`catalogToolId`,`sortOrder`,`createdAt`,`updatedAt`,`isSynced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LogToolEntryEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.logId)
        statement.bindText(3, entity.name)
        // name and note have no null branch, so both are always stored as text, even when empty.
        statement.bindText(4, entity.note)
        // catalogToolId is optional and is stored as NULL when absent.
        val _tmpCatalogToolId: String? = entity.catalogToolId
        if (_tmpCatalogToolId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCatalogToolId)
        }
        // sortOrder is an Int widened to Long for binding; reads narrow it back with toInt, so any
        // Int value round-trips unchanged.
        statement.bindLong(6, entity.sortOrder.toLong())
        statement.bindLong(7, entity.createdAt)
        statement.bindLong(8, entity.updatedAt)
        // true is stored as 1 and false as 0, which the isSynced = 0 filter in getUnsynced relies
        // on.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(9, _tmp.toLong())
      }
    }
    this.__updateAdapterOfLogToolEntryEntity = object : EntityDeleteOrUpdateAdapter<LogToolEntryEntity>() {
      // The id is bound both as a SET value and as the WHERE key, so a row never changes its id.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `log_tool_entries` SET `id` = ?,`logId` = ?,`name` = ?,`note` = ?,`catalogToolId` = ?,`sortOrder` = ?,`createdAt` = ?,`updatedAt` = ?,`isSynced` = ? WHERE `id` = ?"

      // Positions 1 to 9 mirror the insert's binding, and position 10 is the WHERE key.
      protected override fun bind(statement: SQLiteStatement, entity: LogToolEntryEntity) {
        // Every column is written from the entity, createdAt and isSynced included, so an update
        // built from a new object replaces those values as well.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.logId)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.note)
        val _tmpCatalogToolId: String? = entity.catalogToolId
        if (_tmpCatalogToolId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCatalogToolId)
        }
        statement.bindLong(6, entity.sortOrder.toLong())
        statement.bindLong(7, entity.createdAt)
        statement.bindLong(8, entity.updatedAt)
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        // If entity.id matches no row, the UPDATE changes nothing and raises no error.
        statement.bindLong(10, entity.id)
      }
    }
  }

  /**
   * Runs in a write transaction and returns the id SQLite assigned when entity.id was 0, or that
   * id otherwise.
   */
  public override suspend fun insert(entity: LogToolEntryEntity): Long = performSuspending(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfLogToolEntryEntity.insertAndReturnId(_connection, entity)
    _result
  }

  /**
   * handle runs the adapter's UPDATE for this one entity inside a write transaction; OR ABORT
   * makes a constraint violation throw and undo that statement.
   */
  public override suspend fun update(entity: LogToolEntryEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfLogToolEntryEntity.handle(_connection, entity)
  }

  /**
   * Returns a Flow that re-queries whenever log_tool_entries is written; entries come ordered by
   * createdAt ascending, not by sortOrder.
   */
  public override fun observeForLog(logId: Long): Flow<List<LogToolEntryEntity>> {
    val _sql: String = "SELECT * FROM log_tool_entries WHERE logId = ? ORDER BY createdAt ASC"
    // The false argument keeps the query out of a transaction; the table list triggers a re-run on
    // a write to any row in the table, whatever its logId.
    return createFlow(__db, false, arrayOf("log_tool_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, logId)
        // Columns are looked up by name in the SELECT * result, so a column missing from the table
        // throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCatalogToolId: Int = getColumnIndexOrThrow(_stmt, "catalogToolId")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<LogToolEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LogToolEntryEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpLogId: Long
          _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          // NULL is checked before getText, so an absent catalog id stays null.
          val _tmpCatalogToolId: String?
          if (_stmt.isNull(_columnIndexOfCatalogToolId)) {
            _tmpCatalogToolId = null
          } else {
            _tmpCatalogToolId = _stmt.getText(_columnIndexOfCatalogToolId)
          }
          val _tmpSortOrder: Int
          // The value was stored through bindLong from an Int, so toInt gets the original number
          // back.
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          // Any nonzero stored value reads as true.
          _tmpIsSynced = _tmp != 0
          // The arguments are positional, in constructor order: id, logId, name, note,
          // catalogToolId, sortOrder, createdAt, updatedAt, isSynced.
          _item = LogToolEntryEntity(_tmpId,_tmpLogId,_tmpName,_tmpNote,_tmpCatalogToolId,_tmpSortOrder,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A snapshot of the same query observeForLog runs, read-only and without a transaction; an
   * unknown logId gives an empty list.
   */
  public override suspend fun getForLog(logId: Long): List<LogToolEntryEntity> =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM log_tool_entries WHERE logId = ? ORDER BY createdAt ASC"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, logId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
      val _columnIndexOfCatalogToolId: Int = getColumnIndexOrThrow(_stmt, "catalogToolId")
      val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
      val _result: MutableList<LogToolEntryEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: LogToolEntryEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpLogId: Long
        _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpNote: String
        _tmpNote = _stmt.getText(_columnIndexOfNote)
        val _tmpCatalogToolId: String?
        if (_stmt.isNull(_columnIndexOfCatalogToolId)) {
          _tmpCatalogToolId = null
        } else {
          _tmpCatalogToolId = _stmt.getText(_columnIndexOfCatalogToolId)
        }
        val _tmpSortOrder: Int
        _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpIsSynced: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
        _tmpIsSynced = _tmp != 0
        _item = LogToolEntryEntity(_tmpId,_tmpLogId,_tmpName,_tmpNote,_tmpCatalogToolId,_tmpSortOrder,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns the row with that id, or null when there is none.
   */
  public override suspend fun getById(id: Long): LogToolEntryEntity? =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM log_tool_entries WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
      val _columnIndexOfCatalogToolId: Int = getColumnIndexOrThrow(_stmt, "catalogToolId")
      val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
      // Only the first step is taken; if it finds no row, the result is null rather than an
      // exception.
      val _result: LogToolEntryEntity?
      if (_stmt.step()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpLogId: Long
        _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpNote: String
        _tmpNote = _stmt.getText(_columnIndexOfNote)
        val _tmpCatalogToolId: String?
        if (_stmt.isNull(_columnIndexOfCatalogToolId)) {
          _tmpCatalogToolId = null
        } else {
          _tmpCatalogToolId = _stmt.getText(_columnIndexOfCatalogToolId)
        }
        val _tmpSortOrder: Int
        _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpIsSynced: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
        _tmpIsSynced = _tmp != 0
        _result = LogToolEntryEntity(_tmpId,_tmpLogId,_tmpName,_tmpNote,_tmpCatalogToolId,_tmpSortOrder,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns rows still flagged 0 across every log, oldest first; markSynced removes a row from
   * this list.
   */
  public override suspend fun getUnsynced(): List<LogToolEntryEntity> =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM log_tool_entries WHERE isSynced = 0 ORDER BY createdAt ASC"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
      val _columnIndexOfCatalogToolId: Int = getColumnIndexOrThrow(_stmt, "catalogToolId")
      val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
      val _result: MutableList<LogToolEntryEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: LogToolEntryEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpLogId: Long
        _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpNote: String
        _tmpNote = _stmt.getText(_columnIndexOfNote)
        val _tmpCatalogToolId: String?
        if (_stmt.isNull(_columnIndexOfCatalogToolId)) {
          _tmpCatalogToolId = null
        } else {
          _tmpCatalogToolId = _stmt.getText(_columnIndexOfCatalogToolId)
        }
        val _tmpSortOrder: Int
        _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpIsSynced: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
        _tmpIsSynced = _tmp != 0
        _item = LogToolEntryEntity(_tmpId,_tmpLogId,_tmpName,_tmpNote,_tmpCatalogToolId,_tmpSortOrder,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs in a write transaction; an unknown id deletes nothing, and the count of deleted rows is
   * not returned.
   */
  public override suspend fun deleteById(id: Long): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM log_tool_entries WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Only the flag and updatedAt change, with no remote id column as in the attachment table; an
   * unknown id updates nothing.
   */
  public override suspend fun markSynced(id: Long, updatedAt: Long): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE log_tool_entries SET isSynced = 1, updatedAt = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The placeholders in order are 1 for updatedAt and 2 for the id in WHERE.
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 2
      _stmt.bindLong(_argIndex, id)
      // Once the transaction commits, this write makes observeForLog re-run its query for every
      // collector.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Every column maps to a Long, an Int, a String or a Boolean stored as 0/1, so no type
     * converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
