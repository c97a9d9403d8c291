/*
 * Maps QcAttachmentEntity objects to and from qc_attachments rows. One insert adapter is built in
 * init and reused; every other method prepares its own statement, binds arguments by position,
 * reads columns by name and closes the statement in finally. insert, deleteById and markSynced run
 * through performSuspending as read-write transactions, while getForProtocol and getUnsynced are
 * read-only one-shot reads. observeForProtocol returns a Flow that Room runs again after each
 * change to qc_attachments, so a delete or a markSynced reaches an open observer without any extra
 * call. The only shared state is the database handle and the insert adapter, so the methods need
 * no call order.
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
 * Room DAO for the qc_attachments table. The SQL follows the schema UamsShopDatabase_Impl creates
 * (camelCase columns such as protocolId and isSynced), not the snake_case names of the interface
 * annotations.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class QcAttachmentDao_Impl(
  __db: RoomDatabase,
) : QcAttachmentDao {
  /**
   * Database that every statement runs against; it is set once in init and never reassigned.
   */
  private val __db: RoomDatabase

  /**
   * Built once and reused by every insert call; it holds the SQL text and the order in which
   * entity fields fill the nine placeholders.
   */
  private val __insertAdapterOfQcAttachmentEntity: EntityInsertAdapter<QcAttachmentEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfQcAttachmentEntity = object : EntityInsertAdapter<QcAttachmentEntity>() {
      // An id of 0 is written as NULL through nullif, so SQLite assigns a fresh row id. OR REPLACE
      // means a clash on id deletes the old row and inserts this one in its place.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `qc_attachments` (`id`,`protocolId`,`category`,`localPath`,`mimeType`,`remoteFileId`,`createdAt`,`updatedAt`,`isSynced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      // Binds by position, so this order must match the column list in createQuery: 1 id, 2
      // protocolId, 3-5 the three strings, 6 remoteFileId, 7-8 the timestamps and 9 isSynced.
      // Adding a column means changing both places.
      protected override fun bind(statement: SQLiteStatement, entity: QcAttachmentEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.protocolId)
        statement.bindText(3, entity.category)
        statement.bindText(4, entity.localPath)
        statement.bindText(5, entity.mimeType)
        // remoteFileId is the only nullable field, so it is the only one that needs a bindNull
        // branch.
        val _tmpRemoteFileId: String? = entity.remoteFileId
        if (_tmpRemoteFileId == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpRemoteFileId)
        }
        statement.bindLong(7, entity.createdAt)
        statement.bindLong(8, entity.updatedAt)
        // SQLite has no boolean type, so the flag is stored as 1 or 0; the readers below turn any
        // nonzero value back into true.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(9, _tmp.toLong())
      }
    }
  }

  /**
   * Runs as a write inside a transaction and returns the row id SQLite reports. For an entity with
   * id 0 this is the newly assigned key. For id 7 it is 7, after any existing row 7 has been
   * replaced.
   */
  public override suspend fun insert(entity: QcAttachmentEntity): Long = performSuspending(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfQcAttachmentEntity.insertAndReturnId(_connection, entity)
    _result
  }

  /**
   * Not suspend, because building the Flow does no I/O. The query runs when the flow is collected
   * and again after each change to qc_attachments, and each run emits the full list for protocolId
   * in createdAt order. Rows with equal createdAt have no fixed order.
   */
  public override fun observeForProtocol(protocolId: Long): Flow<List<QcAttachmentEntity>> {
    val _sql: String = "SELECT * FROM qc_attachments WHERE protocolId = ? ORDER BY createdAt ASC"
    // The table array is the set Room watches; a query that also read other tables would need them
    // listed here to refresh when they change.
    return createFlow(__db, false, arrayOf("qc_attachments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, protocolId)
        // Indices are looked up by name because SELECT * returns columns in table order. A missing
        // column throws here instead of filling the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProtocolId: Int = getColumnIndexOrThrow(_stmt, "protocolId")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_stmt, "localPath")
        val _columnIndexOfMimeType: Int = getColumnIndexOrThrow(_stmt, "mimeType")
        val _columnIndexOfRemoteFileId: Int = getColumnIndexOrThrow(_stmt, "remoteFileId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<QcAttachmentEntity> = mutableListOf()
        // Each step() moves to the next row and returns false after the last one. With no matching
        // rows the loop never runs and an empty list is emitted.
        while (_stmt.step()) {
          val _item: QcAttachmentEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProtocolId: Long
          _tmpProtocolId = _stmt.getLong(_columnIndexOfProtocolId)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpLocalPath: String
          _tmpLocalPath = _stmt.getText(_columnIndexOfLocalPath)
          val _tmpMimeType: String
          _tmpMimeType = _stmt.getText(_columnIndexOfMimeType)
          // NULL is checked first so that a row without a remote id comes back as null rather than
          // as text.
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
          // The value is read as a Long and narrowed to Int. Only 0 maps to false, so a stored 1
          // becomes true.
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          // The constructor arguments are positional and must follow the parameter order of
          // QcAttachmentEntity.
          _item = QcAttachmentEntity(_tmpId,_tmpProtocolId,_tmpCategory,_tmpLocalPath,_tmpMimeType,_tmpRemoteFileId,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or the row
        // mapping throws.
        _stmt.close()
      }
    }
  }

  /**
   * One-shot counterpart of observeForProtocol with the same SQL and mapping. It runs read-only
   * outside a transaction and returns an empty list when the protocol has no attachments.
   */
  public override suspend fun getForProtocol(protocolId: Long): List<QcAttachmentEntity> =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM qc_attachments WHERE protocolId = ? ORDER BY createdAt ASC"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, protocolId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfProtocolId: Int = getColumnIndexOrThrow(_stmt, "protocolId")
      val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
      val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_stmt, "localPath")
      val _columnIndexOfMimeType: Int = getColumnIndexOrThrow(_stmt, "mimeType")
      val _columnIndexOfRemoteFileId: Int = getColumnIndexOrThrow(_stmt, "remoteFileId")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
      val _result: MutableList<QcAttachmentEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: QcAttachmentEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpProtocolId: Long
        _tmpProtocolId = _stmt.getLong(_columnIndexOfProtocolId)
        val _tmpCategory: String
        _tmpCategory = _stmt.getText(_columnIndexOfCategory)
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
        _item = QcAttachmentEntity(_tmpId,_tmpProtocolId,_tmpCategory,_tmpLocalPath,_tmpMimeType,_tmpRemoteFileId,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * An id with no row deletes nothing and raises no error.
   */
  public override suspend fun deleteById(id: Long): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM qc_attachments WHERE id = ?"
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
   * Rows still waiting for upload, oldest createdAt first. The query has no parameters, so nothing
   * is bound before the column lookups.
   */
  public override suspend fun getUnsynced(): List<QcAttachmentEntity> =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM qc_attachments WHERE isSynced = 0 ORDER BY createdAt ASC"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfProtocolId: Int = getColumnIndexOrThrow(_stmt, "protocolId")
      val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
      val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_stmt, "localPath")
      val _columnIndexOfMimeType: Int = getColumnIndexOrThrow(_stmt, "mimeType")
      val _columnIndexOfRemoteFileId: Int = getColumnIndexOrThrow(_stmt, "remoteFileId")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
      val _result: MutableList<QcAttachmentEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: QcAttachmentEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpProtocolId: Long
        _tmpProtocolId = _stmt.getLong(_columnIndexOfProtocolId)
        val _tmpCategory: String
        _tmpCategory = _stmt.getText(_columnIndexOfCategory)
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
        _item = QcAttachmentEntity(_tmpId,_tmpProtocolId,_tmpCategory,_tmpLocalPath,_tmpMimeType,_tmpRemoteFileId,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Flag, remote id and timestamp change in one statement; a null remote id is stored as NULL.
   */
  public override suspend fun markSynced(id: Long, remoteFileId: String?, updatedAt: Long): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE qc_attachments SET isSynced = 1, remoteFileId = ?, updatedAt = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // Placeholder 1 is remoteFileId, so the nullable string is bound first, before updatedAt (2)
      // and the WHERE id (3).
      if (remoteFileId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, remoteFileId)
      }
      _argIndex = 2
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 3
      _stmt.bindLong(_argIndex, id)
      // If no row has this id, the update changes nothing and the call still returns normally.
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
