/*
 * Stores and loads session records in the JalriliaSession table through Room, with one
 * RoomDatabase shared by every helper and query. The constructor builds the SQL helpers once:
 * adapters that copy a session's fields into numbered placeholders for insert, delete and update,
 * and two fixed statements for bulk changes. The write methods hand a session or a fixed statement
 * to these helpers. The read methods bind an optional key, run a SELECT, find each column by name,
 * and rebuild sessions field by field. The isSent and isSending columns link resetSending and
 * getNotSent: rows cleared by the reset come back in the not-sent list.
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
 * Maps JalriliaSession objects to the JalriliaSession table's 21 columns. Each write method runs in
 * its own transaction, and each read method closes its cursor before returning.
 */
public final class JalriliaSessionDao_Impl implements JalriliaSessionDao {
  /**
   * The database that every adapter, shared statement and query in this class works against. Each
   * public method asserts on it and opens its transactions on it, so all work goes through this
   * one connection source.
   */
  private final RoomDatabase __db;

  /**
   * Compiled once per DAO instance and reused by insert; it owns the 21-placeholder INSERT and the
   * code that fills those placeholders from a session.
   */
  private final EntityInsertionAdapter<JalriliaSession> __insertionAdapterOfJalriliaSession;

  /**
   * Reused by delete; its statement has a single placeholder, so only the session's id takes part
   * in the match and every other field is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<JalriliaSession> __deletionAdapterOfJalriliaSession;

  /**
   * Reused by update; it rewrites all 21 columns of the row whose id equals the session's id, so a
   * partly filled session overwrites stored values with whatever it holds.
   */
  private final EntityDeletionOrUpdateAdapter<JalriliaSession> __updateAdapterOfJalriliaSession;

  /**
   * Shared statement behind deleteAll; acquire and release in that method decide whether its
   * compiled form is reused or a new one is made.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared statement behind resetSending, used through the same acquire and release pairing as the
   * delete-all statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetSending;

  /**
   * Builds all five helpers up front without running any SQL; statements are compiled only when a
   * method first uses a helper. The database passed here must be the one the DAO is used with,
   * because every helper is bound to it.
   */
  public JalriliaSessionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous subclass supplies two things Room needs: the SQL text and a bind method that
    // fills its placeholders from one session.
    this.__insertionAdapterOfJalriliaSession = new EntityInsertionAdapter<JalriliaSession>(__db) {
      @Override
      public String createQuery() {
        // The order of names in the column list fixes the placeholder positions, so id is 1 and
        // isSending is 21, and bind below must use the same numbers. OR ABORT means a constraint
        // conflict stops this statement with an exception instead of replacing or skipping the
        // row.
        return "INSERT OR ABORT INTO `JalriliaSession` (`id`,`hashId`,`activityId`,`activityHashId`,`videoResumeTime`,`realActivityTime`,`jalriliaEquipmentId`,`jalriliaAdditionalIds`,`manufacturerId`,`modelId`,`userLocation`,`wheelCircumference`,`bikeTypeOrdinal`,`simulationEngineEnabled`,`equipmentWeight`,`timezoneOffset`,`isSent`,`startTimestamp`,`endTimestamp`,`isFinished`,`isSending`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies the 21 fields into positions 1 to 21 in column-list order. Boxed and String fields
      // get a null check, while primitive fields are bound directly because they can hold no null.
      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaSession value) {
        // The id is a boxed Long, so a null must go to bindNull; passing it to bindLong would
        // unbox null and throw NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // A null hash id is sent to bindNull so that only non-null text reaches bindString.
        if (value.getHashId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHashId());
        }
        // Same null handling as the id: a boxed activity id is unboxed only when present.
        if (value.getActivityId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getActivityId());
        }
        // A null activity hash id is stored as SQL NULL rather than as text.
        if (value.getActivityHashId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getActivityHashId());
        }
        // The two time values are primitive longs and always bind as integers; a session that
        // never set them stores whatever default its class gives them.
        stmt.bindLong(5, value.getVideoResumeTime());
        stmt.bindLong(6, value.getRealActivityTime());
        // Equipment id is bound as an integer with no null case; the readers read it back with
        // getInt.
        stmt.bindLong(7, value.getJalriliaEquipmentId());
        // The additional-ids text is stored as a single string column, or NULL when absent.
        if (value.getJalriliaAdditionalIds() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getJalriliaAdditionalIds());
        }
        // Manufacturer and model ids are primitives, bound as integers and read back with getInt.
        stmt.bindLong(9, value.getManufacturerId());
        stmt.bindLong(10, value.getModelId());
        // User location is optional text; null becomes SQL NULL.
        if (value.getUserLocation() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserLocation());
        }
        // Wheel circumference is bound through bindDouble, so it is stored as a REAL; the readers
        // take it back with getFloat, which narrows the stored value to a float.
        stmt.bindDouble(12, value.getWheelCircumference());
        // The bike type is stored as a plain integer ordinal, and the readers give that integer
        // back unchanged to setBikeTypeOrdinal.
        stmt.bindLong(13, value.getBikeTypeOrdinal());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers turn any
        // non-zero value back into true.
        _tmp = value.isSimulationEngineEnabled() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        stmt.bindLong(15, value.getEquipmentWeight());
        // Timezone offset is bound as an integer; the readers read it with getInt, so it must fit
        // in an int to come back unchanged.
        stmt.bindLong(16, value.getTimezoneOffset());
        final int _tmp_1;
        // The sent flag becomes 1 or 0; getNotSent and resetSending compare this column with those
        // exact values.
        _tmp_1 = value.isSent() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        // Start and end timestamps are primitive longs bound as integers and read back with
        // getLong.
        stmt.bindLong(18, value.getStartTimestamp());
        stmt.bindLong(19, value.getEndTimestamp());
        final int _tmp_2;
        // The finished flag is stored as 1 or 0 like the other booleans.
        _tmp_2 = value.isFinished() ? 1 : 0;
        stmt.bindLong(20, _tmp_2);
        final int _tmp_3;
        // The sending flag is stored as 1 or 0; resetSending matches only rows where it equals 1.
        _tmp_3 = value.isSending() ? 1 : 0;
        stmt.bindLong(21, _tmp_3);
      }
    };
    // Deletes by primary key only; the other columns of the passed session play no part in which
    // row goes.
    this.__deletionAdapterOfJalriliaSession = new EntityDeletionOrUpdateAdapter<JalriliaSession>(__db) {
      @Override
      public String createQuery() {
        // Matches at most the rows whose id equals the bound value; a session with no matching row
        // deletes nothing and raises no error.
        return "DELETE FROM `JalriliaSession` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaSession value) {
        // A null id binds NULL, and in SQL the test id = NULL is never true, so deleting a session
        // without an id removes no row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // The update adapter fills 22 placeholders: 21 new column values followed by the id used in
    // the WHERE clause.
    this.__updateAdapterOfJalriliaSession = new EntityDeletionOrUpdateAdapter<JalriliaSession>(__db) {
      @Override
      public String createQuery() {
        // The SET list includes id itself, bound from the same getter as the WHERE value, so the
        // row keeps its id. OR ABORT makes a constraint conflict throw instead of silently
        // changing other rows.
        return "UPDATE OR ABORT `JalriliaSession` SET `id` = ?,`hashId` = ?,`activityId` = ?,`activityHashId` = ?,`videoResumeTime` = ?,`realActivityTime` = ?,`jalriliaEquipmentId` = ?,`jalriliaAdditionalIds` = ?,`manufacturerId` = ?,`modelId` = ?,`userLocation` = ?,`wheelCircumference` = ?,`bikeTypeOrdinal` = ?,`simulationEngineEnabled` = ?,`equipmentWeight` = ?,`timezoneOffset` = ?,`isSent` = ?,`startTimestamp` = ?,`endTimestamp` = ?,`isFinished` = ?,`isSending` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaSession value) {
        // Positions 1 to 21 follow the SET list, which is in the same column order as the insert,
        // so the bind code matches the insert adapter line for line.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getHashId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHashId());
        }
        if (value.getActivityId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getActivityId());
        }
        if (value.getActivityHashId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getActivityHashId());
        }
        stmt.bindLong(5, value.getVideoResumeTime());
        stmt.bindLong(6, value.getRealActivityTime());
        stmt.bindLong(7, value.getJalriliaEquipmentId());
        if (value.getJalriliaAdditionalIds() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getJalriliaAdditionalIds());
        }
        stmt.bindLong(9, value.getManufacturerId());
        stmt.bindLong(10, value.getModelId());
        if (value.getUserLocation() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserLocation());
        }
        // As in the insert, the circumference goes in through bindDouble and the readers narrow it
        // with getFloat.
        stmt.bindDouble(12, value.getWheelCircumference());
        stmt.bindLong(13, value.getBikeTypeOrdinal());
        final int _tmp;
        // Booleans again become 1 or 0 so that the flag queries, which compare with 0 and 1, keep
        // matching updated rows.
        _tmp = value.isSimulationEngineEnabled() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        stmt.bindLong(15, value.getEquipmentWeight());
        stmt.bindLong(16, value.getTimezoneOffset());
        final int _tmp_1;
        _tmp_1 = value.isSent() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        stmt.bindLong(18, value.getStartTimestamp());
        stmt.bindLong(19, value.getEndTimestamp());
        final int _tmp_2;
        _tmp_2 = value.isFinished() ? 1 : 0;
        stmt.bindLong(20, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSending() ? 1 : 0;
        stmt.bindLong(21, _tmp_3);
        // Position 22 is the WHERE id. With a null id the clause becomes id = NULL, which matches
        // nothing, so update of an unsaved session changes no row.
        if (value.getId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getId());
        }
      }
    };
    // Built once and shared by every deleteAll call; the statement has no placeholders, so it
    // needs no bind step.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause this removes every row in the table in one statement.
        final String _query = "DELETE FROM JalriliaSession";
        return _query;
      }
    };
    // Shared statement with no placeholders, used only by resetSending.
    this.__preparedStmtOfResetSending = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only rows with isSending = 1 and clears both flags there. Example: a row with
        // isSending 1 and isSent 1 becomes 0 and 0, while a row with isSending 0 and isSent 1 is
        // left as it is. Reset rows then match getNotSent again.
        final String _query = "UPDATE JalriliaSession SET isSending = 0, isSent = 0 WHERE isSending = 1";
        return _query;
      }
    };
  }

  /**
   * Returns the row id that SQLite reports for the new row; on a constraint conflict the OR ABORT
   * statement throws and nothing is inserted.
   */
  @Override
  public long insert(final JalriliaSession session) {
    // Room throws here if the call comes from inside one of its suspending (coroutine)
    // transactions, because this method opens its own blocking transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction makes the insert a unit: unless it is marked successful, endTransaction
    // rolls it back.
    __db.beginTransaction();
    try {
      // Binds all 21 fields and runs the insert. Example: if the table's last row id is 41 and the
      // new row gets rowid 42, then 42 is returned.
      long _result = __insertionAdapterOfJalriliaSession.insertAndReturnId(session);
      // Reached only when the insert did not throw; an exception skips this line, so the finally
      // block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Commits if the transaction was marked successful and rolls back otherwise; being in
      // finally, it also runs when the insert throws.
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id equals the session's id, inside its own transaction.
   */
  @Override
  public void delete(final JalriliaSession session) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, but that count is dropped, so callers cannot
      // tell a removed row from a missing one.
      __deletionAdapterOfJalriliaSession.handle(session);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites every column of the row with the session's id, inside its own transaction.
   */
  @Override
  public void update(final JalriliaSession session) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the affected-row count is dropped: an id that matches no row leaves the
      // table unchanged and raises no error.
      __updateAdapterOfJalriliaSession.handle(session);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the table inside a transaction so that a failure leaves all rows in place.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released only after it
    // ends, so it stays in use for the whole transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows were removed; that count is dropped here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally hands the statement back even when the delete throws, so a later call
      // can reuse it instead of compiling a new one.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Clears both the sending and sent flags on every row whose sending flag is 1, as one
   * transaction.
   */
  @Override
  public void resetSending() {
    __db.assertNotSuspendingTransaction();
    // Same acquire-then-transaction order as deleteAll, with release left to the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetSending.acquire();
    __db.beginTransaction();
    try {
      // Runs the fixed UPDATE; the number of rows changed is not returned to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Hands the shared statement back after the transaction has ended, whether the update
      // succeeded or threw.
      __preparedStmtOfResetSending.release(_stmt);
    }
  }

  /**
   * Returns the session with the given id, or null when no row has it.
   */
  @Override
  public JalriliaSession getById(final Long id) {
    // The id is passed as a bound parameter, not joined into the SQL text, so the value is never
    // read as SQL.
    final String _sql = "SELECT * FROM JalriliaSession WHERE id = ?";
    // Takes a pooled query object sized for one argument; it must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and id = NULL is never true, so getById(null) always returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // The assertion runs after binding but before any database access, so a call from a suspending
    // transaction fails before a cursor is opened.
    __db.assertNotSuspendingTransaction();
    // The false and null arguments ask DBUtil for the cursor without copying it first and without
    // a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column's index is looked up by name once, before any row is read, so the code does
      // not depend on the column order of SELECT *. A missing column makes getColumnIndexOrThrow
      // throw, and the finally block still closes the cursor.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfActivityHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityHashId");
      final int _cursorIndexOfVideoResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTime");
      final int _cursorIndexOfRealActivityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realActivityTime");
      final int _cursorIndexOfJalriliaEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaEquipmentId");
      final int _cursorIndexOfJalriliaAdditionalIds = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaAdditionalIds");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "userLocation");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfBikeTypeOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeTypeOrdinal");
      final int _cursorIndexOfSimulationEngineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "simulationEngineEnabled");
      final int _cursorIndexOfEquipmentWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentWeight");
      final int _cursorIndexOfTimezoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffset");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimestamp");
      final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinished");
      final int _cursorIndexOfIsSending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSending");
      // Declared final and set on each branch below, so the compiler checks that both the found
      // and the not-found cases assign it.
      final JalriliaSession _result;
      // moveToFirst is false when the query returned no rows; only the first row is ever read.
      if(_cursor.moveToFirst()) {
        _result = new JalriliaSession();
        final Long _tmpId;
        // The id is nullable, so isNull is checked first and getLong is called only on a non-NULL
        // value.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpHashId;
        // String columns go through getString with no null check and are passed straight to the
        // setter.
        _tmpHashId = _cursor.getString(_cursorIndexOfHashId);
        _result.setHashId(_tmpHashId);
        final Long _tmpActivityId;
        // The activity id is nullable like the id and gets the same isNull check before getLong.
        if (_cursor.isNull(_cursorIndexOfActivityId)) {
          _tmpActivityId = null;
        } else {
          _tmpActivityId = _cursor.getLong(_cursorIndexOfActivityId);
        }
        _result.setActivityId(_tmpActivityId);
        final String _tmpActivityHashId;
        _tmpActivityHashId = _cursor.getString(_cursorIndexOfActivityHashId);
        _result.setActivityHashId(_tmpActivityHashId);
        final long _tmpVideoResumeTime;
        // The long columns are read with getLong and set without a null check.
        _tmpVideoResumeTime = _cursor.getLong(_cursorIndexOfVideoResumeTime);
        _result.setVideoResumeTime(_tmpVideoResumeTime);
        final long _tmpRealActivityTime;
        _tmpRealActivityTime = _cursor.getLong(_cursorIndexOfRealActivityTime);
        _result.setRealActivityTime(_tmpRealActivityTime);
        final int _tmpJalriliaEquipmentId;
        _tmpJalriliaEquipmentId = _cursor.getInt(_cursorIndexOfJalriliaEquipmentId);
        _result.setJalriliaEquipmentId(_tmpJalriliaEquipmentId);
        final String _tmpJalriliaAdditionalIds;
        _tmpJalriliaAdditionalIds = _cursor.getString(_cursorIndexOfJalriliaAdditionalIds);
        _result.setJalriliaAdditionalIds(_tmpJalriliaAdditionalIds);
        final int _tmpManufacturerId;
        _tmpManufacturerId = _cursor.getInt(_cursorIndexOfManufacturerId);
        _result.setManufacturerId(_tmpManufacturerId);
        final int _tmpModelId;
        _tmpModelId = _cursor.getInt(_cursorIndexOfModelId);
        _result.setModelId(_tmpModelId);
        final String _tmpUserLocation;
        _tmpUserLocation = _cursor.getString(_cursorIndexOfUserLocation);
        _result.setUserLocation(_tmpUserLocation);
        final float _tmpWheelCircumference;
        // The stored REAL is narrowed to a float here; a value stored as a float's widened double
        // comes back as the same float.
        _tmpWheelCircumference = _cursor.getFloat(_cursorIndexOfWheelCircumference);
        _result.setWheelCircumference(_tmpWheelCircumference);
        final int _tmpBikeTypeOrdinal;
        _tmpBikeTypeOrdinal = _cursor.getInt(_cursorIndexOfBikeTypeOrdinal);
        _result.setBikeTypeOrdinal(_tmpBikeTypeOrdinal);
        final boolean _tmpIsSimulationEngineEnabled;
        final int _tmp;
        // The flag is read as an int and turned into a boolean by comparing with 0. Example: 1
        // gives true, 0 gives false, and a stored 2 would also give true.
        _tmp = _cursor.getInt(_cursorIndexOfSimulationEngineEnabled);
        _tmpIsSimulationEngineEnabled = _tmp != 0;
        _result.setSimulationEngineEnabled(_tmpIsSimulationEngineEnabled);
        final int _tmpEquipmentWeight;
        _tmpEquipmentWeight = _cursor.getInt(_cursorIndexOfEquipmentWeight);
        _result.setEquipmentWeight(_tmpEquipmentWeight);
        final int _tmpTimezoneOffset;
        _tmpTimezoneOffset = _cursor.getInt(_cursorIndexOfTimezoneOffset);
        _result.setTimezoneOffset(_tmpTimezoneOffset);
        final boolean _tmpIsSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp_1 != 0;
        _result.setSent(_tmpIsSent);
        final long _tmpStartTimestamp;
        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        _result.setStartTimestamp(_tmpStartTimestamp);
        final long _tmpEndTimestamp;
        _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        _result.setEndTimestamp(_tmpEndTimestamp);
        final boolean _tmpIsFinished;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFinished);
        _tmpIsFinished = _tmp_2 != 0;
        _result.setFinished(_tmpIsFinished);
        final boolean _tmpIsSending;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSending);
        _tmpIsSending = _tmp_3 != 0;
        _result.setSending(_tmpIsSending);
      } else {
        // No matching row gives null rather than an empty session, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query object happen in finally, so both are returned
      // even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the session whose hashId equals the argument, or null when none does.
   */
  @Override
  public JalriliaSession getByHashId(final String hashId) {
    final String _sql = "SELECT * FROM JalriliaSession WHERE hashId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null hashId binds NULL, which no row matches under hashId = NULL, so the result is null
    // even if some rows have a NULL hash id.
    if (hashId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hashId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the lookup after the assertion, with the same DBUtil arguments as getById.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same 21 name-to-index lookups as in the other readers, done once per call before the
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfActivityHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityHashId");
      final int _cursorIndexOfVideoResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTime");
      final int _cursorIndexOfRealActivityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realActivityTime");
      final int _cursorIndexOfJalriliaEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaEquipmentId");
      final int _cursorIndexOfJalriliaAdditionalIds = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaAdditionalIds");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "userLocation");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfBikeTypeOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeTypeOrdinal");
      final int _cursorIndexOfSimulationEngineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "simulationEngineEnabled");
      final int _cursorIndexOfEquipmentWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentWeight");
      final int _cursorIndexOfTimezoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffset");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimestamp");
      final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinished");
      final int _cursorIndexOfIsSending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSending");
      final JalriliaSession _result;
      // If several rows share a hash id, only the first row the cursor returns is used, and
      // without ORDER BY SQL does not fix which one that is.
      if(_cursor.moveToFirst()) {
        _result = new JalriliaSession();
        final Long _tmpId;
        // The id column is checked for NULL before getLong, as in getById.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpHashId;
        _tmpHashId = _cursor.getString(_cursorIndexOfHashId);
        _result.setHashId(_tmpHashId);
        final Long _tmpActivityId;
        if (_cursor.isNull(_cursorIndexOfActivityId)) {
          _tmpActivityId = null;
        } else {
          _tmpActivityId = _cursor.getLong(_cursorIndexOfActivityId);
        }
        _result.setActivityId(_tmpActivityId);
        final String _tmpActivityHashId;
        _tmpActivityHashId = _cursor.getString(_cursorIndexOfActivityHashId);
        _result.setActivityHashId(_tmpActivityHashId);
        final long _tmpVideoResumeTime;
        _tmpVideoResumeTime = _cursor.getLong(_cursorIndexOfVideoResumeTime);
        _result.setVideoResumeTime(_tmpVideoResumeTime);
        final long _tmpRealActivityTime;
        _tmpRealActivityTime = _cursor.getLong(_cursorIndexOfRealActivityTime);
        _result.setRealActivityTime(_tmpRealActivityTime);
        final int _tmpJalriliaEquipmentId;
        _tmpJalriliaEquipmentId = _cursor.getInt(_cursorIndexOfJalriliaEquipmentId);
        _result.setJalriliaEquipmentId(_tmpJalriliaEquipmentId);
        final String _tmpJalriliaAdditionalIds;
        _tmpJalriliaAdditionalIds = _cursor.getString(_cursorIndexOfJalriliaAdditionalIds);
        _result.setJalriliaAdditionalIds(_tmpJalriliaAdditionalIds);
        final int _tmpManufacturerId;
        _tmpManufacturerId = _cursor.getInt(_cursorIndexOfManufacturerId);
        _result.setManufacturerId(_tmpManufacturerId);
        final int _tmpModelId;
        _tmpModelId = _cursor.getInt(_cursorIndexOfModelId);
        _result.setModelId(_tmpModelId);
        final String _tmpUserLocation;
        _tmpUserLocation = _cursor.getString(_cursorIndexOfUserLocation);
        _result.setUserLocation(_tmpUserLocation);
        final float _tmpWheelCircumference;
        // The circumference is narrowed to a float exactly as in the other readers.
        _tmpWheelCircumference = _cursor.getFloat(_cursorIndexOfWheelCircumference);
        _result.setWheelCircumference(_tmpWheelCircumference);
        final int _tmpBikeTypeOrdinal;
        _tmpBikeTypeOrdinal = _cursor.getInt(_cursorIndexOfBikeTypeOrdinal);
        _result.setBikeTypeOrdinal(_tmpBikeTypeOrdinal);
        final boolean _tmpIsSimulationEngineEnabled;
        final int _tmp;
        // Any non-zero stored value reads as true; the other three flags below follow the same
        // rule.
        _tmp = _cursor.getInt(_cursorIndexOfSimulationEngineEnabled);
        _tmpIsSimulationEngineEnabled = _tmp != 0;
        _result.setSimulationEngineEnabled(_tmpIsSimulationEngineEnabled);
        final int _tmpEquipmentWeight;
        _tmpEquipmentWeight = _cursor.getInt(_cursorIndexOfEquipmentWeight);
        _result.setEquipmentWeight(_tmpEquipmentWeight);
        final int _tmpTimezoneOffset;
        _tmpTimezoneOffset = _cursor.getInt(_cursorIndexOfTimezoneOffset);
        _result.setTimezoneOffset(_tmpTimezoneOffset);
        final boolean _tmpIsSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp_1 != 0;
        _result.setSent(_tmpIsSent);
        final long _tmpStartTimestamp;
        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        _result.setStartTimestamp(_tmpStartTimestamp);
        final long _tmpEndTimestamp;
        _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        _result.setEndTimestamp(_tmpEndTimestamp);
        final boolean _tmpIsFinished;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFinished);
        _tmpIsFinished = _tmp_2 != 0;
        _result.setFinished(_tmpIsFinished);
        final boolean _tmpIsSending;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSending);
        _tmpIsSending = _tmp_3 != 0;
        _result.setSending(_tmpIsSending);
      } else {
        // No row with this hash id gives null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released here whether the read returned or threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists every session whose sent and sending flags are both 0, in no stated order.
   */
  @Override
  public List<JalriliaSession> getNotSent() {
    // Both conditions must hold: a row with isSending 1 is left out even if its isSent is 0, until
    // resetSending clears it.
    final String _sql = "SELECT * FROM JalriliaSession WHERE isSent = 0 AND isSending = 0";
    // Zero arguments, because the SQL text has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Queried after the assertion, like every reader in this class.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are found once and reused for every row in the loop below.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfActivityHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityHashId");
      final int _cursorIndexOfVideoResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTime");
      final int _cursorIndexOfRealActivityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realActivityTime");
      final int _cursorIndexOfJalriliaEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaEquipmentId");
      final int _cursorIndexOfJalriliaAdditionalIds = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaAdditionalIds");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "userLocation");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfBikeTypeOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeTypeOrdinal");
      final int _cursorIndexOfSimulationEngineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "simulationEngineEnabled");
      final int _cursorIndexOfEquipmentWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentWeight");
      final int _cursorIndexOfTimezoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffset");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimestamp");
      final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinished");
      final int _cursorIndexOfIsSending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSending");
      // The list is sized to the cursor's row count up front, so adding each row does not grow the
      // array.
      final List<JalriliaSession> _result = new ArrayList<JalriliaSession>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext visits every row from the first
      // and the loop ends when it returns false.
      while(_cursor.moveToNext()) {
        final JalriliaSession _item;
        // A new session object is made for each row, so the returned items share no state.
        _item = new JalriliaSession();
        final Long _tmpId;
        // Nullable id: isNull is checked before getLong, once per row.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpHashId;
        _tmpHashId = _cursor.getString(_cursorIndexOfHashId);
        _item.setHashId(_tmpHashId);
        final Long _tmpActivityId;
        if (_cursor.isNull(_cursorIndexOfActivityId)) {
          _tmpActivityId = null;
        } else {
          _tmpActivityId = _cursor.getLong(_cursorIndexOfActivityId);
        }
        _item.setActivityId(_tmpActivityId);
        final String _tmpActivityHashId;
        _tmpActivityHashId = _cursor.getString(_cursorIndexOfActivityHashId);
        _item.setActivityHashId(_tmpActivityHashId);
        final long _tmpVideoResumeTime;
        _tmpVideoResumeTime = _cursor.getLong(_cursorIndexOfVideoResumeTime);
        _item.setVideoResumeTime(_tmpVideoResumeTime);
        final long _tmpRealActivityTime;
        _tmpRealActivityTime = _cursor.getLong(_cursorIndexOfRealActivityTime);
        _item.setRealActivityTime(_tmpRealActivityTime);
        final int _tmpJalriliaEquipmentId;
        _tmpJalriliaEquipmentId = _cursor.getInt(_cursorIndexOfJalriliaEquipmentId);
        _item.setJalriliaEquipmentId(_tmpJalriliaEquipmentId);
        final String _tmpJalriliaAdditionalIds;
        _tmpJalriliaAdditionalIds = _cursor.getString(_cursorIndexOfJalriliaAdditionalIds);
        _item.setJalriliaAdditionalIds(_tmpJalriliaAdditionalIds);
        final int _tmpManufacturerId;
        _tmpManufacturerId = _cursor.getInt(_cursorIndexOfManufacturerId);
        _item.setManufacturerId(_tmpManufacturerId);
        final int _tmpModelId;
        _tmpModelId = _cursor.getInt(_cursorIndexOfModelId);
        _item.setModelId(_tmpModelId);
        final String _tmpUserLocation;
        _tmpUserLocation = _cursor.getString(_cursorIndexOfUserLocation);
        _item.setUserLocation(_tmpUserLocation);
        final float _tmpWheelCircumference;
        // The circumference is narrowed to a float for each row.
        _tmpWheelCircumference = _cursor.getFloat(_cursorIndexOfWheelCircumference);
        _item.setWheelCircumference(_tmpWheelCircumference);
        final int _tmpBikeTypeOrdinal;
        _tmpBikeTypeOrdinal = _cursor.getInt(_cursorIndexOfBikeTypeOrdinal);
        _item.setBikeTypeOrdinal(_tmpBikeTypeOrdinal);
        final boolean _tmpIsSimulationEngineEnabled;
        final int _tmp;
        // Flags are rebuilt with != 0 for each row; a row reaches this point only with both sent
        // and sending equal to 0.
        _tmp = _cursor.getInt(_cursorIndexOfSimulationEngineEnabled);
        _tmpIsSimulationEngineEnabled = _tmp != 0;
        _item.setSimulationEngineEnabled(_tmpIsSimulationEngineEnabled);
        final int _tmpEquipmentWeight;
        _tmpEquipmentWeight = _cursor.getInt(_cursorIndexOfEquipmentWeight);
        _item.setEquipmentWeight(_tmpEquipmentWeight);
        final int _tmpTimezoneOffset;
        _tmpTimezoneOffset = _cursor.getInt(_cursorIndexOfTimezoneOffset);
        _item.setTimezoneOffset(_tmpTimezoneOffset);
        final boolean _tmpIsSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp_1 != 0;
        _item.setSent(_tmpIsSent);
        final long _tmpStartTimestamp;
        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        _item.setStartTimestamp(_tmpStartTimestamp);
        final long _tmpEndTimestamp;
        _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        _item.setEndTimestamp(_tmpEndTimestamp);
        final boolean _tmpIsFinished;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFinished);
        _tmpIsFinished = _tmp_2 != 0;
        _item.setFinished(_tmpIsFinished);
        final boolean _tmpIsSending;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSending);
        _tmpIsSending = _tmp_3 != 0;
        _item.setSending(_tmpIsSending);
        // Rows are added in the order the cursor returns them.
        _result.add(_item);
      }
      // No matching rows give an empty list, never null.
      return _result;
    } finally {
      // Released in finally even if building one of the rows throws part-way through the loop.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every row in the table into memory at once, with one session per row.
   */
  @Override
  public List<JalriliaSession> getAll() {
    // No WHERE and no ORDER BY, so every row is returned in whatever order SQLite reads them.
    final String _sql = "SELECT * FROM JalriliaSession";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The whole result is read through this one cursor before the method returns.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfActivityHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityHashId");
      final int _cursorIndexOfVideoResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTime");
      final int _cursorIndexOfRealActivityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realActivityTime");
      final int _cursorIndexOfJalriliaEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaEquipmentId");
      final int _cursorIndexOfJalriliaAdditionalIds = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaAdditionalIds");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "userLocation");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfBikeTypeOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeTypeOrdinal");
      final int _cursorIndexOfSimulationEngineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "simulationEngineEnabled");
      final int _cursorIndexOfEquipmentWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentWeight");
      final int _cursorIndexOfTimezoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffset");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimestamp");
      final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinished");
      final int _cursorIndexOfIsSending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSending");
      // Sized by the cursor's row count; for a large table this is one list entry per row.
      final List<JalriliaSession> _result = new ArrayList<JalriliaSession>(_cursor.getCount());
      // The loop runs once per row; an empty table skips it and returns an empty list.
      while(_cursor.moveToNext()) {
        final JalriliaSession _item;
        _item = new JalriliaSession();
        final Long _tmpId;
        // The id gets the same null check as in every other reader.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpHashId;
        _tmpHashId = _cursor.getString(_cursorIndexOfHashId);
        _item.setHashId(_tmpHashId);
        final Long _tmpActivityId;
        if (_cursor.isNull(_cursorIndexOfActivityId)) {
          _tmpActivityId = null;
        } else {
          _tmpActivityId = _cursor.getLong(_cursorIndexOfActivityId);
        }
        _item.setActivityId(_tmpActivityId);
        final String _tmpActivityHashId;
        _tmpActivityHashId = _cursor.getString(_cursorIndexOfActivityHashId);
        _item.setActivityHashId(_tmpActivityHashId);
        final long _tmpVideoResumeTime;
        _tmpVideoResumeTime = _cursor.getLong(_cursorIndexOfVideoResumeTime);
        _item.setVideoResumeTime(_tmpVideoResumeTime);
        final long _tmpRealActivityTime;
        _tmpRealActivityTime = _cursor.getLong(_cursorIndexOfRealActivityTime);
        _item.setRealActivityTime(_tmpRealActivityTime);
        final int _tmpJalriliaEquipmentId;
        _tmpJalriliaEquipmentId = _cursor.getInt(_cursorIndexOfJalriliaEquipmentId);
        _item.setJalriliaEquipmentId(_tmpJalriliaEquipmentId);
        final String _tmpJalriliaAdditionalIds;
        _tmpJalriliaAdditionalIds = _cursor.getString(_cursorIndexOfJalriliaAdditionalIds);
        _item.setJalriliaAdditionalIds(_tmpJalriliaAdditionalIds);
        final int _tmpManufacturerId;
        _tmpManufacturerId = _cursor.getInt(_cursorIndexOfManufacturerId);
        _item.setManufacturerId(_tmpManufacturerId);
        final int _tmpModelId;
        _tmpModelId = _cursor.getInt(_cursorIndexOfModelId);
        _item.setModelId(_tmpModelId);
        final String _tmpUserLocation;
        _tmpUserLocation = _cursor.getString(_cursorIndexOfUserLocation);
        _item.setUserLocation(_tmpUserLocation);
        final float _tmpWheelCircumference;
        // The circumference is narrowed to a float for each row, as in the other readers.
        _tmpWheelCircumference = _cursor.getFloat(_cursorIndexOfWheelCircumference);
        _item.setWheelCircumference(_tmpWheelCircumference);
        final int _tmpBikeTypeOrdinal;
        _tmpBikeTypeOrdinal = _cursor.getInt(_cursorIndexOfBikeTypeOrdinal);
        _item.setBikeTypeOrdinal(_tmpBikeTypeOrdinal);
        final boolean _tmpIsSimulationEngineEnabled;
        final int _tmp;
        // Same != 0 rule as elsewhere for turning stored integers into booleans.
        _tmp = _cursor.getInt(_cursorIndexOfSimulationEngineEnabled);
        _tmpIsSimulationEngineEnabled = _tmp != 0;
        _item.setSimulationEngineEnabled(_tmpIsSimulationEngineEnabled);
        final int _tmpEquipmentWeight;
        _tmpEquipmentWeight = _cursor.getInt(_cursorIndexOfEquipmentWeight);
        _item.setEquipmentWeight(_tmpEquipmentWeight);
        final int _tmpTimezoneOffset;
        _tmpTimezoneOffset = _cursor.getInt(_cursorIndexOfTimezoneOffset);
        _item.setTimezoneOffset(_tmpTimezoneOffset);
        final boolean _tmpIsSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp_1 != 0;
        _item.setSent(_tmpIsSent);
        final long _tmpStartTimestamp;
        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        _item.setStartTimestamp(_tmpStartTimestamp);
        final long _tmpEndTimestamp;
        _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        _item.setEndTimestamp(_tmpEndTimestamp);
        final boolean _tmpIsFinished;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFinished);
        _tmpIsFinished = _tmp_2 != 0;
        _item.setFinished(_tmpIsFinished);
        final boolean _tmpIsSending;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSending);
        _tmpIsSending = _tmp_3 != 0;
        _item.setSending(_tmpIsSending);
        _result.add(_item);
      }
      // Returns the filled list; an empty table gives an empty list.
      return _result;
    } finally {
      // The cursor is closed and the query released before the list reaches the caller.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every session whose activityId equals the argument, possibly none.
   */
  @Override
  public List<JalriliaSession> getAllForActivityId(final Long activityId) {
    final String _sql = "SELECT * FROM JalriliaSession WHERE activityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and activityId = NULL is never true, so rows with a NULL
    // activity id are not returned; the call gives an empty list.
    if (activityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, activityId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs after the assertion, with the same cursor options as the other readers.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are found by name once per call and reused for each row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfActivityHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityHashId");
      final int _cursorIndexOfVideoResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTime");
      final int _cursorIndexOfRealActivityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realActivityTime");
      final int _cursorIndexOfJalriliaEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaEquipmentId");
      final int _cursorIndexOfJalriliaAdditionalIds = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaAdditionalIds");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "userLocation");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfBikeTypeOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeTypeOrdinal");
      final int _cursorIndexOfSimulationEngineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "simulationEngineEnabled");
      final int _cursorIndexOfEquipmentWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentWeight");
      final int _cursorIndexOfTimezoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffset");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimestamp");
      final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinished");
      final int _cursorIndexOfIsSending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSending");
      // Preallocated to the number of matching rows.
      final List<JalriliaSession> _result = new ArrayList<JalriliaSession>(_cursor.getCount());
      // Visits each matching row once, starting from the first.
      while(_cursor.moveToNext()) {
        final JalriliaSession _item;
        _item = new JalriliaSession();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpHashId;
        _tmpHashId = _cursor.getString(_cursorIndexOfHashId);
        _item.setHashId(_tmpHashId);
        final Long _tmpActivityId;
        // The nullable activity id is rebuilt with the same isNull check even though the query
        // matched on it.
        if (_cursor.isNull(_cursorIndexOfActivityId)) {
          _tmpActivityId = null;
        } else {
          _tmpActivityId = _cursor.getLong(_cursorIndexOfActivityId);
        }
        _item.setActivityId(_tmpActivityId);
        final String _tmpActivityHashId;
        _tmpActivityHashId = _cursor.getString(_cursorIndexOfActivityHashId);
        _item.setActivityHashId(_tmpActivityHashId);
        final long _tmpVideoResumeTime;
        _tmpVideoResumeTime = _cursor.getLong(_cursorIndexOfVideoResumeTime);
        _item.setVideoResumeTime(_tmpVideoResumeTime);
        final long _tmpRealActivityTime;
        _tmpRealActivityTime = _cursor.getLong(_cursorIndexOfRealActivityTime);
        _item.setRealActivityTime(_tmpRealActivityTime);
        final int _tmpJalriliaEquipmentId;
        _tmpJalriliaEquipmentId = _cursor.getInt(_cursorIndexOfJalriliaEquipmentId);
        _item.setJalriliaEquipmentId(_tmpJalriliaEquipmentId);
        final String _tmpJalriliaAdditionalIds;
        _tmpJalriliaAdditionalIds = _cursor.getString(_cursorIndexOfJalriliaAdditionalIds);
        _item.setJalriliaAdditionalIds(_tmpJalriliaAdditionalIds);
        final int _tmpManufacturerId;
        _tmpManufacturerId = _cursor.getInt(_cursorIndexOfManufacturerId);
        _item.setManufacturerId(_tmpManufacturerId);
        final int _tmpModelId;
        _tmpModelId = _cursor.getInt(_cursorIndexOfModelId);
        _item.setModelId(_tmpModelId);
        final String _tmpUserLocation;
        _tmpUserLocation = _cursor.getString(_cursorIndexOfUserLocation);
        _item.setUserLocation(_tmpUserLocation);
        final float _tmpWheelCircumference;
        // The circumference is narrowed to a float for each row, as in the other readers.
        _tmpWheelCircumference = _cursor.getFloat(_cursorIndexOfWheelCircumference);
        _item.setWheelCircumference(_tmpWheelCircumference);
        final int _tmpBikeTypeOrdinal;
        _tmpBikeTypeOrdinal = _cursor.getInt(_cursorIndexOfBikeTypeOrdinal);
        _item.setBikeTypeOrdinal(_tmpBikeTypeOrdinal);
        final boolean _tmpIsSimulationEngineEnabled;
        final int _tmp;
        // Non-zero becomes true here as in every reader.
        _tmp = _cursor.getInt(_cursorIndexOfSimulationEngineEnabled);
        _tmpIsSimulationEngineEnabled = _tmp != 0;
        _item.setSimulationEngineEnabled(_tmpIsSimulationEngineEnabled);
        final int _tmpEquipmentWeight;
        _tmpEquipmentWeight = _cursor.getInt(_cursorIndexOfEquipmentWeight);
        _item.setEquipmentWeight(_tmpEquipmentWeight);
        final int _tmpTimezoneOffset;
        _tmpTimezoneOffset = _cursor.getInt(_cursorIndexOfTimezoneOffset);
        _item.setTimezoneOffset(_tmpTimezoneOffset);
        final boolean _tmpIsSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp_1 != 0;
        _item.setSent(_tmpIsSent);
        final long _tmpStartTimestamp;
        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        _item.setStartTimestamp(_tmpStartTimestamp);
        final long _tmpEndTimestamp;
        _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        _item.setEndTimestamp(_tmpEndTimestamp);
        final boolean _tmpIsFinished;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFinished);
        _tmpIsFinished = _tmp_2 != 0;
        _item.setFinished(_tmpIsFinished);
        final boolean _tmpIsSending;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSending);
        _tmpIsSending = _tmp_3 != 0;
        _item.setSending(_tmpIsSending);
        _result.add(_item);
      }
      // Empty when no session has this activity id.
      return _result;
    } finally {
      // Cleanup runs whether the loop finished or threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every session whose activityHashId equals the argument text, possibly none.
   */
  @Override
  public List<JalriliaSession> getAllForActivityHashId(final String activityHashId) {
    final String _sql = "SELECT * FROM JalriliaSession WHERE activityHashId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL and so matches no row, giving an empty list.
    if (activityHashId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, activityHashId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs after the assertion, with the same cursor options as the other readers.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name once per call and reused for each row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfActivityHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityHashId");
      final int _cursorIndexOfVideoResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTime");
      final int _cursorIndexOfRealActivityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realActivityTime");
      final int _cursorIndexOfJalriliaEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaEquipmentId");
      final int _cursorIndexOfJalriliaAdditionalIds = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaAdditionalIds");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "userLocation");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfBikeTypeOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeTypeOrdinal");
      final int _cursorIndexOfSimulationEngineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "simulationEngineEnabled");
      final int _cursorIndexOfEquipmentWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentWeight");
      final int _cursorIndexOfTimezoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffset");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimestamp");
      final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinished");
      final int _cursorIndexOfIsSending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSending");
      // Sized by the count of rows that matched the hash id.
      final List<JalriliaSession> _result = new ArrayList<JalriliaSession>(_cursor.getCount());
      // Visits each matching row once from the first.
      while(_cursor.moveToNext()) {
        final JalriliaSession _item;
        _item = new JalriliaSession();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpHashId;
        _tmpHashId = _cursor.getString(_cursorIndexOfHashId);
        _item.setHashId(_tmpHashId);
        final Long _tmpActivityId;
        if (_cursor.isNull(_cursorIndexOfActivityId)) {
          _tmpActivityId = null;
        } else {
          _tmpActivityId = _cursor.getLong(_cursorIndexOfActivityId);
        }
        _item.setActivityId(_tmpActivityId);
        final String _tmpActivityHashId;
        // The hash id read back equals the bound argument for every row that matched.
        _tmpActivityHashId = _cursor.getString(_cursorIndexOfActivityHashId);
        _item.setActivityHashId(_tmpActivityHashId);
        final long _tmpVideoResumeTime;
        _tmpVideoResumeTime = _cursor.getLong(_cursorIndexOfVideoResumeTime);
        _item.setVideoResumeTime(_tmpVideoResumeTime);
        final long _tmpRealActivityTime;
        _tmpRealActivityTime = _cursor.getLong(_cursorIndexOfRealActivityTime);
        _item.setRealActivityTime(_tmpRealActivityTime);
        final int _tmpJalriliaEquipmentId;
        _tmpJalriliaEquipmentId = _cursor.getInt(_cursorIndexOfJalriliaEquipmentId);
        _item.setJalriliaEquipmentId(_tmpJalriliaEquipmentId);
        final String _tmpJalriliaAdditionalIds;
        _tmpJalriliaAdditionalIds = _cursor.getString(_cursorIndexOfJalriliaAdditionalIds);
        _item.setJalriliaAdditionalIds(_tmpJalriliaAdditionalIds);
        final int _tmpManufacturerId;
        _tmpManufacturerId = _cursor.getInt(_cursorIndexOfManufacturerId);
        _item.setManufacturerId(_tmpManufacturerId);
        final int _tmpModelId;
        _tmpModelId = _cursor.getInt(_cursorIndexOfModelId);
        _item.setModelId(_tmpModelId);
        final String _tmpUserLocation;
        _tmpUserLocation = _cursor.getString(_cursorIndexOfUserLocation);
        _item.setUserLocation(_tmpUserLocation);
        final float _tmpWheelCircumference;
        // The circumference is narrowed to a float for each row.
        _tmpWheelCircumference = _cursor.getFloat(_cursorIndexOfWheelCircumference);
        _item.setWheelCircumference(_tmpWheelCircumference);
        final int _tmpBikeTypeOrdinal;
        _tmpBikeTypeOrdinal = _cursor.getInt(_cursorIndexOfBikeTypeOrdinal);
        _item.setBikeTypeOrdinal(_tmpBikeTypeOrdinal);
        final boolean _tmpIsSimulationEngineEnabled;
        final int _tmp;
        // Integer flags become booleans through != 0.
        _tmp = _cursor.getInt(_cursorIndexOfSimulationEngineEnabled);
        _tmpIsSimulationEngineEnabled = _tmp != 0;
        _item.setSimulationEngineEnabled(_tmpIsSimulationEngineEnabled);
        final int _tmpEquipmentWeight;
        _tmpEquipmentWeight = _cursor.getInt(_cursorIndexOfEquipmentWeight);
        _item.setEquipmentWeight(_tmpEquipmentWeight);
        final int _tmpTimezoneOffset;
        _tmpTimezoneOffset = _cursor.getInt(_cursorIndexOfTimezoneOffset);
        _item.setTimezoneOffset(_tmpTimezoneOffset);
        final boolean _tmpIsSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp_1 != 0;
        _item.setSent(_tmpIsSent);
        final long _tmpStartTimestamp;
        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        _item.setStartTimestamp(_tmpStartTimestamp);
        final long _tmpEndTimestamp;
        _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        _item.setEndTimestamp(_tmpEndTimestamp);
        final boolean _tmpIsFinished;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFinished);
        _tmpIsFinished = _tmp_2 != 0;
        _item.setFinished(_tmpIsFinished);
        final boolean _tmpIsSending;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSending);
        _tmpIsSending = _tmp_3 != 0;
        _item.setSending(_tmpIsSending);
        _result.add(_item);
      }
      // Empty when no session carries this activity hash id.
      return _result;
    } finally {
      // The cursor and query are released before returning.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the session with the highest id among those for the given activity, or null when there
   * are none.
   */
  @Override
  public JalriliaSession getLastSessionForActivityId(final Long activityId) {
    // ORDER BY id DESC with LIMIT 1 picks the largest id. Example: rows with ids 3, 7 and 12 for
    // activity 5 give the row with id 12. "Last" here means highest id, not latest timestamp.
    final String _sql = "SELECT * FROM JalriliaSession WHERE activityId = ? ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null activity id matches nothing under activityId = ?, so the method returns null.
    if (activityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, activityId);
    }
    __db.assertNotSuspendingTransaction();
    // Queried after the assertion; at most one row comes back because of LIMIT 1.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name even though only one row is read, as in the other single-row
      // readers.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "hashId");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfActivityHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityHashId");
      final int _cursorIndexOfVideoResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTime");
      final int _cursorIndexOfRealActivityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realActivityTime");
      final int _cursorIndexOfJalriliaEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaEquipmentId");
      final int _cursorIndexOfJalriliaAdditionalIds = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaAdditionalIds");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "userLocation");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfBikeTypeOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeTypeOrdinal");
      final int _cursorIndexOfSimulationEngineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "simulationEngineEnabled");
      final int _cursorIndexOfEquipmentWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentWeight");
      final int _cursorIndexOfTimezoneOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffset");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
      final int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimestamp");
      final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "isFinished");
      final int _cursorIndexOfIsSending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSending");
      final JalriliaSession _result;
      // False when the activity has no sessions, which leads to the null result below.
      if(_cursor.moveToFirst()) {
        _result = new JalriliaSession();
        final Long _tmpId;
        // The id is checked for NULL before getLong, as in the other readers.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpHashId;
        _tmpHashId = _cursor.getString(_cursorIndexOfHashId);
        _result.setHashId(_tmpHashId);
        final Long _tmpActivityId;
        if (_cursor.isNull(_cursorIndexOfActivityId)) {
          _tmpActivityId = null;
        } else {
          _tmpActivityId = _cursor.getLong(_cursorIndexOfActivityId);
        }
        _result.setActivityId(_tmpActivityId);
        final String _tmpActivityHashId;
        _tmpActivityHashId = _cursor.getString(_cursorIndexOfActivityHashId);
        _result.setActivityHashId(_tmpActivityHashId);
        final long _tmpVideoResumeTime;
        _tmpVideoResumeTime = _cursor.getLong(_cursorIndexOfVideoResumeTime);
        _result.setVideoResumeTime(_tmpVideoResumeTime);
        final long _tmpRealActivityTime;
        _tmpRealActivityTime = _cursor.getLong(_cursorIndexOfRealActivityTime);
        _result.setRealActivityTime(_tmpRealActivityTime);
        final int _tmpJalriliaEquipmentId;
        _tmpJalriliaEquipmentId = _cursor.getInt(_cursorIndexOfJalriliaEquipmentId);
        _result.setJalriliaEquipmentId(_tmpJalriliaEquipmentId);
        final String _tmpJalriliaAdditionalIds;
        _tmpJalriliaAdditionalIds = _cursor.getString(_cursorIndexOfJalriliaAdditionalIds);
        _result.setJalriliaAdditionalIds(_tmpJalriliaAdditionalIds);
        final int _tmpManufacturerId;
        _tmpManufacturerId = _cursor.getInt(_cursorIndexOfManufacturerId);
        _result.setManufacturerId(_tmpManufacturerId);
        final int _tmpModelId;
        _tmpModelId = _cursor.getInt(_cursorIndexOfModelId);
        _result.setModelId(_tmpModelId);
        final String _tmpUserLocation;
        _tmpUserLocation = _cursor.getString(_cursorIndexOfUserLocation);
        _result.setUserLocation(_tmpUserLocation);
        final float _tmpWheelCircumference;
        // The circumference is narrowed to a float as in the other readers.
        _tmpWheelCircumference = _cursor.getFloat(_cursorIndexOfWheelCircumference);
        _result.setWheelCircumference(_tmpWheelCircumference);
        final int _tmpBikeTypeOrdinal;
        _tmpBikeTypeOrdinal = _cursor.getInt(_cursorIndexOfBikeTypeOrdinal);
        _result.setBikeTypeOrdinal(_tmpBikeTypeOrdinal);
        final boolean _tmpIsSimulationEngineEnabled;
        final int _tmp;
        // Flags read back with != 0, so any non-zero stored value gives true.
        _tmp = _cursor.getInt(_cursorIndexOfSimulationEngineEnabled);
        _tmpIsSimulationEngineEnabled = _tmp != 0;
        _result.setSimulationEngineEnabled(_tmpIsSimulationEngineEnabled);
        final int _tmpEquipmentWeight;
        _tmpEquipmentWeight = _cursor.getInt(_cursorIndexOfEquipmentWeight);
        _result.setEquipmentWeight(_tmpEquipmentWeight);
        final int _tmpTimezoneOffset;
        _tmpTimezoneOffset = _cursor.getInt(_cursorIndexOfTimezoneOffset);
        _result.setTimezoneOffset(_tmpTimezoneOffset);
        final boolean _tmpIsSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp_1 != 0;
        _result.setSent(_tmpIsSent);
        final long _tmpStartTimestamp;
        _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        _result.setStartTimestamp(_tmpStartTimestamp);
        final long _tmpEndTimestamp;
        _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        _result.setEndTimestamp(_tmpEndTimestamp);
        final boolean _tmpIsFinished;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFinished);
        _tmpIsFinished = _tmp_2 != 0;
        _result.setFinished(_tmpIsFinished);
        final boolean _tmpIsSending;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSending);
        _tmpIsSending = _tmp_3 != 0;
        _result.setSending(_tmpIsSending);
      } else {
        // No session for this activity gives null.
        _result = null;
      }
      return _result;
    } finally {
      // Released in finally whether a row was found, none was found, or reading threw.
      _cursor.close();
      _statement.release();
    }
  }
}
