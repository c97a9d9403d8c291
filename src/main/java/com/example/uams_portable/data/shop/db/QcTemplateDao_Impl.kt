/*
 * Maps QcTemplateEntity objects to and from qc_templates rows. An insert adapter and an update
 * adapter are built in init and reused; each remaining method prepares a statement, binds by
 * position, reads columns by name and closes the statement in finally. insert, update, markSynced
 * and deleteById run through performSuspending as read-write transactions, while getById and
 * getUnsynced are read-only one-shot reads. observeAll and observeById return Flows that Room runs
 * again after any change to qc_templates, so edits made through the write methods reach open
 * observers. Only the database handle and the two adapters are shared, and no call order is
 * required.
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
 * Room DAO for the qc_templates table. Deleting a template cascades to its items (and their
 * measurements) and sets templateId to NULL on its protocols, through the foreign keys of the
 * schema UamsShopDatabase_Impl creates.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class QcTemplateDao_Impl(
  __db: RoomDatabase,
) : QcTemplateDao {
  /**
   * Database handle used by every method; it is set once in init.
   */
  private val __db: RoomDatabase

  /**
   * Reused by every insert; it holds the SQL and the binding order for the seven placeholders.
   */
  private val __insertAdapterOfQcTemplateEntity: EntityInsertAdapter<QcTemplateEntity>

  /**
   * Reused by update; it matches the row by id and overwrites every column, including id itself.
   */
  private val __updateAdapterOfQcTemplateEntity: EntityDeleteOrUpdateAdapter<QcTemplateEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfQcTemplateEntity = object : EntityInsertAdapter<QcTemplateEntity>() {
      // An id of 0 is sent as NULL through nullif, so SQLite assigns the key. OR REPLACE deletes
      // any row with the same id first, which cascades to that template's items.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `qc_templates` (`id`,`name`,`partCode`,`drawingRef`,`createdAt`,`updatedAt`,`isSynced`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      // Positions must line up with the column list in createQuery: 1 id, 2-4 name, partCode and
      // drawingRef, 5-6 the timestamps and 7 isSynced. No field is nullable, so there is no
      // bindNull branch.
      protected override fun bind(statement: SQLiteStatement, entity: QcTemplateEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.partCode)
        statement.bindText(4, entity.drawingRef)
        statement.bindLong(5, entity.createdAt)
        statement.bindLong(6, entity.updatedAt)
        // The boolean is stored as 1 or 0, and the readers treat any nonzero value as true.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(7, _tmp.toLong())
      }
    }
    // OR ABORT makes a constraint clash fail this statement with an error. This differs from the
    // OR REPLACE of the insert, which removes the clashing row instead.
    this.__updateAdapterOfQcTemplateEntity = object : EntityDeleteOrUpdateAdapter<QcTemplateEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `qc_templates` SET `id` = ?,`name` = ?,`partCode` = ?,`drawingRef` = ?,`createdAt` = ?,`updatedAt` = ?,`isSynced` = ? WHERE `id` = ?"

      // Placeholders 1-7 carry the new values and 8 is the WHERE key. Both 1 and 8 come from
      // entity.id, so the key never changes, and an entity whose id has no row updates nothing.
      protected override fun bind(statement: SQLiteStatement, entity: QcTemplateEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.partCode)
        statement.bindText(4, entity.drawingRef)
        statement.bindLong(5, entity.createdAt)
        statement.bindLong(6, entity.updatedAt)
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        statement.bindLong(8, entity.id)
      }
    }
  }

  /**
   * Read-write transaction that returns the row id. That is a new key for id 0 and the given id
   * otherwise, after any row that already had that id has been replaced.
   */
  public override suspend fun insert(entity: QcTemplateEntity): Long = performSuspending(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfQcTemplateEntity.insertAndReturnId(_connection, entity)
    _result
  }

  /**
   * handle returns the number of changed rows, but this Unit method drops it, so callers cannot
   * tell whether a row existed.
   */
  public override suspend fun update(entity: QcTemplateEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfQcTemplateEntity.handle(_connection, entity)
  }

  /**
   * Lists every template with the most recently updated first. After each write to qc_templates
   * the flow queries again and emits the whole list. markSynced also sets updatedAt, so syncing a
   * template can move it to the top.
   */
  public override fun observeAll(): Flow<List<QcTemplateEntity>> {
    val _sql: String = "SELECT * FROM qc_templates ORDER BY updatedAt DESC"
    // Only qc_templates is watched, so a change to items or protocols on its own does not trigger
    // a new emission.
    return createFlow(__db, false, arrayOf("qc_templates")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Looked up by name because SELECT * follows table column order; a renamed or missing
        // column throws here.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPartCode: Int = getColumnIndexOrThrow(_stmt, "partCode")
        val _columnIndexOfDrawingRef: Int = getColumnIndexOrThrow(_stmt, "drawingRef")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<QcTemplateEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: QcTemplateEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPartCode: String
          _tmpPartCode = _stmt.getText(_columnIndexOfPartCode)
          val _tmpDrawingRef: String
          _tmpDrawingRef = _stmt.getText(_columnIndexOfDrawingRef)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = QcTemplateEntity(_tmpId,_tmpName,_tmpPartCode,_tmpDrawingRef,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads at most one row, because only the first step() is taken. No matching id gives null.
   */
  public override suspend fun getById(id: Long): QcTemplateEntity? =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM qc_templates WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfPartCode: Int = getColumnIndexOrThrow(_stmt, "partCode")
      val _columnIndexOfDrawingRef: Int = getColumnIndexOrThrow(_stmt, "drawingRef")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
      val _result: QcTemplateEntity?
      if (_stmt.step()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpPartCode: String
        _tmpPartCode = _stmt.getText(_columnIndexOfPartCode)
        val _tmpDrawingRef: String
        _tmpDrawingRef = _stmt.getText(_columnIndexOfDrawingRef)
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpIsSynced: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
        _tmpIsSynced = _tmp != 0
        _result = QcTemplateEntity(_tmpId,_tmpName,_tmpPartCode,_tmpDrawingRef,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
      } else {
        _result = null
      }
      _result
    } finally {
      // finally closes the statement even if a column lookup throws.
      _stmt.close()
    }
  }

  /**
   * Emits null while the template does not exist, and null again after it is deleted. Otherwise it
   * emits the current row, and it emits again after every change to qc_templates, including
   * changes to other templates.
   */
  public override fun observeById(id: Long): Flow<QcTemplateEntity?> {
    val _sql: String = "SELECT * FROM qc_templates WHERE id = ?"
    return createFlow(__db, false, arrayOf("qc_templates")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPartCode: Int = getColumnIndexOrThrow(_stmt, "partCode")
        val _columnIndexOfDrawingRef: Int = getColumnIndexOrThrow(_stmt, "drawingRef")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: QcTemplateEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPartCode: String
          _tmpPartCode = _stmt.getText(_columnIndexOfPartCode)
          val _tmpDrawingRef: String
          _tmpDrawingRef = _stmt.getText(_columnIndexOfDrawingRef)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _result = QcTemplateEntity(_tmpId,_tmpName,_tmpPartCode,_tmpDrawingRef,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * There is no ORDER BY, so the rows come back in whatever order SQLite scans them. An empty list
   * means no template is pending.
   */
  public override suspend fun getUnsynced(): List<QcTemplateEntity> =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM qc_templates WHERE isSynced = 0"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfPartCode: Int = getColumnIndexOrThrow(_stmt, "partCode")
      val _columnIndexOfDrawingRef: Int = getColumnIndexOrThrow(_stmt, "drawingRef")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
      val _result: MutableList<QcTemplateEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: QcTemplateEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpPartCode: String
        _tmpPartCode = _stmt.getText(_columnIndexOfPartCode)
        val _tmpDrawingRef: String
        _tmpDrawingRef = _stmt.getText(_columnIndexOfDrawingRef)
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpIsSynced: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
        _tmpIsSynced = _tmp != 0
        _item = QcTemplateEntity(_tmpId,_tmpName,_tmpPartCode,_tmpDrawingRef,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets the flag and updatedAt in one statement. updatedAt is bound first (placeholder 1) and id
   * second, and an id with no row updates nothing.
   */
  public override suspend fun markSynced(id: Long, updatedAt: Long): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE qc_templates SET isSynced = 1, updatedAt = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 2
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * A missing id deletes nothing and raises no error; related rows are affected only when a
   * template row is actually removed.
   */
  public override suspend fun deleteById(id: Long): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM qc_templates WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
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
