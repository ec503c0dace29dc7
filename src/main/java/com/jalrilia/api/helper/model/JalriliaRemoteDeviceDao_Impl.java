/*
 * Stores, reads, renames and clears JalriliaRemoteDevice rows through the RoomDatabase given to
 * the constructor. The constructor builds insert, delete and update adapters that copy entity
 * fields onto numbered placeholders, plus two reusable statements for clearing the table and
 * renaming one row. Each write binds its values, begins a transaction, executes, marks success and
 * ends the transaction in a finally block, so an exception rolls the change back. The two reads
 * bind their arguments, run the query, turn each cursor row into a new entity by column index, and
 * always close the cursor and release the query.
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
 * Room DAO implementation for JalriliaRemoteDevice. Each write runs in its own transaction, and
 * every call first asserts it is not inside one of Room's suspending transactions.
 */
public final class JalriliaRemoteDeviceDao_Impl implements JalriliaRemoteDeviceDao {
  /**
   * Every adapter and shared statement below is created against this one database, and every
   * method runs its transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR ABORT makes an insert whose id already exists fail with a constraint error instead
   * of replacing the stored row.
   */
  private final EntityInsertionAdapter<JalriliaRemoteDevice> __insertionAdapterOfJalriliaRemoteDevice;

  private final EntityDeletionOrUpdateAdapter<JalriliaRemoteDevice> __deletionAdapterOfJalriliaRemoteDevice;

  private final EntityDeletionOrUpdateAdapter<JalriliaRemoteDevice> __updateAdapterOfJalriliaRemoteDevice;

  /**
   * A SharedSQLiteStatement keeps one compiled statement for reuse, so each acquire() in the
   * methods below is paired with a release() in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfChangeDisplayName;

  public JalriliaRemoteDeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJalriliaRemoteDevice = new EntityInsertionAdapter<JalriliaRemoteDevice>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes placeholder numbers 1 to 8 in bind() below, so adding or
        // moving a column means changing both together.
        return "INSERT OR ABORT INTO `JalriliaRemoteDevice` (`id`,`browserId`,`deviceOs`,`displayName`,`browser`,`browserVersion`,`device`,`ip`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaRemoteDevice value) {
        // The id is read from the public field rather than a getter, and it is checked for null
        // because bindLong takes a primitive long and unboxing a null Long would throw
        // NullPointerException.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.getBrowserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBrowserId());
        }
        if (value.getDeviceOs() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceOs());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getBrowser() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBrowser());
        }
        if (value.getBrowserVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBrowserVersion());
        }
        if (value.getDevice() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDevice());
        }
        if (value.getIp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIp());
        }
      }
    };
    this.__deletionAdapterOfJalriliaRemoteDevice = new EntityDeletionOrUpdateAdapter<JalriliaRemoteDevice>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by id, and in SQL "id = NULL" is never true, so deleting an entity
        // whose id is null removes nothing.
        return "DELETE FROM `JalriliaRemoteDevice` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaRemoteDevice value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__updateAdapterOfJalriliaRemoteDevice = new EntityDeletionOrUpdateAdapter<JalriliaRemoteDevice>(__db) {
      @Override
      public String createQuery() {
        // The first eight placeholders set the columns and the ninth selects the row; both come
        // from value.id, so an update writes the same id back and cannot move a row to a new id.
        return "UPDATE OR ABORT `JalriliaRemoteDevice` SET `id` = ?,`browserId` = ?,`deviceOs` = ?,`displayName` = ?,`browser` = ?,`browserVersion` = ?,`device` = ?,`ip` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaRemoteDevice value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.getBrowserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBrowserId());
        }
        if (value.getDeviceOs() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceOs());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getBrowser() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBrowser());
        }
        if (value.getBrowserVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBrowserVersion());
        }
        if (value.getDevice() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDevice());
        }
        if (value.getIp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIp());
        }
        // Placeholder 9 repeats the id for the WHERE clause.
        if (value.id == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this empties the whole table.
        final String _query = "DELETE FROM JalriliaRemoteDevice";
        return _query;
      }
    };
    this.__preparedStmtOfChangeDisplayName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 takes the new name and placeholder 2 takes the row id.
        final String _query = "UPDATE JalriliaRemoteDevice SET displayName = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final JalriliaRemoteDevice dev) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the new row; a conflicting id throws instead,
      // because of OR ABORT.
      long _result = __insertionAdapterOfJalriliaRemoteDevice.insertAndReturnId(dev);
      // endTransaction commits only when this line has run first; if the insert throws, the line
      // is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final JalriliaRemoteDevice dev) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of rows deleted is not returned, so deleting a device that is not in the table
      // does nothing and raises no error.
      __deletionAdapterOfJalriliaRemoteDevice.handle(dev);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final JalriliaRemoteDevice dev) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // When no row has the entity's id, nothing changes and no error is raised.
      __updateAdapterOfJalriliaRemoteDevice.handle(dev);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and is released only after
    // endTransaction, so it is handed back whether the delete succeeds or throws.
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

  @Override
  public void changeDisplayName(final String name, final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfChangeDisplayName.acquire();
    // A null name is bound as NULL, which clears displayName for that row instead of skipping the
    // update.
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    // The int id is widened to long here, so only rows whose id fits in an int can be renamed
    // through this method.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfChangeDisplayName.release(_stmt);
    }
  }

  @Override
  public List<JalriliaRemoteDevice> getJalriliaRemoteDevices() {
    // With no ORDER BY, rows come back in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM JalriliaRemoteDevice";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looking up all column indexes before reading any row makes a missing column throw
      // IllegalArgumentException at once instead of partway through the results.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBrowserId = CursorUtil.getColumnIndexOrThrow(_cursor, "browserId");
      final int _cursorIndexOfDeviceOs = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOs");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "browser");
      final int _cursorIndexOfBrowserVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "browserVersion");
      final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      // The list is sized from the row count, and an empty table gives an empty list rather than
      // null.
      final List<JalriliaRemoteDevice> _result = new ArrayList<JalriliaRemoteDevice>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final JalriliaRemoteDevice _item;
        _item = new JalriliaRemoteDevice();
        final Long _tmpId;
        // The NULL check keeps a NULL id as null instead of reading it as a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.id = _tmpId;
        // getString returns null for a NULL column, so the string columns need no separate NULL
        // checks.
        _item.setBrowserId(_cursor.getString(_cursorIndexOfBrowserId));
        _item.setDeviceOs(_cursor.getString(_cursorIndexOfDeviceOs));
        _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
        _item.setBrowser(_cursor.getString(_cursorIndexOfBrowser));
        _item.setBrowserVersion(_cursor.getString(_cursorIndexOfBrowserVersion));
        _item.setDevice(_cursor.getString(_cursorIndexOfDevice));
        _item.setIp(_cursor.getString(_cursorIndexOfIp));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to Room's pool, and both happen in
      // finally, even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public JalriliaRemoteDevice findDevice(final String browserId) {
    // Because "browserId = NULL" never matches in SQL, passing a null browserId always returns
    // null.
    final String _sql = "SELECT * FROM JalriliaRemoteDevice WHERE browserId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (browserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, browserId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBrowserId = CursorUtil.getColumnIndexOrThrow(_cursor, "browserId");
      final int _cursorIndexOfDeviceOs = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceOs");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "browser");
      final int _cursorIndexOfBrowserVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "browserVersion");
      final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final JalriliaRemoteDevice _result;
      // Only the first row is read; if several rows share a browserId the others are ignored, and
      // with no ORDER BY which one comes first is not fixed.
      if(_cursor.moveToFirst()) {
        _result = new JalriliaRemoteDevice();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.id = _tmpId;
        _result.setBrowserId(_cursor.getString(_cursorIndexOfBrowserId));
        _result.setDeviceOs(_cursor.getString(_cursorIndexOfDeviceOs));
        _result.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
        _result.setBrowser(_cursor.getString(_cursorIndexOfBrowser));
        _result.setBrowserVersion(_cursor.getString(_cursorIndexOfBrowserVersion));
        _result.setDevice(_cursor.getString(_cursorIndexOfDevice));
        _result.setIp(_cursor.getString(_cursorIndexOfIp));
      } else {
        // No matching row gives null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
