/*
 * Maps JalriliaProfile objects to rows of the JalriliaProfile table and back, through one
 * RoomDatabase that every operation shares. The constructor builds four reusable statements:
 * insert, delete by id, update by id and delete all. The insert, delete, update and deleteAll
 * methods drive those statements. The read methods build a fresh query each time, look up every
 * column index by name, and then copy each column into a new JalriliaProfile through its setters.
 * Booleans are stored as the integers 1 and 0, and a null id is carried in both directions.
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
 * Room DAO for JalriliaProfile rows. Every write runs inside its own transaction, and every read
 * closes its cursor and releases its query in finally.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class JalriliaProfileDao_Impl implements JalriliaProfileDao {
  // Shared by every adapter and query below; it supplies the transactions and the compiled
  // statements they run on.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<JalriliaProfile> __insertionAdapterOfJalriliaProfile;

  private final EntityDeletionOrUpdateAdapter<JalriliaProfile> __deletionAdapterOfJalriliaProfile;

  private final EntityDeletionOrUpdateAdapter<JalriliaProfile> __updateAdapterOfJalriliaProfile;

  // One compiled statement reused across calls, so each use must acquire it and later release it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public JalriliaProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind method below must follow the column order of the SQL exactly, because parameters
    // are matched by position and not by name.
    this.__insertionAdapterOfJalriliaProfile = new EntityInsertionAdapter<JalriliaProfile>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 to 16 are fixed by this column list, so adding or reordering a column means
        // changing bind in step. With OR ABORT, a constraint conflict such as a duplicate id
        // throws instead of replacing the existing row.
        return "INSERT OR ABORT INTO `JalriliaProfile` (`id`,`name`,`dateUsed`,`bikeTypeId`,`wheelCircumference`,`bikeWeight`,`manufacturerId`,`manufacturerName`,`isManufacturerIdFixed`,`modelId`,`modelName`,`modelFilter`,`sensorTypeOrdinal`,`isSimulationEngineEnabled`,`strideEffortCoefficient`,`difficultyRate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaProfile value) {
        // The id is a boxed Long, so a null id is bound as SQL NULL rather than unboxed, which
        // would throw.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        // Nullable strings are bound as NULL, and the reads below get them back as null through
        // getString.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // Primitive getters cannot return null, so these values are bound directly with no null
        // check.
        stmt.bindLong(3, value.getDateUsed());
        stmt.bindLong(4, value.getBikeTypeId());
        // Bound as a double but read back with getFloat, so a profile that is loaded again holds
        // only float precision.
        stmt.bindDouble(5, value.getWheelCircumference());
        stmt.bindLong(6, value.getBikeWeight());
        stmt.bindLong(7, value.getManufacturerId());
        if (value.getManufacturerName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getManufacturerName());
        }
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false, and the reads treat any nonzero value
        // as true.
        _tmp = value.isManufacturerIdFixed() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.getModelId());
        if (value.getModelName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getModelName());
        }
        if (value.getModelFilter() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getModelFilter());
        }
        stmt.bindLong(13, value.getSensorTypeOrdinal());
        final int _tmp_1;
        _tmp_1 = value.isSimulationEngineEnabled() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        stmt.bindLong(15, value.getStrideEffortCoefficient());
        stmt.bindDouble(16, value.getDifficultyRate());
      }
    };
    // Matches the row by id alone, and every other field of the profile is ignored. A null id
    // binds NULL, and because `id = NULL` is never true in SQL, nothing is deleted.
    this.__deletionAdapterOfJalriliaProfile = new EntityDeletionOrUpdateAdapter<JalriliaProfile>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `JalriliaProfile` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaProfile value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    // Uses the same positions 1 to 16 as the insert, and adds position 17 for the WHERE id.
    this.__updateAdapterOfJalriliaProfile = new EntityDeletionOrUpdateAdapter<JalriliaProfile>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the matched row. OR ABORT makes a constraint conflict throw
        // rather than skip the row.
        return "UPDATE OR ABORT `JalriliaProfile` SET `id` = ?,`name` = ?,`dateUsed` = ?,`bikeTypeId` = ?,`wheelCircumference` = ?,`bikeWeight` = ?,`manufacturerId` = ?,`manufacturerName` = ?,`isManufacturerIdFixed` = ?,`modelId` = ?,`modelName` = ?,`modelFilter` = ?,`sensorTypeOrdinal` = ?,`isSimulationEngineEnabled` = ?,`strideEffortCoefficient` = ?,`difficultyRate` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaProfile value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getDateUsed());
        stmt.bindLong(4, value.getBikeTypeId());
        stmt.bindDouble(5, value.getWheelCircumference());
        stmt.bindLong(6, value.getBikeWeight());
        stmt.bindLong(7, value.getManufacturerId());
        if (value.getManufacturerName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getManufacturerName());
        }
        final int _tmp;
        _tmp = value.isManufacturerIdFixed() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.getModelId());
        if (value.getModelName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getModelName());
        }
        if (value.getModelFilter() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getModelFilter());
        }
        stmt.bindLong(13, value.getSensorTypeOrdinal());
        final int _tmp_1;
        _tmp_1 = value.isSimulationEngineEnabled() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        stmt.bindLong(15, value.getStrideEffortCoefficient());
        stmt.bindDouble(16, value.getDifficultyRate());
        // Position 17 repeats the id for the WHERE clause, so the SET clause writes the id back
        // unchanged. A null id matches no row, so the update changes nothing.
        if (value.id == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.id);
        }
      }
    };
    // This statement has no WHERE clause, so it removes every row in the table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JalriliaProfile";
        return _query;
      }
    };
  }

  // Returns the row id that SQLite gives the new row. If the insert throws, for example on an
  // ABORT conflict, setTransactionSuccessful is never reached and endTransaction rolls the insert
  // back.
  @Override
  public long insert(final JalriliaProfile jalriliaProfile) {
    // Throws if it is called from inside a suspending transaction, so this blocking method must
    // not be mixed with that kind of transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfJalriliaProfile.insertAndReturnId(jalriliaProfile);
      // This call marks success only after the write has finished, so any earlier exception leaves
      // the transaction unmarked and endTransaction discards it.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The count of affected rows that handle returns is dropped, so deleting a profile whose id
  // matches no row does nothing and reports nothing.
  @Override
  public void delete(final JalriliaProfile jalriliaProfile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfJalriliaProfile.handle(jalriliaProfile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Finds the row by the id the profile already holds. When no row has that id, the call changes
  // nothing and raises no error.
  @Override
  public void update(final JalriliaProfile jalriliaProfile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfJalriliaProfile.handle(jalriliaProfile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the table inside one transaction. The shared statement is acquired before the
  // transaction begins and released last.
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
      // Releasing the statement in finally, after endTransaction, returns it for reuse even when
      // the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns one profile per row, in whatever order SQLite gives, since the query has no ORDER BY.
  // An empty table gives an empty list, never null.
  @Override
  public List<JalriliaProfile> getAll() {
    final String _sql = "SELECT * FROM JalriliaProfile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the query runs to completion once it has started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if its column is missing, so a table without any one of these sixteen
      // columns fails before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDateUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUsed");
      final int _cursorIndexOfBikeTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeTypeId");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfBikeWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeWeight");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
      final int _cursorIndexOfManufacturerName = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerName");
      final int _cursorIndexOfIsManufacturerIdFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "isManufacturerIdFixed");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "modelName");
      final int _cursorIndexOfModelFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "modelFilter");
      final int _cursorIndexOfSensorTypeOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorTypeOrdinal");
      final int _cursorIndexOfIsSimulationEngineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isSimulationEngineEnabled");
      final int _cursorIndexOfStrideEffortCoefficient = CursorUtil.getColumnIndexOrThrow(_cursor, "strideEffortCoefficient");
      final int _cursorIndexOfDifficultyRate = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultyRate");
      // The list is sized up front from the number of rows in the cursor.
      final List<JalriliaProfile> _result = new ArrayList<JalriliaProfile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JalriliaProfile _item;
        _item = new JalriliaProfile();
        // The NULL check comes first because getLong would turn NULL into 0, and that would make a
        // null id look like a real id.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        // getString returns null for a NULL column, which keeps the null name that was written by
        // insert or update.
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDateUsed(_cursor.getLong(_cursorIndexOfDateUsed));
        _item.setBikeTypeId(_cursor.getInt(_cursorIndexOfBikeTypeId));
        _item.setWheelCircumference(_cursor.getFloat(_cursorIndexOfWheelCircumference));
        _item.setBikeWeight(_cursor.getInt(_cursorIndexOfBikeWeight));
        _item.setManufacturerId(_cursor.getInt(_cursorIndexOfManufacturerId));
        _item.setManufacturerName(_cursor.getString(_cursorIndexOfManufacturerName));
        final boolean _tmpIsManufacturerIdFixed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsManufacturerIdFixed);
        // Any nonzero value counts as true: 1 gives true, 0 gives false, and 2 would also give
        // true.
        _tmpIsManufacturerIdFixed = _tmp != 0;
        _item.setManufacturerIdFixed(_tmpIsManufacturerIdFixed);
        _item.setModelId(_cursor.getInt(_cursorIndexOfModelId));
        _item.setModelName(_cursor.getString(_cursorIndexOfModelName));
        _item.setModelFilter(_cursor.getString(_cursorIndexOfModelFilter));
        _item.setSensorTypeOrdinal(_cursor.getInt(_cursorIndexOfSensorTypeOrdinal));
        final boolean _tmpIsSimulationEngineEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSimulationEngineEnabled);
        _tmpIsSimulationEngineEnabled = _tmp_1 != 0;
        _item.setSimulationEngineEnabled(_tmpIsSimulationEngineEnabled);
        _item.setStrideEffortCoefficient(_cursor.getInt(_cursorIndexOfStrideEffortCoefficient));
        _item.setDifficultyRate(_cursor.getFloat(_cursorIndexOfDifficultyRate));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the profile whose id matches, or null when no row matches. A null id binds NULL, which
  // matches no row, so it also returns null.
  @Override
  public JalriliaProfile get(final Long id) {
    final String _sql = "SELECT * FROM JalriliaProfile WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The single placeholder is at position 1, matching the size of 1 passed to acquire above.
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
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDateUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUsed");
      final int _cursorIndexOfBikeTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeTypeId");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfBikeWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeWeight");
      final int _cursorIndexOfManufacturerId = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerId");
      final int _cursorIndexOfManufacturerName = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerName");
      final int _cursorIndexOfIsManufacturerIdFixed = CursorUtil.getColumnIndexOrThrow(_cursor, "isManufacturerIdFixed");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "modelName");
      final int _cursorIndexOfModelFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "modelFilter");
      final int _cursorIndexOfSensorTypeOrdinal = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorTypeOrdinal");
      final int _cursorIndexOfIsSimulationEngineEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isSimulationEngineEnabled");
      final int _cursorIndexOfStrideEffortCoefficient = CursorUtil.getColumnIndexOrThrow(_cursor, "strideEffortCoefficient");
      final int _cursorIndexOfDifficultyRate = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultyRate");
      final JalriliaProfile _result;
      // moveToFirst returns false when no row matched, so the else branch below returns null. When
      // a row is found, only that first row is read.
      if(_cursor.moveToFirst()) {
        _result = new JalriliaProfile();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setDateUsed(_cursor.getLong(_cursorIndexOfDateUsed));
        _result.setBikeTypeId(_cursor.getInt(_cursorIndexOfBikeTypeId));
        _result.setWheelCircumference(_cursor.getFloat(_cursorIndexOfWheelCircumference));
        _result.setBikeWeight(_cursor.getInt(_cursorIndexOfBikeWeight));
        _result.setManufacturerId(_cursor.getInt(_cursorIndexOfManufacturerId));
        _result.setManufacturerName(_cursor.getString(_cursorIndexOfManufacturerName));
        final boolean _tmpIsManufacturerIdFixed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsManufacturerIdFixed);
        _tmpIsManufacturerIdFixed = _tmp != 0;
        _result.setManufacturerIdFixed(_tmpIsManufacturerIdFixed);
        _result.setModelId(_cursor.getInt(_cursorIndexOfModelId));
        _result.setModelName(_cursor.getString(_cursorIndexOfModelName));
        _result.setModelFilter(_cursor.getString(_cursorIndexOfModelFilter));
        _result.setSensorTypeOrdinal(_cursor.getInt(_cursorIndexOfSensorTypeOrdinal));
        final boolean _tmpIsSimulationEngineEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSimulationEngineEnabled);
        _tmpIsSimulationEngineEnabled = _tmp_1 != 0;
        _result.setSimulationEngineEnabled(_tmpIsSimulationEngineEnabled);
        _result.setStrideEffortCoefficient(_cursor.getInt(_cursorIndexOfStrideEffortCoefficient));
        _result.setDifficultyRate(_cursor.getFloat(_cursorIndexOfDifficultyRate));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the single value that COUNT(*) returns, as an int. For an empty table that value is 0.
  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM JalriliaProfile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the fallback to 0 applies only when the cursor has no
      // row at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
