/*
 * Stores and reads the per-sample rows of a mate activity: elapsed time, position, distance,
 * power, cadence, speed and a slipstream flag, keyed by id and grouped by activityId. The
 * constructor builds one statement adapter per kind of write, and insert, delete and update each
 * hand the entity to its adapter. getActivityDatasForMate reads every row for one activityId and
 * rebuilds the entities column by column. In each adapter, the bind calls must follow the
 * placeholder order of its SQL.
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
 * Room DAO for JalriliaMateActivityDataV3 rows. Each write runs in its own transaction, and reads
 * look up columns by name rather than position.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class JalriliaMateActivityDataV3Dao_Impl implements JalriliaMateActivityDataV3Dao {
  // One database for every adapter and call in this DAO; the adapters compile their SQL against
  // it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<JalriliaMateActivityDataV3> __insertionAdapterOfJalriliaMateActivityDataV3;

  private final EntityDeletionOrUpdateAdapter<JalriliaMateActivityDataV3> __deletionAdapterOfJalriliaMateActivityDataV3;

  private final EntityDeletionOrUpdateAdapter<JalriliaMateActivityDataV3> __updateAdapterOfJalriliaMateActivityDataV3;

  public JalriliaMateActivityDataV3Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJalriliaMateActivityDataV3 = new EntityInsertionAdapter<JalriliaMateActivityDataV3>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as an existing id, throw and undo this
        // statement instead of replacing the row.
        return "INSERT OR ABORT INTO `JalriliaMateActivityDataV3` (`id`,`elapsedTime`,`latitude`,`longitude`,`distance`,`power`,`cadence`,`speed`,`isSlipstream`,`activityId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaMateActivityDataV3 value) {
        // A null id is bound as SQL NULL, because unboxing it for bindLong would throw.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindDouble(2, value.getElapsedTime());
        stmt.bindDouble(3, value.getLatitude());
        stmt.bindDouble(4, value.getLongitude());
        stmt.bindLong(5, value.getDistance());
        stmt.bindLong(6, value.getPower());
        stmt.bindLong(7, value.getCadence());
        stmt.bindLong(8, value.getSpeed());
        // The boolean is stored as 1 or 0; the read path turns any non-zero value back into true.
        final int _tmp = value.isSlipstream() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.getActivityId());
      }
    };
    this.__deletionAdapterOfJalriliaMateActivityDataV3 = new EntityDeletionOrUpdateAdapter<JalriliaMateActivityDataV3>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and id = NULL is never true in SQL, so deleting an unsaved entity
        // removes no row.
        return "DELETE FROM `JalriliaMateActivityDataV3` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaMateActivityDataV3 value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfJalriliaMateActivityDataV3 = new EntityDeletionOrUpdateAdapter<JalriliaMateActivityDataV3>(__db) {
      @Override
      public String createQuery() {
        // The 11th placeholder is the WHERE key. It and the SET id both take the entity's own id,
        // so an update rewrites the row in place and cannot move it to a new key.
        return "UPDATE OR ABORT `JalriliaMateActivityDataV3` SET `id` = ?,`elapsedTime` = ?,`latitude` = ?,`longitude` = ?,`distance` = ?,`power` = ?,`cadence` = ?,`speed` = ?,`isSlipstream` = ?,`activityId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaMateActivityDataV3 value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindDouble(2, value.getElapsedTime());
        stmt.bindDouble(3, value.getLatitude());
        stmt.bindDouble(4, value.getLongitude());
        stmt.bindLong(5, value.getDistance());
        stmt.bindLong(6, value.getPower());
        stmt.bindLong(7, value.getCadence());
        stmt.bindLong(8, value.getSpeed());
        final int _tmp = value.isSlipstream() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.getActivityId());
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getId());
        }
      }
    };
  }

  @Override
  public long insert(final JalriliaMateActivityDataV3 oData) {
    // This is Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row's id. A conflict throws here, so setTransactionSuccessful is skipped
      // and endTransaction in the finally block rolls the insert back.
      final long _result = __insertionAdapterOfJalriliaMateActivityDataV3.insertAndReturnId(oData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final JalriliaMateActivityDataV3 oData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows matched, and that count is dropped here; an id with no row is
      // not an error.
      __deletionAdapterOfJalriliaMateActivityDataV3.handle(oData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final JalriliaMateActivityDataV3 oData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfJalriliaMateActivityDataV3.handle(oData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<JalriliaMateActivityDataV3> getActivityDatasForMate(final long activityId) {
    final String _sql = "SELECT * FROM JalriliaMateActivityDataV3 WHERE activityId=?";
    // acquire takes a statement with one argument slot from Room's pool; the finally block hands
    // it back with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, activityId);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened without a cancellation signal. It must be closed in the finally block,
    // even when mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so a result missing any of these columns throws before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfPower = CursorUtil.getColumnIndexOrThrow(_cursor, "power");
      final int _cursorIndexOfCadence = CursorUtil.getColumnIndexOrThrow(_cursor, "cadence");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfIsSlipstream = CursorUtil.getColumnIndexOrThrow(_cursor, "isSlipstream");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      // The list is pre-sized to the row count; no matching rows gives an empty list, never null.
      final List<JalriliaMateActivityDataV3> _result = new ArrayList<JalriliaMateActivityDataV3>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final double _tmpElapsedTime;
        _tmpElapsedTime = _cursor.getDouble(_cursorIndexOfElapsedTime);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final long _tmpDistance;
        _tmpDistance = _cursor.getLong(_cursorIndexOfDistance);
        final int _tmpPower;
        _tmpPower = _cursor.getInt(_cursorIndexOfPower);
        final int _tmpCadence;
        _tmpCadence = _cursor.getInt(_cursorIndexOfCadence);
        final int _tmpSpeed;
        _tmpSpeed = _cursor.getInt(_cursorIndexOfSpeed);
        final boolean _tmpIsSlipstream;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSlipstream);
        _tmpIsSlipstream = _tmp != 0;
        final long _tmpActivityId;
        _tmpActivityId = _cursor.getLong(_cursorIndexOfActivityId);
        // The constructor takes every column except id, which is set afterwards.
        final JalriliaMateActivityDataV3 _item = new JalriliaMateActivityDataV3(_tmpElapsedTime,_tmpLatitude,_tmpLongitude,_tmpDistance,_tmpPower,_tmpCadence,_tmpSpeed,_tmpIsSlipstream,_tmpActivityId);
        final Long _tmpId;
        // This is checked separately because getLong cannot report NULL, and the id field is a
        // nullable Long.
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
      _cursor.close();
      _statement.release();
    }
  }
}
