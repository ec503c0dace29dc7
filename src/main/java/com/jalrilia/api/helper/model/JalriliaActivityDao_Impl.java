/*
 * Stores and loads JalriliaActivity objects in the JalriliaActivity table through Room on Android.
 * Writes use two entity adapters that bind all 47 columns in one fixed order, plus five reusable
 * single-purpose statements for a status update and for deletes. Each write runs in its own
 * transaction on the shared RoomDatabase. Reads bind their arguments into a pooled
 * RoomSQLiteQuery, look up every column index by name, and copy each row into a new
 * JalriliaActivity through its setters. They then close the cursor and return the query to its
 * pool in a finally block. The column order in the INSERT and UPDATE texts, the bind positions and
 * the names looked up by each reader must change together; a change made in only one place shifts
 * or drops values.
 */
package com.jalrilia.api.helper.model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements every JalriliaActivityDao method as a blocking call on the calling thread. Writes
 * follow the pattern assert, begin, execute, mark successful, end. Reads follow the pattern bind,
 * assert, query, map, close. The suppressed warnings cover the raw generic adapter types and
 * deprecated Room calls that the methods below use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class JalriliaActivityDao_Impl implements JalriliaActivityDao {
  // Database handle shared by both adapters, all five shared statements and every query method. On
  // Android a beginTransaction issued while the caller already holds a transaction on the same
  // database nests inside it. If a nested write here fails before setTransactionSuccessful, the
  // enclosing transaction is marked to roll back too.
  private final RoomDatabase __db;

  // Adapter that owns the compiled INSERT statement and the rule for binding a JalriliaActivity
  // into its 47 placeholders. insert is its only user, and it calls the adapter inside a
  // transaction.
  private final EntityInsertionAdapter<JalriliaActivity> __insertionAdapterOfJalriliaActivity;

  // Adapter for the full-row UPDATE keyed on id. Its bind repeats the insertion adapter's first 47
  // positions and then binds id a second time for the WHERE clause, so the two bind methods must
  // be edited together.
  private final EntityDeletionOrUpdateAdapter<JalriliaActivity> __updateAdapterOfJalriliaActivity;

  // Reusable statement that rewrites only geonauteExportStatus for one id. It is acquired and
  // released around each updateGeonauteStatus call, so concurrent callers receive separate
  // compiled statements rather than sharing bound arguments.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGeonauteStatus;

  // Reusable statement for an unconditional DELETE with no placeholders. deleteAll executes it to
  // empty the table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable statement that deletes rows whose id equals its single placeholder. deleteById binds
  // that placeholder, and a null id binds NULL.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Reusable statement that deletes by hashId. Unlike the id form, it removes every row sharing
  // the bound hashId, not at most one row per key.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByHashId;

  // Reusable statement that deletes a row by id only when that row's isComplete column holds 1,
  // the value the adapters write for a true isComplete().
  private final SharedSQLiteStatement __preparedStmtOfDeleteCompleteById;

  // Creates only Java objects. Each anonymous statement's SQL text is compiled against the
  // database when the statement is first acquired, not here. Constructing this class therefore
  // needs no open connection, but a typo in any createQuery text only surfaces when that method
  // first runs.
  public JalriliaActivityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The INSERT text and bind below form a pair. Placeholder n receives the value of the nth
    // listed column, from id at 1 to statsExternalMode at 47.
    this.__insertionAdapterOfJalriliaActivity = new EntityInsertionAdapter<JalriliaActivity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a unique or primary-key conflict throw and undo this statement
        // instead of replacing or skipping the row. The 47 column names must match the 47
        // placeholders one to one.
        return "INSERT OR ABORT INTO `JalriliaActivity` (`id`,`hashId`,`activityIntId`,`jalriliaPrimaryEquipment`,`simulationEngineEnabled`,`timezoneOffset`,`additionalSensors`,`additionalSensorsV3`,`videoId`,`bikeType`,`equipmentId`,`equipmentWeight`,`manufacturerId`,`modelId`,`coordUser`,`userId`,`wheelCircumference`,`trainingModeOrdinal`,`intervalTrainingId`,`equipmentMode`,`startTimestamp`,`roomId`,`distance`,`duration`,`workoutLoad`,`workoutLoadBonus`,`videoResumeTime`,`avgPower`,`avgSpeed`,`isComplete`,`geonauteExportStatus`,`geonauteExportId`,`geonauteExportPlatformId`,`geonauteExportTimestamp`,`isContestMode`,`contestModeGender`,`contestModeLastName`,`contestModeFirstName`,`contestModeEmail`,`contestModeOptIn`,`contestModeCustomFieldName`,`contestModeCustomFieldValue`,`accumulatedKCalories`,`statsDpi`,`statsPhysicalSize`,`statsOrientation`,`statsExternalMode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per insert with a freshly reset statement. Object-typed fields bind NULL when
      // absent. Boolean getters are turned into 1 or 0, and numeric getters are bound directly.
      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaActivity value) {
        // The boxed id is checked for null because bindLong cannot take null. When id is null,
        // SQLite decides the stored key under the table's own rules, and insert returns the row id
        // SQLite reports.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.getHashId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHashId());
        }
        // activityIntId is bound with no null check, so the column receives whatever integer the
        // getter returns. A row read back later gets this number via getInt.
        stmt.bindLong(3, value.getActivityIntId());
        if (value.getJalriliaPrimaryEquipment() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJalriliaPrimaryEquipment());
        }
        // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1 and
        // false becomes 0. The readers reverse this with getInt(...) != 0.
        final int _tmp;
        _tmp = value.isSimulationEngineEnabled() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // timezoneOffset goes in as a long, but every reader fetches it with getInt. The stored
        // value is therefore read back as a 32-bit int.
        stmt.bindLong(6, value.getTimezoneOffset());
        if (value.getAdditionalSensors() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAdditionalSensors());
        }
        if (value.getAdditionalSensorsV3() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAdditionalSensorsV3());
        }
        if (value.getVideoId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVideoId());
        }
        if (value.getBikeType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBikeType());
        }
        // Positions 11 to 14 hold plain numeric identifiers and weight, bound without null checks.
        // Readers fetch all four with getLong.
        stmt.bindLong(11, value.getEquipmentId());
        stmt.bindLong(12, value.getEquipmentWeight());
        stmt.bindLong(13, value.getManufacturerId());
        stmt.bindLong(14, value.getModelId());
        if (value.getCoordUser() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCoordUser());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUserId());
        }
        // The circumference is widened to double for binding, while readers use getFloat. A stored
        // value comes back at float precision; for example, 2.1 is returned as the nearest float,
        // not the exact double.
        stmt.bindDouble(17, value.getWheelCircumference());
        stmt.bindLong(18, value.getTrainingModeOrdinal());
        stmt.bindLong(19, value.getIntervalTrainingId());
        stmt.bindLong(20, value.getEquipmentMode());
        stmt.bindLong(21, value.getStartTimestamp());
        // roomId may be null, and a NULL here decides two things: getMultiplayerNotFinished
        // selects only rows with a non-null roomId, and getByRoomId can never match this row.
        if (value.getRoomId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getRoomId());
        }
        // distance at 23 and avgSpeed at 29 follow the same double-in, float-out path as the wheel
        // circumference. duration and the workout load values stay integral.
        stmt.bindDouble(23, value.getDistance());
        stmt.bindLong(24, value.getDuration());
        stmt.bindLong(25, value.getWorkoutLoad());
        stmt.bindLong(26, value.getWorkoutLoadBonus());
        stmt.bindLong(27, value.getVideoResumeTime());
        stmt.bindLong(28, value.getAvgPower());
        stmt.bindDouble(29, value.getAvgSpeed());
        // The 1 or 0 written at position 30 is exactly what the SQL filters test.
        // deleteCompleteById requires isComplete = 1, and getMultiplayerNotFinished requires
        // isComplete = 0.
        final int _tmp_1;
        _tmp_1 = value.isComplete() ? 1 : 0;
        stmt.bindLong(30, _tmp_1);
        // The export status is stored as a raw integer with no mapping. The import-needed queries
        // compare it with the literal values 1 and 4, so any number written here is matched or
        // skipped only by equality.
        stmt.bindLong(31, value.getGeonauteExportStatus());
        stmt.bindLong(32, value.getGeonauteExportId());
        if (value.getGeonauteExportPlatformId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getGeonauteExportPlatformId());
        }
        stmt.bindLong(34, value.getGeonauteExportTimestamp());
        // Contest-mode fields fill positions 35 to 42. The two booleans use the same 1/0 encoding
        // as the other flags, and the name, email and custom fields bind NULL when absent.
        final int _tmp_2;
        _tmp_2 = value.isContestMode() ? 1 : 0;
        stmt.bindLong(35, _tmp_2);
        stmt.bindLong(36, value.getContestModeGender());
        if (value.getContestModeLastName() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getContestModeLastName());
        }
        if (value.getContestModeFirstName() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getContestModeFirstName());
        }
        if (value.getContestModeEmail() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getContestModeEmail());
        }
        final int _tmp_3;
        _tmp_3 = value.isContestModeOptIn() ? 1 : 0;
        stmt.bindLong(40, _tmp_3);
        if (value.getContestModeCustomFieldName() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getContestModeCustomFieldName());
        }
        if (value.getContestModeCustomFieldValue() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getContestModeCustomFieldValue());
        }
        // The trailing stats fields fill positions 43 to 47. statsPhysicalSize is widened to
        // double on the way in, like the other float values.
        stmt.bindLong(43, value.getAccumulatedKCalories());
        stmt.bindLong(44, value.getStatsDpi());
        stmt.bindDouble(45, value.getStatsPhysicalSize());
        stmt.bindLong(46, value.getStatsOrientation());
        // Position 47 is the last placeholder of the INSERT. A column added to the entity needs a
        // new placeholder, a new bind position here and in the update adapter, and a new lookup in
        // every reader.
        if (value.getStatsExternalMode() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getStatsExternalMode());
        }
      }
    };
    // The update adapter's createQuery and bind must keep 48 placeholders in step: 47 SET
    // assignments followed by the WHERE key.
    this.__updateAdapterOfJalriliaActivity = new EntityDeletionOrUpdateAdapter<JalriliaActivity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT undoes the statement on a constraint conflict, for example a hashId that
        // clashes with a unique index. The SET list also writes id back onto itself, which leaves
        // the key unchanged because the WHERE clause pins the same value.
        return "UPDATE OR ABORT `JalriliaActivity` SET `id` = ?,`hashId` = ?,`activityIntId` = ?,`jalriliaPrimaryEquipment` = ?,`simulationEngineEnabled` = ?,`timezoneOffset` = ?,`additionalSensors` = ?,`additionalSensorsV3` = ?,`videoId` = ?,`bikeType` = ?,`equipmentId` = ?,`equipmentWeight` = ?,`manufacturerId` = ?,`modelId` = ?,`coordUser` = ?,`userId` = ?,`wheelCircumference` = ?,`trainingModeOrdinal` = ?,`intervalTrainingId` = ?,`equipmentMode` = ?,`startTimestamp` = ?,`roomId` = ?,`distance` = ?,`duration` = ?,`workoutLoad` = ?,`workoutLoadBonus` = ?,`videoResumeTime` = ?,`avgPower` = ?,`avgSpeed` = ?,`isComplete` = ?,`geonauteExportStatus` = ?,`geonauteExportId` = ?,`geonauteExportPlatformId` = ?,`geonauteExportTimestamp` = ?,`isContestMode` = ?,`contestModeGender` = ?,`contestModeLastName` = ?,`contestModeFirstName` = ?,`contestModeEmail` = ?,`contestModeOptIn` = ?,`contestModeCustomFieldName` = ?,`contestModeCustomFieldValue` = ?,`accumulatedKCalories` = ?,`statsDpi` = ?,`statsPhysicalSize` = ?,`statsOrientation` = ?,`statsExternalMode` = ? WHERE `id` = ?";
      }

      // Positions 1 to 47 bind exactly as in the insertion adapter, so a stored row and an updated
      // row hold the same encodings: 1/0 flags, doubles for float fields, and NULL for absent
      // strings.
      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaActivity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.getHashId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHashId());
        }
        stmt.bindLong(3, value.getActivityIntId());
        if (value.getJalriliaPrimaryEquipment() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJalriliaPrimaryEquipment());
        }
        final int _tmp;
        _tmp = value.isSimulationEngineEnabled() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getTimezoneOffset());
        if (value.getAdditionalSensors() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAdditionalSensors());
        }
        if (value.getAdditionalSensorsV3() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAdditionalSensorsV3());
        }
        if (value.getVideoId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVideoId());
        }
        if (value.getBikeType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBikeType());
        }
        stmt.bindLong(11, value.getEquipmentId());
        stmt.bindLong(12, value.getEquipmentWeight());
        stmt.bindLong(13, value.getManufacturerId());
        stmt.bindLong(14, value.getModelId());
        if (value.getCoordUser() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCoordUser());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUserId());
        }
        stmt.bindDouble(17, value.getWheelCircumference());
        stmt.bindLong(18, value.getTrainingModeOrdinal());
        stmt.bindLong(19, value.getIntervalTrainingId());
        stmt.bindLong(20, value.getEquipmentMode());
        stmt.bindLong(21, value.getStartTimestamp());
        if (value.getRoomId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getRoomId());
        }
        stmt.bindDouble(23, value.getDistance());
        stmt.bindLong(24, value.getDuration());
        stmt.bindLong(25, value.getWorkoutLoad());
        stmt.bindLong(26, value.getWorkoutLoadBonus());
        stmt.bindLong(27, value.getVideoResumeTime());
        stmt.bindLong(28, value.getAvgPower());
        stmt.bindDouble(29, value.getAvgSpeed());
        final int _tmp_1;
        _tmp_1 = value.isComplete() ? 1 : 0;
        stmt.bindLong(30, _tmp_1);
        stmt.bindLong(31, value.getGeonauteExportStatus());
        stmt.bindLong(32, value.getGeonauteExportId());
        if (value.getGeonauteExportPlatformId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getGeonauteExportPlatformId());
        }
        stmt.bindLong(34, value.getGeonauteExportTimestamp());
        final int _tmp_2;
        _tmp_2 = value.isContestMode() ? 1 : 0;
        stmt.bindLong(35, _tmp_2);
        stmt.bindLong(36, value.getContestModeGender());
        if (value.getContestModeLastName() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getContestModeLastName());
        }
        if (value.getContestModeFirstName() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getContestModeFirstName());
        }
        if (value.getContestModeEmail() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getContestModeEmail());
        }
        final int _tmp_3;
        _tmp_3 = value.isContestModeOptIn() ? 1 : 0;
        stmt.bindLong(40, _tmp_3);
        if (value.getContestModeCustomFieldName() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getContestModeCustomFieldName());
        }
        if (value.getContestModeCustomFieldValue() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getContestModeCustomFieldValue());
        }
        stmt.bindLong(43, value.getAccumulatedKCalories());
        stmt.bindLong(44, value.getStatsDpi());
        stmt.bindDouble(45, value.getStatsPhysicalSize());
        stmt.bindLong(46, value.getStatsOrientation());
        if (value.getStatsExternalMode() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getStatsExternalMode());
        }
        // id is bound a second time at position 48 for WHERE id = ?. When id is null, the clause
        // becomes id = NULL, which matches no row, and the update changes nothing without raising
        // an error.
        if (value.id == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindLong(48, value.id);
        }
      }
    };
    // The placeholders come in SQL text order: the new status is first and the id is second.
    // updateGeonauteStatus binds them in that order even though its own parameters list id first.
    this.__preparedStmtOfUpdateGeonauteStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE JalriliaActivity SET geonauteExportStatus = ? WHERE id = ?";
        return _query;
      }
    };
    // No placeholders, so deleteAll acquires and executes this statement without binding anything.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JalriliaActivity";
        return _query;
      }
    };
    // A single id placeholder. Binding NULL matches nothing because id = NULL is never true in
    // SQL.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JalriliaActivity WHERE id = ?";
        return _query;
      }
    };
    // A single hashId placeholder. The statement removes every matching row, which may be more
    // than one if hashId values repeat.
    this.__preparedStmtOfDeleteByHashId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JalriliaActivity WHERE hashId = ?";
        return _query;
      }
    };
    // Both conditions must hold, so an incomplete row with the given id survives. For example, a
    // row with id 5 and isComplete 0 is left untouched by deleteCompleteById(5).
    this.__preparedStmtOfDeleteCompleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JalriliaActivity WHERE id = ? AND isComplete = 1";
        return _query;
      }
    };
  }

  // Inserts one row and returns the row id that SQLite reports for it.
  @Override
  public long insert(final JalriliaActivity value) {
    // Throws if called from inside a suspending Room transaction. This blocking call must run on a
    // thread outside such a transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction wraps the single INSERT so the insert commits as one unit, and so that a
    // caller's outer transaction absorbs it as a nested one.
    __db.beginTransaction();
    try {
      // insertAndReturnId acquires the adapter's statement, binds value, runs the insert and
      // releases the statement. Under OR ABORT a conflict throws here, skipping
      // setTransactionSuccessful so the finally block rolls back.
      final long _result = __insertionAdapterOfJalriliaActivity.insertAndReturnId(value);
      // Only reached after a successful insert. Without this call, endTransaction would discard
      // the new row.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // In finally, so the transaction is closed on both success and exception. Leaving it open
      // would block later writers on this database.
      __db.endTransaction();
    }
  }

  // Overwrites every column of the row whose id equals value.id. A value with an id that matches
  // no row, or a null id, completes without error and without changes.
  @Override
  public void update(final JalriliaActivity value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the 48 placeholders and executes the UPDATE. It returns the number of rows
      // changed, but this method discards that number, so callers cannot tell whether any row
      // matched.
      __updateAdapterOfJalriliaActivity.handle(value);
      // Marked successful only after handle returns. An exception from a constraint failure leaves
      // the update rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Changes one column for one id and leaves the rest of the row untouched. It is cheaper than
  // update when only the export status moves, and it does not overwrite fields another writer may
  // have changed.
  @Override
  public void updateGeonauteStatus(final long id, final int geonauteExportStatus) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the cached compiled statement when no one else holds it, and otherwise a new
    // one. Every path through this method must reach the matching release.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGeonauteStatus.acquire();
    int _argIndex = 1;
    // Status goes to placeholder 1 and id to placeholder 2, following the SQL text. For example,
    // updateGeonauteStatus(7, 4) runs SET geonauteExportStatus = 4 WHERE id = 7, after which row 7
    // matches the import-needed queries.
    _stmt.bindLong(_argIndex, geonauteExportStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Returns the count of changed rows, which is ignored here. An id with no row therefore
      // causes no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, inside the same finally, so the cached statement is handed
      // back even when the update throws.
      __preparedStmtOfUpdateGeonauteStatus.release(_stmt);
    }
  }

  // Removes every row of the table inside one transaction. The delete is all or nothing: a failure
  // midway rolls back and leaves the table as it was.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement has no arguments, so acquire is followed directly by the transaction with no
    // binding step.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Takes a boxed Long, so null is accepted and bound as NULL. The DELETE then matches nothing and
  // the call is a no-op.
  @Override
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding, because a bound value only lives on the acquired
    // instance until release resets it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // Deletes at most the row whose id matches. Because the affected-row count is dropped, a
      // missing id is indistinguishable from a successful delete.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Deletes every row carrying the given hashId. A null hashId binds NULL and deletes nothing,
  // including rows whose hashId is stored as NULL.
  @Override
  public void deleteByHashId(final String hashId) {
    __db.assertNotSuspendingTransaction();
    // As in the other shared-statement methods, the release in the finally block below returns
    // this instance for reuse by the next caller.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByHashId.acquire();
    int _argIndex = 1;
    if (hashId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hashId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByHashId.release(_stmt);
    }
  }

  // Takes a primitive long, so there is no null case. The row is deleted only when its stored
  // isComplete is 1. For instance, after an insert with isComplete() false, this call leaves the
  // row in place.
  @Override
  public void deleteCompleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCompleteById.acquire();
    int _argIndex = 1;
    // The single placeholder is the id. The isComplete = 1 condition is fixed in the SQL and needs
    // no binding.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCompleteById.release(_stmt);
    }
  }

  // Returns the row with the given id mapped to a new JalriliaActivity, or null when no row
  // matches. A null id also yields null, because id = NULL selects nothing.
  @Override
  public JalriliaActivity getById(final Long id) {
    final String _sql = "SELECT * FROM JalriliaActivity WHERE id = ?";
    // Borrows a query object sized for one argument from Room's shared pool. It must be returned
    // with release once the cursor is done, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // The assertion sits after binding but before the query. It blocks this synchronous read from
    // running inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the live cursor rather than a copied one, and null means no
    // cancellation signal. The cursor must therefore be read fully and closed before returning.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index is found by column name once per call, not per row. getColumnIndexOrThrow
      // throws IllegalArgumentException if a column is missing from the result, for example if the
      // table predates statsExternalMode.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
      final int _cursorIndexOfActivityIntId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityIntId");
      final int _cursorIndexOfJalriliaPrimaryEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaPrimaryEquipment");
      final int _cursorIndexOfSimulationEngineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "simulationEngineEnabled");
      final int _cursorIndexOfTimezoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffset");
      final int _cursorIndexOfAdditionalSensors = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensors");
      final int _cursorIndexOfAdditionalSensorsV3 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensorsV3");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfBikeType = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeType");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfEquipmentWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentWeight");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfCoordUser = CursorUtil.getColumnIndexOrThrow(_cursor, "coordUser");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfTrainingModeOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingModeOrdinal");
      final int _cursorIndexOfIntervalTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTrainingId");
      final int _cursorIndexOfEquipmentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentMode");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfWorkoutLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoad");
      final int _cursorIndexOfWorkoutLoadBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoadBonus");
      final int _cursorIndexOfVideoResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTime");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
      final int _cursorIndexOfGeonauteExportStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportStatus");
      final int _cursorIndexOfGeonauteExportId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportId");
      final int _cursorIndexOfGeonauteExportPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportPlatformId");
      final int _cursorIndexOfGeonauteExportTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportTimestamp");
      final int _cursorIndexOfIsContestMode = CursorUtil.getColumnIndexOrThrow(_cursor, "isContestMode");
      final int _cursorIndexOfContestModeGender = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeGender");
      final int _cursorIndexOfContestModeLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeLastName");
      final int _cursorIndexOfContestModeFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeFirstName");
      final int _cursorIndexOfContestModeEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeEmail");
      final int _cursorIndexOfContestModeOptIn = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeOptIn");
      final int _cursorIndexOfContestModeCustomFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeCustomFieldName");
      final int _cursorIndexOfContestModeCustomFieldValue = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeCustomFieldValue");
      final int _cursorIndexOfAccumulatedKCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedKCalories");
      final int _cursorIndexOfStatsDpi = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDpi");
      final int _cursorIndexOfStatsPhysicalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPhysicalSize");
      final int _cursorIndexOfStatsOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "statsOrientation");
      final int _cursorIndexOfStatsExternalMode = CursorUtil.getColumnIndexOrThrow(_cursor, "statsExternalMode");
      final JalriliaActivity _result;
      // moveToFirst returns false on an empty result, which sends control to the else branch that
      // returns null. Only the first row is mapped even if more rows matched.
      if(_cursor.moveToFirst()) {
        _result = new JalriliaActivity();
        // id is checked with isNull because getLong returns 0 for NULL. The check keeps a null key
        // as null instead of turning it into id 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
        // getString returns null for a NULL column, so string fields need no isNull check and
        // absent values come back as null.
        _result.setHashId(_cursor.getString(_cursorIndexOfHashId));
        _result.setActivityIntId(_cursor.getInt(_cursorIndexOfActivityIntId));
        _result.setJalriliaPrimaryEquipment(_cursor.getString(_cursorIndexOfJalriliaPrimaryEquipment));
        final boolean _tmpSimulationEngineEnabled;
        // Any non-zero integer reads as true, so a stored 1 gives true and 0 gives false. A NULL
        // column reads as 0 and therefore false.
        _tmpSimulationEngineEnabled = _cursor.getInt(_cursorIndexOfSimulationEngineEnabled) != 0;
        _result.setSimulationEngineEnabled(_tmpSimulationEngineEnabled);
        _result.setTimezoneOffset(_cursor.getInt(_cursorIndexOfTimezoneOffset));
        _result.setAdditionalSensors(_cursor.getString(_cursorIndexOfAdditionalSensors));
        _result.setAdditionalSensorsV3(_cursor.getString(_cursorIndexOfAdditionalSensorsV3));
        _result.setVideoId(_cursor.getString(_cursorIndexOfVideoId));
        _result.setBikeType(_cursor.getString(_cursorIndexOfBikeType));
        // Numeric columns are read without isNull checks. A NULL stored in any of them comes back
        // as 0 or 0.0 rather than as an absent value.
        _result.setEquipmentId(_cursor.getLong(_cursorIndexOfEquipmentId));
        _result.setEquipmentWeight(_cursor.getLong(_cursorIndexOfEquipmentWeight));
        _result.setManufacturerId(_cursor.getLong(_cursorIndexOfManufacturerId));
        _result.setModelId(_cursor.getLong(_cursorIndexOfModelId));
        _result.setCoordUser(_cursor.getString(_cursorIndexOfCoordUser));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        // getFloat narrows the double written by the adapters, so a circumference stored as 2.096
        // returns as the nearest float to 2.096.
        _result.setWheelCircumference(_cursor.getFloat(_cursorIndexOfWheelCircumference));
        _result.setTrainingModeOrdinal(_cursor.getInt(_cursorIndexOfTrainingModeOrdinal));
        _result.setIntervalTrainingId(_cursor.getLong(_cursorIndexOfIntervalTrainingId));
        _result.setEquipmentMode(_cursor.getInt(_cursorIndexOfEquipmentMode));
        _result.setStartTimestamp(_cursor.getLong(_cursorIndexOfStartTimestamp));
        _result.setRoomId(_cursor.getString(_cursorIndexOfRoomId));
        _result.setDistance(_cursor.getFloat(_cursorIndexOfDistance));
        _result.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _result.setWorkoutLoad(_cursor.getInt(_cursorIndexOfWorkoutLoad));
        _result.setWorkoutLoadBonus(_cursor.getInt(_cursorIndexOfWorkoutLoadBonus));
        _result.setVideoResumeTime(_cursor.getLong(_cursorIndexOfVideoResumeTime));
        _result.setAvgPower(_cursor.getInt(_cursorIndexOfAvgPower));
        _result.setAvgSpeed(_cursor.getFloat(_cursorIndexOfAvgSpeed));
        final boolean _tmpIsComplete;
        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete) != 0;
        _result.setComplete(_tmpIsComplete);
        _result.setGeonauteExportStatus(_cursor.getInt(_cursorIndexOfGeonauteExportStatus));
        _result.setGeonauteExportId(_cursor.getLong(_cursorIndexOfGeonauteExportId));
        _result.setGeonauteExportPlatformId(_cursor.getString(_cursorIndexOfGeonauteExportPlatformId));
        _result.setGeonauteExportTimestamp(_cursor.getLong(_cursorIndexOfGeonauteExportTimestamp));
        final boolean _tmpIsContestMode;
        _tmpIsContestMode = _cursor.getInt(_cursorIndexOfIsContestMode) != 0;
        _result.setContestMode(_tmpIsContestMode);
        _result.setContestModeGender(_cursor.getInt(_cursorIndexOfContestModeGender));
        _result.setContestModeLastName(_cursor.getString(_cursorIndexOfContestModeLastName));
        _result.setContestModeFirstName(_cursor.getString(_cursorIndexOfContestModeFirstName));
        _result.setContestModeEmail(_cursor.getString(_cursorIndexOfContestModeEmail));
        final boolean _tmpContestModeOptIn;
        _tmpContestModeOptIn = _cursor.getInt(_cursorIndexOfContestModeOptIn) != 0;
        _result.setContestModeOptIn(_tmpContestModeOptIn);
        _result.setContestModeCustomFieldName(_cursor.getString(_cursorIndexOfContestModeCustomFieldName));
        _result.setContestModeCustomFieldValue(_cursor.getString(_cursorIndexOfContestModeCustomFieldValue));
        _result.setAccumulatedKCalories(_cursor.getInt(_cursorIndexOfAccumulatedKCalories));
        _result.setStatsDpi(_cursor.getInt(_cursorIndexOfStatsDpi));
        _result.setStatsPhysicalSize(_cursor.getFloat(_cursorIndexOfStatsPhysicalSize));
        _result.setStatsOrientation(_cursor.getInt(_cursorIndexOfStatsOrientation));
        _result.setStatsExternalMode(_cursor.getString(_cursorIndexOfStatsExternalMode));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both happen in finally. After release
      // the query object belongs to the pool again and must not be touched.
      _cursor.close();
      _statement.release();
    }
  }

  // Same mapping as getById but keyed on hashId. If several rows share a hashId, only the first
  // cursor row is returned, and without ORDER BY that row's choice is not fixed.
  @Override
  public JalriliaActivity getByHashId(final String hashId) {
    final String _sql = "SELECT * FROM JalriliaActivity WHERE hashId = ?";
    // One argument slot, filled below with the hashId or with NULL. A NULL argument matches no
    // row, so a null hashId returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hashId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hashId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
      final int _cursorIndexOfActivityIntId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityIntId");
      final int _cursorIndexOfJalriliaPrimaryEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaPrimaryEquipment");
      final int _cursorIndexOfSimulationEngineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "simulationEngineEnabled");
      final int _cursorIndexOfTimezoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffset");
      final int _cursorIndexOfAdditionalSensors = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensors");
      final int _cursorIndexOfAdditionalSensorsV3 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensorsV3");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfBikeType = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeType");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfEquipmentWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentWeight");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfCoordUser = CursorUtil.getColumnIndexOrThrow(_cursor, "coordUser");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfTrainingModeOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingModeOrdinal");
      final int _cursorIndexOfIntervalTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTrainingId");
      final int _cursorIndexOfEquipmentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentMode");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfWorkoutLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoad");
      final int _cursorIndexOfWorkoutLoadBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoadBonus");
      final int _cursorIndexOfVideoResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTime");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
      final int _cursorIndexOfGeonauteExportStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportStatus");
      final int _cursorIndexOfGeonauteExportId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportId");
      final int _cursorIndexOfGeonauteExportPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportPlatformId");
      final int _cursorIndexOfGeonauteExportTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportTimestamp");
      final int _cursorIndexOfIsContestMode = CursorUtil.getColumnIndexOrThrow(_cursor, "isContestMode");
      final int _cursorIndexOfContestModeGender = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeGender");
      final int _cursorIndexOfContestModeLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeLastName");
      final int _cursorIndexOfContestModeFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeFirstName");
      final int _cursorIndexOfContestModeEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeEmail");
      final int _cursorIndexOfContestModeOptIn = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeOptIn");
      final int _cursorIndexOfContestModeCustomFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeCustomFieldName");
      final int _cursorIndexOfContestModeCustomFieldValue = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeCustomFieldValue");
      final int _cursorIndexOfAccumulatedKCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedKCalories");
      final int _cursorIndexOfStatsDpi = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDpi");
      final int _cursorIndexOfStatsPhysicalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPhysicalSize");
      final int _cursorIndexOfStatsOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "statsOrientation");
      final int _cursorIndexOfStatsExternalMode = CursorUtil.getColumnIndexOrThrow(_cursor, "statsExternalMode");
      final JalriliaActivity _result;
      // An empty cursor gives null. Callers must handle a null return before using the result.
      if(_cursor.moveToFirst()) {
        _result = new JalriliaActivity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setHashId(_cursor.getString(_cursorIndexOfHashId));
        _result.setActivityIntId(_cursor.getInt(_cursorIndexOfActivityIntId));
        _result.setJalriliaPrimaryEquipment(_cursor.getString(_cursorIndexOfJalriliaPrimaryEquipment));
        final boolean _tmpSimulationEngineEnabled;
        _tmpSimulationEngineEnabled = _cursor.getInt(_cursorIndexOfSimulationEngineEnabled) != 0;
        _result.setSimulationEngineEnabled(_tmpSimulationEngineEnabled);
        _result.setTimezoneOffset(_cursor.getInt(_cursorIndexOfTimezoneOffset));
        _result.setAdditionalSensors(_cursor.getString(_cursorIndexOfAdditionalSensors));
        _result.setAdditionalSensorsV3(_cursor.getString(_cursorIndexOfAdditionalSensorsV3));
        _result.setVideoId(_cursor.getString(_cursorIndexOfVideoId));
        _result.setBikeType(_cursor.getString(_cursorIndexOfBikeType));
        _result.setEquipmentId(_cursor.getLong(_cursorIndexOfEquipmentId));
        _result.setEquipmentWeight(_cursor.getLong(_cursorIndexOfEquipmentWeight));
        _result.setManufacturerId(_cursor.getLong(_cursorIndexOfManufacturerId));
        _result.setModelId(_cursor.getLong(_cursorIndexOfModelId));
        _result.setCoordUser(_cursor.getString(_cursorIndexOfCoordUser));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setWheelCircumference(_cursor.getFloat(_cursorIndexOfWheelCircumference));
        _result.setTrainingModeOrdinal(_cursor.getInt(_cursorIndexOfTrainingModeOrdinal));
        _result.setIntervalTrainingId(_cursor.getLong(_cursorIndexOfIntervalTrainingId));
        _result.setEquipmentMode(_cursor.getInt(_cursorIndexOfEquipmentMode));
        _result.setStartTimestamp(_cursor.getLong(_cursorIndexOfStartTimestamp));
        _result.setRoomId(_cursor.getString(_cursorIndexOfRoomId));
        _result.setDistance(_cursor.getFloat(_cursorIndexOfDistance));
        _result.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _result.setWorkoutLoad(_cursor.getInt(_cursorIndexOfWorkoutLoad));
        _result.setWorkoutLoadBonus(_cursor.getInt(_cursorIndexOfWorkoutLoadBonus));
        _result.setVideoResumeTime(_cursor.getLong(_cursorIndexOfVideoResumeTime));
        _result.setAvgPower(_cursor.getInt(_cursorIndexOfAvgPower));
        _result.setAvgSpeed(_cursor.getFloat(_cursorIndexOfAvgSpeed));
        final boolean _tmpIsComplete;
        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete) != 0;
        _result.setComplete(_tmpIsComplete);
        _result.setGeonauteExportStatus(_cursor.getInt(_cursorIndexOfGeonauteExportStatus));
        _result.setGeonauteExportId(_cursor.getLong(_cursorIndexOfGeonauteExportId));
        _result.setGeonauteExportPlatformId(_cursor.getString(_cursorIndexOfGeonauteExportPlatformId));
        _result.setGeonauteExportTimestamp(_cursor.getLong(_cursorIndexOfGeonauteExportTimestamp));
        final boolean _tmpIsContestMode;
        _tmpIsContestMode = _cursor.getInt(_cursorIndexOfIsContestMode) != 0;
        _result.setContestMode(_tmpIsContestMode);
        _result.setContestModeGender(_cursor.getInt(_cursorIndexOfContestModeGender));
        _result.setContestModeLastName(_cursor.getString(_cursorIndexOfContestModeLastName));
        _result.setContestModeFirstName(_cursor.getString(_cursorIndexOfContestModeFirstName));
        _result.setContestModeEmail(_cursor.getString(_cursorIndexOfContestModeEmail));
        final boolean _tmpContestModeOptIn;
        _tmpContestModeOptIn = _cursor.getInt(_cursorIndexOfContestModeOptIn) != 0;
        _result.setContestModeOptIn(_tmpContestModeOptIn);
        _result.setContestModeCustomFieldName(_cursor.getString(_cursorIndexOfContestModeCustomFieldName));
        _result.setContestModeCustomFieldValue(_cursor.getString(_cursorIndexOfContestModeCustomFieldValue));
        _result.setAccumulatedKCalories(_cursor.getInt(_cursorIndexOfAccumulatedKCalories));
        _result.setStatsDpi(_cursor.getInt(_cursorIndexOfStatsDpi));
        _result.setStatsPhysicalSize(_cursor.getFloat(_cursorIndexOfStatsPhysicalSize));
        _result.setStatsOrientation(_cursor.getInt(_cursorIndexOfStatsOrientation));
        _result.setStatsExternalMode(_cursor.getString(_cursorIndexOfStatsExternalMode));
      } else {
        _result = null;
      }
      // The returned object is a new instance not tied to the database. Changing it has no effect
      // until it is passed to update.
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, and both run on every path,
      // including a mapping exception.
      _cursor.close();
      _statement.release();
    }
  }

  // Loads every row of the table into memory at once. Memory use grows with table size, since
  // there is no paging or limit.
  @Override
  public List<JalriliaActivity> getAll() {
    final String _sql = "SELECT * FROM JalriliaActivity";
    // Zero argument slots, since the SQL has no placeholders. Nothing is bound before the query
    // runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
      final int _cursorIndexOfActivityIntId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityIntId");
      final int _cursorIndexOfJalriliaPrimaryEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaPrimaryEquipment");
      final int _cursorIndexOfSimulationEngineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "simulationEngineEnabled");
      final int _cursorIndexOfTimezoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffset");
      final int _cursorIndexOfAdditionalSensors = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensors");
      final int _cursorIndexOfAdditionalSensorsV3 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensorsV3");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfBikeType = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeType");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfEquipmentWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentWeight");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfCoordUser = CursorUtil.getColumnIndexOrThrow(_cursor, "coordUser");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfTrainingModeOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingModeOrdinal");
      final int _cursorIndexOfIntervalTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTrainingId");
      final int _cursorIndexOfEquipmentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentMode");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfWorkoutLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoad");
      final int _cursorIndexOfWorkoutLoadBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoadBonus");
      final int _cursorIndexOfVideoResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTime");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
      final int _cursorIndexOfGeonauteExportStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportStatus");
      final int _cursorIndexOfGeonauteExportId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportId");
      final int _cursorIndexOfGeonauteExportPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportPlatformId");
      final int _cursorIndexOfGeonauteExportTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportTimestamp");
      final int _cursorIndexOfIsContestMode = CursorUtil.getColumnIndexOrThrow(_cursor, "isContestMode");
      final int _cursorIndexOfContestModeGender = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeGender");
      final int _cursorIndexOfContestModeLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeLastName");
      final int _cursorIndexOfContestModeFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeFirstName");
      final int _cursorIndexOfContestModeEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeEmail");
      final int _cursorIndexOfContestModeOptIn = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeOptIn");
      final int _cursorIndexOfContestModeCustomFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeCustomFieldName");
      final int _cursorIndexOfContestModeCustomFieldValue = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeCustomFieldValue");
      final int _cursorIndexOfAccumulatedKCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedKCalories");
      final int _cursorIndexOfStatsDpi = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDpi");
      final int _cursorIndexOfStatsPhysicalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPhysicalSize");
      final int _cursorIndexOfStatsOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "statsOrientation");
      final int _cursorIndexOfStatsExternalMode = CursorUtil.getColumnIndexOrThrow(_cursor, "statsExternalMode");
      // The list is presized to the cursor's row count. An empty table yields an empty list, never
      // null.
      final List<JalriliaActivity> _result = new ArrayList<JalriliaActivity>(_cursor.getCount());
      // A new cursor starts before the first row, so moveToNext visits row 1 first and stops after
      // the last row. Rows come in SQLite's default order because no ORDER BY is given.
      while(_cursor.moveToNext()) {
        final JalriliaActivity _item;
        // A fresh object is created per row. Two rows never share an instance, so editing one list
        // element leaves the others untouched.
        _item = new JalriliaActivity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setHashId(_cursor.getString(_cursorIndexOfHashId));
        _item.setActivityIntId(_cursor.getInt(_cursorIndexOfActivityIntId));
        _item.setJalriliaPrimaryEquipment(_cursor.getString(_cursorIndexOfJalriliaPrimaryEquipment));
        final boolean _tmpSimulationEngineEnabled;
        _tmpSimulationEngineEnabled = _cursor.getInt(_cursorIndexOfSimulationEngineEnabled) != 0;
        _item.setSimulationEngineEnabled(_tmpSimulationEngineEnabled);
        _item.setTimezoneOffset(_cursor.getInt(_cursorIndexOfTimezoneOffset));
        _item.setAdditionalSensors(_cursor.getString(_cursorIndexOfAdditionalSensors));
        _item.setAdditionalSensorsV3(_cursor.getString(_cursorIndexOfAdditionalSensorsV3));
        _item.setVideoId(_cursor.getString(_cursorIndexOfVideoId));
        _item.setBikeType(_cursor.getString(_cursorIndexOfBikeType));
        _item.setEquipmentId(_cursor.getLong(_cursorIndexOfEquipmentId));
        _item.setEquipmentWeight(_cursor.getLong(_cursorIndexOfEquipmentWeight));
        _item.setManufacturerId(_cursor.getLong(_cursorIndexOfManufacturerId));
        _item.setModelId(_cursor.getLong(_cursorIndexOfModelId));
        _item.setCoordUser(_cursor.getString(_cursorIndexOfCoordUser));
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setWheelCircumference(_cursor.getFloat(_cursorIndexOfWheelCircumference));
        _item.setTrainingModeOrdinal(_cursor.getInt(_cursorIndexOfTrainingModeOrdinal));
        _item.setIntervalTrainingId(_cursor.getLong(_cursorIndexOfIntervalTrainingId));
        _item.setEquipmentMode(_cursor.getInt(_cursorIndexOfEquipmentMode));
        _item.setStartTimestamp(_cursor.getLong(_cursorIndexOfStartTimestamp));
        _item.setRoomId(_cursor.getString(_cursorIndexOfRoomId));
        _item.setDistance(_cursor.getFloat(_cursorIndexOfDistance));
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _item.setWorkoutLoad(_cursor.getInt(_cursorIndexOfWorkoutLoad));
        _item.setWorkoutLoadBonus(_cursor.getInt(_cursorIndexOfWorkoutLoadBonus));
        _item.setVideoResumeTime(_cursor.getLong(_cursorIndexOfVideoResumeTime));
        _item.setAvgPower(_cursor.getInt(_cursorIndexOfAvgPower));
        _item.setAvgSpeed(_cursor.getFloat(_cursorIndexOfAvgSpeed));
        final boolean _tmpIsComplete;
        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete) != 0;
        _item.setComplete(_tmpIsComplete);
        _item.setGeonauteExportStatus(_cursor.getInt(_cursorIndexOfGeonauteExportStatus));
        _item.setGeonauteExportId(_cursor.getLong(_cursorIndexOfGeonauteExportId));
        _item.setGeonauteExportPlatformId(_cursor.getString(_cursorIndexOfGeonauteExportPlatformId));
        _item.setGeonauteExportTimestamp(_cursor.getLong(_cursorIndexOfGeonauteExportTimestamp));
        final boolean _tmpIsContestMode;
        _tmpIsContestMode = _cursor.getInt(_cursorIndexOfIsContestMode) != 0;
        _item.setContestMode(_tmpIsContestMode);
        _item.setContestModeGender(_cursor.getInt(_cursorIndexOfContestModeGender));
        _item.setContestModeLastName(_cursor.getString(_cursorIndexOfContestModeLastName));
        _item.setContestModeFirstName(_cursor.getString(_cursorIndexOfContestModeFirstName));
        _item.setContestModeEmail(_cursor.getString(_cursorIndexOfContestModeEmail));
        final boolean _tmpContestModeOptIn;
        _tmpContestModeOptIn = _cursor.getInt(_cursorIndexOfContestModeOptIn) != 0;
        _item.setContestModeOptIn(_tmpContestModeOptIn);
        _item.setContestModeCustomFieldName(_cursor.getString(_cursorIndexOfContestModeCustomFieldName));
        _item.setContestModeCustomFieldValue(_cursor.getString(_cursorIndexOfContestModeCustomFieldValue));
        _item.setAccumulatedKCalories(_cursor.getInt(_cursorIndexOfAccumulatedKCalories));
        _item.setStatsDpi(_cursor.getInt(_cursorIndexOfStatsDpi));
        _item.setStatsPhysicalSize(_cursor.getFloat(_cursorIndexOfStatsPhysicalSize));
        _item.setStatsOrientation(_cursor.getInt(_cursorIndexOfStatsOrientation));
        _item.setStatsExternalMode(_cursor.getString(_cursorIndexOfStatsExternalMode));
        // Items are appended in cursor order, so the list order follows the query's row order.
        _result.add(_item);
      }
      // The caller owns the returned ArrayList outright. Adding to or removing from it has no
      // effect on the table.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row whose roomId equals the argument, or null. Rows stored with a NULL
  // roomId are never returned, and a null argument returns null.
  @Override
  public JalriliaActivity getByRoomId(final String roomId) {
    // Plain equality on roomId with no ORDER BY. When several activities share a roomId, which one
    // comes first is not fixed by this SQL.
    final String _sql = "SELECT * FROM JalriliaActivity WHERE roomId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
      final int _cursorIndexOfActivityIntId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityIntId");
      final int _cursorIndexOfJalriliaPrimaryEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaPrimaryEquipment");
      final int _cursorIndexOfSimulationEngineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "simulationEngineEnabled");
      final int _cursorIndexOfTimezoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffset");
      final int _cursorIndexOfAdditionalSensors = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensors");
      final int _cursorIndexOfAdditionalSensorsV3 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensorsV3");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfBikeType = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeType");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfEquipmentWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentWeight");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfCoordUser = CursorUtil.getColumnIndexOrThrow(_cursor, "coordUser");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfTrainingModeOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingModeOrdinal");
      final int _cursorIndexOfIntervalTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTrainingId");
      final int _cursorIndexOfEquipmentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentMode");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfWorkoutLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoad");
      final int _cursorIndexOfWorkoutLoadBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoadBonus");
      final int _cursorIndexOfVideoResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTime");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
      final int _cursorIndexOfGeonauteExportStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportStatus");
      final int _cursorIndexOfGeonauteExportId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportId");
      final int _cursorIndexOfGeonauteExportPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportPlatformId");
      final int _cursorIndexOfGeonauteExportTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportTimestamp");
      final int _cursorIndexOfIsContestMode = CursorUtil.getColumnIndexOrThrow(_cursor, "isContestMode");
      final int _cursorIndexOfContestModeGender = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeGender");
      final int _cursorIndexOfContestModeLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeLastName");
      final int _cursorIndexOfContestModeFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeFirstName");
      final int _cursorIndexOfContestModeEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeEmail");
      final int _cursorIndexOfContestModeOptIn = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeOptIn");
      final int _cursorIndexOfContestModeCustomFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeCustomFieldName");
      final int _cursorIndexOfContestModeCustomFieldValue = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeCustomFieldValue");
      final int _cursorIndexOfAccumulatedKCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedKCalories");
      final int _cursorIndexOfStatsDpi = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDpi");
      final int _cursorIndexOfStatsPhysicalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPhysicalSize");
      final int _cursorIndexOfStatsOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "statsOrientation");
      final int _cursorIndexOfStatsExternalMode = CursorUtil.getColumnIndexOrThrow(_cursor, "statsExternalMode");
      final JalriliaActivity _result;
      // The first matching row is mapped and any later ones are ignored. An empty result yields
      // null.
      if(_cursor.moveToFirst()) {
        _result = new JalriliaActivity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setHashId(_cursor.getString(_cursorIndexOfHashId));
        _result.setActivityIntId(_cursor.getInt(_cursorIndexOfActivityIntId));
        _result.setJalriliaPrimaryEquipment(_cursor.getString(_cursorIndexOfJalriliaPrimaryEquipment));
        final boolean _tmpSimulationEngineEnabled;
        _tmpSimulationEngineEnabled = _cursor.getInt(_cursorIndexOfSimulationEngineEnabled) != 0;
        _result.setSimulationEngineEnabled(_tmpSimulationEngineEnabled);
        _result.setTimezoneOffset(_cursor.getInt(_cursorIndexOfTimezoneOffset));
        _result.setAdditionalSensors(_cursor.getString(_cursorIndexOfAdditionalSensors));
        _result.setAdditionalSensorsV3(_cursor.getString(_cursorIndexOfAdditionalSensorsV3));
        _result.setVideoId(_cursor.getString(_cursorIndexOfVideoId));
        _result.setBikeType(_cursor.getString(_cursorIndexOfBikeType));
        _result.setEquipmentId(_cursor.getLong(_cursorIndexOfEquipmentId));
        _result.setEquipmentWeight(_cursor.getLong(_cursorIndexOfEquipmentWeight));
        _result.setManufacturerId(_cursor.getLong(_cursorIndexOfManufacturerId));
        _result.setModelId(_cursor.getLong(_cursorIndexOfModelId));
        _result.setCoordUser(_cursor.getString(_cursorIndexOfCoordUser));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setWheelCircumference(_cursor.getFloat(_cursorIndexOfWheelCircumference));
        _result.setTrainingModeOrdinal(_cursor.getInt(_cursorIndexOfTrainingModeOrdinal));
        _result.setIntervalTrainingId(_cursor.getLong(_cursorIndexOfIntervalTrainingId));
        _result.setEquipmentMode(_cursor.getInt(_cursorIndexOfEquipmentMode));
        _result.setStartTimestamp(_cursor.getLong(_cursorIndexOfStartTimestamp));
        _result.setRoomId(_cursor.getString(_cursorIndexOfRoomId));
        _result.setDistance(_cursor.getFloat(_cursorIndexOfDistance));
        _result.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _result.setWorkoutLoad(_cursor.getInt(_cursorIndexOfWorkoutLoad));
        _result.setWorkoutLoadBonus(_cursor.getInt(_cursorIndexOfWorkoutLoadBonus));
        _result.setVideoResumeTime(_cursor.getLong(_cursorIndexOfVideoResumeTime));
        _result.setAvgPower(_cursor.getInt(_cursorIndexOfAvgPower));
        _result.setAvgSpeed(_cursor.getFloat(_cursorIndexOfAvgSpeed));
        final boolean _tmpIsComplete;
        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete) != 0;
        _result.setComplete(_tmpIsComplete);
        _result.setGeonauteExportStatus(_cursor.getInt(_cursorIndexOfGeonauteExportStatus));
        _result.setGeonauteExportId(_cursor.getLong(_cursorIndexOfGeonauteExportId));
        _result.setGeonauteExportPlatformId(_cursor.getString(_cursorIndexOfGeonauteExportPlatformId));
        _result.setGeonauteExportTimestamp(_cursor.getLong(_cursorIndexOfGeonauteExportTimestamp));
        final boolean _tmpIsContestMode;
        _tmpIsContestMode = _cursor.getInt(_cursorIndexOfIsContestMode) != 0;
        _result.setContestMode(_tmpIsContestMode);
        _result.setContestModeGender(_cursor.getInt(_cursorIndexOfContestModeGender));
        _result.setContestModeLastName(_cursor.getString(_cursorIndexOfContestModeLastName));
        _result.setContestModeFirstName(_cursor.getString(_cursorIndexOfContestModeFirstName));
        _result.setContestModeEmail(_cursor.getString(_cursorIndexOfContestModeEmail));
        final boolean _tmpContestModeOptIn;
        _tmpContestModeOptIn = _cursor.getInt(_cursorIndexOfContestModeOptIn) != 0;
        _result.setContestModeOptIn(_tmpContestModeOptIn);
        _result.setContestModeCustomFieldName(_cursor.getString(_cursorIndexOfContestModeCustomFieldName));
        _result.setContestModeCustomFieldValue(_cursor.getString(_cursorIndexOfContestModeCustomFieldValue));
        _result.setAccumulatedKCalories(_cursor.getInt(_cursorIndexOfAccumulatedKCalories));
        _result.setStatsDpi(_cursor.getInt(_cursorIndexOfStatsDpi));
        _result.setStatsPhysicalSize(_cursor.getFloat(_cursorIndexOfStatsPhysicalSize));
        _result.setStatsOrientation(_cursor.getInt(_cursorIndexOfStatsOrientation));
        _result.setStatsExternalMode(_cursor.getString(_cursorIndexOfStatsExternalMode));
      } else {
        _result = null;
      }
      // Null here means no row has the given roomId, not that a read failed; read failures surface
      // as exceptions.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists a user's rows that have a roomId and are not complete. A null userId returns an empty
  // list, because userId = NULL selects nothing.
  @Override
  public List<JalriliaActivity> getMultiplayerNotFinished(final String userId) {
    // All three conditions must hold. For example, a row with roomId "r1", isComplete 0 and the
    // given userId is included, while the same row with isComplete 1 or a NULL roomId is excluded.
    final String _sql = "SELECT * FROM JalriliaActivity WHERE roomId IS NOT NULL AND isComplete = 0 AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null user binds NULL here instead of raising an error, so callers get an empty list rather
    // than an exception.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
      final int _cursorIndexOfActivityIntId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityIntId");
      final int _cursorIndexOfJalriliaPrimaryEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaPrimaryEquipment");
      final int _cursorIndexOfSimulationEngineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "simulationEngineEnabled");
      final int _cursorIndexOfTimezoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffset");
      final int _cursorIndexOfAdditionalSensors = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensors");
      final int _cursorIndexOfAdditionalSensorsV3 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensorsV3");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfBikeType = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeType");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfEquipmentWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentWeight");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfCoordUser = CursorUtil.getColumnIndexOrThrow(_cursor, "coordUser");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfTrainingModeOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingModeOrdinal");
      final int _cursorIndexOfIntervalTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTrainingId");
      final int _cursorIndexOfEquipmentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentMode");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfWorkoutLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoad");
      final int _cursorIndexOfWorkoutLoadBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoadBonus");
      final int _cursorIndexOfVideoResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTime");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
      final int _cursorIndexOfGeonauteExportStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportStatus");
      final int _cursorIndexOfGeonauteExportId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportId");
      final int _cursorIndexOfGeonauteExportPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportPlatformId");
      final int _cursorIndexOfGeonauteExportTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportTimestamp");
      final int _cursorIndexOfIsContestMode = CursorUtil.getColumnIndexOrThrow(_cursor, "isContestMode");
      final int _cursorIndexOfContestModeGender = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeGender");
      final int _cursorIndexOfContestModeLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeLastName");
      final int _cursorIndexOfContestModeFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeFirstName");
      final int _cursorIndexOfContestModeEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeEmail");
      final int _cursorIndexOfContestModeOptIn = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeOptIn");
      final int _cursorIndexOfContestModeCustomFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeCustomFieldName");
      final int _cursorIndexOfContestModeCustomFieldValue = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeCustomFieldValue");
      final int _cursorIndexOfAccumulatedKCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedKCalories");
      final int _cursorIndexOfStatsDpi = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDpi");
      final int _cursorIndexOfStatsPhysicalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPhysicalSize");
      final int _cursorIndexOfStatsOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "statsOrientation");
      final int _cursorIndexOfStatsExternalMode = CursorUtil.getColumnIndexOrThrow(_cursor, "statsExternalMode");
      // Presized to the number of matching rows. No match yields an empty list.
      final List<JalriliaActivity> _result = new ArrayList<JalriliaActivity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JalriliaActivity _item;
        _item = new JalriliaActivity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setHashId(_cursor.getString(_cursorIndexOfHashId));
        _item.setActivityIntId(_cursor.getInt(_cursorIndexOfActivityIntId));
        _item.setJalriliaPrimaryEquipment(_cursor.getString(_cursorIndexOfJalriliaPrimaryEquipment));
        final boolean _tmpSimulationEngineEnabled;
        _tmpSimulationEngineEnabled = _cursor.getInt(_cursorIndexOfSimulationEngineEnabled) != 0;
        _item.setSimulationEngineEnabled(_tmpSimulationEngineEnabled);
        _item.setTimezoneOffset(_cursor.getInt(_cursorIndexOfTimezoneOffset));
        _item.setAdditionalSensors(_cursor.getString(_cursorIndexOfAdditionalSensors));
        _item.setAdditionalSensorsV3(_cursor.getString(_cursorIndexOfAdditionalSensorsV3));
        _item.setVideoId(_cursor.getString(_cursorIndexOfVideoId));
        _item.setBikeType(_cursor.getString(_cursorIndexOfBikeType));
        _item.setEquipmentId(_cursor.getLong(_cursorIndexOfEquipmentId));
        _item.setEquipmentWeight(_cursor.getLong(_cursorIndexOfEquipmentWeight));
        _item.setManufacturerId(_cursor.getLong(_cursorIndexOfManufacturerId));
        _item.setModelId(_cursor.getLong(_cursorIndexOfModelId));
        _item.setCoordUser(_cursor.getString(_cursorIndexOfCoordUser));
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setWheelCircumference(_cursor.getFloat(_cursorIndexOfWheelCircumference));
        _item.setTrainingModeOrdinal(_cursor.getInt(_cursorIndexOfTrainingModeOrdinal));
        _item.setIntervalTrainingId(_cursor.getLong(_cursorIndexOfIntervalTrainingId));
        _item.setEquipmentMode(_cursor.getInt(_cursorIndexOfEquipmentMode));
        _item.setStartTimestamp(_cursor.getLong(_cursorIndexOfStartTimestamp));
        _item.setRoomId(_cursor.getString(_cursorIndexOfRoomId));
        _item.setDistance(_cursor.getFloat(_cursorIndexOfDistance));
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _item.setWorkoutLoad(_cursor.getInt(_cursorIndexOfWorkoutLoad));
        _item.setWorkoutLoadBonus(_cursor.getInt(_cursorIndexOfWorkoutLoadBonus));
        _item.setVideoResumeTime(_cursor.getLong(_cursorIndexOfVideoResumeTime));
        _item.setAvgPower(_cursor.getInt(_cursorIndexOfAvgPower));
        _item.setAvgSpeed(_cursor.getFloat(_cursorIndexOfAvgSpeed));
        final boolean _tmpIsComplete;
        // Every row returned here has isComplete 0, so this flag always maps to false for items of
        // this query.
        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete) != 0;
        _item.setComplete(_tmpIsComplete);
        _item.setGeonauteExportStatus(_cursor.getInt(_cursorIndexOfGeonauteExportStatus));
        _item.setGeonauteExportId(_cursor.getLong(_cursorIndexOfGeonauteExportId));
        _item.setGeonauteExportPlatformId(_cursor.getString(_cursorIndexOfGeonauteExportPlatformId));
        _item.setGeonauteExportTimestamp(_cursor.getLong(_cursorIndexOfGeonauteExportTimestamp));
        final boolean _tmpIsContestMode;
        _tmpIsContestMode = _cursor.getInt(_cursorIndexOfIsContestMode) != 0;
        _item.setContestMode(_tmpIsContestMode);
        _item.setContestModeGender(_cursor.getInt(_cursorIndexOfContestModeGender));
        _item.setContestModeLastName(_cursor.getString(_cursorIndexOfContestModeLastName));
        _item.setContestModeFirstName(_cursor.getString(_cursorIndexOfContestModeFirstName));
        _item.setContestModeEmail(_cursor.getString(_cursorIndexOfContestModeEmail));
        final boolean _tmpContestModeOptIn;
        _tmpContestModeOptIn = _cursor.getInt(_cursorIndexOfContestModeOptIn) != 0;
        _item.setContestModeOptIn(_tmpContestModeOptIn);
        _item.setContestModeCustomFieldName(_cursor.getString(_cursorIndexOfContestModeCustomFieldName));
        _item.setContestModeCustomFieldValue(_cursor.getString(_cursorIndexOfContestModeCustomFieldValue));
        _item.setAccumulatedKCalories(_cursor.getInt(_cursorIndexOfAccumulatedKCalories));
        _item.setStatsDpi(_cursor.getInt(_cursorIndexOfStatsDpi));
        _item.setStatsPhysicalSize(_cursor.getFloat(_cursorIndexOfStatsPhysicalSize));
        _item.setStatsOrientation(_cursor.getInt(_cursorIndexOfStatsOrientation));
        _item.setStatsExternalMode(_cursor.getString(_cursorIndexOfStatsExternalMode));
        _result.add(_item);
      }
      // Rows are listed in SQLite's default order for this filter, since the SQL sets no ORDER BY.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists every row whose intervalTrainingId is greater than zero, regardless of user.
  @Override
  public List<JalriliaActivity> getIntervalTrainingActivities() {
    // The strict > 0 test excludes rows with intervalTrainingId 0 as well as any negative value. A
    // row that never had the field set, and so holds 0, is left out.
    final String _sql = "SELECT * FROM JalriliaActivity WHERE intervalTrainingId>0";
    // No argument slots are needed because the threshold is written into the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
      final int _cursorIndexOfActivityIntId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityIntId");
      final int _cursorIndexOfJalriliaPrimaryEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaPrimaryEquipment");
      final int _cursorIndexOfSimulationEngineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "simulationEngineEnabled");
      final int _cursorIndexOfTimezoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffset");
      final int _cursorIndexOfAdditionalSensors = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensors");
      final int _cursorIndexOfAdditionalSensorsV3 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensorsV3");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfBikeType = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeType");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfEquipmentWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentWeight");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfCoordUser = CursorUtil.getColumnIndexOrThrow(_cursor, "coordUser");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfTrainingModeOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingModeOrdinal");
      final int _cursorIndexOfIntervalTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTrainingId");
      final int _cursorIndexOfEquipmentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentMode");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfWorkoutLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoad");
      final int _cursorIndexOfWorkoutLoadBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoadBonus");
      final int _cursorIndexOfVideoResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTime");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
      final int _cursorIndexOfGeonauteExportStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportStatus");
      final int _cursorIndexOfGeonauteExportId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportId");
      final int _cursorIndexOfGeonauteExportPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportPlatformId");
      final int _cursorIndexOfGeonauteExportTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportTimestamp");
      final int _cursorIndexOfIsContestMode = CursorUtil.getColumnIndexOrThrow(_cursor, "isContestMode");
      final int _cursorIndexOfContestModeGender = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeGender");
      final int _cursorIndexOfContestModeLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeLastName");
      final int _cursorIndexOfContestModeFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeFirstName");
      final int _cursorIndexOfContestModeEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeEmail");
      final int _cursorIndexOfContestModeOptIn = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeOptIn");
      final int _cursorIndexOfContestModeCustomFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeCustomFieldName");
      final int _cursorIndexOfContestModeCustomFieldValue = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeCustomFieldValue");
      final int _cursorIndexOfAccumulatedKCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedKCalories");
      final int _cursorIndexOfStatsDpi = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDpi");
      final int _cursorIndexOfStatsPhysicalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPhysicalSize");
      final int _cursorIndexOfStatsOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "statsOrientation");
      final int _cursorIndexOfStatsExternalMode = CursorUtil.getColumnIndexOrThrow(_cursor, "statsExternalMode");
      // An empty result gives an empty list, never null.
      final List<JalriliaActivity> _result = new ArrayList<JalriliaActivity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JalriliaActivity _item;
        _item = new JalriliaActivity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setHashId(_cursor.getString(_cursorIndexOfHashId));
        _item.setActivityIntId(_cursor.getInt(_cursorIndexOfActivityIntId));
        _item.setJalriliaPrimaryEquipment(_cursor.getString(_cursorIndexOfJalriliaPrimaryEquipment));
        final boolean _tmpSimulationEngineEnabled;
        _tmpSimulationEngineEnabled = _cursor.getInt(_cursorIndexOfSimulationEngineEnabled) != 0;
        _item.setSimulationEngineEnabled(_tmpSimulationEngineEnabled);
        _item.setTimezoneOffset(_cursor.getInt(_cursorIndexOfTimezoneOffset));
        _item.setAdditionalSensors(_cursor.getString(_cursorIndexOfAdditionalSensors));
        _item.setAdditionalSensorsV3(_cursor.getString(_cursorIndexOfAdditionalSensorsV3));
        _item.setVideoId(_cursor.getString(_cursorIndexOfVideoId));
        _item.setBikeType(_cursor.getString(_cursorIndexOfBikeType));
        _item.setEquipmentId(_cursor.getLong(_cursorIndexOfEquipmentId));
        _item.setEquipmentWeight(_cursor.getLong(_cursorIndexOfEquipmentWeight));
        _item.setManufacturerId(_cursor.getLong(_cursorIndexOfManufacturerId));
        _item.setModelId(_cursor.getLong(_cursorIndexOfModelId));
        _item.setCoordUser(_cursor.getString(_cursorIndexOfCoordUser));
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setWheelCircumference(_cursor.getFloat(_cursorIndexOfWheelCircumference));
        _item.setTrainingModeOrdinal(_cursor.getInt(_cursorIndexOfTrainingModeOrdinal));
        // Every item returned has an intervalTrainingId of at least 1, because the WHERE clause
        // filtered out 0 and negative values.
        _item.setIntervalTrainingId(_cursor.getLong(_cursorIndexOfIntervalTrainingId));
        _item.setEquipmentMode(_cursor.getInt(_cursorIndexOfEquipmentMode));
        _item.setStartTimestamp(_cursor.getLong(_cursorIndexOfStartTimestamp));
        _item.setRoomId(_cursor.getString(_cursorIndexOfRoomId));
        _item.setDistance(_cursor.getFloat(_cursorIndexOfDistance));
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _item.setWorkoutLoad(_cursor.getInt(_cursorIndexOfWorkoutLoad));
        _item.setWorkoutLoadBonus(_cursor.getInt(_cursorIndexOfWorkoutLoadBonus));
        _item.setVideoResumeTime(_cursor.getLong(_cursorIndexOfVideoResumeTime));
        _item.setAvgPower(_cursor.getInt(_cursorIndexOfAvgPower));
        _item.setAvgSpeed(_cursor.getFloat(_cursorIndexOfAvgSpeed));
        final boolean _tmpIsComplete;
        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete) != 0;
        _item.setComplete(_tmpIsComplete);
        _item.setGeonauteExportStatus(_cursor.getInt(_cursorIndexOfGeonauteExportStatus));
        _item.setGeonauteExportId(_cursor.getLong(_cursorIndexOfGeonauteExportId));
        _item.setGeonauteExportPlatformId(_cursor.getString(_cursorIndexOfGeonauteExportPlatformId));
        _item.setGeonauteExportTimestamp(_cursor.getLong(_cursorIndexOfGeonauteExportTimestamp));
        final boolean _tmpIsContestMode;
        _tmpIsContestMode = _cursor.getInt(_cursorIndexOfIsContestMode) != 0;
        _item.setContestMode(_tmpIsContestMode);
        _item.setContestModeGender(_cursor.getInt(_cursorIndexOfContestModeGender));
        _item.setContestModeLastName(_cursor.getString(_cursorIndexOfContestModeLastName));
        _item.setContestModeFirstName(_cursor.getString(_cursorIndexOfContestModeFirstName));
        _item.setContestModeEmail(_cursor.getString(_cursorIndexOfContestModeEmail));
        final boolean _tmpContestModeOptIn;
        _tmpContestModeOptIn = _cursor.getInt(_cursorIndexOfContestModeOptIn) != 0;
        _item.setContestModeOptIn(_tmpContestModeOptIn);
        _item.setContestModeCustomFieldName(_cursor.getString(_cursorIndexOfContestModeCustomFieldName));
        _item.setContestModeCustomFieldValue(_cursor.getString(_cursorIndexOfContestModeCustomFieldValue));
        _item.setAccumulatedKCalories(_cursor.getInt(_cursorIndexOfAccumulatedKCalories));
        _item.setStatsDpi(_cursor.getInt(_cursorIndexOfStatsDpi));
        _item.setStatsPhysicalSize(_cursor.getFloat(_cursorIndexOfStatsPhysicalSize));
        _item.setStatsOrientation(_cursor.getInt(_cursorIndexOfStatsOrientation));
        _item.setStatsExternalMode(_cursor.getString(_cursorIndexOfStatsExternalMode));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row that getNextJalriliaActivityGeonauteImportNeeded could return for the same
  // user, as a list rather than a single row.
  @Override
  public List<JalriliaActivity> getJalriliaActivitesGeonauteImportNeeded(final String userId) {
    // Selects rows of one user whose geonauteExportStatus is 1 or 4. These numbers must be the
    // same ones written through update and updateGeonauteStatus, and
    // getNextJalriliaActivityGeonauteImportNeeded uses the same pair. A null userId binds NULL and
    // "userId = NULL" matches nothing, so the result is empty rather than covering rows that have
    // no user.
    final String _sql = "SELECT * FROM JalriliaActivity WHERE userId = ? AND (geonauteExportStatus = 1 OR geonauteExportStatus = 4)";
    // One argument slot for the user. The two status values are literals in the SQL and are not
    // bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
      final int _cursorIndexOfActivityIntId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityIntId");
      final int _cursorIndexOfJalriliaPrimaryEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaPrimaryEquipment");
      final int _cursorIndexOfSimulationEngineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "simulationEngineEnabled");
      final int _cursorIndexOfTimezoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffset");
      final int _cursorIndexOfAdditionalSensors = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensors");
      final int _cursorIndexOfAdditionalSensorsV3 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensorsV3");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfBikeType = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeType");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfEquipmentWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentWeight");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfCoordUser = CursorUtil.getColumnIndexOrThrow(_cursor, "coordUser");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfTrainingModeOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingModeOrdinal");
      final int _cursorIndexOfIntervalTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTrainingId");
      final int _cursorIndexOfEquipmentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentMode");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfWorkoutLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoad");
      final int _cursorIndexOfWorkoutLoadBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoadBonus");
      final int _cursorIndexOfVideoResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTime");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
      final int _cursorIndexOfGeonauteExportStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportStatus");
      final int _cursorIndexOfGeonauteExportId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportId");
      final int _cursorIndexOfGeonauteExportPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportPlatformId");
      final int _cursorIndexOfGeonauteExportTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportTimestamp");
      final int _cursorIndexOfIsContestMode = CursorUtil.getColumnIndexOrThrow(_cursor, "isContestMode");
      final int _cursorIndexOfContestModeGender = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeGender");
      final int _cursorIndexOfContestModeLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeLastName");
      final int _cursorIndexOfContestModeFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeFirstName");
      final int _cursorIndexOfContestModeEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeEmail");
      final int _cursorIndexOfContestModeOptIn = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeOptIn");
      final int _cursorIndexOfContestModeCustomFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeCustomFieldName");
      final int _cursorIndexOfContestModeCustomFieldValue = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeCustomFieldValue");
      final int _cursorIndexOfAccumulatedKCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedKCalories");
      final int _cursorIndexOfStatsDpi = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDpi");
      final int _cursorIndexOfStatsPhysicalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPhysicalSize");
      final int _cursorIndexOfStatsOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "statsOrientation");
      final int _cursorIndexOfStatsExternalMode = CursorUtil.getColumnIndexOrThrow(_cursor, "statsExternalMode");
      // An empty list means the user has no row with either status value, or that the userId was
      // null.
      final List<JalriliaActivity> _result = new ArrayList<JalriliaActivity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JalriliaActivity _item;
        _item = new JalriliaActivity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setHashId(_cursor.getString(_cursorIndexOfHashId));
        _item.setActivityIntId(_cursor.getInt(_cursorIndexOfActivityIntId));
        _item.setJalriliaPrimaryEquipment(_cursor.getString(_cursorIndexOfJalriliaPrimaryEquipment));
        final boolean _tmpSimulationEngineEnabled;
        _tmpSimulationEngineEnabled = _cursor.getInt(_cursorIndexOfSimulationEngineEnabled) != 0;
        _item.setSimulationEngineEnabled(_tmpSimulationEngineEnabled);
        _item.setTimezoneOffset(_cursor.getInt(_cursorIndexOfTimezoneOffset));
        _item.setAdditionalSensors(_cursor.getString(_cursorIndexOfAdditionalSensors));
        _item.setAdditionalSensorsV3(_cursor.getString(_cursorIndexOfAdditionalSensorsV3));
        _item.setVideoId(_cursor.getString(_cursorIndexOfVideoId));
        _item.setBikeType(_cursor.getString(_cursorIndexOfBikeType));
        _item.setEquipmentId(_cursor.getLong(_cursorIndexOfEquipmentId));
        _item.setEquipmentWeight(_cursor.getLong(_cursorIndexOfEquipmentWeight));
        _item.setManufacturerId(_cursor.getLong(_cursorIndexOfManufacturerId));
        _item.setModelId(_cursor.getLong(_cursorIndexOfModelId));
        _item.setCoordUser(_cursor.getString(_cursorIndexOfCoordUser));
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setWheelCircumference(_cursor.getFloat(_cursorIndexOfWheelCircumference));
        _item.setTrainingModeOrdinal(_cursor.getInt(_cursorIndexOfTrainingModeOrdinal));
        _item.setIntervalTrainingId(_cursor.getLong(_cursorIndexOfIntervalTrainingId));
        _item.setEquipmentMode(_cursor.getInt(_cursorIndexOfEquipmentMode));
        _item.setStartTimestamp(_cursor.getLong(_cursorIndexOfStartTimestamp));
        _item.setRoomId(_cursor.getString(_cursorIndexOfRoomId));
        _item.setDistance(_cursor.getFloat(_cursorIndexOfDistance));
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _item.setWorkoutLoad(_cursor.getInt(_cursorIndexOfWorkoutLoad));
        _item.setWorkoutLoadBonus(_cursor.getInt(_cursorIndexOfWorkoutLoadBonus));
        _item.setVideoResumeTime(_cursor.getLong(_cursorIndexOfVideoResumeTime));
        _item.setAvgPower(_cursor.getInt(_cursorIndexOfAvgPower));
        _item.setAvgSpeed(_cursor.getFloat(_cursorIndexOfAvgSpeed));
        final boolean _tmpIsComplete;
        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete) != 0;
        _item.setComplete(_tmpIsComplete);
        // Every item here carries a status of 1 or 4, the values the SQL filters on.
        _item.setGeonauteExportStatus(_cursor.getInt(_cursorIndexOfGeonauteExportStatus));
        _item.setGeonauteExportId(_cursor.getLong(_cursorIndexOfGeonauteExportId));
        _item.setGeonauteExportPlatformId(_cursor.getString(_cursorIndexOfGeonauteExportPlatformId));
        _item.setGeonauteExportTimestamp(_cursor.getLong(_cursorIndexOfGeonauteExportTimestamp));
        final boolean _tmpIsContestMode;
        _tmpIsContestMode = _cursor.getInt(_cursorIndexOfIsContestMode) != 0;
        _item.setContestMode(_tmpIsContestMode);
        _item.setContestModeGender(_cursor.getInt(_cursorIndexOfContestModeGender));
        _item.setContestModeLastName(_cursor.getString(_cursorIndexOfContestModeLastName));
        _item.setContestModeFirstName(_cursor.getString(_cursorIndexOfContestModeFirstName));
        _item.setContestModeEmail(_cursor.getString(_cursorIndexOfContestModeEmail));
        final boolean _tmpContestModeOptIn;
        _tmpContestModeOptIn = _cursor.getInt(_cursorIndexOfContestModeOptIn) != 0;
        _item.setContestModeOptIn(_tmpContestModeOptIn);
        _item.setContestModeCustomFieldName(_cursor.getString(_cursorIndexOfContestModeCustomFieldName));
        _item.setContestModeCustomFieldValue(_cursor.getString(_cursorIndexOfContestModeCustomFieldValue));
        _item.setAccumulatedKCalories(_cursor.getInt(_cursorIndexOfAccumulatedKCalories));
        _item.setStatsDpi(_cursor.getInt(_cursorIndexOfStatsDpi));
        _item.setStatsPhysicalSize(_cursor.getFloat(_cursorIndexOfStatsPhysicalSize));
        _item.setStatsOrientation(_cursor.getInt(_cursorIndexOfStatsOrientation));
        _item.setStatsExternalMode(_cursor.getString(_cursorIndexOfStatsExternalMode));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one row of the user whose geonauteExportStatus is 1 or 4, or null when none exists. A
  // row keeps matching until its status is set to another value, for example through
  // updateGeonauteStatus. A loop calling this without changing the status may therefore receive
  // the same row again.
  @Override
  public JalriliaActivity getNextJalriliaActivityGeonauteImportNeeded(final String userId) {
    // LIMIT 1 caps the result at one row. Without ORDER BY, which matching row comes back is not
    // fixed by this SQL.
    final String _sql = "SELECT * FROM JalriliaActivity WHERE userId = ? AND (geonauteExportStatus = 1 OR geonauteExportStatus = 4) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, so no row matches and the method returns null.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
      final int _cursorIndexOfActivityIntId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityIntId");
      final int _cursorIndexOfJalriliaPrimaryEquipment = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaPrimaryEquipment");
      final int _cursorIndexOfSimulationEngineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "simulationEngineEnabled");
      final int _cursorIndexOfTimezoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffset");
      final int _cursorIndexOfAdditionalSensors = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensors");
      final int _cursorIndexOfAdditionalSensorsV3 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensorsV3");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfBikeType = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeType");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfEquipmentWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentWeight");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfCoordUser = CursorUtil.getColumnIndexOrThrow(_cursor, "coordUser");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfTrainingModeOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingModeOrdinal");
      final int _cursorIndexOfIntervalTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTrainingId");
      final int _cursorIndexOfEquipmentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentMode");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfWorkoutLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoad");
      final int _cursorIndexOfWorkoutLoadBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoadBonus");
      final int _cursorIndexOfVideoResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTime");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
      final int _cursorIndexOfGeonauteExportStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportStatus");
      final int _cursorIndexOfGeonauteExportId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportId");
      final int _cursorIndexOfGeonauteExportPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportPlatformId");
      final int _cursorIndexOfGeonauteExportTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "geonauteExportTimestamp");
      final int _cursorIndexOfIsContestMode = CursorUtil.getColumnIndexOrThrow(_cursor, "isContestMode");
      final int _cursorIndexOfContestModeGender = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeGender");
      final int _cursorIndexOfContestModeLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeLastName");
      final int _cursorIndexOfContestModeFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeFirstName");
      final int _cursorIndexOfContestModeEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeEmail");
      final int _cursorIndexOfContestModeOptIn = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeOptIn");
      final int _cursorIndexOfContestModeCustomFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeCustomFieldName");
      final int _cursorIndexOfContestModeCustomFieldValue = CursorUtil.getColumnIndexOrThrow(_cursor, "contestModeCustomFieldValue");
      final int _cursorIndexOfAccumulatedKCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedKCalories");
      final int _cursorIndexOfStatsDpi = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDpi");
      final int _cursorIndexOfStatsPhysicalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "statsPhysicalSize");
      final int _cursorIndexOfStatsOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "statsOrientation");
      final int _cursorIndexOfStatsExternalMode = CursorUtil.getColumnIndexOrThrow(_cursor, "statsExternalMode");
      final JalriliaActivity _result;
      // With LIMIT 1 the cursor holds zero or one row. moveToFirst false leads to the null branch.
      if(_cursor.moveToFirst()) {
        _result = new JalriliaActivity();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setHashId(_cursor.getString(_cursorIndexOfHashId));
        _result.setActivityIntId(_cursor.getInt(_cursorIndexOfActivityIntId));
        _result.setJalriliaPrimaryEquipment(_cursor.getString(_cursorIndexOfJalriliaPrimaryEquipment));
        final boolean _tmpSimulationEngineEnabled;
        _tmpSimulationEngineEnabled = _cursor.getInt(_cursorIndexOfSimulationEngineEnabled) != 0;
        _result.setSimulationEngineEnabled(_tmpSimulationEngineEnabled);
        _result.setTimezoneOffset(_cursor.getInt(_cursorIndexOfTimezoneOffset));
        _result.setAdditionalSensors(_cursor.getString(_cursorIndexOfAdditionalSensors));
        _result.setAdditionalSensorsV3(_cursor.getString(_cursorIndexOfAdditionalSensorsV3));
        _result.setVideoId(_cursor.getString(_cursorIndexOfVideoId));
        _result.setBikeType(_cursor.getString(_cursorIndexOfBikeType));
        _result.setEquipmentId(_cursor.getLong(_cursorIndexOfEquipmentId));
        _result.setEquipmentWeight(_cursor.getLong(_cursorIndexOfEquipmentWeight));
        _result.setManufacturerId(_cursor.getLong(_cursorIndexOfManufacturerId));
        _result.setModelId(_cursor.getLong(_cursorIndexOfModelId));
        _result.setCoordUser(_cursor.getString(_cursorIndexOfCoordUser));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setWheelCircumference(_cursor.getFloat(_cursorIndexOfWheelCircumference));
        _result.setTrainingModeOrdinal(_cursor.getInt(_cursorIndexOfTrainingModeOrdinal));
        _result.setIntervalTrainingId(_cursor.getLong(_cursorIndexOfIntervalTrainingId));
        _result.setEquipmentMode(_cursor.getInt(_cursorIndexOfEquipmentMode));
        _result.setStartTimestamp(_cursor.getLong(_cursorIndexOfStartTimestamp));
        _result.setRoomId(_cursor.getString(_cursorIndexOfRoomId));
        _result.setDistance(_cursor.getFloat(_cursorIndexOfDistance));
        _result.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _result.setWorkoutLoad(_cursor.getInt(_cursorIndexOfWorkoutLoad));
        _result.setWorkoutLoadBonus(_cursor.getInt(_cursorIndexOfWorkoutLoadBonus));
        _result.setVideoResumeTime(_cursor.getLong(_cursorIndexOfVideoResumeTime));
        _result.setAvgPower(_cursor.getInt(_cursorIndexOfAvgPower));
        _result.setAvgSpeed(_cursor.getFloat(_cursorIndexOfAvgSpeed));
        final boolean _tmpIsComplete;
        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete) != 0;
        _result.setComplete(_tmpIsComplete);
        // The status read back is 1 or 4 by construction of the query. Callers can compare it to
        // decide between the two cases.
        _result.setGeonauteExportStatus(_cursor.getInt(_cursorIndexOfGeonauteExportStatus));
        _result.setGeonauteExportId(_cursor.getLong(_cursorIndexOfGeonauteExportId));
        _result.setGeonauteExportPlatformId(_cursor.getString(_cursorIndexOfGeonauteExportPlatformId));
        _result.setGeonauteExportTimestamp(_cursor.getLong(_cursorIndexOfGeonauteExportTimestamp));
        final boolean _tmpIsContestMode;
        _tmpIsContestMode = _cursor.getInt(_cursorIndexOfIsContestMode) != 0;
        _result.setContestMode(_tmpIsContestMode);
        _result.setContestModeGender(_cursor.getInt(_cursorIndexOfContestModeGender));
        _result.setContestModeLastName(_cursor.getString(_cursorIndexOfContestModeLastName));
        _result.setContestModeFirstName(_cursor.getString(_cursorIndexOfContestModeFirstName));
        _result.setContestModeEmail(_cursor.getString(_cursorIndexOfContestModeEmail));
        final boolean _tmpContestModeOptIn;
        _tmpContestModeOptIn = _cursor.getInt(_cursorIndexOfContestModeOptIn) != 0;
        _result.setContestModeOptIn(_tmpContestModeOptIn);
        _result.setContestModeCustomFieldName(_cursor.getString(_cursorIndexOfContestModeCustomFieldName));
        _result.setContestModeCustomFieldValue(_cursor.getString(_cursorIndexOfContestModeCustomFieldValue));
        _result.setAccumulatedKCalories(_cursor.getInt(_cursorIndexOfAccumulatedKCalories));
        _result.setStatsDpi(_cursor.getInt(_cursorIndexOfStatsDpi));
        _result.setStatsPhysicalSize(_cursor.getFloat(_cursorIndexOfStatsPhysicalSize));
        _result.setStatsOrientation(_cursor.getInt(_cursorIndexOfStatsOrientation));
        _result.setStatsExternalMode(_cursor.getString(_cursorIndexOfStatsExternalMode));
      } else {
        _result = null;
      }
      // Null signals that no row of this user has either status. The finally block below still
      // closes the cursor and returns the pooled query.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
