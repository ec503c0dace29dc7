/*
 * Persists the mates linked to a video. Each JalriliaMateV3 row has an id, an activityId, a
 * duration, four optional strings (type, username, countryCode, avatarURL) and a videoId. Writes
 * pass the entity to one of three statement adapters built in the constructor, with a transaction
 * per call. getMatesForVideo reads all rows for one videoId and rebuilds entities from the cursor.
 * Each adapter's bind calls must follow the column order written in its SQL.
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
 * Room DAO for JalriliaMateV3 rows. Writes are wrapped in transactions, and getMatesForVideo maps
 * each result row by column name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class JalriliaMateV3Dao_Impl implements JalriliaMateV3Dao {
  // Shared by the three adapters and by the read query.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<JalriliaMateV3> __insertionAdapterOfJalriliaMateV3;

  private final EntityDeletionOrUpdateAdapter<JalriliaMateV3> __deletionAdapterOfJalriliaMateV3;

  private final EntityDeletionOrUpdateAdapter<JalriliaMateV3> __updateAdapterOfJalriliaMateV3;

  public JalriliaMateV3Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJalriliaMateV3 = new EntityInsertionAdapter<JalriliaMateV3>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT turns a key conflict into an exception that undoes this statement, rather than
        // overwriting the existing row.
        return "INSERT OR ABORT INTO `JalriliaMateV3` (`id`,`activityId`,`duration`,`type`,`username`,`countryCode`,`avatarURL`,`videoId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaMateV3 value) {
        // A null id binds NULL, because unboxing it for bindLong would throw.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getActivityId());
        stmt.bindLong(3, value.getDuration());
        // Null strings go in as SQL NULL through bindNull, and getString on the read path returns
        // them as null, so a null survives the round trip.
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUsername());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCountryCode());
        }
        if (value.getAvatarURL() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAvatarURL());
        }
        stmt.bindLong(8, value.getVideoId());
      }
    };
    this.__deletionAdapterOfJalriliaMateV3 = new EntityDeletionOrUpdateAdapter<JalriliaMateV3>(__db) {
      @Override
      public String createQuery() {
        // With a null id, the condition id = NULL matches no row, so deleting an entity that was
        // never saved does nothing.
        return "DELETE FROM `JalriliaMateV3` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaMateV3 value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfJalriliaMateV3 = new EntityDeletionOrUpdateAdapter<JalriliaMateV3>(__db) {
      @Override
      public String createQuery() {
        // The 9th placeholder is the WHERE key and is bound to the same id as the SET clause, so
        // the row is rewritten in place under its existing key.
        return "UPDATE OR ABORT `JalriliaMateV3` SET `id` = ?,`activityId` = ?,`duration` = ?,`type` = ?,`username` = ?,`countryCode` = ?,`avatarURL` = ?,`videoId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaMateV3 value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getActivityId());
        stmt.bindLong(3, value.getDuration());
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUsername());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCountryCode());
        }
        if (value.getAvatarURL() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAvatarURL());
        }
        stmt.bindLong(8, value.getVideoId());
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getId());
        }
      }
    };
  }

  @Override
  public long insert(final JalriliaMateV3 oData) {
    // Checks Room's rule that this blocking call must not run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id. If the insert throws, setTransactionSuccessful is never reached
      // and endTransaction rolls it back.
      final long _result = __insertionAdapterOfJalriliaMateV3.insertAndReturnId(oData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final JalriliaMateV3 oData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of deleted rows, which is ignored here; an entity with no
      // matching row causes no error.
      __deletionAdapterOfJalriliaMateV3.handle(oData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final JalriliaMateV3 oData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An entity whose id has no row updates nothing and raises no error.
      __updateAdapterOfJalriliaMateV3.handle(oData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<JalriliaMateV3> getMatesForVideo(final long videoId) {
    final String _sql = "SELECT * FROM JalriliaMateV3 WHERE videoId=?";
    // Takes a pooled statement with one argument slot; it goes back to the pool in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, videoId);
    __db.assertNotSuspendingTransaction();
    // The cursor is closed in the finally block whether mapping succeeds or throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Name lookups make the mapping independent of column order, but any missing column throws
      // before rows are read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfAvatarURL = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarURL");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      // An unmatched videoId returns an empty list, not null.
      final List<JalriliaMateV3> _result = new ArrayList<JalriliaMateV3>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpActivityId;
        _tmpActivityId = _cursor.getLong(_cursorIndexOfActivityId);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        final String _tmpAvatarURL;
        _tmpAvatarURL = _cursor.getString(_cursorIndexOfAvatarURL);
        final long _tmpVideoId;
        _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
        // Every column except id goes through the constructor; id is set afterwards through setId.
        final JalriliaMateV3 _item = new JalriliaMateV3(_tmpActivityId,_tmpDuration,_tmpType,_tmpUsername,_tmpCountryCode,_tmpAvatarURL,_tmpVideoId);
        final Long _tmpId;
        // The NULL test is needed because getLong has no null result and the id field is a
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
