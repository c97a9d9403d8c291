/*
 * Stores, updates, deletes and reads daily shift log rows in the `daily_logs` SQLite table through
 * Room, mapping each row to a `DailyLogEntity` and back. Writes go through two statement adapters
 * built once in `init`: one upserts with INSERT OR REPLACE, the other rewrites every column of the
 * row whose `id` matches. Reads either run once inside `performSuspending` or return a `Flow` from
 * `createFlow`, which runs its query again whenever Room reports a change to `daily_logs`. Every
 * read resolves column indexes by name and steps the cursor, and it decodes booleans from 0/1
 * integers and a nullable `shopOrderId`. `markSynced` sets the sync flag only if the row has not
 * been changed since the given `updatedAt`.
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
 * Implements `DailyLogDao` over one `RoomDatabase`. It holds no state besides the database and the
 * two adapters, so one instance can serve any number of calls. Each write and each one-shot read
 * gets its own connection from `performSuspending`, and each statement it prepares is closed in a
 * `finally` block before the call returns.
 */
@Suppress("ktlint")
public class DailyLogDao_Impl(
    __db: RoomDatabase,
) : DailyLogDao {
    /**
     * The database passed to the constructor. Every query, both adapters and the invalidation
     * tracking behind both `Flow` methods use it, so a write made through `insert`, `update`,
     * `deleteById` or `markSynced` wakes the observers of `daily_logs`.
     */
    private val __db: RoomDatabase

    /**
     * Built once in `init` and reused by `insert`. Its SQL text and its bind order must list the
     * 21 columns in the same order, or values land in the wrong columns.
     */
    private val __insertAdapterOfDailyLogEntity: EntityInsertAdapter<DailyLogEntity>

    /**
     * Built once in `init` and reused by `update`. It holds 22 placeholders: 21 for the SET list
     * and a last one for the WHERE key.
     */
    private val __updateAdapterOfDailyLogEntity: EntityDeleteOrUpdateAdapter<DailyLogEntity>
    /**
     * Both adapters are assigned here, so they exist before any DAO method can run. The
     * constructor parameter `__db` shadows the property, which is why the assignment goes through
     * `this`.
     */
    init {
        this.__db = __db
        // Upsert adapter. With OR REPLACE, a row that already holds the same key is deleted and
        // the new values are written in its place instead of raising a conflict. For example,
        // inserting an entity with `id` 7 when row 7 exists leaves one row 7 holding the new
        // values.
        this.__insertAdapterOfDailyLogEntity = object : EntityInsertAdapter<DailyLogEntity>() {
            // `nullif(?, 0)` turns a bound `id` of 0 into NULL, which lets SQLite assign the key
            // for an integer primary key. An entity built with `id = 0` therefore becomes a new
            // row, and any other `id` targets that exact key.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `daily_logs` (`id`,`shiftDate`,`title`,`processOperation`,`note`,`partCount`,`makeHours`,`makeMinutes`,`setupDone`,`setupNote`,`setupHours`,`setupMinutes`,`toolCorrection`,`toolNote`,`scrapNoted`,`scrapNote`,`scrapCount`,`shopOrderId`,`createdAt`,`updatedAt`,`isSynced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Placeholder numbers are 1-based and follow the column list in `createQuery`.
            // Position 1 is `id`, which `nullif` checks, and position 21 is `isSynced`.
            protected override fun bind(statement: SQLiteStatement, entity: DailyLogEntity) {
                // Every Long, Int and Boolean field is written with `bindLong`. Int fields are
                // widened with `toLong()`, which never changes their value.
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.shiftDate)
                statement.bindText(3, entity.title)
                statement.bindText(4, entity.processOperation)
                statement.bindText(5, entity.note)
                statement.bindLong(6, entity.partCount.toLong())
                statement.bindLong(7, entity.makeHours.toLong())
                statement.bindLong(8, entity.makeMinutes.toLong())
                // SQLite has no boolean type, so `true` is stored as 1 and `false` as 0. The
                // readers below turn any nonzero value back into `true`.
                val _tmp: Int = if (entity.setupDone) 1 else 0
                statement.bindLong(9, _tmp.toLong())
                statement.bindText(10, entity.setupNote)
                statement.bindLong(11, entity.setupHours.toLong())
                statement.bindLong(12, entity.setupMinutes.toLong())
                val _tmp_1: Int = if (entity.toolCorrection) 1 else 0
                statement.bindLong(13, _tmp_1.toLong())
                statement.bindText(14, entity.toolNote)
                val _tmp_2: Int = if (entity.scrapNoted) 1 else 0
                statement.bindLong(15, _tmp_2.toLong())
                statement.bindText(16, entity.scrapNote)
                statement.bindLong(17, entity.scrapCount.toLong())
                // `shopOrderId` is the only nullable field. A null value is bound as SQL NULL
                // rather than as text, so `isNull` on the read side can tell it apart from a
                // stored string.
                val _tmpShopOrderId: String? = entity.shopOrderId
                if (_tmpShopOrderId == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindText(18, _tmpShopOrderId)
                }
                // `createdAt` and `updatedAt` are stored exactly as given. Nothing here fills them
                // in, so the caller has to set `updatedAt` before writing. `markSynced` compares
                // against this stored value.
                statement.bindLong(19, entity.createdAt)
                statement.bindLong(20, entity.updatedAt)
                // A write through this adapter stores whatever `isSynced` the entity carries.
                // Passing `false` puts the row back into the results of `getUnsynced`.
                val _tmp_3: Int = if (entity.isSynced) 1 else 0
                statement.bindLong(21, _tmp_3.toLong())
            }
        }
        // Update adapter. `handle` runs the UPDATE for one entity. If no row has that `id`,
        // nothing changes and no error is raised.
        this.__updateAdapterOfDailyLogEntity = object : EntityDeleteOrUpdateAdapter<DailyLogEntity>() {
            // OR ABORT makes a constraint violation throw and roll back this statement. The WHERE
            // clause matches one row at most, and only when `id` is a unique key.
            protected override fun createQuery(): String = "UPDATE OR ABORT `daily_logs` SET `id` = ?,`shiftDate` = ?,`title` = ?,`processOperation` = ?,`note` = ?,`partCount` = ?,`makeHours` = ?,`makeMinutes` = ?,`setupDone` = ?,`setupNote` = ?,`setupHours` = ?,`setupMinutes` = ?,`toolCorrection` = ?,`toolNote` = ?,`scrapNoted` = ?,`scrapNote` = ?,`scrapCount` = ?,`shopOrderId` = ?,`createdAt` = ?,`updatedAt` = ?,`isSynced` = ? WHERE `id` = ?"

            // The binds for positions 1 to 21 mirror the insert adapter. One difference is that
            // position 1 here is a plain `id` with no `nullif`, so an entity with `id = 0` matches
            // only a row whose key is 0.
            protected override fun bind(statement: SQLiteStatement, entity: DailyLogEntity) {
                // `id` is written into the SET list as well as the WHERE clause. Both get the same
                // value, so the key of the row never changes.
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.shiftDate)
                statement.bindText(3, entity.title)
                statement.bindText(4, entity.processOperation)
                statement.bindText(5, entity.note)
                statement.bindLong(6, entity.partCount.toLong())
                statement.bindLong(7, entity.makeHours.toLong())
                statement.bindLong(8, entity.makeMinutes.toLong())
                // The same 1/0 boolean encoding as the insert adapter. Keeping both adapters
                // consistent means a row written by either one reads back the same way.
                val _tmp: Int = if (entity.setupDone) 1 else 0
                statement.bindLong(9, _tmp.toLong())
                statement.bindText(10, entity.setupNote)
                statement.bindLong(11, entity.setupHours.toLong())
                statement.bindLong(12, entity.setupMinutes.toLong())
                val _tmp_1: Int = if (entity.toolCorrection) 1 else 0
                statement.bindLong(13, _tmp_1.toLong())
                statement.bindText(14, entity.toolNote)
                val _tmp_2: Int = if (entity.scrapNoted) 1 else 0
                statement.bindLong(15, _tmp_2.toLong())
                statement.bindText(16, entity.scrapNote)
                statement.bindLong(17, entity.scrapCount.toLong())
                // Null handling for `shopOrderId` matches the insert path. An update with a null
                // value clears a previously stored order id.
                val _tmpShopOrderId: String? = entity.shopOrderId
                if (_tmpShopOrderId == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindText(18, _tmpShopOrderId)
                }
                statement.bindLong(19, entity.createdAt)
                statement.bindLong(20, entity.updatedAt)
                val _tmp_3: Int = if (entity.isSynced) 1 else 0
                statement.bindLong(21, _tmp_3.toLong())
                // Position 22 fills the WHERE placeholder. It selects the row to change by the
                // same `id` that position 1 writes back.
                statement.bindLong(22, entity.id)
            }
        }
    }

    /**
     * The flags request a writable connection and run the block inside a transaction. The call
     * returns the row id the insert produced. For a replacing insert with `id` 7 that is 7, and
     * for `id = 0` it is the newly assigned key.
     */
    public override suspend fun insert(entity: DailyLogEntity): Long = performSuspending(__db, false, true) { _connection ->
        val _result: Long = __insertAdapterOfDailyLogEntity.insertAndReturnId(_connection, entity)
        // The returned value is the last row id SQLite reports for this insert. For example, the
        // first insert of `id = 0` into an empty table typically yields 1.
        _result
    }

    /**
     * Runs the update in a writable transaction. `handle` reports nothing back to the caller, so
     * whether a row was actually changed cannot be seen from here.
     */
    public override suspend fun update(entity: DailyLogEntity): Unit = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfDailyLogEntity.handle(_connection, entity)
    }

    /**
     * Returns a cold `Flow` that emits the whole table as a list on collection and again after
     * each invalidation of `daily_logs`. It emits an empty list when the table has no rows.
     */
    public override fun observeAll(): Flow<List<DailyLogEntity>> {
        // The rows come newest shift first, and rows on the same `shiftDate` come higher `id`
        // first. For example, rows (date 20, id 3), (20, 5) and (19, 9) come out as ids 5, 3, 9.
        val _sql: String = "SELECT * FROM daily_logs ORDER BY shiftDate DESC, id DESC"
        // The `false` argument means the query does not run in a transaction. The table array
        // tells Room which table changes trigger a new emission, and a write to any row of
        // `daily_logs` triggers one.
        return createFlow(__db, false, arrayOf("daily_logs")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The `try`/`finally` closes the statement even when column lookup or row mapping
            // throws, so a failed read does not leak it.
            try {
                // Indexes are found by column name once, before the loop, because `SELECT *` does
                // not promise a column order. A column missing from the table makes this throw
                // before any row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfShiftDate: Int = getColumnIndexOrThrow(_stmt, "shiftDate")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfProcessOperation: Int = getColumnIndexOrThrow(_stmt, "processOperation")
                val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
                val _columnIndexOfPartCount: Int = getColumnIndexOrThrow(_stmt, "partCount")
                val _columnIndexOfMakeHours: Int = getColumnIndexOrThrow(_stmt, "makeHours")
                val _columnIndexOfMakeMinutes: Int = getColumnIndexOrThrow(_stmt, "makeMinutes")
                val _columnIndexOfSetupDone: Int = getColumnIndexOrThrow(_stmt, "setupDone")
                val _columnIndexOfSetupNote: Int = getColumnIndexOrThrow(_stmt, "setupNote")
                val _columnIndexOfSetupHours: Int = getColumnIndexOrThrow(_stmt, "setupHours")
                val _columnIndexOfSetupMinutes: Int = getColumnIndexOrThrow(_stmt, "setupMinutes")
                val _columnIndexOfToolCorrection: Int = getColumnIndexOrThrow(_stmt, "toolCorrection")
                val _columnIndexOfToolNote: Int = getColumnIndexOrThrow(_stmt, "toolNote")
                val _columnIndexOfScrapNoted: Int = getColumnIndexOrThrow(_stmt, "scrapNoted")
                val _columnIndexOfScrapNote: Int = getColumnIndexOrThrow(_stmt, "scrapNote")
                val _columnIndexOfScrapCount: Int = getColumnIndexOrThrow(_stmt, "scrapCount")
                val _columnIndexOfShopOrderId: Int = getColumnIndexOrThrow(_stmt, "shopOrderId")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                // Rows are collected into a fresh list on each run, so an emitted list never
                // changes after a later emission.
                val _result: MutableList<DailyLogEntity> = mutableListOf()
                // `step()` moves to the next row and returns false after the last one. With zero
                // matching rows the loop never runs and the list stays empty.
                while (_stmt.step()) {
                    val _item: DailyLogEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpShiftDate: Long
                    _tmpShiftDate = _stmt.getLong(_columnIndexOfShiftDate)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpProcessOperation: String
                    _tmpProcessOperation = _stmt.getText(_columnIndexOfProcessOperation)
                    val _tmpNote: String
                    _tmpNote = _stmt.getText(_columnIndexOfNote)
                    val _tmpPartCount: Int
                    // Int fields are read as Long and narrowed with `toInt()`, which keeps only
                    // the low 32 bits. For example, a stored 4294967297 reads back as 1, and a
                    // value within Int range reads back unchanged.
                    _tmpPartCount = _stmt.getLong(_columnIndexOfPartCount).toInt()
                    val _tmpMakeHours: Int
                    _tmpMakeHours = _stmt.getLong(_columnIndexOfMakeHours).toInt()
                    val _tmpMakeMinutes: Int
                    _tmpMakeMinutes = _stmt.getLong(_columnIndexOfMakeMinutes).toInt()
                    val _tmpSetupDone: Boolean
                    val _tmp: Int
                    // Any nonzero stored value decodes as `true`. For example, 2 reads as `true`,
                    // and only 0 reads as `false`.
                    _tmp = _stmt.getLong(_columnIndexOfSetupDone).toInt()
                    _tmpSetupDone = _tmp != 0
                    val _tmpSetupNote: String
                    _tmpSetupNote = _stmt.getText(_columnIndexOfSetupNote)
                    val _tmpSetupHours: Int
                    _tmpSetupHours = _stmt.getLong(_columnIndexOfSetupHours).toInt()
                    val _tmpSetupMinutes: Int
                    _tmpSetupMinutes = _stmt.getLong(_columnIndexOfSetupMinutes).toInt()
                    val _tmpToolCorrection: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfToolCorrection).toInt()
                    _tmpToolCorrection = _tmp_1 != 0
                    val _tmpToolNote: String
                    _tmpToolNote = _stmt.getText(_columnIndexOfToolNote)
                    val _tmpScrapNoted: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfScrapNoted).toInt()
                    _tmpScrapNoted = _tmp_2 != 0
                    val _tmpScrapNote: String
                    _tmpScrapNote = _stmt.getText(_columnIndexOfScrapNote)
                    val _tmpScrapCount: Int
                    _tmpScrapCount = _stmt.getLong(_columnIndexOfScrapCount).toInt()
                    // NULL is checked first so that a missing order id becomes Kotlin `null`
                    // instead of going through `getText`.
                    val _tmpShopOrderId: String?
                    if (_stmt.isNull(_columnIndexOfShopOrderId)) {
                        _tmpShopOrderId = null
                    } else {
                        _tmpShopOrderId = _stmt.getText(_columnIndexOfShopOrderId)
                    }
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpUpdatedAt: Long
                    _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                    val _tmpIsSynced: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp_3 != 0
                    // The constructor arguments are positional and must follow the field order of
                    // `DailyLogEntity`. Swapping two fields of the same type, such as `makeHours`
                    // and `setupHours`, would compile and silently mix them up.
                    _item = DailyLogEntity(_tmpId,_tmpShiftDate,_tmpTitle,_tmpProcessOperation,_tmpNote,_tmpPartCount,_tmpMakeHours,_tmpMakeMinutes,_tmpSetupDone,_tmpSetupNote,_tmpSetupHours,_tmpSetupMinutes,_tmpToolCorrection,_tmpToolNote,_tmpScrapNoted,_tmpScrapNote,_tmpScrapCount,_tmpShopOrderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
                    _result.add(_item)
                }
                _result
            } finally {
                // Closes the statement once per query run. The next emission of the `Flow`
                // prepares a new one.
                _stmt.close()
            }
        }
    }

    /**
     * Emits the row with this `id`, or `null` when there is none. It emits again after any change
     * to `daily_logs`, even a change to a different row, so collectors may see the same value more
     * than once. A deleted row shows up as `null`.
     */
    public override fun observeById(id: Long): Flow<DailyLogEntity?> {
        // Filters on the key only, so at most one row matches when `id` is unique. The reader
        // below reads only the first row in any case.
        val _sql: String = "SELECT * FROM daily_logs WHERE id = ?"
        // Observes the same table set as `observeAll`, so both flows are re-queried after each
        // write.
        return createFlow(__db, false, arrayOf("daily_logs")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The single placeholder is bound on every run of the block. Each emission
                // therefore reads the `id` that was captured when `observeById` was called.
                _stmt.bindLong(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfShiftDate: Int = getColumnIndexOrThrow(_stmt, "shiftDate")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfProcessOperation: Int = getColumnIndexOrThrow(_stmt, "processOperation")
                val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
                val _columnIndexOfPartCount: Int = getColumnIndexOrThrow(_stmt, "partCount")
                val _columnIndexOfMakeHours: Int = getColumnIndexOrThrow(_stmt, "makeHours")
                val _columnIndexOfMakeMinutes: Int = getColumnIndexOrThrow(_stmt, "makeMinutes")
                val _columnIndexOfSetupDone: Int = getColumnIndexOrThrow(_stmt, "setupDone")
                val _columnIndexOfSetupNote: Int = getColumnIndexOrThrow(_stmt, "setupNote")
                val _columnIndexOfSetupHours: Int = getColumnIndexOrThrow(_stmt, "setupHours")
                val _columnIndexOfSetupMinutes: Int = getColumnIndexOrThrow(_stmt, "setupMinutes")
                val _columnIndexOfToolCorrection: Int = getColumnIndexOrThrow(_stmt, "toolCorrection")
                val _columnIndexOfToolNote: Int = getColumnIndexOrThrow(_stmt, "toolNote")
                val _columnIndexOfScrapNoted: Int = getColumnIndexOrThrow(_stmt, "scrapNoted")
                val _columnIndexOfScrapNote: Int = getColumnIndexOrThrow(_stmt, "scrapNote")
                val _columnIndexOfScrapCount: Int = getColumnIndexOrThrow(_stmt, "scrapCount")
                val _columnIndexOfShopOrderId: Int = getColumnIndexOrThrow(_stmt, "shopOrderId")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                val _result: DailyLogEntity?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpShiftDate: Long
                    _tmpShiftDate = _stmt.getLong(_columnIndexOfShiftDate)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpProcessOperation: String
                    _tmpProcessOperation = _stmt.getText(_columnIndexOfProcessOperation)
                    val _tmpNote: String
                    _tmpNote = _stmt.getText(_columnIndexOfNote)
                    val _tmpPartCount: Int
                    _tmpPartCount = _stmt.getLong(_columnIndexOfPartCount).toInt()
                    val _tmpMakeHours: Int
                    _tmpMakeHours = _stmt.getLong(_columnIndexOfMakeHours).toInt()
                    val _tmpMakeMinutes: Int
                    _tmpMakeMinutes = _stmt.getLong(_columnIndexOfMakeMinutes).toInt()
                    val _tmpSetupDone: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfSetupDone).toInt()
                    _tmpSetupDone = _tmp != 0
                    val _tmpSetupNote: String
                    _tmpSetupNote = _stmt.getText(_columnIndexOfSetupNote)
                    val _tmpSetupHours: Int
                    _tmpSetupHours = _stmt.getLong(_columnIndexOfSetupHours).toInt()
                    val _tmpSetupMinutes: Int
                    _tmpSetupMinutes = _stmt.getLong(_columnIndexOfSetupMinutes).toInt()
                    val _tmpToolCorrection: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfToolCorrection).toInt()
                    _tmpToolCorrection = _tmp_1 != 0
                    val _tmpToolNote: String
                    _tmpToolNote = _stmt.getText(_columnIndexOfToolNote)
                    val _tmpScrapNoted: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfScrapNoted).toInt()
                    _tmpScrapNoted = _tmp_2 != 0
                    val _tmpScrapNote: String
                    _tmpScrapNote = _stmt.getText(_columnIndexOfScrapNote)
                    val _tmpScrapCount: Int
                    _tmpScrapCount = _stmt.getLong(_columnIndexOfScrapCount).toInt()
                    val _tmpShopOrderId: String?
                    if (_stmt.isNull(_columnIndexOfShopOrderId)) {
                        _tmpShopOrderId = null
                    } else {
                        _tmpShopOrderId = _stmt.getText(_columnIndexOfShopOrderId)
                    }
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpUpdatedAt: Long
                    _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                    val _tmpIsSynced: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp_3 != 0
                    _result = DailyLogEntity(_tmpId,_tmpShiftDate,_tmpTitle,_tmpProcessOperation,_tmpNote,_tmpPartCount,_tmpMakeHours,_tmpMakeMinutes,_tmpSetupDone,_tmpSetupNote,_tmpSetupHours,_tmpSetupMinutes,_tmpToolCorrection,_tmpToolNote,_tmpScrapNoted,_tmpScrapNote,_tmpScrapCount,_tmpShopOrderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
                } else {
                    // No row with this `id` exists. The `Flow` emits `null` instead of failing, so
                    // collectors have to handle absence.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * One-shot version of `observeById`. It suspends until the read finishes and returns the
     * entity, or `null` when no row has this `id`.
     */
    public override suspend fun getById(id: Long): DailyLogEntity? {
        val _sql: String = "SELECT * FROM daily_logs WHERE id = ?"
        // The flags request a read-only connection with no transaction, which suits a single
        // SELECT.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfShiftDate: Int = getColumnIndexOrThrow(_stmt, "shiftDate")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfProcessOperation: Int = getColumnIndexOrThrow(_stmt, "processOperation")
                val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
                val _columnIndexOfPartCount: Int = getColumnIndexOrThrow(_stmt, "partCount")
                val _columnIndexOfMakeHours: Int = getColumnIndexOrThrow(_stmt, "makeHours")
                val _columnIndexOfMakeMinutes: Int = getColumnIndexOrThrow(_stmt, "makeMinutes")
                val _columnIndexOfSetupDone: Int = getColumnIndexOrThrow(_stmt, "setupDone")
                val _columnIndexOfSetupNote: Int = getColumnIndexOrThrow(_stmt, "setupNote")
                val _columnIndexOfSetupHours: Int = getColumnIndexOrThrow(_stmt, "setupHours")
                val _columnIndexOfSetupMinutes: Int = getColumnIndexOrThrow(_stmt, "setupMinutes")
                val _columnIndexOfToolCorrection: Int = getColumnIndexOrThrow(_stmt, "toolCorrection")
                val _columnIndexOfToolNote: Int = getColumnIndexOrThrow(_stmt, "toolNote")
                val _columnIndexOfScrapNoted: Int = getColumnIndexOrThrow(_stmt, "scrapNoted")
                val _columnIndexOfScrapNote: Int = getColumnIndexOrThrow(_stmt, "scrapNote")
                val _columnIndexOfScrapCount: Int = getColumnIndexOrThrow(_stmt, "scrapCount")
                val _columnIndexOfShopOrderId: Int = getColumnIndexOrThrow(_stmt, "shopOrderId")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                // The mapping matches `observeById` field for field. A change to the columns of
                // `DailyLogEntity` has to be made in each reader here.
                val _result: DailyLogEntity?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpShiftDate: Long
                    _tmpShiftDate = _stmt.getLong(_columnIndexOfShiftDate)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpProcessOperation: String
                    _tmpProcessOperation = _stmt.getText(_columnIndexOfProcessOperation)
                    val _tmpNote: String
                    _tmpNote = _stmt.getText(_columnIndexOfNote)
                    val _tmpPartCount: Int
                    _tmpPartCount = _stmt.getLong(_columnIndexOfPartCount).toInt()
                    val _tmpMakeHours: Int
                    _tmpMakeHours = _stmt.getLong(_columnIndexOfMakeHours).toInt()
                    val _tmpMakeMinutes: Int
                    _tmpMakeMinutes = _stmt.getLong(_columnIndexOfMakeMinutes).toInt()
                    val _tmpSetupDone: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfSetupDone).toInt()
                    _tmpSetupDone = _tmp != 0
                    val _tmpSetupNote: String
                    _tmpSetupNote = _stmt.getText(_columnIndexOfSetupNote)
                    val _tmpSetupHours: Int
                    _tmpSetupHours = _stmt.getLong(_columnIndexOfSetupHours).toInt()
                    val _tmpSetupMinutes: Int
                    _tmpSetupMinutes = _stmt.getLong(_columnIndexOfSetupMinutes).toInt()
                    val _tmpToolCorrection: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfToolCorrection).toInt()
                    _tmpToolCorrection = _tmp_1 != 0
                    val _tmpToolNote: String
                    _tmpToolNote = _stmt.getText(_columnIndexOfToolNote)
                    val _tmpScrapNoted: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfScrapNoted).toInt()
                    _tmpScrapNoted = _tmp_2 != 0
                    val _tmpScrapNote: String
                    _tmpScrapNote = _stmt.getText(_columnIndexOfScrapNote)
                    val _tmpScrapCount: Int
                    _tmpScrapCount = _stmt.getLong(_columnIndexOfScrapCount).toInt()
                    val _tmpShopOrderId: String?
                    if (_stmt.isNull(_columnIndexOfShopOrderId)) {
                        _tmpShopOrderId = null
                    } else {
                        _tmpShopOrderId = _stmt.getText(_columnIndexOfShopOrderId)
                    }
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpUpdatedAt: Long
                    _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                    val _tmpIsSynced: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp_3 != 0
                    _result = DailyLogEntity(_tmpId,_tmpShiftDate,_tmpTitle,_tmpProcessOperation,_tmpNote,_tmpPartCount,_tmpMakeHours,_tmpMakeMinutes,_tmpSetupDone,_tmpSetupNote,_tmpSetupHours,_tmpSetupMinutes,_tmpToolCorrection,_tmpToolNote,_tmpScrapNoted,_tmpScrapNote,_tmpScrapCount,_tmpShopOrderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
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
     * Finds a log for one shift. `shiftDate` is compared for exact equality with the stored Long,
     * so a caller must pass the same value that was used when the row was written.
     */
    public override suspend fun getByShiftDate(shiftDate: Long): DailyLogEntity? {
        // `LIMIT 1` with no `ORDER BY` means that if several rows share this `shiftDate`, the
        // query text does not fix which one is returned. With no match, the result is `null`.
        val _sql: String = "SELECT * FROM daily_logs WHERE shiftDate = ? LIMIT 1"
        // A read-only, non-transactional read, like `getById`.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, shiftDate)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfShiftDate: Int = getColumnIndexOrThrow(_stmt, "shiftDate")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfProcessOperation: Int = getColumnIndexOrThrow(_stmt, "processOperation")
                val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
                val _columnIndexOfPartCount: Int = getColumnIndexOrThrow(_stmt, "partCount")
                val _columnIndexOfMakeHours: Int = getColumnIndexOrThrow(_stmt, "makeHours")
                val _columnIndexOfMakeMinutes: Int = getColumnIndexOrThrow(_stmt, "makeMinutes")
                val _columnIndexOfSetupDone: Int = getColumnIndexOrThrow(_stmt, "setupDone")
                val _columnIndexOfSetupNote: Int = getColumnIndexOrThrow(_stmt, "setupNote")
                val _columnIndexOfSetupHours: Int = getColumnIndexOrThrow(_stmt, "setupHours")
                val _columnIndexOfSetupMinutes: Int = getColumnIndexOrThrow(_stmt, "setupMinutes")
                val _columnIndexOfToolCorrection: Int = getColumnIndexOrThrow(_stmt, "toolCorrection")
                val _columnIndexOfToolNote: Int = getColumnIndexOrThrow(_stmt, "toolNote")
                val _columnIndexOfScrapNoted: Int = getColumnIndexOrThrow(_stmt, "scrapNoted")
                val _columnIndexOfScrapNote: Int = getColumnIndexOrThrow(_stmt, "scrapNote")
                val _columnIndexOfScrapCount: Int = getColumnIndexOrThrow(_stmt, "scrapCount")
                val _columnIndexOfShopOrderId: Int = getColumnIndexOrThrow(_stmt, "shopOrderId")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                // The result remains null when `step()` finds no row for this date.
                val _result: DailyLogEntity?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpShiftDate: Long
                    _tmpShiftDate = _stmt.getLong(_columnIndexOfShiftDate)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpProcessOperation: String
                    _tmpProcessOperation = _stmt.getText(_columnIndexOfProcessOperation)
                    val _tmpNote: String
                    _tmpNote = _stmt.getText(_columnIndexOfNote)
                    val _tmpPartCount: Int
                    _tmpPartCount = _stmt.getLong(_columnIndexOfPartCount).toInt()
                    val _tmpMakeHours: Int
                    _tmpMakeHours = _stmt.getLong(_columnIndexOfMakeHours).toInt()
                    val _tmpMakeMinutes: Int
                    _tmpMakeMinutes = _stmt.getLong(_columnIndexOfMakeMinutes).toInt()
                    val _tmpSetupDone: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfSetupDone).toInt()
                    _tmpSetupDone = _tmp != 0
                    val _tmpSetupNote: String
                    _tmpSetupNote = _stmt.getText(_columnIndexOfSetupNote)
                    val _tmpSetupHours: Int
                    _tmpSetupHours = _stmt.getLong(_columnIndexOfSetupHours).toInt()
                    val _tmpSetupMinutes: Int
                    _tmpSetupMinutes = _stmt.getLong(_columnIndexOfSetupMinutes).toInt()
                    val _tmpToolCorrection: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfToolCorrection).toInt()
                    _tmpToolCorrection = _tmp_1 != 0
                    val _tmpToolNote: String
                    _tmpToolNote = _stmt.getText(_columnIndexOfToolNote)
                    val _tmpScrapNoted: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfScrapNoted).toInt()
                    _tmpScrapNoted = _tmp_2 != 0
                    val _tmpScrapNote: String
                    _tmpScrapNote = _stmt.getText(_columnIndexOfScrapNote)
                    val _tmpScrapCount: Int
                    _tmpScrapCount = _stmt.getLong(_columnIndexOfScrapCount).toInt()
                    val _tmpShopOrderId: String?
                    if (_stmt.isNull(_columnIndexOfShopOrderId)) {
                        _tmpShopOrderId = null
                    } else {
                        _tmpShopOrderId = _stmt.getText(_columnIndexOfShopOrderId)
                    }
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpUpdatedAt: Long
                    _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                    val _tmpIsSynced: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp_3 != 0
                    _result = DailyLogEntity(_tmpId,_tmpShiftDate,_tmpTitle,_tmpProcessOperation,_tmpNote,_tmpPartCount,_tmpMakeHours,_tmpMakeMinutes,_tmpSetupDone,_tmpSetupNote,_tmpSetupHours,_tmpSetupMinutes,_tmpToolCorrection,_tmpToolNote,_tmpScrapNoted,_tmpScrapNote,_tmpScrapCount,_tmpShopOrderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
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
     * Returns every row whose `isSynced` was stored as 0, which is the set `markSynced` later
     * flags. It returns an empty list when all rows are synced.
     */
    public override suspend fun getUnsynced(): List<DailyLogEntity> {
        // The filter matches the stored integer 0 exactly, which is what the writers bind for
        // `false`. The query has no `ORDER BY`, so callers should not rely on the order of the
        // list.
        val _sql: String = "SELECT * FROM daily_logs WHERE isSynced = 0"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfShiftDate: Int = getColumnIndexOrThrow(_stmt, "shiftDate")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfProcessOperation: Int = getColumnIndexOrThrow(_stmt, "processOperation")
                val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
                val _columnIndexOfPartCount: Int = getColumnIndexOrThrow(_stmt, "partCount")
                val _columnIndexOfMakeHours: Int = getColumnIndexOrThrow(_stmt, "makeHours")
                val _columnIndexOfMakeMinutes: Int = getColumnIndexOrThrow(_stmt, "makeMinutes")
                val _columnIndexOfSetupDone: Int = getColumnIndexOrThrow(_stmt, "setupDone")
                val _columnIndexOfSetupNote: Int = getColumnIndexOrThrow(_stmt, "setupNote")
                val _columnIndexOfSetupHours: Int = getColumnIndexOrThrow(_stmt, "setupHours")
                val _columnIndexOfSetupMinutes: Int = getColumnIndexOrThrow(_stmt, "setupMinutes")
                val _columnIndexOfToolCorrection: Int = getColumnIndexOrThrow(_stmt, "toolCorrection")
                val _columnIndexOfToolNote: Int = getColumnIndexOrThrow(_stmt, "toolNote")
                val _columnIndexOfScrapNoted: Int = getColumnIndexOrThrow(_stmt, "scrapNoted")
                val _columnIndexOfScrapNote: Int = getColumnIndexOrThrow(_stmt, "scrapNote")
                val _columnIndexOfScrapCount: Int = getColumnIndexOrThrow(_stmt, "scrapCount")
                val _columnIndexOfShopOrderId: Int = getColumnIndexOrThrow(_stmt, "shopOrderId")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                val _result: MutableList<DailyLogEntity> = mutableListOf()
                // All matching rows are loaded into memory before the list is returned, so a large
                // backlog of unsynced rows is held all at once.
                while (_stmt.step()) {
                    val _item: DailyLogEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpShiftDate: Long
                    _tmpShiftDate = _stmt.getLong(_columnIndexOfShiftDate)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpProcessOperation: String
                    _tmpProcessOperation = _stmt.getText(_columnIndexOfProcessOperation)
                    val _tmpNote: String
                    _tmpNote = _stmt.getText(_columnIndexOfNote)
                    val _tmpPartCount: Int
                    _tmpPartCount = _stmt.getLong(_columnIndexOfPartCount).toInt()
                    val _tmpMakeHours: Int
                    _tmpMakeHours = _stmt.getLong(_columnIndexOfMakeHours).toInt()
                    val _tmpMakeMinutes: Int
                    _tmpMakeMinutes = _stmt.getLong(_columnIndexOfMakeMinutes).toInt()
                    val _tmpSetupDone: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfSetupDone).toInt()
                    _tmpSetupDone = _tmp != 0
                    val _tmpSetupNote: String
                    _tmpSetupNote = _stmt.getText(_columnIndexOfSetupNote)
                    val _tmpSetupHours: Int
                    _tmpSetupHours = _stmt.getLong(_columnIndexOfSetupHours).toInt()
                    val _tmpSetupMinutes: Int
                    _tmpSetupMinutes = _stmt.getLong(_columnIndexOfSetupMinutes).toInt()
                    val _tmpToolCorrection: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfToolCorrection).toInt()
                    _tmpToolCorrection = _tmp_1 != 0
                    val _tmpToolNote: String
                    _tmpToolNote = _stmt.getText(_columnIndexOfToolNote)
                    val _tmpScrapNoted: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfScrapNoted).toInt()
                    _tmpScrapNoted = _tmp_2 != 0
                    val _tmpScrapNote: String
                    _tmpScrapNote = _stmt.getText(_columnIndexOfScrapNote)
                    val _tmpScrapCount: Int
                    _tmpScrapCount = _stmt.getLong(_columnIndexOfScrapCount).toInt()
                    val _tmpShopOrderId: String?
                    if (_stmt.isNull(_columnIndexOfShopOrderId)) {
                        _tmpShopOrderId = null
                    } else {
                        _tmpShopOrderId = _stmt.getText(_columnIndexOfShopOrderId)
                    }
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpUpdatedAt: Long
                    _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                    val _tmpIsSynced: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp_3 != 0
                    _item = DailyLogEntity(_tmpId,_tmpShiftDate,_tmpTitle,_tmpProcessOperation,_tmpNote,_tmpPartCount,_tmpMakeHours,_tmpMakeMinutes,_tmpSetupDone,_tmpSetupNote,_tmpSetupHours,_tmpSetupMinutes,_tmpToolCorrection,_tmpToolNote,_tmpScrapNoted,_tmpScrapNote,_tmpScrapCount,_tmpShopOrderId,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsSynced)
                    _result.add(_item)
                }
                // The list is returned as built. `performSuspending` hands it to the caller after
                // the statement is closed.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Removes the row with this key. An `id` with no row deletes nothing and raises no error.
     */
    public override suspend fun deleteById(id: Long): Unit {
        // Filters by key only, so at most one row is removed when `id` is unique.
        val _sql: String = "DELETE FROM daily_logs WHERE id = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                // A DELETE produces no result rows, so the return value of `step()` is not used.
                // One call executes the statement.
                _stmt.step()
            } finally {
                // The statement is closed before `performSuspending` ends the write transaction.
                _stmt.close()
            }
        }
    }

    /**
     * Changes only isSynced and updatedAt; all other columns keep their stored values. A row
     * edited after updatedAt (after getUnsynced read it) is left unsynced by this call.
     */
    public override suspend fun markSynced(id: Long, updatedAt: Long): Unit {
        // Placeholders 1 and 3 both take `updatedAt`, and 2 takes `id`. For example, with a stored
        // updatedAt of 1000, calling with 1000 matches and sets isSynced to 1. With a stored 1500
        // and a call with 1000, nothing matches and the row stays at 0.
        val _sql: String = "UPDATE daily_logs SET isSynced = 1, updatedAt = ? WHERE id = ? AND updatedAt <= ?"
        // Runs in a writable transaction, so the check on `updatedAt` and the change to `isSynced`
        // happen as one statement that no other write can split.
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // `_argIndex` is set explicitly before each bind. The order 1, 2, 3 has to follow
                // the order of the `?` marks in the SQL above.
                _stmt.bindLong(_argIndex, updatedAt)
                _argIndex = 2
                _stmt.bindLong(_argIndex, id)
                _argIndex = 3
                // Binds the same timestamp again for the `<=` guard. Calling with a later time
                // than the stored one also matches and raises `updatedAt` to that time.
                _stmt.bindLong(_argIndex, updatedAt)
                // A missing id or a failed guard changes zero rows without any error. The caller
                // has no way to tell that case apart from success.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Room asks the DAO which type converter classes it needs. This DAO needs none.
     */
    public companion object {
        /**
         * The list is empty because every column maps directly to Long, Int, Boolean or String,
         * with booleans encoded inline as 0/1.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
