/*
 * Maps JalriliaSessionDataV3 objects to and from rows of the JalriliaSessionDataV3 table, whose
 * fourteen columns run from id to slipstream in one fixed order. The constructor builds, once per
 * database, three entity adapters (insert, delete by id, full update) and three reusable delete
 * statements. The write methods drive those objects inside a transaction. The read methods build a
 * pooled query on each call, find every column's index by name, and copy each row into a new
 * object through its setters. They close the cursor and release the query before returning. The
 * only state shared across calls is the database and these prepared objects.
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
 * Room DAO for JalriliaSessionDataV3 rows. Every write runs inside its own transaction that commits
 * only when setTransactionSuccessful is reached.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class JalriliaSessionDataV3Dao_Impl implements JalriliaSessionDataV3Dao {
    // Database that every adapter and statement below is tied to; all transactions in this class
    // begin and end on it.
    private final RoomDatabase __db;
    // Writes all fourteen columns of one object, with the column order fixed by its query string.
    private final EntityInsertionAdapter<JalriliaSessionDataV3> __insertionAdapterOfJalriliaSessionDataV3;
    // Removes a row matched only by the object's id; the other fields are ignored.
    private final EntityDeletionOrUpdateAdapter<JalriliaSessionDataV3> __deletionAdapterOfJalriliaSessionDataV3;
    // Rewrites every column of the row whose id equals the object's id.
    private final EntityDeletionOrUpdateAdapter<JalriliaSessionDataV3> __updateAdapterOfJalriliaSessionDataV3;
    // This statement and the two that follow are compiled once and reused; each caller must
    // acquire one before binding and release it afterwards.
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllForSessionId;

    public JalriliaSessionDataV3Dao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfJalriliaSessionDataV3 = new EntityInsertionAdapter<JalriliaSessionDataV3>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint clash, such as an id already in use, throw. The
                // enclosing transaction then ends without being marked successful, so nothing is
                // committed.
                return "INSERT OR ABORT INTO `JalriliaSessionDataV3` (`id`,`sessionId`,`distance`,`speed`,`elapsedTime`,`cadence`,`heartRate`,`power`,`workoutLoad`,`accumulatedJoule`,`accumulatedKCalories`,`avgPower`,`equipmentDifficulty`,`slipstream`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, JalriliaSessionDataV3 value) {
                // A boxed null id is bound as SQL NULL instead of being unboxed, which would throw
                // NullPointerException.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
                // Placeholders 2 to 14 follow the column list in createQuery one for one, so
                // adding or reordering a column means changing both places together.
                stmt.bindLong(2, value.getSessionId());
                stmt.bindLong(3, value.getDistance());
                // Speed is the only column written as a floating-point value; every other field is
                // bound through bindLong.
                stmt.bindDouble(4, value.getSpeed());
                stmt.bindLong(5, value.getElapsedTime());
                stmt.bindLong(6, value.getCadence());
                stmt.bindLong(7, value.getHeartRate());
                stmt.bindLong(8, value.getPower());
                stmt.bindLong(9, value.getWorkoutLoad());
                stmt.bindLong(10, value.getAccumulatedJoule());
                stmt.bindLong(11, value.getAccumulatedKCalories());
                stmt.bindLong(12, value.getAvgPower());
                stmt.bindLong(13, value.getEquipmentDifficulty());
                stmt.bindLong(14, value.getSlipstream());
            }
        };
        this.__deletionAdapterOfJalriliaSessionDataV3 = new EntityDeletionOrUpdateAdapter<JalriliaSessionDataV3>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `JalriliaSessionDataV3` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, JalriliaSessionDataV3 value) {
                // With a null id the WHERE clause compares against NULL, which SQL never treats as
                // equal, so no row is deleted.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
            }
        };
        this.__updateAdapterOfJalriliaSessionDataV3 = new EntityDeletionOrUpdateAdapter<JalriliaSessionDataV3>(__db) {
            @Override
            public String createQuery() {
                // The id appears twice: once in SET and once in WHERE. Placeholder 15 is the
                // lookup key and placeholder 1 writes the same value back.
                return "UPDATE OR ABORT `JalriliaSessionDataV3` SET `id` = ?,`sessionId` = ?,`distance` = ?,`speed` = ?,`elapsedTime` = ?,`cadence` = ?,`heartRate` = ?,`power` = ?,`workoutLoad` = ?,`accumulatedJoule` = ?,`accumulatedKCalories` = ?,`avgPower` = ?,`equipmentDifficulty` = ?,`slipstream` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, JalriliaSessionDataV3 value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
                stmt.bindLong(2, value.getSessionId());
                stmt.bindLong(3, value.getDistance());
                stmt.bindDouble(4, value.getSpeed());
                stmt.bindLong(5, value.getElapsedTime());
                stmt.bindLong(6, value.getCadence());
                stmt.bindLong(7, value.getHeartRate());
                stmt.bindLong(8, value.getPower());
                stmt.bindLong(9, value.getWorkoutLoad());
                stmt.bindLong(10, value.getAccumulatedJoule());
                stmt.bindLong(11, value.getAccumulatedKCalories());
                stmt.bindLong(12, value.getAvgPower());
                stmt.bindLong(13, value.getEquipmentDifficulty());
                stmt.bindLong(14, value.getSlipstream());
                // Binds the same id as placeholder 1. For an object with id 7 the statement
                // becomes SET id = 7, ... WHERE id = 7, so the update only ever touches the row
                // the object already has. If no such row exists, nothing changes and no error is
                // raised.
                if (value.id == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.id);
                }
            }
        };
        // Parameterised delete shared by deleteById; its single placeholder is bound on each call.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM JalriliaSessionDataV3 WHERE id = ?";
                return _query;
            }
        };
        // Has no WHERE clause, so it empties the whole table.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM JalriliaSessionDataV3";
                return _query;
            }
        };
        // Matches the sessionId column, not id, so one call can remove many rows.
        this.__preparedStmtOfDeleteAllForSessionId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM JalriliaSessionDataV3 WHERE sessionId = ?";
                return _query;
            }
        };
    }

    @Override
    public long insert(JalriliaSessionDataV3 data) {
        // A Room guard that stops this blocking call from running inside a suspending transaction
        // on the current thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the rowid of the inserted row. If an exception is thrown instead,
            // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
            long _result = __insertionAdapterOfJalriliaSessionDataV3.insertAndReturnId(data);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on both success and failure. It commits only when the transaction was marked
            // successful, and otherwise rolls back.
            __db.endTransaction();
        }
    }

    @Override
    public void delete(JalriliaSessionDataV3 data) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Binds the object's id into the delete query and runs it. An object whose id matches
            // no row is silently ignored.
            __deletionAdapterOfJalriliaSessionDataV3.handle(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(JalriliaSessionDataV3 data) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the UPDATE built above. Fields changed on the object overwrite the stored ones
            // for its id.
            __updateAdapterOfJalriliaSessionDataV3.handle(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(Long id) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction opens. The finally block
        // still releases it after the transaction ends.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // A null id binds SQL NULL, which matches no row, so the call deletes nothing and does not
        // fail.
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, id);
        }
        __db.beginTransaction();
        try {
            // Returns the number of rows affected, but that count is not used here.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released only after endTransaction, so the shared statement is free again for the
            // next caller even if the delete threw.
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Removes every row; on an empty table it completes with no effect.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void deleteAllForSessionId(Long id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForSessionId.acquire();
        int _argIndex = 1;
        // The same null rule holds here: a null sessionId matches no row, so nothing is deleted.
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, id);
        }
        __db.beginTransaction();
        try {
            // Removes all rows of the given session in one statement under a single transaction,
            // so either all of them go or none do.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllForSessionId.release(_stmt);
        }
    }

    @Override
    public JalriliaSessionDataV3 getDataById(Long id) {
        final String _sql = "SELECT * FROM JalriliaSessionDataV3 WHERE id = ?";
        // Takes a pooled query object with room for one argument. It must be released in the
        // finally block below and not used after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, id);
        }
        // For reads the guard runs after binding but before the query executes.
        __db.assertNotSuspendingTransaction();
        // The cursor is not copied into memory first, and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are looked up by name once before any row is read. A missing column throws
            // at this point rather than in the middle of a row.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
            final int _cursorIndexOfCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "cadence");
            final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
            final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
            final int _cursorIndexOfWorkoutLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoad");
            final int _cursorIndexOfAccumulatedJoule = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedJoule");
            final int _cursorIndexOfAccumulatedKCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedKCalories");
            final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
            final int _cursorIndexOfEquipmentDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentDifficulty");
            final int _cursorIndexOfSlipstream = CursorUtil.getColumnIndexOrThrow(_cursor, "slipstream");
            final JalriliaSessionDataV3 _result;
            // Only the first matching row is read; any further rows are ignored.
            if (_cursor.moveToFirst()) {
                _result = new JalriliaSessionDataV3();
                // The id is checked for NULL so it can stay a boxed null on the object instead of
                // being read as 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.id = null;
                } else {
                    _result.id = _cursor.getLong(_cursorIndexOfId);
                }
                _result.setSessionId(_cursor.getLong(_cursorIndexOfSessionId));
                _result.setDistance(_cursor.getInt(_cursorIndexOfDistance));
                // Speed is read back through getFloat, unlike the other columns, which use getInt
                // or getLong.
                _result.setSpeed(_cursor.getFloat(_cursorIndexOfSpeed));
                _result.setElapsedTime(_cursor.getLong(_cursorIndexOfElapsedTime));
                _result.setCadence(_cursor.getInt(_cursorIndexOfCadence));
                _result.setHeartRate(_cursor.getInt(_cursorIndexOfHeartRate));
                _result.setPower(_cursor.getInt(_cursorIndexOfPower));
                _result.setWorkoutLoad(_cursor.getInt(_cursorIndexOfWorkoutLoad));
                _result.setAccumulatedJoule(_cursor.getLong(_cursorIndexOfAccumulatedJoule));
                _result.setAccumulatedKCalories(_cursor.getInt(_cursorIndexOfAccumulatedKCalories));
                _result.setAvgPower(_cursor.getLong(_cursorIndexOfAvgPower));
                _result.setEquipmentDifficulty(_cursor.getInt(_cursorIndexOfEquipmentDifficulty));
                _result.setSlipstream(_cursor.getInt(_cursorIndexOfSlipstream));
            } else {
                // No matching row, including a null id argument, yields null rather than an empty
                // object.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, and both happen whether
            // mapping succeeded or threw.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<JalriliaSessionDataV3> getDataForSessionId(Long id) {
        // Filters on sessionId, so a null argument returns an empty list, never null.
        final String _sql = "SELECt * FROM JalriliaSessionDataV3 WHERE sessionId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
            final int _cursorIndexOfCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "cadence");
            final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
            final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
            final int _cursorIndexOfWorkoutLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoad");
            final int _cursorIndexOfAccumulatedJoule = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedJoule");
            final int _cursorIndexOfAccumulatedKCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedKCalories");
            final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
            final int _cursorIndexOfEquipmentDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentDifficulty");
            final int _cursorIndexOfSlipstream = CursorUtil.getColumnIndexOrThrow(_cursor, "slipstream");
            // The list is pre-sized to the row count so it never has to grow while rows are added.
            final List<JalriliaSessionDataV3> _result = new ArrayList<JalriliaSessionDataV3>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row exactly once
            // and the loop body never runs when there are no rows.
            while(_cursor.moveToNext()) {
                final JalriliaSessionDataV3 _item;
                _item = new JalriliaSessionDataV3();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setSessionId(_cursor.getLong(_cursorIndexOfSessionId));
                _item.setDistance(_cursor.getInt(_cursorIndexOfDistance));
                _item.setSpeed(_cursor.getFloat(_cursorIndexOfSpeed));
                _item.setElapsedTime(_cursor.getLong(_cursorIndexOfElapsedTime));
                _item.setCadence(_cursor.getInt(_cursorIndexOfCadence));
                _item.setHeartRate(_cursor.getInt(_cursorIndexOfHeartRate));
                _item.setPower(_cursor.getInt(_cursorIndexOfPower));
                _item.setWorkoutLoad(_cursor.getInt(_cursorIndexOfWorkoutLoad));
                _item.setAccumulatedJoule(_cursor.getLong(_cursorIndexOfAccumulatedJoule));
                _item.setAccumulatedKCalories(_cursor.getInt(_cursorIndexOfAccumulatedKCalories));
                _item.setAvgPower(_cursor.getLong(_cursorIndexOfAvgPower));
                _item.setEquipmentDifficulty(_cursor.getInt(_cursorIndexOfEquipmentDifficulty));
                _item.setSlipstream(_cursor.getInt(_cursorIndexOfSlipstream));
                // Rows are added in the order the cursor returns them; the query has no ORDER BY.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<JalriliaSessionDataV3> getAll() {
        final String _sql = "SELECT * FROM JalriliaSessionDataV3";
        // Zero argument slots, since the query has no placeholders; the pooled object is still
        // released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
            final int _cursorIndexOfCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "cadence");
            final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heartRate");
            final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
            final int _cursorIndexOfWorkoutLoad = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutLoad");
            final int _cursorIndexOfAccumulatedJoule = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedJoule");
            final int _cursorIndexOfAccumulatedKCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "accumulatedKCalories");
            final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
            final int _cursorIndexOfEquipmentDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentDifficulty");
            final int _cursorIndexOfSlipstream = CursorUtil.getColumnIndexOrThrow(_cursor, "slipstream");
            // Uses the same per-row mapping as getDataForSessionId, so a change to the columns
            // must be made in all three read methods.
            final List<JalriliaSessionDataV3> _result = new ArrayList<JalriliaSessionDataV3>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final JalriliaSessionDataV3 _item;
                _item = new JalriliaSessionDataV3();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setSessionId(_cursor.getLong(_cursorIndexOfSessionId));
                _item.setDistance(_cursor.getInt(_cursorIndexOfDistance));
                _item.setSpeed(_cursor.getFloat(_cursorIndexOfSpeed));
                _item.setElapsedTime(_cursor.getLong(_cursorIndexOfElapsedTime));
                _item.setCadence(_cursor.getInt(_cursorIndexOfCadence));
                _item.setHeartRate(_cursor.getInt(_cursorIndexOfHeartRate));
                _item.setPower(_cursor.getInt(_cursorIndexOfPower));
                _item.setWorkoutLoad(_cursor.getInt(_cursorIndexOfWorkoutLoad));
                _item.setAccumulatedJoule(_cursor.getLong(_cursorIndexOfAccumulatedJoule));
                _item.setAccumulatedKCalories(_cursor.getInt(_cursorIndexOfAccumulatedKCalories));
                _item.setAvgPower(_cursor.getLong(_cursorIndexOfAvgPower));
                _item.setEquipmentDifficulty(_cursor.getInt(_cursorIndexOfEquipmentDifficulty));
                _item.setSlipstream(_cursor.getInt(_cursorIndexOfSlipstream));
                _result.add(_item);
            }
            // An empty table gives an empty list rather than null.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
