/*
 * Implements QcTemplateItemDao on a Room database, turning QcTemplateItemEntity values into rows
 * of the qc_template_items table and back. Inserts and full-row updates go through two statement
 * adapters that are built once in init and reused. Reads prepare a SELECT, look up column
 * positions by name, step through the rows into entities and always close the statement in a
 * finally block. Writes run through performSuspending as non-read-only calls inside a transaction,
 * while the one-shot reads run read-only without one. observeForTemplate instead wraps its query
 * in a Flow tied to the table. getUnsynced and markSynced both work on the isSynced flag, which
 * the other writes set from the entity.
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

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_PROJECTION", "REMOVAL_OF_REDUNDANT_BACKING_FIELD"])
public class QcTemplateItemDao_Impl(
  __db: RoomDatabase,
) : QcTemplateItemDao {
  /**
   * Every method opens its connection from this database through performSuspending or createFlow;
   * createFlow also watches it for changes to qc_template_items.
   */
  private val __db: RoomDatabase

  /**
   * Shared by insert and insertAll, so both use the same upsert statement and the same column
   * binding.
   */
  private val __insertAdapterOfQcTemplateItemEntity: EntityInsertAdapter<QcTemplateItemEntity>

  /**
   * Used only by update; its statement is keyed on id, so an entity whose id matches no row
   * changes nothing.
   */
  private val __updateAdapterOfQcTemplateItemEntity: EntityDeleteOrUpdateAdapter<QcTemplateItemEntity>
  /**
   * __db is assigned before the adapters are created, and each adapter holds only its SQL text and
   * binding logic, so building them once per instance is enough.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfQcTemplateItemEntity = object : EntityInsertAdapter<QcTemplateItemEntity>() {
      // An id of 0 becomes NULL so SQLite assigns a new row id.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `qc_template_items` (`id`,`templateId`,`sortOrder`,`type`,`label`,`nominal`,`upperTol`,`lowerTol`,`measuringTool`,`calibrationDate`,`createdAt`,`updatedAt`,`isSynced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binding positions must follow the column list in createQuery exactly, 1 for id through 13
      // for isSynced; adding a column means adding it to both the SQL and this method in the same
      // place.
      protected override fun bind(statement: SQLiteStatement, entity: QcTemplateItemEntity) {
        // A nonzero id that already exists hits INSERT OR REPLACE, so the old row is removed and
        // this one is written in its place, rather than the call failing.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.templateId)
        statement.bindLong(3, entity.sortOrder.toLong())
        statement.bindText(4, entity.type)
        statement.bindText(5, entity.label)
        // nominal, upperTol, lowerTol, measuringTool and calibrationDate are nullable, so each
        // gets an explicit bindNull; type and label are bound directly and are expected to be
        // non-null.
        val _tmpNominal: Double? = entity.nominal
        if (_tmpNominal == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, _tmpNominal)
        }
        val _tmpUpperTol: Double? = entity.upperTol
        if (_tmpUpperTol == null) {
          statement.bindNull(7)
        } else {
          statement.bindDouble(7, _tmpUpperTol)
        }
        val _tmpLowerTol: Double? = entity.lowerTol
        if (_tmpLowerTol == null) {
          statement.bindNull(8)
        } else {
          statement.bindDouble(8, _tmpLowerTol)
        }
        val _tmpMeasuringTool: String? = entity.measuringTool
        if (_tmpMeasuringTool == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpMeasuringTool)
        }
        val _tmpCalibrationDate: String? = entity.calibrationDate
        if (_tmpCalibrationDate == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpCalibrationDate)
        }
        statement.bindLong(11, entity.createdAt)
        statement.bindLong(12, entity.updatedAt)
        // The Boolean is stored as integer 1 or 0; the readers below treat any nonzero value as
        // true.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(13, _tmp.toLong())
      }
    }
    this.__updateAdapterOfQcTemplateItemEntity = object :
        EntityDeleteOrUpdateAdapter<QcTemplateItemEntity>() {
      // SET rewrites every column, including id with the same value as the WHERE clause, so the
      // row keeps its key. OR ABORT means a constraint violation stops this statement and undoes
      // its changes instead of replacing another row.
      protected override fun createQuery(): String = "UPDATE OR ABORT `qc_template_items` SET `id` = ?,`templateId` = ?,`sortOrder` = ?,`type` = ?,`label` = ?,`nominal` = ?,`upperTol` = ?,`lowerTol` = ?,`measuringTool` = ?,`calibrationDate` = ?,`createdAt` = ?,`updatedAt` = ?,`isSynced` = ? WHERE `id` = ?"

      // Positions 1 to 13 match the insert adapter's binding one for one; only the extra WHERE
      // parameter differs.
      protected override fun bind(statement: SQLiteStatement, entity: QcTemplateItemEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.templateId)
        statement.bindLong(3, entity.sortOrder.toLong())
        statement.bindText(4, entity.type)
        statement.bindText(5, entity.label)
        val _tmpNominal: Double? = entity.nominal
        if (_tmpNominal == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, _tmpNominal)
        }
        val _tmpUpperTol: Double? = entity.upperTol
        if (_tmpUpperTol == null) {
          statement.bindNull(7)
        } else {
          statement.bindDouble(7, _tmpUpperTol)
        }
        val _tmpLowerTol: Double? = entity.lowerTol
        if (_tmpLowerTol == null) {
          statement.bindNull(8)
        } else {
          statement.bindDouble(8, _tmpLowerTol)
        }
        val _tmpMeasuringTool: String? = entity.measuringTool
        if (_tmpMeasuringTool == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpMeasuringTool)
        }
        val _tmpCalibrationDate: String? = entity.calibrationDate
        if (_tmpCalibrationDate == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpCalibrationDate)
        }
        statement.bindLong(11, entity.createdAt)
        statement.bindLong(12, entity.updatedAt)
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(13, _tmp.toLong())
        // The fourteenth parameter is the WHERE id, the same value as position 1, which picks the
        // row to overwrite.
        statement.bindLong(14, entity.id)
      }
    }
  }

  /**
   * Returns the row id of the written row: for an entity with id 0 this is the id SQLite just
   * assigned, otherwise the entity's own id. The write runs in a transaction.
   */
  public override suspend fun insert(entity: QcTemplateItemEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfQcTemplateItemEntity.insertAndReturnId(_connection, entity)
    _result
  }

  /**
   * All entities are written in one transaction, and the returned ids come back in the same order
   * as the input list, one per entity, so index i of the result belongs to entities[i].
   */
  public override suspend fun insertAll(entities: List<QcTemplateItemEntity>): List<Long> = performSuspending(__db, false, true) { _connection ->
    val _result: List<Long> = __insertAdapterOfQcTemplateItemEntity.insertAndReturnIdsList(_connection, entities)
    _result
  }

  /**
   * The count of changed rows from handle is dropped, so a caller cannot tell whether any row
   * matched the id.
   */
  public override suspend fun update(entity: QcTemplateItemEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfQcTemplateItemEntity.handle(_connection, entity)
  }

  /**
   * createFlow reruns the query and emits a new list whenever qc_template_items is written through
   * this database, so collectors always see the current items for templateId. Ties on sortOrder
   * fall back to id: rows (sortOrder 2, id 5), (1, 9) and (1, 3) come out as ids 3, 9, 5.
   */
  public override fun observeForTemplate(templateId: Long): Flow<List<QcTemplateItemEntity>> {
    val _sql: String = "SELECT * FROM qc_template_items WHERE templateId = ? ORDER BY sortOrder ASC, id ASC"
    return createFlow(__db, false, arrayOf("qc_template_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, templateId)
        // SELECT * returns columns in table order, so positions are found by name once before the
        // loop; a missing column throws here instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTemplateId: Int = getColumnIndexOrThrow(_stmt, "templateId")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfNominal: Int = getColumnIndexOrThrow(_stmt, "nominal")
        val _columnIndexOfUpperTol: Int = getColumnIndexOrThrow(_stmt, "upperTol")
        val _columnIndexOfLowerTol: Int = getColumnIndexOrThrow(_stmt, "lowerTol")
        val _columnIndexOfMeasuringTool: Int = getColumnIndexOrThrow(_stmt, "measuringTool")
        val _columnIndexOfCalibrationDate: Int = getColumnIndexOrThrow(_stmt, "calibrationDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        // With no matching rows the loop never runs and an empty list is emitted, never null.
        val _result: MutableList<QcTemplateItemEntity> = mutableListOf()
        // step returns false after the last row, which ends the loop.
        while (_stmt.step()) {
          val _item: QcTemplateItemEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTemplateId: Long
          _tmpTemplateId = _stmt.getLong(_columnIndexOfTemplateId)
          val _tmpSortOrder: Int
          // sortOrder is read as a Long and narrowed to Int to fit the entity.
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          // Each nullable column is checked with isNull first, so a stored NULL comes back as null
          // instead of being read as a number or text.
          val _tmpNominal: Double?
          if (_stmt.isNull(_columnIndexOfNominal)) {
            _tmpNominal = null
          } else {
            _tmpNominal = _stmt.getDouble(_columnIndexOfNominal)
          }
          val _tmpUpperTol: Double?
          if (_stmt.isNull(_columnIndexOfUpperTol)) {
            _tmpUpperTol = null
          } else {
            _tmpUpperTol = _stmt.getDouble(_columnIndexOfUpperTol)
          }
          val _tmpLowerTol: Double?
          if (_stmt.isNull(_columnIndexOfLowerTol)) {
            _tmpLowerTol = null
          } else {
            _tmpLowerTol = _stmt.getDouble(_columnIndexOfLowerTol)
          }
          val _tmpMeasuringTool: String?
          if (_stmt.isNull(_columnIndexOfMeasuringTool)) {
            _tmpMeasuringTool = null
          } else {
            _tmpMeasuringTool = _stmt.getText(_columnIndexOfMeasuringTool)
          }
          val _tmpCalibrationDate: String?
          if (_stmt.isNull(_columnIndexOfCalibrationDate)) {
            _tmpCalibrationDate = null
          } else {
            _tmpCalibrationDate = _stmt.getText(_columnIndexOfCalibrationDate)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          // Any nonzero stored value maps to true, so 1 gives true and 0 gives false.
          _tmpIsSynced = _tmp != 0
          _item = QcTemplateItemEntity(_tmpId,_tmpTemplateId,_tmpSortOrder,_tmpType,_tmpLabel,_tmpNominal,_tmpUpperTol,_tmpLowerTol,_tmpMeasuringTool,_tmpCalibrationDate,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding or mapping a row throws.
        _stmt.close()
      }
    }
  }

  /**
   * Same query, ordering and row mapping as observeForTemplate, but returns a single snapshot
   * taken in one read-only call with no transaction.
   */
  public override suspend fun getForTemplate(templateId: Long): List<QcTemplateItemEntity> {
    val _sql: String = "SELECT * FROM qc_template_items WHERE templateId = ? ORDER BY sortOrder ASC, id ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, templateId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTemplateId: Int = getColumnIndexOrThrow(_stmt, "templateId")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfNominal: Int = getColumnIndexOrThrow(_stmt, "nominal")
        val _columnIndexOfUpperTol: Int = getColumnIndexOrThrow(_stmt, "upperTol")
        val _columnIndexOfLowerTol: Int = getColumnIndexOrThrow(_stmt, "lowerTol")
        val _columnIndexOfMeasuringTool: Int = getColumnIndexOrThrow(_stmt, "measuringTool")
        val _columnIndexOfCalibrationDate: Int = getColumnIndexOrThrow(_stmt, "calibrationDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<QcTemplateItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: QcTemplateItemEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTemplateId: Long
          _tmpTemplateId = _stmt.getLong(_columnIndexOfTemplateId)
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpNominal: Double?
          if (_stmt.isNull(_columnIndexOfNominal)) {
            _tmpNominal = null
          } else {
            _tmpNominal = _stmt.getDouble(_columnIndexOfNominal)
          }
          val _tmpUpperTol: Double?
          if (_stmt.isNull(_columnIndexOfUpperTol)) {
            _tmpUpperTol = null
          } else {
            _tmpUpperTol = _stmt.getDouble(_columnIndexOfUpperTol)
          }
          val _tmpLowerTol: Double?
          if (_stmt.isNull(_columnIndexOfLowerTol)) {
            _tmpLowerTol = null
          } else {
            _tmpLowerTol = _stmt.getDouble(_columnIndexOfLowerTol)
          }
          val _tmpMeasuringTool: String?
          if (_stmt.isNull(_columnIndexOfMeasuringTool)) {
            _tmpMeasuringTool = null
          } else {
            _tmpMeasuringTool = _stmt.getText(_columnIndexOfMeasuringTool)
          }
          val _tmpCalibrationDate: String?
          if (_stmt.isNull(_columnIndexOfCalibrationDate)) {
            _tmpCalibrationDate = null
          } else {
            _tmpCalibrationDate = _stmt.getText(_columnIndexOfCalibrationDate)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = QcTemplateItemEntity(_tmpId,_tmpTemplateId,_tmpSortOrder,_tmpType,_tmpLabel,_tmpNominal,_tmpUpperTol,_tmpLowerTol,_tmpMeasuringTool,_tmpCalibrationDate,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every item whose isSynced is 0, across all templates. The query has no ORDER BY, so
   * callers should not depend on the order of the list.
   */
  public override suspend fun getUnsynced(): List<QcTemplateItemEntity> {
    val _sql: String = "SELECT * FROM qc_template_items WHERE isSynced = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // No parameters are bound here because the query has no placeholders.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTemplateId: Int = getColumnIndexOrThrow(_stmt, "templateId")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfNominal: Int = getColumnIndexOrThrow(_stmt, "nominal")
        val _columnIndexOfUpperTol: Int = getColumnIndexOrThrow(_stmt, "upperTol")
        val _columnIndexOfLowerTol: Int = getColumnIndexOrThrow(_stmt, "lowerTol")
        val _columnIndexOfMeasuringTool: Int = getColumnIndexOrThrow(_stmt, "measuringTool")
        val _columnIndexOfCalibrationDate: Int = getColumnIndexOrThrow(_stmt, "calibrationDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<QcTemplateItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: QcTemplateItemEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTemplateId: Long
          _tmpTemplateId = _stmt.getLong(_columnIndexOfTemplateId)
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpNominal: Double?
          if (_stmt.isNull(_columnIndexOfNominal)) {
            _tmpNominal = null
          } else {
            _tmpNominal = _stmt.getDouble(_columnIndexOfNominal)
          }
          val _tmpUpperTol: Double?
          if (_stmt.isNull(_columnIndexOfUpperTol)) {
            _tmpUpperTol = null
          } else {
            _tmpUpperTol = _stmt.getDouble(_columnIndexOfUpperTol)
          }
          val _tmpLowerTol: Double?
          if (_stmt.isNull(_columnIndexOfLowerTol)) {
            _tmpLowerTol = null
          } else {
            _tmpLowerTol = _stmt.getDouble(_columnIndexOfLowerTol)
          }
          val _tmpMeasuringTool: String?
          if (_stmt.isNull(_columnIndexOfMeasuringTool)) {
            _tmpMeasuringTool = null
          } else {
            _tmpMeasuringTool = _stmt.getText(_columnIndexOfMeasuringTool)
          }
          val _tmpCalibrationDate: String?
          if (_stmt.isNull(_columnIndexOfCalibrationDate)) {
            _tmpCalibrationDate = null
          } else {
            _tmpCalibrationDate = _stmt.getText(_columnIndexOfCalibrationDate)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = QcTemplateItemEntity(_tmpId,_tmpTemplateId,_tmpSortOrder,_tmpType,_tmpLabel,_tmpNominal,_tmpUpperTol,_tmpLowerTol,_tmpMeasuringTool,_tmpCalibrationDate,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes at most one row, since id is the key; an id with no row changes nothing and raises no
   * error, and the step result is ignored.
   */
  public override suspend fun deleteById(id: Long) {
    val _sql: String = "DELETE FROM qc_template_items WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every item whose templateId matches, in one statement inside a write transaction; an
   * unknown templateId leaves the table unchanged.
   */
  public override suspend fun deleteForTemplate(templateId: Long) {
    val _sql: String = "DELETE FROM qc_template_items WHERE templateId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, templateId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets isSynced to 1 and stamps updatedAt with the caller's value for one row, leaving all other
   * columns as they are; afterwards getUnsynced no longer returns that row.
   */
  public override suspend fun markSynced(id: Long, updatedAt: Long) {
    val _sql: String = "UPDATE qc_template_items SET isSynced = 1, updatedAt = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding order follows the placeholders in the SQL: updatedAt first, then id for the
        // WHERE clause. Swapping them would aim the update at a row whose id equals the timestamp.
        _stmt.bindLong(_argIndex, updatedAt)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every entity field binds directly as a long, double or text value,
     * so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
