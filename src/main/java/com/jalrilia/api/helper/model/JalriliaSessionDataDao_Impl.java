/*
 * Maps rows of the JalriliaSessionData table to and from JalriliaSessionData objects for the
 * JalriliaSessionDataDao interface, working through the one RoomDatabase passed to the
 * constructor. The constructor builds three adapters and six reusable statements. The adapters
 * insert, delete or update a whole object, binding its fields by position. The statements run
 * fixed deletes and the sending reset. Each write method acquires its adapter or statement and
 * runs it between beginTransaction and endTransaction, so an exception rolls the change back. Each
 * read method binds its argument to a pooled RoomSQLiteQuery, resolves the twenty column indexes
 * once, and copies each row into a new object. Both flags are written as 1 or 0 and read back as
 * true for any nonzero value, and the isSent and isSending filters rely on that encoding.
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
 * Room DAO implementation for the JalriliaSessionData table. Every write runs in its own
 * transaction on the calling thread. Every read builds new JalriliaSessionData objects from a
 * cursor that is closed before the method returns, so later changes to the table do not reach
 * objects already returned.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class JalriliaSessionDataDao_Impl implements JalriliaSessionDataDao {
  // Every adapter, statement, transaction and query in this class goes through this one database
  // handle.
  private final RoomDatabase __db;

  // Writes all twenty columns of one object in a single INSERT OR ABORT statement. insert also
  // uses it to return the new row id.
  private final EntityInsertionAdapter<JalriliaSessionData> __insertionAdapterOfJalriliaSessionData;

  // Deletes by the object's id only. Every other field of the object is ignored when matching the
  // row.
  private final EntityDeletionOrUpdateAdapter<JalriliaSessionData> __deletionAdapterOfJalriliaSessionData;

  // Rewrites all twenty columns of the row whose id equals the object's id, including id itself.
  private final EntityDeletionOrUpdateAdapter<JalriliaSessionData> __updateAdapterOfJalriliaSessionData;

  // Reused across calls through acquire and release instead of being rebuilt each time. It holds a
  // single id argument for deleteById.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Takes no arguments and is shared by every deleteAllSent call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSent;

  // Clears both flags on rows left with isSending set. It is used only by resetSending.
  private final SharedSQLiteStatement __preparedStmtOfResetSending;

  // Takes no arguments and backs deleteAll, which empties the whole table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Takes one Long argument that is compared with the sessionId column.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForSessionId;

  // Takes one String argument that is compared with the sessionHashId column.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForSessionHashId;

  // No SQL runs here. Each anonymous subclass only supplies the query text that its statement is
  // compiled from when it is first acquired.
  public JalriliaSessionDataDao_Impl(RoomDatabase __db) {
    // Kept so the write and read methods can open transactions and run queries on the same
    // database the adapters were built with.
    this.__db = __db;
    this.__insertionAdapterOfJalriliaSessionData = new EntityInsertionAdapter<JalriliaSessionData>(__db) {
      @Override
      public String createQuery() {
        // The column order in this list fixes the bind positions below: id is 1, sessionId 2,
        // sessionHashId 3, and so on through slipstream at 20. Adding or moving a column means
        // renumbering every bind call to match, or values land in the wrong columns.
        return "INSERT OR ABORT INTO `JalriliaSessionData` (`id`,`sessionId`,`sessionHashId`,`distance`,`speed`,`elapsedTime`,`cadence`,`heartRate`,`power`,`workoutLoad`,`workoutLoadBonus`,`accumulatedJoule`,`accumulatedKCalories`,`avgPower`,`step`,`equipmentDifficulty`,`isSent`,`isSending`,`tries`,`slipstream`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaSessionData value) {
        // id is a boxed Long, so a null id is bound as SQL NULL instead of failing when it is
        // unboxed.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        // sessionId is also a boxed Long and gets the same null handling as id.
        if (value.getSessionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSessionId());
        }
        // A null sessionHashId is bound as NULL. Reads give it back as null through getString.
        if (value.getSessionHashId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSessionHashId());
        }
        // From here on the getters return primitives, so none can be null and no check is made.
        // Int values widen to long for bindLong.
        stmt.bindLong(4, value.getDistance());
        // Speed is bound as a double, and the read methods narrow it back with getFloat.
        stmt.bindDouble(5, value.getSpeed());
        stmt.bindLong(6, value.getElapsedTime());
        stmt.bindLong(7, value.getCadence());
        stmt.bindLong(8, value.getHeartRate());
        stmt.bindLong(9, value.getPower());
        stmt.bindLong(10, value.getWorkoutLoad());
        stmt.bindLong(11, value.getWorkoutLoadBonus());
        stmt.bindLong(12, value.getAccumulatedJoule());
        stmt.bindLong(13, value.getAccumulatedKCalories());
        stmt.bindLong(14, value.getAvgPower());
        stmt.bindLong(15, value.getStep());
        stmt.bindLong(16, value.getEquipmentDifficulty());
        // The flag is stored as 1 for true and 0 for false. deleteAllSent compares with 1 and the
        // unsent queries compare with 0, so these two values are the whole contract.
        final int _tmp;
        _tmp = value.isSent() ? 1 : 0;
        stmt.bindLong(17, _tmp);
        // isSending uses the same 1 or 0 encoding, which resetSending matches with isSending = 1.
        final int _tmp_1;
        _tmp_1 = value.isSending() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
        // tries and slipstream are written as plain integers with no range check.
        stmt.bindLong(19, value.getTries());
        stmt.bindLong(20, value.getSlipstream());
      }
    };
    this.__deletionAdapterOfJalriliaSessionData = new EntityDeletionOrUpdateAdapter<JalriliaSessionData>(__db) {
      @Override
      public String createQuery() {
        // SQL never treats id = NULL as true, so an object with a null id deletes no row.
        return "DELETE FROM `JalriliaSessionData` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaSessionData value) {
        // Only this single position is bound, matching the one placeholder in the DELETE.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__updateAdapterOfJalriliaSessionData = new EntityDeletionOrUpdateAdapter<JalriliaSessionData>(__db) {
      @Override
      public String createQuery() {
        // id appears twice: once as the first SET value and once as the WHERE key bound at
        // position 21. Both come from value.id, so the row keeps its key. If the id is null, the
        // WHERE clause matches nothing and no row changes.
        return "UPDATE OR ABORT `JalriliaSessionData` SET `id` = ?,`sessionId` = ?,`sessionHashId` = ?,`distance` = ?,`speed` = ?,`elapsedTime` = ?,`cadence` = ?,`heartRate` = ?,`power` = ?,`workoutLoad` = ?,`workoutLoadBonus` = ?,`accumulatedJoule` = ?,`accumulatedKCalories` = ?,`avgPower` = ?,`step` = ?,`equipmentDifficulty` = ?,`isSent` = ?,`isSending` = ?,`tries` = ?,`slipstream` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaSessionData value) {
        // Positions 1 to 20 follow the SET list in the same order as the insert binder.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSessionId());
        }
        if (value.getSessionHashId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSessionHashId());
        }
        stmt.bindLong(4, value.getDistance());
        stmt.bindDouble(5, value.getSpeed());
        stmt.bindLong(6, value.getElapsedTime());
        stmt.bindLong(7, value.getCadence());
        stmt.bindLong(8, value.getHeartRate());
        stmt.bindLong(9, value.getPower());
        stmt.bindLong(10, value.getWorkoutLoad());
        stmt.bindLong(11, value.getWorkoutLoadBonus());
        stmt.bindLong(12, value.getAccumulatedJoule());
        stmt.bindLong(13, value.getAccumulatedKCalories());
        stmt.bindLong(14, value.getAvgPower());
        stmt.bindLong(15, value.getStep());
        stmt.bindLong(16, value.getEquipmentDifficulty());
        // The update writes the same 1 or 0 flag encoding as the insert, so rows changed here
        // still match the flag filters.
        final int _tmp;
        _tmp = value.isSent() ? 1 : 0;
        stmt.bindLong(17, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSending() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
        stmt.bindLong(19, value.getTries());
        stmt.bindLong(20, value.getSlipstream());
        // Position 21 feeds the WHERE clause. It reads the same id field as position 1, so the row
        // updated is the one whose key the object carries.
        if (value.id == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes a single id placeholder. Because it is a SharedSQLiteStatement, its argument must
        // be bound on each acquire before execution.
        final String _query = "DELETE FROM JalriliaSessionData WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches only the stored value 1. The binders in this class write only 0 or 1, so this
        // covers every row they marked as sent.
        final String _query = "DELETE FROM JalriliaSessionData WHERE isSent = 1";
        return _query;
      }
    };
    this.__preparedStmtOfResetSending = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Example: a row with isSending 1 and isSent 1 becomes 0 and 0, so the isSent = 0 queries
        // pick it up again. A row with isSending 0 keeps its isSent value, sent or not.
        final String _query = "UPDATE JalriliaSessionData SET isSending = 0, isSent = 0 WHERE isSending = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, this removes every row in the table.
        final String _query = "DELETE FROM JalriliaSessionData";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllForSessionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null argument matches no row here, not even rows whose sessionId is NULL, because
        // sessionId = NULL is never true.
        final String _query = "DELETE FROM JalriliaSessionData WHERE sessionId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllForSessionHashId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // As with sessionId, binding null deletes nothing, including rows with a NULL
        // sessionHashId.
        final String _query = "DELETE FROM JalriliaSessionData WHERE sessionHashId = ?";
        return _query;
      }
    };
  }

  // Returns the row id produced by insertAndReturnId for the inserted row. The transaction wraps
  // this single statement.
  @Override
  public long insert(final JalriliaSessionData sessionData) {
    // Stops this blocking write from being called inside a suspending transaction on the same
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, for example because OR ABORT hits a constraint conflict,
      // setTransactionSuccessful is skipped. endTransaction in finally then rolls the change back.
      long _result = __insertionAdapterOfJalriliaSessionData.insertAndReturnId(sessionData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction always runs, so the transaction is closed on both success and failure.
      __db.endTransaction();
    }
  }

  // handle returns the number of rows deleted, and this method discards it. Callers therefore
  // cannot tell whether any row had this object's id.
  @Override
  public void delete(final JalriliaSessionData sessionData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds only value.id, so an object with a changed id deletes a different row or
      // none.
      __deletionAdapterOfJalriliaSessionData.handle(sessionData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updating an object whose id has no row changes nothing and raises no error, because the count
  // from handle is not returned.
  @Override
  public void update(final JalriliaSessionData sessionData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An OR ABORT constraint failure throws out of handle, which leaves the transaction unmarked
      // so it rolls back.
      __updateAdapterOfJalriliaSessionData.handle(sessionData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The argument is bound before the transaction opens. The shared statement is released only
  // after endTransaction, in finally, so it is freed for reuse even if the delete throws.
  @Override
  public void deleteById(final Long sessionDataId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and id = NULL never matches, so the call deletes nothing.
    if (sessionDataId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, sessionDataId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, and that count is dropped here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement must not be used after release, since the next caller may rebind it.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Removes rows whose isSent equals 1 and leaves every unsent row in place. It takes no
  // arguments.
  @Override
  public void deleteAllSent() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSent.acquire();
    __db.beginTransaction();
    try {
      // The delete runs inside its own transaction, so either all matching rows go or none do.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSent.release(_stmt);
    }
  }

  // Clears both flags on every row with isSending 1, all in one statement inside one transaction.
  // Example: rows A(isSending 1, isSent 0) and B(isSending 0, isSent 1) become A(0, 0) and B(0,
  // 1).
  @Override
  public void resetSending() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetSending.acquire();
    __db.beginTransaction();
    try {
      // All matching rows change in one statement, so no row can end up with isSending cleared but
      // isSent left as 1.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetSending.release(_stmt);
    }
  }

  // Empties the table inside a transaction. The reads and the flag reset are not involved.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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

  // Despite the parameter name, the argument is compared with the sessionId column, not with id.
  // Every row of that session is removed.
  @Override
  public void deleteAllForSessionId(final Long sessionDataId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForSessionId.acquire();
    int _argIndex = 1;
    // A null argument deletes nothing, not even rows whose sessionId is NULL.
    if (sessionDataId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, sessionDataId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllForSessionId.release(_stmt);
    }
  }

  // Removes every row whose sessionHashId equals the argument. A null argument matches no row.
  @Override
  public void deleteAllForSessionHashId(final String sessionDataHashId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForSessionHashId.acquire();
    int _argIndex = 1;
    if (sessionDataHashId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // The hash id is bound as text, so the comparison is an exact, case-sensitive string match
      // under SQLite's default collation.
      _stmt.bindString(_argIndex, sessionDataHashId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllForSessionHashId.release(_stmt);
    }
  }

  // Returns null when no row has this id. A null argument also returns null, because id = NULL
  // never matches. No transaction is opened for this read.
  @Override
  public JalriliaSessionData getById(final Long sessionDataId) {
    final String _sql = "SELECT * FROM JalriliaSessionData WHERE id = ?";
    // Takes a pooled query with room for one argument. It must be released after the cursor is
    // closed and must not be used afterward.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionDataId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, sessionDataId);
    }
    // The guard runs after binding but before the query touches the database.
    __db.assertNotSuspendingTransaction();
    // Passing false asks for no in-memory copy of the cursor, and passing null gives the query no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is found by name once, before any row is read. A missing column throws
      // here, before any object is built, because the query selects with * and relies on all
      // twenty columns being present.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfSessionHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionHashId");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
      final int _cursorIndexOfCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "cadence");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
      final int _cursorIndexOfWorkoutLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoad");
      final int _cursorIndexOfWorkoutLoadBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoadBonus");
      final int _cursorIndexOfAccumulatedJoule = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedJoule");
      final int _cursorIndexOfAccumulatedKCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedKCalories");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfStep = CursorUtil.getColumnIndexOrThrow(_cursor, "step");
      final int _cursorIndexOfEquipmentDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentDifficulty");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfSending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSending");
      final int _cursorIndexOfTries = CursorUtil.getColumnIndexOrThrow(_cursor, "tries");
      final int _cursorIndexOfSlipstream = CursorUtil.getColumnIndexOrThrow(_cursor, "slipstream");
      final JalriliaSessionData _result;
      // Only the first row is turned into an object. Any further rows with the same id are
      // ignored.
      if (_cursor.moveToFirst()) {
        _result = new JalriliaSessionData();
        // isNull is checked because getLong on a NULL column returns 0, which would be mistaken
        // for a real id.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        }
        _result.setSessionId(_tmpSessionId);
        final String _tmpSessionHashId;
        // getString returns null for a NULL column, so this field needs no isNull check.
        _tmpSessionHashId = _cursor.getString(_cursorIndexOfSessionHashId);
        _result.setSessionHashId(_tmpSessionHashId);
        final int _tmpDistance;
        // The primitive columns have no null check, so a NULL stored in any of them reads as 0.
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        _result.setDistance(_tmpDistance);
        final float _tmpSpeed;
        // The value is narrowed back to float to match the setter, undoing the double written by
        // the binders.
        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        _result.setSpeed(_tmpSpeed);
        final long _tmpElapsedTime;
        _tmpElapsedTime = _cursor.getLong(_cursorIndexOfElapsedTime);
        _result.setElapsedTime(_tmpElapsedTime);
        final int _tmpCadence;
        _tmpCadence = _cursor.getInt(_cursorIndexOfCadence);
        _result.setCadence(_tmpCadence);
        final int _tmpHeartRate;
        _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        _result.setHeartRate(_tmpHeartRate);
        final int _tmpPower;
        _tmpPower = _cursor.getInt(_cursorIndexOfPower);
        _result.setPower(_tmpPower);
        final int _tmpWorkoutLoad;
        _tmpWorkoutLoad = _cursor.getInt(_cursorIndexOfWorkoutLoad);
        _result.setWorkoutLoad(_tmpWorkoutLoad);
        final int _tmpWorkoutLoadBonus;
        _tmpWorkoutLoadBonus = _cursor.getInt(_cursorIndexOfWorkoutLoadBonus);
        _result.setWorkoutLoadBonus(_tmpWorkoutLoadBonus);
        final long _tmpAccumulatedJoule;
        _tmpAccumulatedJoule = _cursor.getLong(_cursorIndexOfAccumulatedJoule);
        _result.setAccumulatedJoule(_tmpAccumulatedJoule);
        final int _tmpAccumulatedKCalories;
        _tmpAccumulatedKCalories = _cursor.getInt(_cursorIndexOfAccumulatedKCalories);
        _result.setAccumulatedKCalories(_tmpAccumulatedKCalories);
        final long _tmpAvgPower;
        _tmpAvgPower = _cursor.getLong(_cursorIndexOfAvgPower);
        _result.setAvgPower(_tmpAvgPower);
        final int _tmpStep;
        _tmpStep = _cursor.getInt(_cursorIndexOfStep);
        _result.setStep(_tmpStep);
        final int _tmpEquipmentDifficulty;
        _tmpEquipmentDifficulty = _cursor.getInt(_cursorIndexOfEquipmentDifficulty);
        _result.setEquipmentDifficulty(_tmpEquipmentDifficulty);
        final boolean _tmpSent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSent);
        // Any nonzero value reads as true, for example 1 or 2. The binders in this class store
        // only 0 or 1.
        _tmpSent = _tmp != 0;
        _result.setSent(_tmpSent);
        final boolean _tmpIsSending;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSending);
        // isSending is decoded the same way, so a row left with isSending 1 reads as sending until
        // resetSending clears it.
        _tmpIsSending = _tmp_1 != 0;
        _result.setSending(_tmpIsSending);
        final int _tmpTries;
        _tmpTries = _cursor.getInt(_cursorIndexOfTries);
        _result.setTries(_tmpTries);
        final int _tmpSlipstream;
        _tmpSlipstream = _cursor.getInt(_cursorIndexOfSlipstream);
        _result.setSlipstream(_tmpSlipstream);
      } else {
        // The empty-result case returns null instead of throwing, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      // Both steps run even if mapping throws, so the cursor is closed and the pooled query goes
      // back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one new object per row whose sessionHashId equals the argument, in the order the
  // database yields them, since there is no ORDER BY. With no match or a null argument, the list
  // is empty, never null.
  @Override
  public List<JalriliaSessionData> getDataForSession(final String sessionDataHashId) {
    final String _sql = "SELECT * FROM JalriliaSessionData WHERE sessionHashId = ?";
    // Sized for one argument, the hash id, which is bound as text below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionDataHashId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionDataHashId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The indexes are looked up once and reused for every row, instead of by name inside the
      // loop.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfSessionHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionHashId");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
      final int _cursorIndexOfCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "cadence");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
      final int _cursorIndexOfWorkoutLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoad");
      final int _cursorIndexOfWorkoutLoadBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoadBonus");
      final int _cursorIndexOfAccumulatedJoule = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedJoule");
      final int _cursorIndexOfAccumulatedKCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedKCalories");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfStep = CursorUtil.getColumnIndexOrThrow(_cursor, "step");
      final int _cursorIndexOfEquipmentDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentDifficulty");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfSending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSending");
      final int _cursorIndexOfTries = CursorUtil.getColumnIndexOrThrow(_cursor, "tries");
      final int _cursorIndexOfSlipstream = CursorUtil.getColumnIndexOrThrow(_cursor, "slipstream");
      // Using getCount for the initial capacity means the list does not grow while rows are
      // copied.
      final List<JalriliaSessionData> _result = new ArrayList<JalriliaSessionData>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once. An empty
      // result skips the loop and returns the empty list.
      while(_cursor.moveToNext()) {
        final JalriliaSessionData _item;
        _item = new JalriliaSessionData();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpSessionId;
        // A NULL sessionId stays null in the object instead of reading as 0.
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        }
        _item.setSessionId(_tmpSessionId);
        final String _tmpSessionHashId;
        _tmpSessionHashId = _cursor.getString(_cursorIndexOfSessionHashId);
        _item.setSessionHashId(_tmpSessionHashId);
        final int _tmpDistance;
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        _item.setDistance(_tmpDistance);
        final float _tmpSpeed;
        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        _item.setSpeed(_tmpSpeed);
        final long _tmpElapsedTime;
        _tmpElapsedTime = _cursor.getLong(_cursorIndexOfElapsedTime);
        _item.setElapsedTime(_tmpElapsedTime);
        final int _tmpCadence;
        _tmpCadence = _cursor.getInt(_cursorIndexOfCadence);
        _item.setCadence(_tmpCadence);
        final int _tmpHeartRate;
        _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        _item.setHeartRate(_tmpHeartRate);
        final int _tmpPower;
        _tmpPower = _cursor.getInt(_cursorIndexOfPower);
        _item.setPower(_tmpPower);
        final int _tmpWorkoutLoad;
        _tmpWorkoutLoad = _cursor.getInt(_cursorIndexOfWorkoutLoad);
        _item.setWorkoutLoad(_tmpWorkoutLoad);
        final int _tmpWorkoutLoadBonus;
        _tmpWorkoutLoadBonus = _cursor.getInt(_cursorIndexOfWorkoutLoadBonus);
        _item.setWorkoutLoadBonus(_tmpWorkoutLoadBonus);
        final long _tmpAccumulatedJoule;
        _tmpAccumulatedJoule = _cursor.getLong(_cursorIndexOfAccumulatedJoule);
        _item.setAccumulatedJoule(_tmpAccumulatedJoule);
        final int _tmpAccumulatedKCalories;
        _tmpAccumulatedKCalories = _cursor.getInt(_cursorIndexOfAccumulatedKCalories);
        _item.setAccumulatedKCalories(_tmpAccumulatedKCalories);
        final long _tmpAvgPower;
        _tmpAvgPower = _cursor.getLong(_cursorIndexOfAvgPower);
        _item.setAvgPower(_tmpAvgPower);
        final int _tmpStep;
        _tmpStep = _cursor.getInt(_cursorIndexOfStep);
        _item.setStep(_tmpStep);
        final int _tmpEquipmentDifficulty;
        _tmpEquipmentDifficulty = _cursor.getInt(_cursorIndexOfEquipmentDifficulty);
        _item.setEquipmentDifficulty(_tmpEquipmentDifficulty);
        final boolean _tmpSent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSent);
        // The flag is decoded the same way as in getById, with nonzero meaning sent.
        _tmpSent = _tmp != 0;
        _item.setSent(_tmpSent);
        final boolean _tmpIsSending;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSending);
        _tmpIsSending = _tmp_1 != 0;
        _item.setSending(_tmpIsSending);
        final int _tmpTries;
        _tmpTries = _cursor.getInt(_cursorIndexOfTries);
        _item.setTries(_tmpTries);
        final int _tmpSlipstream;
        _tmpSlipstream = _cursor.getInt(_cursorIndexOfSlipstream);
        _item.setSlipstream(_tmpSlipstream);
        // Each row gets its own object, so changing one list element never affects another.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same row mapping as getDataForSession but is keyed by the numeric sessionId column. A
  // null argument returns an empty list.
  @Override
  public List<JalriliaSessionData> getDataForSessionId(final Long sessionDataId) {
    // SQL keywords are case-insensitive, so this text runs as an ordinary SELECT.
    final String _sql = "SELECt * FROM JalriliaSessionData WHERE sessionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionDataId == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The session id is bound as an integer, which matches how the binders store sessionId.
      _statement.bindLong(_argIndex, sessionDataId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfSessionHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionHashId");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
      final int _cursorIndexOfCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "cadence");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
      final int _cursorIndexOfWorkoutLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoad");
      final int _cursorIndexOfWorkoutLoadBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoadBonus");
      final int _cursorIndexOfAccumulatedJoule = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedJoule");
      final int _cursorIndexOfAccumulatedKCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedKCalories");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfStep = CursorUtil.getColumnIndexOrThrow(_cursor, "step");
      final int _cursorIndexOfEquipmentDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentDifficulty");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfSending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSending");
      final int _cursorIndexOfTries = CursorUtil.getColumnIndexOrThrow(_cursor, "tries");
      final int _cursorIndexOfSlipstream = CursorUtil.getColumnIndexOrThrow(_cursor, "slipstream");
      // The list is never null; it is empty when the session has no rows.
      final List<JalriliaSessionData> _result = new ArrayList<JalriliaSessionData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JalriliaSessionData _item;
        _item = new JalriliaSessionData();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        }
        _item.setSessionId(_tmpSessionId);
        final String _tmpSessionHashId;
        // The hash id is copied as stored, so rows of one sessionId may carry different hash ids
        // if they were written that way.
        _tmpSessionHashId = _cursor.getString(_cursorIndexOfSessionHashId);
        _item.setSessionHashId(_tmpSessionHashId);
        final int _tmpDistance;
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        _item.setDistance(_tmpDistance);
        final float _tmpSpeed;
        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        _item.setSpeed(_tmpSpeed);
        final long _tmpElapsedTime;
        _tmpElapsedTime = _cursor.getLong(_cursorIndexOfElapsedTime);
        _item.setElapsedTime(_tmpElapsedTime);
        final int _tmpCadence;
        _tmpCadence = _cursor.getInt(_cursorIndexOfCadence);
        _item.setCadence(_tmpCadence);
        final int _tmpHeartRate;
        _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        _item.setHeartRate(_tmpHeartRate);
        final int _tmpPower;
        _tmpPower = _cursor.getInt(_cursorIndexOfPower);
        _item.setPower(_tmpPower);
        final int _tmpWorkoutLoad;
        _tmpWorkoutLoad = _cursor.getInt(_cursorIndexOfWorkoutLoad);
        _item.setWorkoutLoad(_tmpWorkoutLoad);
        final int _tmpWorkoutLoadBonus;
        _tmpWorkoutLoadBonus = _cursor.getInt(_cursorIndexOfWorkoutLoadBonus);
        _item.setWorkoutLoadBonus(_tmpWorkoutLoadBonus);
        final long _tmpAccumulatedJoule;
        _tmpAccumulatedJoule = _cursor.getLong(_cursorIndexOfAccumulatedJoule);
        _item.setAccumulatedJoule(_tmpAccumulatedJoule);
        final int _tmpAccumulatedKCalories;
        _tmpAccumulatedKCalories = _cursor.getInt(_cursorIndexOfAccumulatedKCalories);
        _item.setAccumulatedKCalories(_tmpAccumulatedKCalories);
        final long _tmpAvgPower;
        _tmpAvgPower = _cursor.getLong(_cursorIndexOfAvgPower);
        _item.setAvgPower(_tmpAvgPower);
        final int _tmpStep;
        _tmpStep = _cursor.getInt(_cursorIndexOfStep);
        _item.setStep(_tmpStep);
        final int _tmpEquipmentDifficulty;
        _tmpEquipmentDifficulty = _cursor.getInt(_cursorIndexOfEquipmentDifficulty);
        _item.setEquipmentDifficulty(_tmpEquipmentDifficulty);
        final boolean _tmpSent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSent);
        // No filter on isSent here, so both sent and unsent rows of the session are returned.
        _tmpSent = _tmp != 0;
        _item.setSent(_tmpSent);
        final boolean _tmpIsSending;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSending);
        _tmpIsSending = _tmp_1 != 0;
        _item.setSending(_tmpIsSending);
        final int _tmpTries;
        _tmpTries = _cursor.getInt(_cursorIndexOfTries);
        _item.setTries(_tmpTries);
        final int _tmpSlipstream;
        _tmpSlipstream = _cursor.getInt(_cursorIndexOfSlipstream);
        _item.setSlipstream(_tmpSlipstream);
        _result.add(_item);
      }
      // The caller owns the returned list and its objects; nothing in this class keeps a reference
      // to them.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Adds isSent = 0 to the sessionId filter. isSending is not checked, so rows currently marked as
  // sending are returned as well, and rows reset by resetSending qualify again.
  @Override
  public List<JalriliaSessionData> getDataForSessionToSend(final Long sessionDataId) {
    // Because the binders write only 0 or 1, isSent = 0 selects exactly the rows not marked as
    // sent.
    final String _sql = "SELECT * FROM JalriliaSessionData WHERE sessionId = ? AND isSent = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionDataId == null) {
      _statement.bindNull(_argIndex);
    } else {
      // A null session id binds NULL, so sessionId = ? matches nothing and the list is empty.
      _statement.bindLong(_argIndex, sessionDataId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfSessionHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionHashId");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
      final int _cursorIndexOfCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "cadence");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
      final int _cursorIndexOfWorkoutLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoad");
      final int _cursorIndexOfWorkoutLoadBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoadBonus");
      final int _cursorIndexOfAccumulatedJoule = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedJoule");
      final int _cursorIndexOfAccumulatedKCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedKCalories");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfStep = CursorUtil.getColumnIndexOrThrow(_cursor, "step");
      final int _cursorIndexOfEquipmentDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentDifficulty");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfSending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSending");
      final int _cursorIndexOfTries = CursorUtil.getColumnIndexOrThrow(_cursor, "tries");
      final int _cursorIndexOfSlipstream = CursorUtil.getColumnIndexOrThrow(_cursor, "slipstream");
      // An empty list means the session has no unsent rows, or that no row has this sessionId.
      final List<JalriliaSessionData> _result = new ArrayList<JalriliaSessionData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JalriliaSessionData _item;
        _item = new JalriliaSessionData();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        }
        _item.setSessionId(_tmpSessionId);
        final String _tmpSessionHashId;
        _tmpSessionHashId = _cursor.getString(_cursorIndexOfSessionHashId);
        _item.setSessionHashId(_tmpSessionHashId);
        final int _tmpDistance;
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        _item.setDistance(_tmpDistance);
        final float _tmpSpeed;
        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        _item.setSpeed(_tmpSpeed);
        final long _tmpElapsedTime;
        _tmpElapsedTime = _cursor.getLong(_cursorIndexOfElapsedTime);
        _item.setElapsedTime(_tmpElapsedTime);
        final int _tmpCadence;
        _tmpCadence = _cursor.getInt(_cursorIndexOfCadence);
        _item.setCadence(_tmpCadence);
        final int _tmpHeartRate;
        _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        _item.setHeartRate(_tmpHeartRate);
        final int _tmpPower;
        _tmpPower = _cursor.getInt(_cursorIndexOfPower);
        _item.setPower(_tmpPower);
        final int _tmpWorkoutLoad;
        _tmpWorkoutLoad = _cursor.getInt(_cursorIndexOfWorkoutLoad);
        _item.setWorkoutLoad(_tmpWorkoutLoad);
        final int _tmpWorkoutLoadBonus;
        _tmpWorkoutLoadBonus = _cursor.getInt(_cursorIndexOfWorkoutLoadBonus);
        _item.setWorkoutLoadBonus(_tmpWorkoutLoadBonus);
        final long _tmpAccumulatedJoule;
        _tmpAccumulatedJoule = _cursor.getLong(_cursorIndexOfAccumulatedJoule);
        _item.setAccumulatedJoule(_tmpAccumulatedJoule);
        final int _tmpAccumulatedKCalories;
        _tmpAccumulatedKCalories = _cursor.getInt(_cursorIndexOfAccumulatedKCalories);
        _item.setAccumulatedKCalories(_tmpAccumulatedKCalories);
        final long _tmpAvgPower;
        _tmpAvgPower = _cursor.getLong(_cursorIndexOfAvgPower);
        _item.setAvgPower(_tmpAvgPower);
        final int _tmpStep;
        _tmpStep = _cursor.getInt(_cursorIndexOfStep);
        _item.setStep(_tmpStep);
        final int _tmpEquipmentDifficulty;
        _tmpEquipmentDifficulty = _cursor.getInt(_cursorIndexOfEquipmentDifficulty);
        _item.setEquipmentDifficulty(_tmpEquipmentDifficulty);
        final boolean _tmpSent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSent);
        // In this query every returned row has isSent 0, so the decoded flag is always false.
        _tmpSent = _tmp != 0;
        _item.setSent(_tmpSent);
        final boolean _tmpIsSending;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSending);
        _tmpIsSending = _tmp_1 != 0;
        // isSending is still decoded per row because the query does not filter on it.
        _item.setSending(_tmpIsSending);
        final int _tmpTries;
        _tmpTries = _cursor.getInt(_cursorIndexOfTries);
        _item.setTries(_tmpTries);
        final int _tmpSlipstream;
        _tmpSlipstream = _cursor.getInt(_cursorIndexOfSlipstream);
        _item.setSlipstream(_tmpSlipstream);
        // The objects are added in cursor order. Nothing here sorts them by id or time.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // GROUP BY sessionId with SELECT * gives one row for each distinct sessionId among the unsent
  // rows. SQLite takes the other columns from an arbitrary row of each group. All rows with a NULL
  // sessionId form one group. Example: unsent rows (sessionId 5, id 1), (5, id 2) and (7, id 3)
  // yield two objects, one for session 5 and one for session 7.
  @Override
  public List<JalriliaSessionData> getDataNotSentBySession() {
    // Since the non-grouped columns come from an arbitrary row, only sessionId reliably describes
    // the whole group. The other fields are just one sample row.
    final String _sql = "SELECT * FROM JalriliaSessionData WHERE isSent = 0 GROUP BY sessionId";
    // The query has no placeholders, so the pooled query is acquired with zero arguments and
    // nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfSessionHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionHashId");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
      final int _cursorIndexOfCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "cadence");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
      final int _cursorIndexOfWorkoutLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoad");
      final int _cursorIndexOfWorkoutLoadBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoadBonus");
      final int _cursorIndexOfAccumulatedJoule = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedJoule");
      final int _cursorIndexOfAccumulatedKCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedKCalories");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfStep = CursorUtil.getColumnIndexOrThrow(_cursor, "step");
      final int _cursorIndexOfEquipmentDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentDifficulty");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfSending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSending");
      final int _cursorIndexOfTries = CursorUtil.getColumnIndexOrThrow(_cursor, "tries");
      final int _cursorIndexOfSlipstream = CursorUtil.getColumnIndexOrThrow(_cursor, "slipstream");
      // The list holds one entry per session that still has unsent data, not one per row.
      final List<JalriliaSessionData> _result = new ArrayList<JalriliaSessionData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JalriliaSessionData _item;
        _item = new JalriliaSessionData();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        }
        // This sessionId is the group key, so each object's sessionId differs from every other in
        // the list.
        _item.setSessionId(_tmpSessionId);
        final String _tmpSessionHashId;
        _tmpSessionHashId = _cursor.getString(_cursorIndexOfSessionHashId);
        _item.setSessionHashId(_tmpSessionHashId);
        final int _tmpDistance;
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        _item.setDistance(_tmpDistance);
        final float _tmpSpeed;
        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        _item.setSpeed(_tmpSpeed);
        final long _tmpElapsedTime;
        _tmpElapsedTime = _cursor.getLong(_cursorIndexOfElapsedTime);
        _item.setElapsedTime(_tmpElapsedTime);
        final int _tmpCadence;
        _tmpCadence = _cursor.getInt(_cursorIndexOfCadence);
        _item.setCadence(_tmpCadence);
        final int _tmpHeartRate;
        _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        _item.setHeartRate(_tmpHeartRate);
        final int _tmpPower;
        _tmpPower = _cursor.getInt(_cursorIndexOfPower);
        _item.setPower(_tmpPower);
        final int _tmpWorkoutLoad;
        _tmpWorkoutLoad = _cursor.getInt(_cursorIndexOfWorkoutLoad);
        _item.setWorkoutLoad(_tmpWorkoutLoad);
        final int _tmpWorkoutLoadBonus;
        _tmpWorkoutLoadBonus = _cursor.getInt(_cursorIndexOfWorkoutLoadBonus);
        _item.setWorkoutLoadBonus(_tmpWorkoutLoadBonus);
        final long _tmpAccumulatedJoule;
        _tmpAccumulatedJoule = _cursor.getLong(_cursorIndexOfAccumulatedJoule);
        _item.setAccumulatedJoule(_tmpAccumulatedJoule);
        final int _tmpAccumulatedKCalories;
        _tmpAccumulatedKCalories = _cursor.getInt(_cursorIndexOfAccumulatedKCalories);
        _item.setAccumulatedKCalories(_tmpAccumulatedKCalories);
        final long _tmpAvgPower;
        _tmpAvgPower = _cursor.getLong(_cursorIndexOfAvgPower);
        _item.setAvgPower(_tmpAvgPower);
        final int _tmpStep;
        _tmpStep = _cursor.getInt(_cursorIndexOfStep);
        _item.setStep(_tmpStep);
        final int _tmpEquipmentDifficulty;
        _tmpEquipmentDifficulty = _cursor.getInt(_cursorIndexOfEquipmentDifficulty);
        _item.setEquipmentDifficulty(_tmpEquipmentDifficulty);
        final boolean _tmpSent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp != 0;
        // Every grouped row has isSent 0, so this field decodes to false here.
        _item.setSent(_tmpSent);
        final boolean _tmpIsSending;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSending);
        _tmpIsSending = _tmp_1 != 0;
        _item.setSending(_tmpIsSending);
        final int _tmpTries;
        _tmpTries = _cursor.getInt(_cursorIndexOfTries);
        _item.setTries(_tmpTries);
        final int _tmpSlipstream;
        _tmpSlipstream = _cursor.getInt(_cursorIndexOfSlipstream);
        _item.setSlipstream(_tmpSlipstream);
        _result.add(_item);
      }
      // An empty list means every stored row is marked as sent, or that the table is empty.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads every row of the table into memory at once, with no filter or ordering. The list size
  // equals the row count when the query ran.
  @Override
  public List<JalriliaSessionData> getAll() {
    final String _sql = "SELECT * FROM JalriliaSessionData";
    // The query has no placeholders, so no binding happens before it runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfSessionHashId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionHashId");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
      final int _cursorIndexOfCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "cadence");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
      final int _cursorIndexOfWorkoutLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoad");
      final int _cursorIndexOfWorkoutLoadBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoadBonus");
      final int _cursorIndexOfAccumulatedJoule = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedJoule");
      final int _cursorIndexOfAccumulatedKCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedKCalories");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfStep = CursorUtil.getColumnIndexOrThrow(_cursor, "step");
      final int _cursorIndexOfEquipmentDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentDifficulty");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfSending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSending");
      final int _cursorIndexOfTries = CursorUtil.getColumnIndexOrThrow(_cursor, "tries");
      final int _cursorIndexOfSlipstream = CursorUtil.getColumnIndexOrThrow(_cursor, "slipstream");
      // For a large table this allocates the full list up front, sized by the cursor's row count.
      final List<JalriliaSessionData> _result = new ArrayList<JalriliaSessionData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JalriliaSessionData _item;
        _item = new JalriliaSessionData();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        }
        _item.setSessionId(_tmpSessionId);
        final String _tmpSessionHashId;
        _tmpSessionHashId = _cursor.getString(_cursorIndexOfSessionHashId);
        _item.setSessionHashId(_tmpSessionHashId);
        final int _tmpDistance;
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        _item.setDistance(_tmpDistance);
        final float _tmpSpeed;
        _tmpSpeed = _cursor.getFloat(_cursorIndexOfSpeed);
        _item.setSpeed(_tmpSpeed);
        final long _tmpElapsedTime;
        _tmpElapsedTime = _cursor.getLong(_cursorIndexOfElapsedTime);
        _item.setElapsedTime(_tmpElapsedTime);
        final int _tmpCadence;
        _tmpCadence = _cursor.getInt(_cursorIndexOfCadence);
        _item.setCadence(_tmpCadence);
        final int _tmpHeartRate;
        _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        _item.setHeartRate(_tmpHeartRate);
        final int _tmpPower;
        _tmpPower = _cursor.getInt(_cursorIndexOfPower);
        _item.setPower(_tmpPower);
        final int _tmpWorkoutLoad;
        _tmpWorkoutLoad = _cursor.getInt(_cursorIndexOfWorkoutLoad);
        _item.setWorkoutLoad(_tmpWorkoutLoad);
        final int _tmpWorkoutLoadBonus;
        _tmpWorkoutLoadBonus = _cursor.getInt(_cursorIndexOfWorkoutLoadBonus);
        _item.setWorkoutLoadBonus(_tmpWorkoutLoadBonus);
        final long _tmpAccumulatedJoule;
        _tmpAccumulatedJoule = _cursor.getLong(_cursorIndexOfAccumulatedJoule);
        _item.setAccumulatedJoule(_tmpAccumulatedJoule);
        final int _tmpAccumulatedKCalories;
        _tmpAccumulatedKCalories = _cursor.getInt(_cursorIndexOfAccumulatedKCalories);
        _item.setAccumulatedKCalories(_tmpAccumulatedKCalories);
        final long _tmpAvgPower;
        _tmpAvgPower = _cursor.getLong(_cursorIndexOfAvgPower);
        _item.setAvgPower(_tmpAvgPower);
        final int _tmpStep;
        _tmpStep = _cursor.getInt(_cursorIndexOfStep);
        _item.setStep(_tmpStep);
        final int _tmpEquipmentDifficulty;
        _tmpEquipmentDifficulty = _cursor.getInt(_cursorIndexOfEquipmentDifficulty);
        _item.setEquipmentDifficulty(_tmpEquipmentDifficulty);
        final boolean _tmpSent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp != 0;
        // Sent and unsent rows are both returned, each with its decoded flag.
        _item.setSent(_tmpSent);
        final boolean _tmpIsSending;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSending);
        _tmpIsSending = _tmp_1 != 0;
        _item.setSending(_tmpIsSending);
        final int _tmpTries;
        _tmpTries = _cursor.getInt(_cursorIndexOfTries);
        _item.setTries(_tmpTries);
        final int _tmpSlipstream;
        _tmpSlipstream = _cursor.getInt(_cursorIndexOfSlipstream);
        _item.setSlipstream(_tmpSlipstream);
        // Each object is independent of the cursor, which the finally block closes right after the
        // loop.
        _result.add(_item);
      }
      // The result reflects the table at query time; later inserts or deletes do not change this
      // list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
