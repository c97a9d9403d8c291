/*
 * Stores and reads quality-check measurement rows in the `qc_measurements` table through Room's
 * connection API. Writes go through two adapters built once in `init`: one binds an entity into an
 * insert-or-replace statement, the other binds it into an update keyed by `id`. Reads prepare a
 * SELECT, find each column's index by name, then turn every row back into a `QcMeasurementEntity`
 * with the same mapping the adapters use for writing. `observeForProtocol` wraps the same query in
 * a Flow that re-runs when the table changes. `markSynced` is a one-column update that pairs with
 * `getUnsynced`.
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
 * Implements `QcMeasurementDao` over the given `RoomDatabase`. Every write runs in a transaction
 * and every one-shot read runs read-only. Booleans are stored as 0 or 1 integers and nullable
 * fields as SQL NULL, so the bind code and the read code must stay in step column for column.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class QcMeasurementDao_Impl(
  __db: RoomDatabase,
) : QcMeasurementDao {
  /**
   * Passed to every `performSuspending` and `createFlow` call, so all statements run on
   * connections taken from this database.
   */
  private val __db: RoomDatabase

  /**
   * Built once and shared by `insert` and `insertAll`, so the SQL text and the bind order are
   * defined in one place.
   */
  private val __insertAdapterOfQcMeasurementEntity: EntityInsertAdapter<QcMeasurementEntity>

  /**
   * Used only by `update`; it rewrites all ten columns of the row whose `id` matches the entity's
   * `id`.
   */
  private val __updateAdapterOfQcMeasurementEntity: EntityDeleteOrUpdateAdapter<QcMeasurementEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfQcMeasurementEntity = object : EntityInsertAdapter<QcMeasurementEntity>() {
      // `nullif(?, 0)` turns an id of 0 into NULL, so a new entity with id 0 gets a fresh key from
      // SQLite instead of being stored as row 0. OR REPLACE means an entity whose nonzero id
      // already exists overwrites that row rather than failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `qc_measurements` (`id`,`protocolId`,`itemId`,`numericValue`,`visualOk`,`inTolerance`,`note`,`createdAt`,`updatedAt`,`isSynced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      // Bind indexes 1 to 10 follow the column list in the INSERT text, so a column added or
      // reordered there must be added or reordered here too.
      protected override fun bind(statement: SQLiteStatement, entity: QcMeasurementEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.protocolId)
        statement.bindLong(3, entity.itemId)
        // A missing numeric reading is stored as NULL rather than 0.0, so reads can tell "not
        // measured" apart from a measured zero.
        val _tmpNumericValue: Double? = entity.numericValue
        if (_tmpNumericValue == null) {
          statement.bindNull(4)
        } else {
          statement.bindDouble(4, _tmpNumericValue)
        }
        val _tmpVisualOk: Boolean? = entity.visualOk
        // Three states map to three stored values: null becomes NULL, true becomes 1, false
        // becomes 0, so an unanswered visual check stays distinct from a failed one.
        val _tmp: Int? = if (_tmpVisualOk == null) null else if (_tmpVisualOk) 1 else 0
        if (_tmp == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmp.toLong())
        }
        // `inTolerance` is non-null, so it is always stored as 1 or 0 and never as NULL.
        val _tmp_1: Int = if (entity.inTolerance) 1 else 0
        statement.bindLong(6, _tmp_1.toLong())
        val _tmpNote: String? = entity.note
        if (_tmpNote == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpNote)
        }
        statement.bindLong(8, entity.createdAt)
        statement.bindLong(9, entity.updatedAt)
        // `getUnsynced` filters on `isSynced = 0`, so an entity written with `isSynced` false is
        // picked up there.
        val _tmp_2: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(10, _tmp_2.toLong())
      }
    }
    this.__updateAdapterOfQcMeasurementEntity = object : EntityDeleteOrUpdateAdapter<QcMeasurementEntity>() {
      // OR ABORT makes a constraint violation fail the statement. An entity whose id matches no
      // row updates nothing and raises no error.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `qc_measurements` SET `id` = ?,`protocolId` = ?,`itemId` = ?,`numericValue` = ?,`visualOk` = ?,`inTolerance` = ?,`note` = ?,`createdAt` = ?,`updatedAt` = ?,`isSynced` = ? WHERE `id` = ?"

      // The bindings for columns 1 to 10 mirror the insert adapter exactly; only the extra WHERE
      // parameter differs.
      protected override fun bind(statement: SQLiteStatement, entity: QcMeasurementEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.protocolId)
        statement.bindLong(3, entity.itemId)
        val _tmpNumericValue: Double? = entity.numericValue
        if (_tmpNumericValue == null) {
          statement.bindNull(4)
        } else {
          statement.bindDouble(4, _tmpNumericValue)
        }
        val _tmpVisualOk: Boolean? = entity.visualOk
        val _tmp: Int? = if (_tmpVisualOk == null) null else if (_tmpVisualOk) 1 else 0
        if (_tmp == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmp.toLong())
        }
        val _tmp_1: Int = if (entity.inTolerance) 1 else 0
        statement.bindLong(6, _tmp_1.toLong())
        val _tmpNote: String? = entity.note
        if (_tmpNote == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpNote)
        }
        statement.bindLong(8, entity.createdAt)
        statement.bindLong(9, entity.updatedAt)
        val _tmp_2: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(10, _tmp_2.toLong())
        // The 11th placeholder is the WHERE key. It gets the same id as parameter 1, so the row
        // keeps its id. For example, an entity with id 7 rewrites row 7 and nothing else.
        statement.bindLong(11, entity.id)
      }
    }
  }

  /**
   * Runs writable and inside a transaction. The returned value is the new or replaced row's id,
   * which for an entity passed with id 0 is the id SQLite assigned.
   */
  public override suspend fun insert(entity: QcMeasurementEntity): Long = performSuspending(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfQcMeasurementEntity.insertAndReturnId(_connection, entity)
    _result
  }

  /**
   * All inserts share one transaction, so a failure part-way rolls back the whole batch. The
   * returned ids are in the same order as `entities`, and an empty list inserts nothing.
   */
  public override suspend fun insertAll(entities: List<QcMeasurementEntity>): List<Long> =
      performSuspending(__db, false, true) { _connection ->
    val _result: List<Long> = __insertAdapterOfQcMeasurementEntity.insertAndReturnIdsList(_connection, entities)
    _result
  }

  /**
   * The count of changed rows that `handle` returns is dropped, so a caller cannot tell whether
   * any row matched.
   */
  public override suspend fun update(entity: QcMeasurementEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfQcMeasurementEntity.handle(_connection, entity)
  }

  /**
   * Not suspending: the query runs each time the Flow is collected, and again whenever Room sees a
   * change to `qc_measurements`. Any insert, update or `markSynced` therefore pushes a fresh list
   * to collectors, even for rows of other protocols.
   */
  public override fun observeForProtocol(protocolId: Long): Flow<List<QcMeasurementEntity>> {
    val _sql: String = "SELECT * FROM qc_measurements WHERE protocolId = ? ORDER BY id ASC"
    // `false` means the query is not wrapped in a transaction. The array names the tables whose
    // changes re-trigger the query.
    return createFlow(__db, false, arrayOf("qc_measurements")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, protocolId)
        // Indexes are looked up by name once per query rather than per row. A missing column
        // throws here before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProtocolId: Int = getColumnIndexOrThrow(_stmt, "protocolId")
        val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
        val _columnIndexOfNumericValue: Int = getColumnIndexOrThrow(_stmt, "numericValue")
        val _columnIndexOfVisualOk: Int = getColumnIndexOrThrow(_stmt, "visualOk")
        val _columnIndexOfInTolerance: Int = getColumnIndexOrThrow(_stmt, "inTolerance")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<QcMeasurementEntity> = mutableListOf()
        // Each `step()` moves to the next row and returns false after the last one, so no matching
        // rows leaves `_result` as an empty list rather than null.
        while (_stmt.step()) {
          val _item: QcMeasurementEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProtocolId: Long
          _tmpProtocolId = _stmt.getLong(_columnIndexOfProtocolId)
          val _tmpItemId: Long
          _tmpItemId = _stmt.getLong(_columnIndexOfItemId)
          // `isNull` is checked first because `getDouble` on a NULL column cannot return null;
          // without the check a missing reading would come back as a number.
          val _tmpNumericValue: Double?
          if (_stmt.isNull(_columnIndexOfNumericValue)) {
            _tmpNumericValue = null
          } else {
            _tmpNumericValue = _stmt.getDouble(_columnIndexOfNumericValue)
          }
          val _tmpVisualOk: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfVisualOk)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfVisualOk).toInt()
          }
          // This reverses the write mapping: NULL gives null, 0 gives false, and any other integer
          // gives true. For example, a stored 2 reads as true, not as an error.
          _tmpVisualOk = _tmp?.let { it != 0 }
          val _tmpInTolerance: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfInTolerance).toInt()
          _tmpInTolerance = _tmp_1 != 0
          val _tmpNote: String?
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp_2 != 0
          // Arguments are passed by position, so this order must match the `QcMeasurementEntity`
          // constructor exactly.
          _item = QcMeasurementEntity(_tmpId,_tmpProtocolId,_tmpItemId,_tmpNumericValue,_tmpVisualOk,_tmpInTolerance,_tmpNote,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in `finally` releases the prepared statement even when a column lookup or a row
        // conversion throws.
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot snapshot of the same query `observeForProtocol` watches. It runs read-only (`true`)
   * and outside a transaction (`false`), and the rows come back ordered by id, ascending.
   */
  public override suspend fun getForProtocol(protocolId: Long): List<QcMeasurementEntity> =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM qc_measurements WHERE protocolId = ? ORDER BY id ASC"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, protocolId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfProtocolId: Int = getColumnIndexOrThrow(_stmt, "protocolId")
      val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
      val _columnIndexOfNumericValue: Int = getColumnIndexOrThrow(_stmt, "numericValue")
      val _columnIndexOfVisualOk: Int = getColumnIndexOrThrow(_stmt, "visualOk")
      val _columnIndexOfInTolerance: Int = getColumnIndexOrThrow(_stmt, "inTolerance")
      val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
      val _result: MutableList<QcMeasurementEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: QcMeasurementEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpProtocolId: Long
        _tmpProtocolId = _stmt.getLong(_columnIndexOfProtocolId)
        val _tmpItemId: Long
        _tmpItemId = _stmt.getLong(_columnIndexOfItemId)
        val _tmpNumericValue: Double?
        if (_stmt.isNull(_columnIndexOfNumericValue)) {
          _tmpNumericValue = null
        } else {
          _tmpNumericValue = _stmt.getDouble(_columnIndexOfNumericValue)
        }
        val _tmpVisualOk: Boolean?
        val _tmp: Int?
        if (_stmt.isNull(_columnIndexOfVisualOk)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfVisualOk).toInt()
        }
        _tmpVisualOk = _tmp?.let { it != 0 }
        val _tmpInTolerance: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfInTolerance).toInt()
        _tmpInTolerance = _tmp_1 != 0
        val _tmpNote: String?
        if (_stmt.isNull(_columnIndexOfNote)) {
          _tmpNote = null
        } else {
          _tmpNote = _stmt.getText(_columnIndexOfNote)
        }
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpIsSynced: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
        _tmpIsSynced = _tmp_2 != 0
        _item = QcMeasurementEntity(_tmpId,_tmpProtocolId,_tmpItemId,_tmpNumericValue,_tmpVisualOk,_tmpInTolerance,_tmpNote,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Looks up a row by id. The id matches at most one row, so `step()` is called once and a missing
   * id returns null instead of throwing.
   */
  public override suspend fun getById(id: Long): QcMeasurementEntity? = performSuspending(__db,
      true, false) { _connection ->
    val _sql: String = "SELECT * FROM qc_measurements WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfProtocolId: Int = getColumnIndexOrThrow(_stmt, "protocolId")
      val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
      val _columnIndexOfNumericValue: Int = getColumnIndexOrThrow(_stmt, "numericValue")
      val _columnIndexOfVisualOk: Int = getColumnIndexOrThrow(_stmt, "visualOk")
      val _columnIndexOfInTolerance: Int = getColumnIndexOrThrow(_stmt, "inTolerance")
      val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
      val _result: QcMeasurementEntity?
      if (_stmt.step()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpProtocolId: Long
        _tmpProtocolId = _stmt.getLong(_columnIndexOfProtocolId)
        val _tmpItemId: Long
        _tmpItemId = _stmt.getLong(_columnIndexOfItemId)
        val _tmpNumericValue: Double?
        if (_stmt.isNull(_columnIndexOfNumericValue)) {
          _tmpNumericValue = null
        } else {
          _tmpNumericValue = _stmt.getDouble(_columnIndexOfNumericValue)
        }
        val _tmpVisualOk: Boolean?
        val _tmp: Int?
        if (_stmt.isNull(_columnIndexOfVisualOk)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfVisualOk).toInt()
        }
        _tmpVisualOk = _tmp?.let { it != 0 }
        val _tmpInTolerance: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfInTolerance).toInt()
        _tmpInTolerance = _tmp_1 != 0
        val _tmpNote: String?
        if (_stmt.isNull(_columnIndexOfNote)) {
          _tmpNote = null
        } else {
          _tmpNote = _stmt.getText(_columnIndexOfNote)
        }
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpIsSynced: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
        _tmpIsSynced = _tmp_2 != 0
        _result = QcMeasurementEntity(_tmpId,_tmpProtocolId,_tmpItemId,_tmpNumericValue,_tmpVisualOk,_tmpInTolerance,_tmpNote,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns every row whose `isSynced` is 0, across all protocols. The SQL has no ORDER BY, so
   * callers must not rely on the order of the rows.
   */
  public override suspend fun getUnsynced(): List<QcMeasurementEntity> = performSuspending(__db,
      true, false) { _connection ->
    val _sql: String = "SELECT * FROM qc_measurements WHERE isSynced = 0"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfProtocolId: Int = getColumnIndexOrThrow(_stmt, "protocolId")
      val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
      val _columnIndexOfNumericValue: Int = getColumnIndexOrThrow(_stmt, "numericValue")
      val _columnIndexOfVisualOk: Int = getColumnIndexOrThrow(_stmt, "visualOk")
      val _columnIndexOfInTolerance: Int = getColumnIndexOrThrow(_stmt, "inTolerance")
      val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
      val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
      val _result: MutableList<QcMeasurementEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: QcMeasurementEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpProtocolId: Long
        _tmpProtocolId = _stmt.getLong(_columnIndexOfProtocolId)
        val _tmpItemId: Long
        _tmpItemId = _stmt.getLong(_columnIndexOfItemId)
        val _tmpNumericValue: Double?
        if (_stmt.isNull(_columnIndexOfNumericValue)) {
          _tmpNumericValue = null
        } else {
          _tmpNumericValue = _stmt.getDouble(_columnIndexOfNumericValue)
        }
        val _tmpVisualOk: Boolean?
        val _tmp: Int?
        if (_stmt.isNull(_columnIndexOfVisualOk)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfVisualOk).toInt()
        }
        _tmpVisualOk = _tmp?.let { it != 0 }
        val _tmpInTolerance: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfInTolerance).toInt()
        _tmpInTolerance = _tmp_1 != 0
        val _tmpNote: String?
        if (_stmt.isNull(_columnIndexOfNote)) {
          _tmpNote = null
        } else {
          _tmpNote = _stmt.getText(_columnIndexOfNote)
        }
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        val _tmpIsSynced: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
        _tmpIsSynced = _tmp_2 != 0
        _item = QcMeasurementEntity(_tmpId,_tmpProtocolId,_tmpItemId,_tmpNumericValue,_tmpVisualOk,_tmpInTolerance,_tmpNote,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets the flag with a targeted update instead of rewriting the whole entity. Only `isSynced`
   * and `updatedAt` change, so edits made to other columns meanwhile are kept. An id with no row
   * changes nothing and raises no error.
   */
  public override suspend fun markSynced(id: Long, updatedAt: Long): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE qc_measurements SET isSynced = 1, updatedAt = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, updatedAt)
      // Parameter numbers follow the placeholders in the SQL: the timestamp fills the SET clause
      // first, then the id fills the WHERE clause.
      _argIndex = 2
      _stmt.bindLong(_argIndex, id)
      // A single `step()` is enough to run an UPDATE; it produces no rows to read.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column is converted inline here: booleans are stored as
     * 0 or 1, and other values are bound with their native SQLite types.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
