/*
 * Room data access for coaching intervals: the constructor builds the insert, delete and update
 * adapters once on the given database, and each write method runs its adapter inside a transaction
 * of its own. getCoachingIntervalsForVideo selects the rows of one video and rebuilds each entity
 * through __entity. A null id is bound as SQL NULL wherever it appears.
 */
package com.jalrilia.api.helper.model;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for JalriliaCoachingIntervalV3: per-row insert, update and delete by id,
 * and the intervals of one video in stored order.
 */
public final class JalriliaCoachingIntervalV3Dao_Impl implements JalriliaCoachingIntervalV3Dao {
  /**
   * Shared by the three adapters and by the query method.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<JalriliaCoachingIntervalV3> __insertionAdapterOfJalriliaCoachingIntervalV3;

  private final EntityDeletionOrUpdateAdapter<JalriliaCoachingIntervalV3> __deletionAdapterOfJalriliaCoachingIntervalV3;

  private final EntityDeletionOrUpdateAdapter<JalriliaCoachingIntervalV3> __updateAdapterOfJalriliaCoachingIntervalV3;

  public JalriliaCoachingIntervalV3Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT: a constraint conflict, such as a duplicate id, aborts the statement and
    // throws, which skips setTransactionSuccessful so endTransaction rolls back.
    this.__insertionAdapterOfJalriliaCoachingIntervalV3 = new EntityInsertionAdapter<JalriliaCoachingIntervalV3>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `JalriliaCoachingIntervalV3` (`id`,`time`,`value`,`percent`,`type`,`videoId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaCoachingIntervalV3 value) {
        // Placeholders are 1-based and follow the column list: id, time, value, percent, type,
        // videoId.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getTime());
        stmt.bindLong(3, value.getValue());
        stmt.bindLong(4, value.getPercent());
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        stmt.bindLong(6, value.getVideoId());
      }
    };
    // Deletion matches on id alone; the object's other fields play no part. With a null id the
    // clause becomes `id` = NULL, which matches no row, so nothing is deleted.
    this.__deletionAdapterOfJalriliaCoachingIntervalV3 = new EntityDeletionOrUpdateAdapter<JalriliaCoachingIntervalV3>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `JalriliaCoachingIntervalV3` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaCoachingIntervalV3 value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Every column is rewritten, id included, and the row is found by that same id, so an update
    // keeps the id as it was.
    this.__updateAdapterOfJalriliaCoachingIntervalV3 = new EntityDeletionOrUpdateAdapter<JalriliaCoachingIntervalV3>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `JalriliaCoachingIntervalV3` SET `id` = ?,`time` = ?,`value` = ?,`percent` = ?,`type` = ?,`videoId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaCoachingIntervalV3 value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getTime());
        stmt.bindLong(3, value.getValue());
        stmt.bindLong(4, value.getPercent());
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        stmt.bindLong(6, value.getVideoId());
        // Placeholder 7 is the WHERE id; a null id matches no row, so the update changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final JalriliaCoachingIntervalV3 value) {
    // Room's guard against this blocking call being made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfJalriliaCoachingIntervalV3.insert(value);
      // Reached only if the insert returned; if it threw, the transaction is left unmarked and
      // endTransaction rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final JalriliaCoachingIntervalV3 value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update statement bound to this one object.
      __updateAdapterOfJalriliaCoachingIntervalV3.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final JalriliaCoachingIntervalV3 value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfJalriliaCoachingIntervalV3.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<JalriliaCoachingIntervalV3> getCoachingIntervalsForVideo(final long videoId) {
    // acquire gives a query with one argument slot; release in finally hands it back once the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM JalriliaCoachingIntervalV3 WHERE videoId = ?", 1);
    _statement.bindLong(1, videoId);
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied into memory and no cancellation signal is given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count up front; a video with no rows gives an empty list, not null.
      final List<JalriliaCoachingIntervalV3> _result = new ArrayList<JalriliaCoachingIntervalV3>(_cursor.getCount());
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
  private static JalriliaCoachingIntervalV3 __entity(Cursor _cursor) {
    // Columns are found by name, so their order under SELECT * doesn't matter, and a missing
    // column makes getColumnIndexOrThrow throw IllegalArgumentException.
    final JalriliaCoachingIntervalV3 _item = new JalriliaCoachingIntervalV3(_cursor.getInt(_cursor.getColumnIndexOrThrow("time")), _cursor.getInt(_cursor.getColumnIndexOrThrow("value")), _cursor.getInt(_cursor.getColumnIndexOrThrow("percent")), _cursor.getString(_cursor.getColumnIndexOrThrow("type")), _cursor.getLong(_cursor.getColumnIndexOrThrow("videoId")));
    // Set after construction because the constructor takes no id; isNull is checked first, since
    // getLong would read NULL as 0.
    _item.setId(_cursor.isNull(_cursor.getColumnIndexOrThrow("id")) ? null : _cursor.getLong(_cursor.getColumnIndexOrThrow("id")));
    return _item;
  }
}
