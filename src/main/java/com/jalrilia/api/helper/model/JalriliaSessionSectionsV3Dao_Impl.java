/*
 * Stores and reads JalriliaSessionSectionsV3 rows, moving six columns (id, sessionId, elapsedTime,
 * distance, altitude, slope) between the table and the entity. The constructor builds three entity
 * adapters and three shared delete statements once, and the write methods reuse them on every
 * call. Each write binds its values, runs, and either marks its transaction successful or lets
 * endTransaction in finally roll it back. Each read binds a pooled RoomSQLiteQuery, maps cursor
 * rows by column index into new entity objects, and closes the cursor and releases the query in
 * finally.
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
 * Implements JalriliaSessionSectionsV3Dao on Room. Every write runs inside its own transaction; the
 * three reads do not open one.
 */
public final class JalriliaSessionSectionsV3Dao_Impl implements JalriliaSessionSectionsV3Dao {
  /**
   * Database that every adapter and statement below is bound to; each method also uses it to open
   * and end its transaction.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter whose six placeholders follow the column list in its query, so bind() must keep
   * indices 1 to 6 in that same order.
   */
  private final EntityInsertionAdapter<JalriliaSessionSectionsV3> __insertionAdapterOfJalriliaSessionSectionsV3;

  /**
   * Delete and update adapters both key on id alone, so an entity whose id is null matches no row.
   */
  private final EntityDeletionOrUpdateAdapter<JalriliaSessionSectionsV3> __deletionAdapterOfJalriliaSessionSectionsV3;

  private final EntityDeletionOrUpdateAdapter<JalriliaSessionSectionsV3> __updateAdapterOfJalriliaSessionSectionsV3;

  /**
   * Compiled statements reused across calls; every acquire() is paired with a release() in finally
   * so the next caller can take the statement again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForSessionId;

  public JalriliaSessionSectionsV3Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJalriliaSessionSectionsV3 = new EntityInsertionAdapter<JalriliaSessionSectionsV3>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, so insert() skips setTransactionSuccessful
        // and the row is not kept.
        return "INSERT OR ABORT INTO `JalriliaSessionSectionsV3` (`id`,`sessionId`,`elapsedTime`,`distance`,`altitude`,`slope`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaSessionSectionsV3 value) {
        // id is a boxed Long; a null id is bound as SQL NULL instead of being unboxed, which would
        // throw NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getSessionId());
        stmt.bindLong(3, value.getElapsedTime());
        stmt.bindLong(4, value.getDistance());
        // altitude and slope are bound as doubles, but the reads below take them back with
        // getFloat, so stored values come back at float precision.
        stmt.bindDouble(5, value.getAltitude());
        stmt.bindDouble(6, value.getSlope());
      }
    };
    this.__deletionAdapterOfJalriliaSessionSectionsV3 = new EntityDeletionOrUpdateAdapter<JalriliaSessionSectionsV3>(__db) {
      @Override
      public String createQuery() {
        // In SQL, `id = NULL` is never true, so deleting an entity with a null id removes nothing.
        return "DELETE FROM `JalriliaSessionSectionsV3` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaSessionSectionsV3 value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfJalriliaSessionSectionsV3 = new EntityDeletionOrUpdateAdapter<JalriliaSessionSectionsV3>(__db) {
      @Override
      public String createQuery() {
        // Writes all six columns, id included, to the row whose id is bound at index 7; both slots
        // take the same id, so the key does not change through this path.
        return "UPDATE OR ABORT `JalriliaSessionSectionsV3` SET `id` = ?,`sessionId` = ?,`elapsedTime` = ?,`distance` = ?,`altitude` = ?,`slope` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaSessionSectionsV3 value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getSessionId());
        stmt.bindLong(3, value.getElapsedTime());
        stmt.bindLong(4, value.getDistance());
        stmt.bindDouble(5, value.getAltitude());
        stmt.bindDouble(6, value.getSlope());
        // Index 7 is the WHERE key; with a null id no row matches and the update changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JalriliaSessionSectionsV3 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JalriliaSessionSectionsV3";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllForSessionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JalriliaSessionSectionsV3 WHERE sessionId = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the row id given by insertAndReturnId; if the insert throws, the transaction is never
   * marked successful and endTransaction rolls it back.
   */
  @Override
  public long insert(final JalriliaSessionSectionsV3 section) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfJalriliaSessionSectionsV3.insertAndReturnId(section);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final JalriliaSessionSectionsV3 section) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the number of affected rows, which is dropped here, so a delete that
      // matched nothing still returns normally.
      __deletionAdapterOfJalriliaSessionSectionsV3.handle(section);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final JalriliaSessionSectionsV3 section) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfJalriliaSessionSectionsV3.handle(section);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The id is bound on the shared statement before the transaction opens; a null id deletes no
   * rows, since `id = NULL` is never true.
   */
  @Override
  public void deleteById(final Long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the shared statement is freed whether
      // or not execution threw.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // No WHERE clause: this removes every section row, whatever its session.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Same acquire, bind, execute and release order as deleteById, keyed on sessionId; for example,
   * sessionId 5 removes every section whose sessionId is 5, and null removes none.
   */
  @Override
  public void deleteAllForSessionId(final Long sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForSessionId.acquire();
    int _argIndex = 1;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, sessionId);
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

  @Override
  public JalriliaSessionSectionsV3 getDataById(final Long id) {
    final String _sql = "SELECT * FROM JalriliaSessionSectionsV3 WHERE id = ?";
    // Pooled query with one argument slot; it goes back to the pool in finally, after the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor and null passes no cancellation signal; the cursor stays open
    // until finally closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws instead of reading the wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfSlope = CursorUtil.getColumnIndexOrThrow(_cursor, "slope");
      final JalriliaSessionSectionsV3 _result;
      // Only the first row is mapped; with no matching row the method returns null, not an empty
      // object.
      if (_cursor.moveToFirst()) {
        _result = new JalriliaSessionSectionsV3();
        final Long _tmpId;
        // id is the only column checked for NULL because it is the only boxed field; the other
        // columns are read directly as long or float.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        _result.setSessionId(_cursor.getLong(_cursorIndexOfSessionId));
        _result.setElapsedTime(_cursor.getLong(_cursorIndexOfElapsedTime));
        _result.setDistance(_cursor.getLong(_cursorIndexOfDistance));
        _result.setAltitude(_cursor.getFloat(_cursorIndexOfAltitude));
        _result.setSlope(_cursor.getFloat(_cursorIndexOfSlope));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every section with the given sessionId in cursor order (the query has no ORDER BY); no
   * match gives an empty list, never null.
   */
  @Override
  public List<JalriliaSessionSectionsV3> getSectionsForSessionId(final Long sessionId) {
    final String _sql = "SELECt * FROM JalriliaSessionSectionsV3 WHERE sessionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfSlope = CursorUtil.getColumnIndexOrThrow(_cursor, "slope");
      // Sized from getCount so the list does not need to grow while rows are added.
      final List<JalriliaSessionSectionsV3> _result = new ArrayList<JalriliaSessionSectionsV3>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JalriliaSessionSectionsV3 _item;
        _item = new JalriliaSessionSectionsV3();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setSessionId(_cursor.getLong(_cursorIndexOfSessionId));
        _item.setElapsedTime(_cursor.getLong(_cursorIndexOfElapsedTime));
        _item.setDistance(_cursor.getLong(_cursorIndexOfDistance));
        _item.setAltitude(_cursor.getFloat(_cursorIndexOfAltitude));
        _item.setSlope(_cursor.getFloat(_cursorIndexOfSlope));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the whole table into memory with the same row mapping as getSectionsForSessionId; an
   * empty table gives an empty list.
   */
  @Override
  public List<JalriliaSessionSectionsV3> getAll() {
    final String _sql = "SELECT * FROM JalriliaSessionSectionsV3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfSlope = CursorUtil.getColumnIndexOrThrow(_cursor, "slope");
      final List<JalriliaSessionSectionsV3> _result = new ArrayList<JalriliaSessionSectionsV3>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JalriliaSessionSectionsV3 _item;
        _item = new JalriliaSessionSectionsV3();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setSessionId(_cursor.getLong(_cursorIndexOfSessionId));
        _item.setElapsedTime(_cursor.getLong(_cursorIndexOfElapsedTime));
        _item.setDistance(_cursor.getLong(_cursorIndexOfDistance));
        _item.setAltitude(_cursor.getFloat(_cursorIndexOfAltitude));
        _item.setSlope(_cursor.getFloat(_cursorIndexOfSlope));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
