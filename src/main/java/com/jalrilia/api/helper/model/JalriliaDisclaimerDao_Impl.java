/*
 * Implements the disclaimer DAO on Room. The constructor prepares one insertion adapter and one
 * update adapter, each binding the four columns in declaration order. Each write method runs its
 * statement in its own transaction on the shared RoomDatabase. getDisclaimer maps at most one row
 * through __entity; with no ORDER BY, SQLite picks which row that is when several are stored. Each
 * method first asserts that it is not inside a suspending transaction.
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
 * Room DAO implementation for JalriliaDisclaimer. The app keeps one row: getDisclaimer reads the
 * first one.
 */
public final class JalriliaDisclaimerDao_Impl implements JalriliaDisclaimerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<JalriliaDisclaimer> __insertionAdapterOfJalriliaDisclaimer;

  private final EntityDeletionOrUpdateAdapter<JalriliaDisclaimer> __updateAdapterOfJalriliaDisclaimer;

  public JalriliaDisclaimerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJalriliaDisclaimer = new EntityInsertionAdapter<JalriliaDisclaimer>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR ABORT a constraint violation throws. setTransactionSuccessful is then
        // skipped, and endTransaction rolls the insert back.
        return "INSERT OR ABORT INTO `JalriliaDisclaimer` (`id`,`disclaimerText`,`customFieldName`,`customFieldName2`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaDisclaimer value) {
        // Bind positions 1 to 4 must follow the column order in createQuery. A null field binds
        // SQL NULL instead of throwing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getDisclaimerText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisclaimerText());
        }
        if (value.getCustomFieldName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCustomFieldName());
        }
        if (value.getCustomFieldName2() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCustomFieldName2());
        }
      }
    };
    this.__updateAdapterOfJalriliaDisclaimer = new EntityDeletionOrUpdateAdapter<JalriliaDisclaimer>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice. Position 1 writes the id column back with the same value, and
        // position 5 in the WHERE clause picks the row to change.
        return "UPDATE OR ABORT `JalriliaDisclaimer` SET `id` = ?,`disclaimerText` = ?,`customFieldName` = ?,`customFieldName2` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaDisclaimer value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getDisclaimerText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisclaimerText());
        }
        if (value.getCustomFieldName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCustomFieldName());
        }
        if (value.getCustomFieldName2() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCustomFieldName2());
        }
        // A null id binds NULL here, and "id = NULL" is never true in SQL, so an object without an
        // id updates no row.
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final JalriliaDisclaimer value) {
    // The check comes before beginTransaction, so nothing is opened when it throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfJalriliaDisclaimer.insert(value);
      // This line is reached only if the insert did not throw. Without it, endTransaction in the
      // finally block would roll the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final JalriliaDisclaimer value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one object and drops the count of changed rows, so
      // updating a row that is not stored passes silently.
      __updateAdapterOfJalriliaDisclaimer.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The raw DELETE runs inside the transaction opened above, so a failure rolls it back and
      // the table keeps its rows.
      __db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM JalriliaDisclaimer");
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public JalriliaDisclaimer getDisclaimer() {
    // The 0 is the number of bind arguments. The query object comes from Room's pool and goes back
    // to it through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM JalriliaDisclaimer LIMIT 1", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // moveToFirst returns false on an empty table, which makes the result null.
      return _cursor.moveToFirst() ? __entity(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The row under the cursor; a NULL id reads back as null.
   */
  private static JalriliaDisclaimer __entity(Cursor _cursor) {
    final JalriliaDisclaimer _item = new JalriliaDisclaimer();
    // isNull is checked first because getLong would read a NULL id as 0.
    _item.setId(_cursor.isNull(_cursor.getColumnIndexOrThrow("id")) ? null : _cursor.getLong(_cursor.getColumnIndexOrThrow("id")));
    _item.setDisclaimerText(_cursor.getString(_cursor.getColumnIndexOrThrow("disclaimerText")));
    _item.setCustomFieldName(_cursor.getString(_cursor.getColumnIndexOrThrow("customFieldName")));
    _item.setCustomFieldName2(_cursor.getString(_cursor.getColumnIndexOrThrow("customFieldName2")));
    return _item;
  }
}
