/*
 * Reads and writes QcProtocolEntity rows in the qc_protocols SQLite table through Room's
 * connection API. Writes (insert, update, delete, markSynced) run in write transactions through
 * performSuspending, and the one-shot reads run read-only. observeAll and observeById return Flows
 * that rerun their query whenever qc_protocols changes. Every read decodes a row the same way:
 * nullable flags come back as null for NULL, true for any nonzero value and false for 0. The
 * isSynced column links the calls: each write stores the entity's flag as 0 or 1, getUnsynced
 * selects the rows at 0, and markSynced sets a row to 1 when its updatedAt test passes.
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
 * Implements QcProtocolDao over one RoomDatabase. The two adapters are built once in init and
 * reused by every insert and update call, and each call binds a fresh entity into their statement.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class QcProtocolDao_Impl(
  __db: RoomDatabase,
) : QcProtocolDao {
  /**
   * Database handle that every method uses for connections and transactions, and that the Flows
   * use to learn about writes.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapter. Its SQL and its bind order fix column positions 1 to 14, and the two must
   * change together.
   */
  private val __insertAdapterOfQcProtocolEntity: EntityInsertAdapter<QcProtocolEntity>

  /**
   * Update adapter. It uses the same 14 SET slots as the insert, plus a 15th slot for the WHERE
   * id.
   */
  private val __updateAdapterOfQcProtocolEntity: EntityDeleteOrUpdateAdapter<QcProtocolEntity>
  init {
    this.__db = __db
    // With INSERT OR REPLACE, a row that clashes on a unique key such as id is deleted and the new
    // row is written in its place, so insert also acts as an upsert. nullif(?, 0) binds NULL
    // instead of an id of 0. For example, id 0 binds NULL, while id 7 binds 7 and replaces row 7
    // if it exists.
    this.__insertAdapterOfQcProtocolEntity = object : EntityInsertAdapter<QcProtocolEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `qc_protocols` (`id`,`templateId`,`partName`,`dimensionsOk`,`dimensionsNote`,`techOk`,`techNote`,`inspectedAt`,`inspectorNote`,`verdict`,`shopStepId`,`createdAt`,`updatedAt`,`isSynced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds the entity's fields in the INSERT column order. Positions are 1-based, so adding or
      // moving a column means renumbering every later slot here and in the update adapter.
      protected override fun bind(statement: SQLiteStatement, entity: QcProtocolEntity) {
        statement.bindLong(1, entity.id)
        val _tmpTemplateId: Long? = entity.templateId
        // A null templateId is bound as SQL NULL rather than 0, so readers can tell "no template"
        // apart from an id of 0.
        if (_tmpTemplateId == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpTemplateId)
        }
        statement.bindText(3, entity.partName)
        val _tmpDimensionsOk: Boolean? = entity.dimensionsOk
        // A nullable Boolean has three stored states: null becomes NULL, true becomes 1 and false
        // becomes 0. This keeps an unset value distinct from false when it is read back.
        val _tmp: Int?
        if (_tmpDimensionsOk == null) {
          _tmp = null
        } else {
          _tmp = if (_tmpDimensionsOk) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmp.toLong())
        }
        // The note, verdict and part-name texts have no null branch because bindText takes a
        // non-null String.
        statement.bindText(5, entity.dimensionsNote)
        val _tmpTechOk: Boolean? = entity.techOk
        val _tmp_1: Int?
        if (_tmpTechOk == null) {
          _tmp_1 = null
        } else {
          _tmp_1 = if (_tmpTechOk) 1 else 0
        }
        if (_tmp_1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp_1.toLong())
        }
        statement.bindText(7, entity.techNote)
        // inspectedAt is stored unchanged as a Long, and observeAll sorts on it.
        statement.bindLong(8, entity.inspectedAt)
        statement.bindText(9, entity.inspectorNote)
        statement.bindText(10, entity.verdict)
        // shopStepId is the only nullable text column, so it alone needs a bindNull branch.
        val _tmpShopStepId: String? = entity.shopStepId
        if (_tmpShopStepId == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpShopStepId)
        }
        statement.bindLong(12, entity.createdAt)
        statement.bindLong(13, entity.updatedAt)
        // isSynced is a non-null Boolean, so it is always stored as exactly 1 or 0, and that is
        // the value getUnsynced's isSynced = 0 filter matches.
        val _tmp_2: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(14, _tmp_2.toLong())
      }
    }
    // With UPDATE OR ABORT, new values that break a constraint undo this statement's changes and
    // make the call throw instead of replacing a row. An entity whose id matches no row changes
    // nothing and raises no error.
    this.__updateAdapterOfQcProtocolEntity = object : EntityDeleteOrUpdateAdapter<QcProtocolEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `qc_protocols` SET `id` = ?,`templateId` = ?,`partName` = ?,`dimensionsOk` = ?,`dimensionsNote` = ?,`techOk` = ?,`techNote` = ?,`inspectedAt` = ?,`inspectorNote` = ?,`verdict` = ?,`shopStepId` = ?,`createdAt` = ?,`updatedAt` = ?,`isSynced` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: QcProtocolEntity) {
        // Slots 1 to 14 are bound exactly as in the insert adapter, so the two bind bodies must
        // stay in step.
        statement.bindLong(1, entity.id)
        val _tmpTemplateId: Long? = entity.templateId
        if (_tmpTemplateId == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpTemplateId)
        }
        statement.bindText(3, entity.partName)
        val _tmpDimensionsOk: Boolean? = entity.dimensionsOk
        val _tmp: Int?
        if (_tmpDimensionsOk == null) {
          _tmp = null
        } else {
          _tmp = if (_tmpDimensionsOk) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmp.toLong())
        }
        statement.bindText(5, entity.dimensionsNote)
        val _tmpTechOk: Boolean? = entity.techOk
        val _tmp_1: Int?
        if (_tmpTechOk == null) {
          _tmp_1 = null
        } else {
          _tmp_1 = if (_tmpTechOk) 1 else 0
        }
        if (_tmp_1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp_1.toLong())
        }
        statement.bindText(7, entity.techNote)
        statement.bindLong(8, entity.inspectedAt)
        statement.bindText(9, entity.inspectorNote)
        statement.bindText(10, entity.verdict)
        val _tmpShopStepId: String? = entity.shopStepId
        if (_tmpShopStepId == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpShopStepId)
        }
        statement.bindLong(12, entity.createdAt)
        statement.bindLong(13, entity.updatedAt)
        val _tmp_2: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(14, _tmp_2.toLong())
        // Slot 15 fills WHERE id = ?. It receives the same entity.id as slot 1, so SET id rewrites
        // the id with its current value and a row's id never changes through update.
        statement.bindLong(15, entity.id)
      }
    }
  }

  /**
   * Runs as a write (isReadOnly false) inside a transaction. It returns the id of the row just
   * written, which after a replace is the id of the new row.
   */
  public override suspend fun insert(entity: QcProtocolEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfQcProtocolEntity.insertAndReturnId(_connection, entity)
  }

  /**
   * Runs as a write in a transaction. handle reports the affected-row count, but update discards
   * it, so callers cannot tell whether the id matched a row.
   */
  public override suspend fun update(entity: QcProtocolEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfQcProtocolEntity.handle(_connection, entity)
  }

  /**
   * Returns a Flow that reruns the query each time Room records a write to qc_protocols and emits
   * the full list again, with the newest inspectedAt first. Rows with equal inspectedAt come in no
   * fixed order.
   */
  public override fun observeAll(): Flow<List<QcProtocolEntity>> {
    val _sql: String = "SELECT * FROM qc_protocols ORDER BY inspectedAt DESC"
    // The table name array tells Room which writes invalidate this query. The false flag means
    // each run happens outside a transaction.
    return createFlow(__db, false, arrayOf("qc_protocols")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column indexes are looked up once per run, not once per row. getColumnIndexOrThrow
        // throws if one of the 14 named columns is missing from the SELECT * result.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTemplateId: Int = getColumnIndexOrThrow(_stmt, "templateId")
        val _columnIndexOfPartName: Int = getColumnIndexOrThrow(_stmt, "partName")
        val _columnIndexOfDimensionsOk: Int = getColumnIndexOrThrow(_stmt, "dimensionsOk")
        val _columnIndexOfDimensionsNote: Int = getColumnIndexOrThrow(_stmt, "dimensionsNote")
        val _columnIndexOfTechOk: Int = getColumnIndexOrThrow(_stmt, "techOk")
        val _columnIndexOfTechNote: Int = getColumnIndexOrThrow(_stmt, "techNote")
        val _columnIndexOfInspectedAt: Int = getColumnIndexOrThrow(_stmt, "inspectedAt")
        val _columnIndexOfInspectorNote: Int = getColumnIndexOrThrow(_stmt, "inspectorNote")
        val _columnIndexOfVerdict: Int = getColumnIndexOrThrow(_stmt, "verdict")
        val _columnIndexOfShopStepId: Int = getColumnIndexOrThrow(_stmt, "shopStepId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<QcProtocolEntity> = mutableListOf()
        // step() moves to the next row and returns false once rows run out. An empty table
        // therefore skips the loop, and the Flow emits an empty list.
        while (_stmt.step()) {
          val _item: QcProtocolEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTemplateId: Long?
          if (_stmt.isNull(_columnIndexOfTemplateId)) {
            _tmpTemplateId = null
          } else {
            _tmpTemplateId = _stmt.getLong(_columnIndexOfTemplateId)
          }
          val _tmpPartName: String
          _tmpPartName = _stmt.getText(_columnIndexOfPartName)
          val _tmpDimensionsOk: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfDimensionsOk)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDimensionsOk).toInt()
          }
          // Any nonzero stored value decodes to true, so 1 and 2 both give true, 0 gives false and
          // NULL stays null.
          _tmpDimensionsOk = _tmp?.let { it != 0 }
          val _tmpDimensionsNote: String
          _tmpDimensionsNote = _stmt.getText(_columnIndexOfDimensionsNote)
          val _tmpTechOk: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfTechOk)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfTechOk).toInt()
          }
          // techOk uses the same three-state decoding as dimensionsOk.
          _tmpTechOk = _tmp_1?.let { it != 0 }
          val _tmpTechNote: String
          _tmpTechNote = _stmt.getText(_columnIndexOfTechNote)
          val _tmpInspectedAt: Long
          _tmpInspectedAt = _stmt.getLong(_columnIndexOfInspectedAt)
          val _tmpInspectorNote: String
          _tmpInspectorNote = _stmt.getText(_columnIndexOfInspectorNote)
          val _tmpVerdict: String
          _tmpVerdict = _stmt.getText(_columnIndexOfVerdict)
          val _tmpShopStepId: String?
          if (_stmt.isNull(_columnIndexOfShopStepId)) {
            _tmpShopStepId = null
          } else {
            _tmpShopStepId = _stmt.getText(_columnIndexOfShopStepId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          // isSynced is non-null in the entity, so no NULL check is made and the stored integer is
          // compared to 0 directly.
          _tmpIsSynced = _tmp_2 != 0
          // This constructor call is positional, so the argument order must match
          // QcProtocolEntity's parameter order, whatever the column order in the table.
          _item = QcProtocolEntity(_tmpId,_tmpTemplateId,_tmpPartName,_tmpDimensionsOk,_tmpDimensionsNote,_tmpTechOk,_tmpTechNote,_tmpInspectedAt,_tmpInspectorNote,_tmpVerdict,_tmpShopStepId,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits null while no row has this id and the row once one exists. The query reruns on any write
   * to qc_protocols, including writes to other rows, so an unchanged row can be emitted again.
   */
  public override fun observeById(id: Long): Flow<QcProtocolEntity?> {
    val _sql: String = "SELECT * FROM qc_protocols WHERE id = ?"
    return createFlow(__db, false, arrayOf("qc_protocols")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the only placeholder, the id in WHERE id = ?, at position 1.
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTemplateId: Int = getColumnIndexOrThrow(_stmt, "templateId")
        val _columnIndexOfPartName: Int = getColumnIndexOrThrow(_stmt, "partName")
        val _columnIndexOfDimensionsOk: Int = getColumnIndexOrThrow(_stmt, "dimensionsOk")
        val _columnIndexOfDimensionsNote: Int = getColumnIndexOrThrow(_stmt, "dimensionsNote")
        val _columnIndexOfTechOk: Int = getColumnIndexOrThrow(_stmt, "techOk")
        val _columnIndexOfTechNote: Int = getColumnIndexOrThrow(_stmt, "techNote")
        val _columnIndexOfInspectedAt: Int = getColumnIndexOrThrow(_stmt, "inspectedAt")
        val _columnIndexOfInspectorNote: Int = getColumnIndexOrThrow(_stmt, "inspectorNote")
        val _columnIndexOfVerdict: Int = getColumnIndexOrThrow(_stmt, "verdict")
        val _columnIndexOfShopStepId: Int = getColumnIndexOrThrow(_stmt, "shopStepId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: QcProtocolEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTemplateId: Long?
          if (_stmt.isNull(_columnIndexOfTemplateId)) {
            _tmpTemplateId = null
          } else {
            _tmpTemplateId = _stmt.getLong(_columnIndexOfTemplateId)
          }
          val _tmpPartName: String
          _tmpPartName = _stmt.getText(_columnIndexOfPartName)
          val _tmpDimensionsOk: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfDimensionsOk)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDimensionsOk).toInt()
          }
          _tmpDimensionsOk = _tmp?.let { it != 0 }
          val _tmpDimensionsNote: String
          _tmpDimensionsNote = _stmt.getText(_columnIndexOfDimensionsNote)
          val _tmpTechOk: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfTechOk)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfTechOk).toInt()
          }
          _tmpTechOk = _tmp_1?.let { it != 0 }
          val _tmpTechNote: String
          _tmpTechNote = _stmt.getText(_columnIndexOfTechNote)
          val _tmpInspectedAt: Long
          _tmpInspectedAt = _stmt.getLong(_columnIndexOfInspectedAt)
          val _tmpInspectorNote: String
          _tmpInspectorNote = _stmt.getText(_columnIndexOfInspectorNote)
          val _tmpVerdict: String
          _tmpVerdict = _stmt.getText(_columnIndexOfVerdict)
          val _tmpShopStepId: String?
          if (_stmt.isNull(_columnIndexOfShopStepId)) {
            _tmpShopStepId = null
          } else {
            _tmpShopStepId = _stmt.getText(_columnIndexOfShopStepId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp_2 != 0
          _result = QcProtocolEntity(_tmpId,_tmpTemplateId,_tmpPartName,_tmpDimensionsOk,_tmpDimensionsNote,_tmpTechOk,_tmpTechNote,_tmpInspectedAt,_tmpInspectorNote,_tmpVerdict,_tmpShopStepId,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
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
   * One-shot read: read-only (isReadOnly true) and outside a transaction. It returns null when no
   * row has the id.
   */
  public override suspend fun getById(id: Long): QcProtocolEntity? {
    val _sql: String = "SELECT * FROM qc_protocols WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the requested id to the single WHERE placeholder before the column lookups and the
        // step.
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTemplateId: Int = getColumnIndexOrThrow(_stmt, "templateId")
        val _columnIndexOfPartName: Int = getColumnIndexOrThrow(_stmt, "partName")
        val _columnIndexOfDimensionsOk: Int = getColumnIndexOrThrow(_stmt, "dimensionsOk")
        val _columnIndexOfDimensionsNote: Int = getColumnIndexOrThrow(_stmt, "dimensionsNote")
        val _columnIndexOfTechOk: Int = getColumnIndexOrThrow(_stmt, "techOk")
        val _columnIndexOfTechNote: Int = getColumnIndexOrThrow(_stmt, "techNote")
        val _columnIndexOfInspectedAt: Int = getColumnIndexOrThrow(_stmt, "inspectedAt")
        val _columnIndexOfInspectorNote: Int = getColumnIndexOrThrow(_stmt, "inspectorNote")
        val _columnIndexOfVerdict: Int = getColumnIndexOrThrow(_stmt, "verdict")
        val _columnIndexOfShopStepId: Int = getColumnIndexOrThrow(_stmt, "shopStepId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: QcProtocolEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTemplateId: Long?
          if (_stmt.isNull(_columnIndexOfTemplateId)) {
            _tmpTemplateId = null
          } else {
            _tmpTemplateId = _stmt.getLong(_columnIndexOfTemplateId)
          }
          val _tmpPartName: String
          _tmpPartName = _stmt.getText(_columnIndexOfPartName)
          val _tmpDimensionsOk: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfDimensionsOk)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDimensionsOk).toInt()
          }
          _tmpDimensionsOk = _tmp?.let { it != 0 }
          val _tmpDimensionsNote: String
          _tmpDimensionsNote = _stmt.getText(_columnIndexOfDimensionsNote)
          val _tmpTechOk: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfTechOk)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfTechOk).toInt()
          }
          _tmpTechOk = _tmp_1?.let { it != 0 }
          val _tmpTechNote: String
          _tmpTechNote = _stmt.getText(_columnIndexOfTechNote)
          val _tmpInspectedAt: Long
          _tmpInspectedAt = _stmt.getLong(_columnIndexOfInspectedAt)
          val _tmpInspectorNote: String
          _tmpInspectorNote = _stmt.getText(_columnIndexOfInspectorNote)
          val _tmpVerdict: String
          _tmpVerdict = _stmt.getText(_columnIndexOfVerdict)
          val _tmpShopStepId: String?
          if (_stmt.isNull(_columnIndexOfShopStepId)) {
            _tmpShopStepId = null
          } else {
            _tmpShopStepId = _stmt.getText(_columnIndexOfShopStepId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp_2 != 0
          _result = QcProtocolEntity(_tmpId,_tmpTemplateId,_tmpPartName,_tmpDimensionsOk,_tmpDimensionsNote,_tmpTechOk,_tmpTechNote,_tmpInspectedAt,_tmpInspectorNote,_tmpVerdict,_tmpShopStepId,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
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
   * Returns every row whose isSynced is exactly 0, which, given that writes bind only 0 or 1,
   * means every entity stored with isSynced false. With no ORDER BY, the list order is not fixed,
   * and an empty list means nothing is pending.
   */
  public override suspend fun getUnsynced(): List<QcProtocolEntity> {
    val _sql: String = "SELECT * FROM qc_protocols WHERE isSynced = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTemplateId: Int = getColumnIndexOrThrow(_stmt, "templateId")
        val _columnIndexOfPartName: Int = getColumnIndexOrThrow(_stmt, "partName")
        val _columnIndexOfDimensionsOk: Int = getColumnIndexOrThrow(_stmt, "dimensionsOk")
        val _columnIndexOfDimensionsNote: Int = getColumnIndexOrThrow(_stmt, "dimensionsNote")
        val _columnIndexOfTechOk: Int = getColumnIndexOrThrow(_stmt, "techOk")
        val _columnIndexOfTechNote: Int = getColumnIndexOrThrow(_stmt, "techNote")
        val _columnIndexOfInspectedAt: Int = getColumnIndexOrThrow(_stmt, "inspectedAt")
        val _columnIndexOfInspectorNote: Int = getColumnIndexOrThrow(_stmt, "inspectorNote")
        val _columnIndexOfVerdict: Int = getColumnIndexOrThrow(_stmt, "verdict")
        val _columnIndexOfShopStepId: Int = getColumnIndexOrThrow(_stmt, "shopStepId")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<QcProtocolEntity> = mutableListOf()
        // Each row decodes as in observeAll, so a change to the mapping there must be repeated
        // here and in both by-id reads.
        while (_stmt.step()) {
          val _item: QcProtocolEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTemplateId: Long?
          if (_stmt.isNull(_columnIndexOfTemplateId)) {
            _tmpTemplateId = null
          } else {
            _tmpTemplateId = _stmt.getLong(_columnIndexOfTemplateId)
          }
          val _tmpPartName: String
          _tmpPartName = _stmt.getText(_columnIndexOfPartName)
          val _tmpDimensionsOk: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfDimensionsOk)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDimensionsOk).toInt()
          }
          _tmpDimensionsOk = _tmp?.let { it != 0 }
          val _tmpDimensionsNote: String
          _tmpDimensionsNote = _stmt.getText(_columnIndexOfDimensionsNote)
          val _tmpTechOk: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfTechOk)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfTechOk).toInt()
          }
          _tmpTechOk = _tmp_1?.let { it != 0 }
          val _tmpTechNote: String
          _tmpTechNote = _stmt.getText(_columnIndexOfTechNote)
          val _tmpInspectedAt: Long
          _tmpInspectedAt = _stmt.getLong(_columnIndexOfInspectedAt)
          val _tmpInspectorNote: String
          _tmpInspectorNote = _stmt.getText(_columnIndexOfInspectorNote)
          val _tmpVerdict: String
          _tmpVerdict = _stmt.getText(_columnIndexOfVerdict)
          val _tmpShopStepId: String?
          if (_stmt.isNull(_columnIndexOfShopStepId)) {
            _tmpShopStepId = null
          } else {
            _tmpShopStepId = _stmt.getText(_columnIndexOfShopStepId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpIsSynced: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp_2 != 0
          _item = QcProtocolEntity(_tmpId,_tmpTemplateId,_tmpPartName,_tmpDimensionsOk,_tmpDimensionsNote,_tmpTechOk,_tmpTechNote,_tmpInspectedAt,_tmpInspectorNote,_tmpVerdict,_tmpShopStepId,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs as a write in a transaction. An id that matches no row deletes nothing and raises no
   * error.
   */
  public override suspend fun deleteById(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM qc_protocols WHERE id = ?"
    // use closes the statement after step, even if step throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      // A single step executes the DELETE. The statement yields no rows, so its result is not
      // read.
      _stmt.step()
    }
  }

  /**
   * Sets the flag and stamps updatedAt with the caller's value in one statement, so a reader never
   * sees one change without the other. An unknown id, or a row edited after updatedAt, is a silent
   * no-op.
   */
  public override suspend fun markSynced(id: Long, updatedAt: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE qc_protocols SET isSynced = 1, updatedAt = ? WHERE id = ? AND updatedAt <= ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // Slots 1 and 3 are updatedAt and slot 2 is id, matching the order of the placeholders in the SQL.
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 2
      _stmt.bindLong(_argIndex, id)
      _argIndex = 3
      _stmt.bindLong(_argIndex, updatedAt)
      // Worked example: markSynced(5, 1000) on a row 5 whose updatedAt is 900 passes 900 <= 1000,
      // so the row gets isSynced 1 and updatedAt 1000. If that row's updatedAt were 1200, the
      // WHERE fails and the row is left unchanged.
      _stmt.step()
    }
  }

  /**
   * Lists no type converters, because the only non-primitive mappings here, the Booleans, are
   * converted to and from 0/1 directly in the bind and read code.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
