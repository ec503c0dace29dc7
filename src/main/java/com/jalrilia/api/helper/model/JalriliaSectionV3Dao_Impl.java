/*
 * Keeps per-video section rows (position, distance, elevation, slope, videoId) in a Room table
 * through the RoomDatabase given to the constructor. Insert, delete and update each run one
 * adapter inside their own transaction, which is rolled back if the adapter throws. The query
 * binds a videoId, builds each entity from the non-id columns through its constructor, and then
 * sets the id separately.
 */
package com.jalrilia.api.helper.model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for JalriliaSectionV3. It offers per-row insert, delete and update by id,
 * plus a lookup by videoId.
 */
public final class JalriliaSectionV3Dao_Impl implements JalriliaSectionV3Dao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<JalriliaSectionV3> __insertionAdapterOfJalriliaSectionV3;

  private final EntityDeletionOrUpdateAdapter<JalriliaSectionV3> __deletionAdapterOfJalriliaSectionV3;

  private final EntityDeletionOrUpdateAdapter<JalriliaSectionV3> __updateAdapterOfJalriliaSectionV3;

  public JalriliaSectionV3Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJalriliaSectionV3 = new EntityInsertionAdapter<JalriliaSectionV3>(__db) {
      @Override
      public String createQuery() {
        // Only the id gets a null check; the other five values go straight to bindLong and
        // bindDouble.
        return "INSERT OR ABORT INTO `JalriliaSectionV3` (`id`,`position`,`distance`,`elevation`,`slope`,`videoId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaSectionV3 value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getPosition());
        // Float values are widened to double when bound and read back with getFloat: for example,
        // 0.1f is stored as 0.10000000149011612 and comes back as 0.1f.
        stmt.bindDouble(3, value.getDistance());
        stmt.bindDouble(4, value.getElevation());
        stmt.bindDouble(5, value.getSlope());
        stmt.bindLong(6, value.getVideoId());
      }
    };
    this.__deletionAdapterOfJalriliaSectionV3 = new EntityDeletionOrUpdateAdapter<JalriliaSectionV3>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `JalriliaSectionV3` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaSectionV3 value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfJalriliaSectionV3 = new EntityDeletionOrUpdateAdapter<JalriliaSectionV3>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 6 set the columns and placeholder 7 selects the row by the same id, so
        // an update cannot change a section's id.
        return "UPDATE OR ABORT `JalriliaSectionV3` SET `id` = ?,`position` = ?,`distance` = ?,`elevation` = ?,`slope` = ?,`videoId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaSectionV3 value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getPosition());
        stmt.bindDouble(3, value.getDistance());
        stmt.bindDouble(4, value.getElevation());
        stmt.bindDouble(5, value.getSlope());
        stmt.bindLong(6, value.getVideoId());
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final JalriliaSectionV3 jalriliaSection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Unlike insertAndReturnId, insert() discards the new row id, so the id the database gives a
      // section is not passed back to the caller.
      __insertionAdapterOfJalriliaSectionV3.insert(jalriliaSection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final JalriliaSectionV3 jalriliaSection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deleted-row count is not returned, so a section whose id is absent or null is skipped
      // without error.
      __deletionAdapterOfJalriliaSectionV3.handle(jalriliaSection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final JalriliaSectionV3 jalriliaSection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An update that matches no row changes nothing and raises no error.
      __updateAdapterOfJalriliaSectionV3.handle(jalriliaSection);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<JalriliaSectionV3> getAllSectionsForVideo(final long videoId) {
    // Nothing here sorts by position, so sections come back in the order SQLite returns them.
    final String _sql = "SELECT * FROM JalriliaSectionV3 WHERE videoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, videoId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
      final int _cursorIndexOfSlope = CursorUtil.getColumnIndexOrThrow(_cursor, "slope");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      // A video with no sections gives an empty list, never null.
      final List<JalriliaSectionV3> _result = new ArrayList<JalriliaSectionV3>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final JalriliaSectionV3 _item;
        final long _tmpPosition;
        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
        final float _tmpDistance;
        _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        final float _tmpElevation;
        _tmpElevation = _cursor.getFloat(_cursorIndexOfElevation);
        final float _tmpSlope;
        _tmpSlope = _cursor.getFloat(_cursorIndexOfSlope);
        final long _tmpVideoId;
        _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
        // The constructor takes only the five non-id values, so the id is set afterwards, once its
        // NULL check is done.
        _item = new JalriliaSectionV3(_tmpPosition,_tmpDistance,_tmpElevation,_tmpSlope,_tmpVideoId);
        final Long _tmpId;
        // A NULL id is kept as null instead of being read as a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
