/*
 * Stores and reads attachment rows keyed by logId in the log_attachments table of the RoomDatabase
 * passed to the constructor, converting between rows and LogAttachmentEntity. The writes (insert,
 * both deletes and markSynced) run through performSuspending in a writable transaction. The
 * one-shot reads getForLog, getForToolEntry and getUnsynced run read-only without a transaction.
 * observeForLog wraps the per-log query in a Flow that Room re-runs whenever log_attachments is
 * written, so writes made here reach its collectors. Every query prepares a statement, binds its
 * arguments, looks columns up by name, steps through the rows and closes the statement in a
 * finally block.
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
 * Room DAO for the log_attachments table, written against the schema UamsShopDatabase_Impl
 * creates (camelCase columns). Every read maps rows to LogAttachmentEntity in the same
 * eleven-column order as the insert.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class LogAttachmentDao_Impl(
  __db: RoomDatabase,
) : LogAttachmentDao {
  /**
   * The database every method opens its connection through; it is set once in init and never
   * replaced.
   */
  private val __db: RoomDatabase

  /**
   * Created once in init and shared by every insert call, so the INSERT text and its bind order
   * live in one place.
   */
  private val __insertAdapterOfLogAttachmentEntity: EntityInsertAdapter<LogAttachmentEntity>
  init {
    this.__db = __db
    // The adapter supplies the INSERT text and fills its eleven placeholders; insertAndReturnId in
    // insert runs the pair on a connection.
    this.__insertAdapterOfLogAttachmentEntity = object : EntityInsertAdapter<LogAttachmentEntity>() {
      // An id of 0 is sent as NULL through nullif, so SQLite assigns a fresh row id. OR ABORT
      // makes an insert under an id that already exists fail instead of replacing that row.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `log_attachments` (`id`,`logId`,`type`,`category`,`toolEntryId`,`localPath`,`mimeType`,`remoteFileId`,`createdAt`,`updatedAt`,`isSynced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      // Positions 1 to 11 follow the column list in the INSERT text; changing one without the
      // other would store values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: LogAttachmentEntity) {
        // An entity built with id 0 gets a new id through nullif. Any other value is used as
        // given, and a value already in the table makes the insert abort.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.logId)
        statement.bindText(3, entity.type)
        statement.bindText(4, entity.category)
        // toolEntryId is optional and null is bound as SQL NULL; such a row then matches no
        // getForToolEntry or deleteForToolEntry call, since NULL equals no bound id.
        val _tmpToolEntryId: Long? = entity.toolEntryId
        if (_tmpToolEntryId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpToolEntryId)
        }
        statement.bindText(6, entity.localPath)
        statement.bindText(7, entity.mimeType)
        // A null remoteFileId is stored as NULL; markSynced later overwrites this column.
        val _tmpRemoteFileId: String? = entity.remoteFileId
        if (_tmpRemoteFileId == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpRemoteFileId)
        }
        // Both timestamps are stored exactly as the caller set them; nothing here fills them in,
        // and every read orders by createdAt.
        statement.bindLong(9, entity.createdAt)
        statement.bindLong(10, entity.updatedAt)
        // SQLite has no boolean type: true is stored as 1 and false as 0, which the isSynced = 0
        // filter in getUnsynced relies on.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(11, _tmp.toLong())
      }
    }
  }

  /**
   * Runs as a writable transaction and returns the row id of the new row.
   */
  public override suspend fun insert(entity: LogAttachmentEntity): Long = performSuspending(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfLogAttachmentEntity.insertAndReturnId(_connection, entity)
    // This is the id SQLite gave the new row, or the entity's own nonzero id when one was set.
    _result
  }

  /**
   * Re-runs the query and emits a fresh list whenever log_attachments changes.
   */
  public override fun observeForLog(logId: Long): Flow<List<LogAttachmentEntity>> {
    // Returns the oldest createdAt first; rows with equal createdAt come back in no fixed order.
    val _sql: String = "SELECT * FROM log_attachments WHERE logId = ? ORDER BY createdAt ASC"
    // The false argument keeps the query out of a transaction. The table array is what Room
    // watches, so a write to any log_attachments row, even one for another log, re-runs this block
    // and emits a new list.
    return createFlow(__db, false, arrayOf("log_attachments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement even when a column lookup or step throws, so a
      // failed run leaves no statement open.
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, logId)
        // Columns are found by name in the SELECT * result, so the table's column order does not
        // matter; a missing or renamed column throws here before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfToolEntryId: Int = getColumnIndexOrThrow(_stmt, "toolEntryId")
        val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_stmt, "localPath")
        val _columnIndexOfMimeType: Int = getColumnIndexOrThrow(_stmt, "mimeType")
        val _columnIndexOfRemoteFileId: Int = getColumnIndexOrThrow(_stmt, "remoteFileId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        // The list starts empty, so a log with no attachments emits an empty list, never null.
        val _result: MutableList<LogAttachmentEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LogAttachmentEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpLogId: Long
          _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          // isNull is checked before reading because getLong on a NULL column gives 0, and the
          // null would be lost.
          val _tmpToolEntryId: Long?
          if (_stmt.isNull(_columnIndexOfToolEntryId)) {
            _tmpToolEntryId = null
          } else {
            _tmpToolEntryId = _stmt.getLong(_columnIndexOfToolEntryId)
          }
          val _tmpLocalPath: String
          _tmpLocalPath = _stmt.getText(_columnIndexOfLocalPath)
          val _tmpMimeType: String
          _tmpMimeType = _stmt.getText(_columnIndexOfMimeType)
          val _tmpRemoteFileId: String?
          if (_stmt.isNull(_columnIndexOfRemoteFileId)) {
            _tmpRemoteFileId = null
          } else {
            _tmpRemoteFileId = _stmt.getText(_columnIndexOfRemoteFileId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          // The value is read as a Long and narrowed, and any nonzero value, not only 1, becomes
          // true.
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          // The arguments are positional and follow the entity's constructor order, the same
          // eleven-column order as the insert.
          _item = LogAttachmentEntity(_tmpId,_tmpLogId,_tmpType,_tmpCategory,_tmpToolEntryId,_tmpLocalPath,_tmpMimeType,_tmpRemoteFileId,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot read of the same query observeForLog uses, run read-only outside a transaction; the
   * returned list is a snapshot and does not update.
   */
  public override suspend fun getForLog(logId: Long): List<LogAttachmentEntity> =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM log_attachments WHERE logId = ? ORDER BY createdAt ASC"
    // The statement is prepared on the connection performSuspending lends for this call and is
    // closed before that call returns.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, logId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
      val _columnIndexOfToolEntryId: Int = getColumnIndexOrThrow(_stmt, "toolEntryId")
      val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_stmt, "localPath")
      val _columnIndexOfMimeType: Int = getColumnIndexOrThrow(_stmt, "mimeType")
      val _columnIndexOfRemoteFileId: Int = getColumnIndexOrThrow(_stmt, "remoteFileId")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
      val _result: MutableList<LogAttachmentEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: LogAttachmentEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpLogId: Long
        _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
        val _tmpType: String
        _tmpType = _stmt.getText(_columnIndexOfType)
        val _tmpCategory: String
        _tmpCategory = _stmt.getText(_columnIndexOfCategory)
        val _tmpToolEntryId: Long?
        if (_stmt.isNull(_columnIndexOfToolEntryId)) {
          _tmpToolEntryId = null
        } else {
          _tmpToolEntryId = _stmt.getLong(_columnIndexOfToolEntryId)
        }
        val _tmpLocalPath: String
        _tmpLocalPath = _stmt.getText(_columnIndexOfLocalPath)
        val _tmpMimeType: String
        _tmpMimeType = _stmt.getText(_columnIndexOfMimeType)
        val _tmpRemoteFileId: String?
        if (_stmt.isNull(_columnIndexOfRemoteFileId)) {
          _tmpRemoteFileId = null
        } else {
          _tmpRemoteFileId = _stmt.getText(_columnIndexOfRemoteFileId)
        }
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpIsSynced: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
        _tmpIsSynced = _tmp != 0
        _item = LogAttachmentEntity(_tmpId,_tmpLogId,_tmpType,_tmpCategory,_tmpToolEntryId,_tmpLocalPath,_tmpMimeType,_tmpRemoteFileId,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Matches rows by tool entry across all logs, oldest first; an unknown toolEntryId gives an
   * empty list.
   */
  public override suspend fun getForToolEntry(toolEntryId: Long): List<LogAttachmentEntity> =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM log_attachments WHERE toolEntryId = ? ORDER BY createdAt ASC"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // toolEntryId is the only argument, at position 1.
      _stmt.bindLong(_argIndex, toolEntryId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
      val _columnIndexOfToolEntryId: Int = getColumnIndexOrThrow(_stmt, "toolEntryId")
      val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_stmt, "localPath")
      val _columnIndexOfMimeType: Int = getColumnIndexOrThrow(_stmt, "mimeType")
      val _columnIndexOfRemoteFileId: Int = getColumnIndexOrThrow(_stmt, "remoteFileId")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
      val _result: MutableList<LogAttachmentEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: LogAttachmentEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpLogId: Long
        _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
        val _tmpType: String
        _tmpType = _stmt.getText(_columnIndexOfType)
        val _tmpCategory: String
        _tmpCategory = _stmt.getText(_columnIndexOfCategory)
        val _tmpToolEntryId: Long?
        if (_stmt.isNull(_columnIndexOfToolEntryId)) {
          _tmpToolEntryId = null
        } else {
          _tmpToolEntryId = _stmt.getLong(_columnIndexOfToolEntryId)
        }
        val _tmpLocalPath: String
        _tmpLocalPath = _stmt.getText(_columnIndexOfLocalPath)
        val _tmpMimeType: String
        _tmpMimeType = _stmt.getText(_columnIndexOfMimeType)
        val _tmpRemoteFileId: String?
        if (_stmt.isNull(_columnIndexOfRemoteFileId)) {
          _tmpRemoteFileId = null
        } else {
          _tmpRemoteFileId = _stmt.getText(_columnIndexOfRemoteFileId)
        }
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpIsSynced: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
        _tmpIsSynced = _tmp != 0
        _item = LogAttachmentEntity(_tmpId,_tmpLogId,_tmpType,_tmpCategory,_tmpToolEntryId,_tmpLocalPath,_tmpMimeType,_tmpRemoteFileId,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns every row still flagged 0, across all logs and tool entries, oldest first; markSynced
   * is what takes a row off this list.
   */
  public override suspend fun getUnsynced(): List<LogAttachmentEntity> =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM log_attachments WHERE isSynced = 0 ORDER BY createdAt ASC"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // There is no argument to bind, so the column lookup starts straight after prepare.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
      val _columnIndexOfToolEntryId: Int = getColumnIndexOrThrow(_stmt, "toolEntryId")
      val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_stmt, "localPath")
      val _columnIndexOfMimeType: Int = getColumnIndexOrThrow(_stmt, "mimeType")
      val _columnIndexOfRemoteFileId: Int = getColumnIndexOrThrow(_stmt, "remoteFileId")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
      val _result: MutableList<LogAttachmentEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: LogAttachmentEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpLogId: Long
        _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
        val _tmpType: String
        _tmpType = _stmt.getText(_columnIndexOfType)
        val _tmpCategory: String
        _tmpCategory = _stmt.getText(_columnIndexOfCategory)
        val _tmpToolEntryId: Long?
        if (_stmt.isNull(_columnIndexOfToolEntryId)) {
          _tmpToolEntryId = null
        } else {
          _tmpToolEntryId = _stmt.getLong(_columnIndexOfToolEntryId)
        }
        val _tmpLocalPath: String
        _tmpLocalPath = _stmt.getText(_columnIndexOfLocalPath)
        val _tmpMimeType: String
        _tmpMimeType = _stmt.getText(_columnIndexOfMimeType)
        val _tmpRemoteFileId: String?
        if (_stmt.isNull(_columnIndexOfRemoteFileId)) {
          _tmpRemoteFileId = null
        } else {
          _tmpRemoteFileId = _stmt.getText(_columnIndexOfRemoteFileId)
        }
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpIsSynced: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
        _tmpIsSynced = _tmp != 0
        _item = LogAttachmentEntity(_tmpId,_tmpLogId,_tmpType,_tmpCategory,_tmpToolEntryId,_tmpLocalPath,_tmpMimeType,_tmpRemoteFileId,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs in a write transaction; an id with no row deletes nothing and raises no error, and the
   * count of deleted rows is not returned.
   */
  public override suspend fun deleteById(id: Long): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM log_attachments WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      // One step executes the DELETE, and its result is ignored because no rows come back.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes the rows only; the files at localPath stay on disk.
   */
  public override suspend fun deleteForToolEntry(toolEntryId: Long): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM log_attachments WHERE toolEntryId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, toolEntryId)
      // Removes every attachment row for that tool entry in one statement, whichever log it
      // belongs to.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Flag, remote id and timestamp change in one statement; a null remote id is stored as NULL.
   * An unknown id updates nothing.
   */
  public override suspend fun markSynced(id: Long, remoteFileId: String?, updatedAt: Long): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE log_attachments SET isSynced = 1, remoteFileId = ?, updatedAt = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // A null remoteFileId replaces any id stored earlier with NULL rather than keeping the old
      // one.
      if (remoteFileId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, remoteFileId)
      }
      // The indices follow the placeholder order in the SQL: 1 is the remote id, 2 is updatedAt
      // and 3 is the row id in WHERE.
      _argIndex = 2
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 3
      _stmt.bindLong(_argIndex, id)
      // A single step executes the UPDATE; once the transaction commits, observeForLog's Flow
      // re-runs its query.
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
