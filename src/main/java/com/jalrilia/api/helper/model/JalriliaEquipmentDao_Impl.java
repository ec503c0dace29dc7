/*
 * Reads and writes JalriliaEquipment rows in SQLite through Room, as the DAO interface it
 * implements requires. The constructor prepares one insert adapter, a delete adapter, an update
 * adapter and four shared DELETE statements, all bound to the same database and all reused by
 * later calls. Each write method follows the same pattern: check the calling context, begin a
 * transaction, run the statement, mark the transaction successful, then end it in finally, so an
 * exception skips the success mark and Room rolls the write back. Reads acquire a pooled query,
 * bind the arguments, resolve column positions by name and copy each row into a new object. Each
 * read frees its cursor and pooled query in finally.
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
 * Room data access for the JalriliaEquipment table. Every write runs in its own transaction, and
 * every read maps all twelve columns onto a fresh JalriliaEquipment. Lookups with no match give
 * null for single results and an empty list for lists.
 */
public final class JalriliaEquipmentDao_Impl implements JalriliaEquipmentDao {
  /**
   * The one database all adapters and shared statements are tied to; every method opens its
   * transaction or query on it.
   */
  private final RoomDatabase __db;

  /**
   * Fills placeholders by position, so its createQuery column list and its bind calls must stay in
   * the same order.
   */
  private final EntityInsertionAdapter<JalriliaEquipment> __insertionAdapterOfJalriliaEquipment;

  /**
   * Matches rows on id alone; the other fields of the object passed to delete play no part in
   * which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<JalriliaEquipment> __deletionAdapterOfJalriliaEquipment;

  /**
   * Rewrites all twelve columns, id included, of the row whose id matches the object's id.
   */
  private final EntityDeletionOrUpdateAdapter<JalriliaEquipment> __updateAdapterOfJalriliaEquipment;

  /**
   * A shared statement compiles its SQL once and is handed out with acquire and returned with
   * release; each method using one releases it in finally, so it can be reused after a failed
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForProfile;

  /**
   * Both conditions must match, so a uniqueId stored under another profile is left untouched.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUniqueIdForProfile;

  /**
   * Both conditions must match, so a row id owned by another profile deletes nothing.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdForProfile;

  /**
   * No WHERE clause: running it empties the whole table, for all profiles.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * All adapters and shared statements are bound to this one database instance, and all their SQL
   * targets the JalriliaEquipment table.
   */
  public JalriliaEquipmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJalriliaEquipment = new EntityInsertionAdapter<JalriliaEquipment>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation, such as a duplicate key, abort this statement and
        // throw, which the insert method's transaction then rolls back.
        return "INSERT OR ABORT INTO `JalriliaEquipment` (`id`,`name`,`connectionString`,`jalriliaEquipmentId`,`uniqueId`,`profileId`,`isPrimaryForAProfile`,`activityType`,`isRegistered`,`isRegisteredV3`,`equipmentType`,`interactivity`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaEquipment value) {
        // id is a nullable Long read directly as a field; null goes in as SQL NULL, not as 0.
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
        if (value.getConnectionString() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getConnectionString());
        }
        // Bound with no null branch, unlike the string and Long columns around it.
        stmt.bindLong(4, value.getJalriliaEquipmentId());
        if (value.getUniqueId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUniqueId());
        }
        if (value.getProfileId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getProfileId());
        }
        final int _tmp;
        // Booleans are stored as integers: true becomes 1 and false becomes 0, the values the
        // reads decode with != 0 and the primary and additional queries filter on.
        _tmp = value.isPrimaryForAProfile() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // Bound with no null branch, like jalriliaEquipmentId.
        stmt.bindLong(8, value.getActivityType());
        final int _tmp_1;
        _tmp_1 = value.isRegistered() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isRegisteredV3() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        // The two trailing string columns get SQL NULL when the getter returns null, so a null
        // survives the round trip through the reads.
        if (value.getEquipmentType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEquipmentType());
        }
        if (value.getInteractivity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getInteractivity());
        }
      }
    };
    this.__deletionAdapterOfJalriliaEquipment = new EntityDeletionOrUpdateAdapter<JalriliaEquipment>(__db) {
      @Override
      public String createQuery() {
        // With a null id the bound NULL makes id = NULL unknown in SQL, so no row is deleted and
        // no error is raised.
        return "DELETE FROM `JalriliaEquipment` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaEquipment value) {
        // Same binding as position 1 of the insert adapter; only the key is needed here.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__updateAdapterOfJalriliaEquipment = new EntityDeletionOrUpdateAdapter<JalriliaEquipment>(__db) {
      @Override
      public String createQuery() {
        // Thirteen placeholders: twelve SET values in the insert column order, then the id again
        // for the WHERE clause. OR ABORT throws on a constraint violation, rolling back the update
        // transaction.
        return "UPDATE OR ABORT `JalriliaEquipment` SET `id` = ?,`name` = ?,`connectionString` = ?,`jalriliaEquipmentId` = ?,`uniqueId` = ?,`profileId` = ?,`isPrimaryForAProfile` = ?,`activityType` = ?,`isRegistered` = ?,`isRegisteredV3` = ?,`equipmentType` = ?,`interactivity` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaEquipment value) {
        // Positions 1 to 12 mirror the insert adapter's bind exactly, so a change to one column's
        // order has to be made in both adapters.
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
        if (value.getConnectionString() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getConnectionString());
        }
        stmt.bindLong(4, value.getJalriliaEquipmentId());
        if (value.getUniqueId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUniqueId());
        }
        if (value.getProfileId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getProfileId());
        }
        final int _tmp;
        _tmp = value.isPrimaryForAProfile() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getActivityType());
        final int _tmp_1;
        _tmp_1 = value.isRegistered() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isRegisteredV3() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        if (value.getEquipmentType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEquipmentType());
        }
        if (value.getInteractivity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getInteractivity());
        }
        // Position 13 feeds WHERE id = ?. A null id matches no row, so the update then changes
        // nothing.
        if (value.id == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteAllForProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A NULL profileId argument never equals anything in SQL, so rows whose profileId is NULL
        // are never removed by this statement.
        final String _query = "DELETE FROM JalriliaEquipment WHERE profileId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUniqueIdForProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the profile and placeholder 2 the uniqueId; the delete method binds
        // them in that order.
        final String _query = "DELETE FROM JalriliaEquipment WHERE profileId = ? AND uniqueId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIdForProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 2 takes the row's id column, not jalriliaEquipmentId.
        final String _query = "DELETE FROM JalriliaEquipment WHERE profileId = ? AND id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes no arguments, so the deleteAll method binds nothing before running it.
        final String _query = "DELETE FROM JalriliaEquipment";
        return _query;
      }
    };
  }

  @Override
  public long insert(final JalriliaEquipment jalriliaEquipment) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the rowid of the new row. If the statement aborts, the exception
      // skips setTransactionSuccessful and the finally block's endTransaction rolls the insert
      // back.
      final long _result = __insertionAdapterOfJalriliaEquipment.insertAndReturnId(jalriliaEquipment);
      // Must come before endTransaction; without it even a successful insert would be rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final JalriliaEquipment jalriliaEquipment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE once and its count of affected rows is dropped, so deleting an
      // object with no stored row passes silently.
      __deletionAdapterOfJalriliaEquipment.handle(jalriliaEquipment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final JalriliaEquipment jalriliaEquipment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of updated rows is dropped as well, so an object whose id matches no row leaves
      // the table unchanged with no sign to the caller.
      __updateAdapterOfJalriliaEquipment.handle(jalriliaEquipment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllForProfile(final Long profileId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins; only execution runs
    // inside it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForProfile.acquire();
    int _argIndex = 1;
    // A null profileId is bound as NULL, which matches no row, so nothing is deleted.
    if (profileId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, profileId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows were removed, but the result is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and sits in finally, so the shared statement goes back
      // even when execution throws.
      __preparedStmtOfDeleteAllForProfile.release(_stmt);
    }
  }

  @Override
  public void deleteByUniqueIdForProfile(final Long profileId, final String uniqueId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUniqueIdForProfile.acquire();
    int _argIndex = 1;
    if (profileId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, profileId);
    }
    // The second placeholder is uniqueId; a null uniqueId binds NULL and so matches no row.
    _argIndex = 2;
    if (uniqueId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uniqueId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUniqueIdForProfile.release(_stmt);
    }
  }

  @Override
  public void deleteByIdForProfile(final Long profileId, final long equipmentId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdForProfile.acquire();
    int _argIndex = 1;
    if (profileId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, profileId);
    }
    _argIndex = 2;
    // equipmentId is a primitive long and needs no null branch. With profileId 7 and equipmentId
    // 12, row 12 is deleted only if its profileId is 7.
    _stmt.bindLong(_argIndex, equipmentId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByIdForProfile.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No arguments to bind; the statement is used as prepared.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row whatever its profile, all inside one transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public JalriliaEquipment get(final Long id) {
    final String _sql = "SELECT * FROM JalriliaEquipment WHERE id = ?";
    // Takes a query object from Room's pool sized for one argument; it must be released, which the
    // finally block does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // get(null) binds NULL, which matches no row, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor and null passes no cancellation signal, so the live
    // cursor is read directly.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before any row is read, so the order SELECT *
      // returns does not matter and a missing column throws instead of giving wrong values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfConnectionString = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionString");
      final int _cursorIndexOfJalriliaEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaEquipmentId");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfIsPrimaryForAProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryForAProfile");
      final int _cursorIndexOfActivityType = CursorUtil.getColumnIndexOrThrow(_cursor, "activityType");
      final int _cursorIndexOfIsRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegistered");
      final int _cursorIndexOfIsRegisteredV3 = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegisteredV3");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfInteractivity = CursorUtil.getColumnIndexOrThrow(_cursor, "interactivity");
      final JalriliaEquipment _result;
      // Only the first row is read; any further matching rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new JalriliaEquipment();
        // NULL is checked first because getLong gives 0 for NULL, which would be indistinguishable
        // from a stored id of 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        // The string columns need no NULL check: getString returns null for a NULL column.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpConnectionString;
        _tmpConnectionString = _cursor.getString(_cursorIndexOfConnectionString);
        _result.setConnectionString(_tmpConnectionString);
        final int _tmpJalriliaEquipmentId;
        // No NULL check here: a NULL jalriliaEquipmentId or activityType comes back as 0 from
        // getInt.
        _tmpJalriliaEquipmentId = _cursor.getInt(_cursorIndexOfJalriliaEquipmentId);
        _result.setJalriliaEquipmentId(_tmpJalriliaEquipmentId);
        final String _tmpUniqueId;
        _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        _result.setUniqueId(_tmpUniqueId);
        final Long _tmpProfileId;
        // Same check as for id, so a NULL profileId comes back as null, not as 0.
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
        }
        _result.setProfileId(_tmpProfileId);
        final boolean _tmpIsPrimaryForAProfile;
        final int _tmp;
        // Integer to boolean: any nonzero value is true, so stored 1 gives true, 0 gives false,
        // and a NULL, read as 0, gives false.
        _tmp = _cursor.getInt(_cursorIndexOfIsPrimaryForAProfile);
        _tmpIsPrimaryForAProfile = _tmp != 0;
        _result.setPrimaryForAProfile(_tmpIsPrimaryForAProfile);
        final int _tmpActivityType;
        _tmpActivityType = _cursor.getInt(_cursorIndexOfActivityType);
        _result.setActivityType(_tmpActivityType);
        final boolean _tmpIsRegistered;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRegistered);
        _tmpIsRegistered = _tmp_1 != 0;
        _result.setRegistered(_tmpIsRegistered);
        final boolean _tmpIsRegisteredV3;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRegisteredV3);
        _tmpIsRegisteredV3 = _tmp_2 != 0;
        _result.setRegisteredV3(_tmpIsRegisteredV3);
        final String _tmpEquipmentType;
        _tmpEquipmentType = _cursor.getString(_cursorIndexOfEquipmentType);
        _result.setEquipmentType(_tmpEquipmentType);
        final String _tmpInteractivity;
        _tmpInteractivity = _cursor.getString(_cursorIndexOfInteractivity);
        _result.setInteractivity(_tmpInteractivity);
      } else {
        // No matching row yields null, never an empty object.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on both the return and the
      // exception paths.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<JalriliaEquipment> getForProfile(final Long profileId) {
    // A null profileId matches no row here, so it yields an empty list, not the rows whose
    // profileId is NULL.
    final String _sql = "SELECT * FROM JalriliaEquipment WHERE profileId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, profileId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfConnectionString = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionString");
      final int _cursorIndexOfJalriliaEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaEquipmentId");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfIsPrimaryForAProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryForAProfile");
      final int _cursorIndexOfActivityType = CursorUtil.getColumnIndexOrThrow(_cursor, "activityType");
      final int _cursorIndexOfIsRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegistered");
      final int _cursorIndexOfIsRegisteredV3 = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegisteredV3");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfInteractivity = CursorUtil.getColumnIndexOrThrow(_cursor, "interactivity");
      // Capacity comes from the row count: three matching rows give a list sized for three, and no
      // rows give an empty list, never null.
      final List<JalriliaEquipment> _result = new ArrayList<JalriliaEquipment>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while(_cursor.moveToNext()) {
        final JalriliaEquipment _item;
        _item = new JalriliaEquipment();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpConnectionString;
        _tmpConnectionString = _cursor.getString(_cursorIndexOfConnectionString);
        _item.setConnectionString(_tmpConnectionString);
        final int _tmpJalriliaEquipmentId;
        _tmpJalriliaEquipmentId = _cursor.getInt(_cursorIndexOfJalriliaEquipmentId);
        _item.setJalriliaEquipmentId(_tmpJalriliaEquipmentId);
        final String _tmpUniqueId;
        _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        _item.setUniqueId(_tmpUniqueId);
        final Long _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
        }
        _item.setProfileId(_tmpProfileId);
        final boolean _tmpIsPrimaryForAProfile;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPrimaryForAProfile);
        _tmpIsPrimaryForAProfile = _tmp != 0;
        _item.setPrimaryForAProfile(_tmpIsPrimaryForAProfile);
        final int _tmpActivityType;
        _tmpActivityType = _cursor.getInt(_cursorIndexOfActivityType);
        _item.setActivityType(_tmpActivityType);
        final boolean _tmpIsRegistered;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRegistered);
        _tmpIsRegistered = _tmp_1 != 0;
        _item.setRegistered(_tmpIsRegistered);
        final boolean _tmpIsRegisteredV3;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRegisteredV3);
        _tmpIsRegisteredV3 = _tmp_2 != 0;
        _item.setRegisteredV3(_tmpIsRegisteredV3);
        final String _tmpEquipmentType;
        _tmpEquipmentType = _cursor.getString(_cursorIndexOfEquipmentType);
        _item.setEquipmentType(_tmpEquipmentType);
        final String _tmpInteractivity;
        _tmpInteractivity = _cursor.getString(_cursorIndexOfInteractivity);
        _item.setInteractivity(_tmpInteractivity);
        // Items are added in cursor order; with no ORDER BY, that order is whatever SQLite
        // returns.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public JalriliaEquipment getPrimaryForProfile(final Long profileId) {
    // Matches only rows storing exactly 1, which is what the adapters write for a true flag.
    final String _sql = "SELECT * FROM JalriliaEquipment WHERE profileId = ? AND isPrimaryForAProfile = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, profileId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfConnectionString = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionString");
      final int _cursorIndexOfJalriliaEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaEquipmentId");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfIsPrimaryForAProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryForAProfile");
      final int _cursorIndexOfActivityType = CursorUtil.getColumnIndexOrThrow(_cursor, "activityType");
      final int _cursorIndexOfIsRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegistered");
      final int _cursorIndexOfIsRegisteredV3 = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegisteredV3");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfInteractivity = CursorUtil.getColumnIndexOrThrow(_cursor, "interactivity");
      final JalriliaEquipment _result;
      // If several rows of the profile are flagged primary, only the first the cursor yields is
      // returned; nothing in this query limits a profile to one primary.
      if(_cursor.moveToFirst()) {
        _result = new JalriliaEquipment();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpConnectionString;
        _tmpConnectionString = _cursor.getString(_cursorIndexOfConnectionString);
        _result.setConnectionString(_tmpConnectionString);
        final int _tmpJalriliaEquipmentId;
        _tmpJalriliaEquipmentId = _cursor.getInt(_cursorIndexOfJalriliaEquipmentId);
        _result.setJalriliaEquipmentId(_tmpJalriliaEquipmentId);
        final String _tmpUniqueId;
        _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        _result.setUniqueId(_tmpUniqueId);
        final Long _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
        }
        _result.setProfileId(_tmpProfileId);
        final boolean _tmpIsPrimaryForAProfile;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPrimaryForAProfile);
        _tmpIsPrimaryForAProfile = _tmp != 0;
        _result.setPrimaryForAProfile(_tmpIsPrimaryForAProfile);
        final int _tmpActivityType;
        _tmpActivityType = _cursor.getInt(_cursorIndexOfActivityType);
        _result.setActivityType(_tmpActivityType);
        final boolean _tmpIsRegistered;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRegistered);
        _tmpIsRegistered = _tmp_1 != 0;
        _result.setRegistered(_tmpIsRegistered);
        final boolean _tmpIsRegisteredV3;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRegisteredV3);
        _tmpIsRegisteredV3 = _tmp_2 != 0;
        _result.setRegisteredV3(_tmpIsRegisteredV3);
        final String _tmpEquipmentType;
        _tmpEquipmentType = _cursor.getString(_cursorIndexOfEquipmentType);
        _result.setEquipmentType(_tmpEquipmentType);
        final String _tmpInteractivity;
        _tmpInteractivity = _cursor.getString(_cursorIndexOfInteractivity);
        _result.setInteractivity(_tmpInteractivity);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public JalriliaEquipment getAdditionalForProfile(final Long profileId,
      final int jalriliaEquipmentId) {
    // Looks up a non-primary row of the profile by jalriliaEquipmentId. If several rows share that
    // value, only the first is returned.
    final String _sql = "SELECT * FROM JalriliaEquipment WHERE profileId = ? AND jalriliaEquipmentId = ? AND isPrimaryForAProfile = 0";
    // Two arguments in placeholder order: profileId at position 1, jalriliaEquipmentId at position
    // 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, profileId);
    }
    _argIndex = 2;
    // The int is widened to long for binding, so jalriliaEquipmentId 5 binds as 5.
    _statement.bindLong(_argIndex, jalriliaEquipmentId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfConnectionString = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionString");
      final int _cursorIndexOfJalriliaEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaEquipmentId");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfIsPrimaryForAProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryForAProfile");
      final int _cursorIndexOfActivityType = CursorUtil.getColumnIndexOrThrow(_cursor, "activityType");
      final int _cursorIndexOfIsRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegistered");
      final int _cursorIndexOfIsRegisteredV3 = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegisteredV3");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfInteractivity = CursorUtil.getColumnIndexOrThrow(_cursor, "interactivity");
      final JalriliaEquipment _result;
      // No non-primary row with that jalriliaEquipmentId gives null, as the else branch shows.
      if(_cursor.moveToFirst()) {
        _result = new JalriliaEquipment();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpConnectionString;
        _tmpConnectionString = _cursor.getString(_cursorIndexOfConnectionString);
        _result.setConnectionString(_tmpConnectionString);
        final int _tmpJalriliaEquipmentId;
        _tmpJalriliaEquipmentId = _cursor.getInt(_cursorIndexOfJalriliaEquipmentId);
        _result.setJalriliaEquipmentId(_tmpJalriliaEquipmentId);
        final String _tmpUniqueId;
        _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        _result.setUniqueId(_tmpUniqueId);
        final Long _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
        }
        _result.setProfileId(_tmpProfileId);
        final boolean _tmpIsPrimaryForAProfile;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPrimaryForAProfile);
        _tmpIsPrimaryForAProfile = _tmp != 0;
        _result.setPrimaryForAProfile(_tmpIsPrimaryForAProfile);
        final int _tmpActivityType;
        _tmpActivityType = _cursor.getInt(_cursorIndexOfActivityType);
        _result.setActivityType(_tmpActivityType);
        final boolean _tmpIsRegistered;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRegistered);
        _tmpIsRegistered = _tmp_1 != 0;
        _result.setRegistered(_tmpIsRegistered);
        final boolean _tmpIsRegisteredV3;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRegisteredV3);
        _tmpIsRegisteredV3 = _tmp_2 != 0;
        _result.setRegisteredV3(_tmpIsRegisteredV3);
        final String _tmpEquipmentType;
        _tmpEquipmentType = _cursor.getString(_cursorIndexOfEquipmentType);
        _result.setEquipmentType(_tmpEquipmentType);
        final String _tmpInteractivity;
        _tmpInteractivity = _cursor.getString(_cursorIndexOfInteractivity);
        _result.setInteractivity(_tmpInteractivity);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<JalriliaEquipment> getAdditionalsForProfile(final Long profileId) {
    // Complement of getPrimaryForProfile within a profile: a row written by these adapters stores
    // 0 or 1, so it shows up in exactly one of the two.
    final String _sql = "SELECT * FROM JalriliaEquipment WHERE profileId = ? AND isPrimaryForAProfile = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (profileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, profileId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfConnectionString = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionString");
      final int _cursorIndexOfJalriliaEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "jalriliaEquipmentId");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
      final int _cursorIndexOfIsPrimaryForAProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryForAProfile");
      final int _cursorIndexOfActivityType = CursorUtil.getColumnIndexOrThrow(_cursor, "activityType");
      final int _cursorIndexOfIsRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegistered");
      final int _cursorIndexOfIsRegisteredV3 = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegisteredV3");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfInteractivity = CursorUtil.getColumnIndexOrThrow(_cursor, "interactivity");
      // Sized from the row count; a profile with only a primary row, or none, gives an empty list.
      final List<JalriliaEquipment> _result = new ArrayList<JalriliaEquipment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JalriliaEquipment _item;
        _item = new JalriliaEquipment();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpConnectionString;
        _tmpConnectionString = _cursor.getString(_cursorIndexOfConnectionString);
        _item.setConnectionString(_tmpConnectionString);
        final int _tmpJalriliaEquipmentId;
        _tmpJalriliaEquipmentId = _cursor.getInt(_cursorIndexOfJalriliaEquipmentId);
        _item.setJalriliaEquipmentId(_tmpJalriliaEquipmentId);
        final String _tmpUniqueId;
        _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        _item.setUniqueId(_tmpUniqueId);
        final Long _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
        }
        _item.setProfileId(_tmpProfileId);
        final boolean _tmpIsPrimaryForAProfile;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPrimaryForAProfile);
        _tmpIsPrimaryForAProfile = _tmp != 0;
        _item.setPrimaryForAProfile(_tmpIsPrimaryForAProfile);
        final int _tmpActivityType;
        _tmpActivityType = _cursor.getInt(_cursorIndexOfActivityType);
        _item.setActivityType(_tmpActivityType);
        final boolean _tmpIsRegistered;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRegistered);
        _tmpIsRegistered = _tmp_1 != 0;
        _item.setRegistered(_tmpIsRegistered);
        final boolean _tmpIsRegisteredV3;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRegisteredV3);
        _tmpIsRegisteredV3 = _tmp_2 != 0;
        _item.setRegisteredV3(_tmpIsRegisteredV3);
        final String _tmpEquipmentType;
        _tmpEquipmentType = _cursor.getString(_cursorIndexOfEquipmentType);
        _item.setEquipmentType(_tmpEquipmentType);
        final String _tmpInteractivity;
        _tmpInteractivity = _cursor.getString(_cursorIndexOfInteractivity);
        _item.setInteractivity(_tmpInteractivity);
        // Each row becomes its own new object, so the list holds no shared instances.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed in finally, whether the loop finishes or a read throws.
      _cursor.close();
      _statement.release();
    }
  }
}
