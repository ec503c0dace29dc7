/*
 * Room data access for video coordinates: the constructor builds the insert, delete and update
 * adapters and a shared delete-all statement once on the given database. Each write runs inside
 * its own transaction, and insert returns the row id of the new row. getCoordinatesForVideo
 * selects one video's rows and rebuilds each entity through __entity, in the constructor's
 * argument order.
 */
package com.jalrilia.api.helper.model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for JalriliaCoordinateV3: per-row insert, update and delete by id, a
 * full delete, and the coordinates of one video in stored order.
 */
public final class JalriliaCoordinateV3Dao_Impl implements JalriliaCoordinateV3Dao {
  /**
   * Shared by the adapters, the delete-all statement and the query method.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<JalriliaCoordinateV3> __insertionAdapterOfJalriliaCoordinateV3;

  private final EntityDeletionOrUpdateAdapter<JalriliaCoordinateV3> __deletionAdapterOfJalriliaCoordinateV3;

  private final EntityDeletionOrUpdateAdapter<JalriliaCoordinateV3> __updateAdapterOfJalriliaCoordinateV3;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public JalriliaCoordinateV3Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT: a constraint conflict, such as a duplicate id, aborts the statement and
    // throws, so the transaction is never marked successful and rolls back.
    this.__insertionAdapterOfJalriliaCoordinateV3 = new EntityInsertionAdapter<JalriliaCoordinateV3>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `JalriliaCoordinateV3` (`id`,`distance`,`elevation`,`latitude`,`longitude`,`position`,`speed`,`videoId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaCoordinateV3 value) {
        // Placeholders are 1-based and follow the column list: id, distance, elevation, latitude,
        // longitude, position, speed, videoId.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Float fields go through bindDouble; widening a float to a double is exact, and getFloat
        // narrows it back, so a stored value returns as the same float.
        stmt.bindDouble(2, value.getDistance());
        stmt.bindDouble(3, value.getElevation());
        stmt.bindDouble(4, value.getLatitude());
        stmt.bindDouble(5, value.getLongitude());
        // position is a Long and is bound as an integer, not a real.
        stmt.bindLong(6, value.getPosition());
        stmt.bindDouble(7, value.getSpeed());
        stmt.bindLong(8, value.getVideoId());
      }
    };
    // Deletion matches on id alone; a null id gives `id` = NULL, which matches no row, so nothing
    // is removed.
    this.__deletionAdapterOfJalriliaCoordinateV3 = new EntityDeletionOrUpdateAdapter<JalriliaCoordinateV3>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `JalriliaCoordinateV3` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaCoordinateV3 value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Every column is rewritten, id included, and the row is found by the same id, so the id
    // itself stays as it was.
    this.__updateAdapterOfJalriliaCoordinateV3 = new EntityDeletionOrUpdateAdapter<JalriliaCoordinateV3>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `JalriliaCoordinateV3` SET `id` = ?,`distance` = ?,`elevation` = ?,`latitude` = ?,`longitude` = ?,`position` = ?,`speed` = ?,`videoId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaCoordinateV3 value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindDouble(2, value.getDistance());
        stmt.bindDouble(3, value.getElevation());
        stmt.bindDouble(4, value.getLatitude());
        stmt.bindDouble(5, value.getLongitude());
        stmt.bindLong(6, value.getPosition());
        stmt.bindDouble(7, value.getSpeed());
        stmt.bindLong(8, value.getVideoId());
        // Placeholder 9 is the WHERE id; a null id matches no row and the update does nothing.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getId());
        }
      }
    };
    // Holds one compiled statement that deleteAll borrows with acquire and returns with release,
    // so repeated calls reuse it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM JalriliaCoordinateV3";
      }
    };
  }

  @Override
  public long insert(final JalriliaCoordinateV3 value) {
    // Room's guard against this blocking call being made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite gave the new row; on a conflict the call throws instead, and the
      // return is never reached.
      long _result = __insertionAdapterOfJalriliaCoordinateV3.insertAndReturnId(value);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final JalriliaCoordinateV3 value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update statement bound to this one object.
      __updateAdapterOfJalriliaCoordinateV3.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final JalriliaCoordinateV3 value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfJalriliaCoordinateV3.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the
    // statement goes back to its holder even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of the table, whatever video it belongs to.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<JalriliaCoordinateV3> getCoordinatesForVideo(final long videoId) {
    // acquire gives a query with one argument slot; release in finally hands it back after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM JalriliaCoordinateV3 WHERE videoId = ?", 1);
    _statement.bindLong(1, videoId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count; a video with no rows gives an empty list, not null.
      final List<JalriliaCoordinateV3> _result = new ArrayList<JalriliaCoordinateV3>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The row under the cursor; a NULL id reads back as null.
   */
  private static JalriliaCoordinateV3 __entity(Cursor _cursor) {
    // Arguments are positional and must match the constructor's order: distance, elevation,
    // latitude, longitude, position, speed, videoId. Columns are found by name, and a missing one
    // makes getColumnIndexOrThrow throw.
    final JalriliaCoordinateV3 _item = new JalriliaCoordinateV3(_cursor.getFloat(_cursor.getColumnIndexOrThrow("distance")), _cursor.getFloat(_cursor.getColumnIndexOrThrow("elevation")), _cursor.getFloat(_cursor.getColumnIndexOrThrow("latitude")), _cursor.getFloat(_cursor.getColumnIndexOrThrow("longitude")), _cursor.getLong(_cursor.getColumnIndexOrThrow("position")), _cursor.getFloat(_cursor.getColumnIndexOrThrow("speed")), _cursor.getLong(_cursor.getColumnIndexOrThrow("videoId")));
    // isNull is checked first because getLong would turn NULL into 0, which would look like a real
    // id.
    _item.setId(_cursor.isNull(_cursor.getColumnIndexOrThrow("id")) ? null : _cursor.getLong(_cursor.getColumnIndexOrThrow("id")));
    return _item;
  }
}
