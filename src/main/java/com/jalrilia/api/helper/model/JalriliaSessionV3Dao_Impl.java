/*
 * Stores and loads session records in one SQLite table through Room. On the way in, entity fields
 * are bound to statement placeholders; on the way out, cursor columns are copied back into
 * entities. The constructor builds four statement holders over the shared RoomDatabase: an insert,
 * a delete by id, an update by id and a delete of every row. The write methods run those holders
 * between beginTransaction, setTransactionSuccessful and endTransaction, so a thrown exception
 * skips the success mark and the change is rolled back. The read methods acquire a pooled query,
 * bind at most one argument, find each column by name, map the rows, then close the cursor and
 * release the query in finally blocks.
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
 * Room DAO implementation for the JalriliaSessionV3 table. Every write opens its own transaction,
 * and every read maps all 27 columns into a new entity. Nullable String columns and the Long id
 * keep their nulls; the other fields are primitives.
 */
public final class JalriliaSessionV3Dao_Impl implements JalriliaSessionV3Dao {
  /**
   * Shared database handle. Every statement holder built in the constructor is tied to it, and
   * each public method checks its transaction state before using it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement and the field-to-placeholder binding used by insert. Placeholder
   * positions 1 to 27 must stay in the same order as the column list in its query.
   */
  private final EntityInsertionAdapter<JalriliaSessionV3> __insertionAdapterOfJalriliaSessionV3;

  /**
   * Holds the delete-by-id statement. Only the id is bound, so no other field of the passed entity
   * affects which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<JalriliaSessionV3> __deletionAdapterOfJalriliaSessionV3;

  /**
   * Holds the update-by-id statement, which rewrites every column of the row whose id matches the
   * entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<JalriliaSessionV3> __updateAdapterOfJalriliaSessionV3;

  /**
   * Reusable compiled statement for deleteAll. It takes no arguments, so one compiled instance can
   * be handed out by acquire and taken back by release on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the holders and runs no SQL. Each statement is compiled later, when its holder is
   * first acquired.
   */
  public JalriliaSessionV3Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter below pairs the SQL from createQuery with a bind method that fills its
    // placeholders from one entity. The compiled statement is cached by the holder and reused
    // across calls.
    this.__insertionAdapterOfJalriliaSessionV3 = new EntityInsertionAdapter<JalriliaSessionV3>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate key, fail this statement with
        // an exception instead of replacing the existing row. The insert method then leaves its
        // transaction unmarked, so it rolls back.
        return "INSERT OR ABORT INTO `JalriliaSessionV3` (`startTimeSeconds`,`endTimeSeconds`,`timezoneOffsetSeconds`,`activityId`,`trainingMode`,`primaryEquipmentProtocol`,`equipmentMode`,`videoId`,`videoCoachingId`,`intervalTrainingId`,`videoResumeTimeSeconds`,`isComplete`,`userLocation`,`bikeType`,`equipmentId`,`multiplayerRoomId`,`wheelCircumference`,`statsDeviceDpi`,`statsDevicePhysicalSize`,`statsDeviceExternalMode`,`contestData`,`mates`,`additionalSensorProtocols`,`isSent`,`userId`,`videoQuality`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaSessionV3 value) {
        // Positions follow the column list in createQuery one to one. Moving a column there
        // without moving its bind here would write values into the wrong columns.
        stmt.bindLong(1, value.getStartTimeSeconds());
        stmt.bindLong(2, value.getEndTimeSeconds());
        stmt.bindLong(3, value.getTimezoneOffsetSeconds());
        stmt.bindLong(4, value.getActivityId());
        // Null strings go through bindNull because the platform's bindString rejects a null value
        // with an IllegalArgumentException. Every String column below uses the same guard.
        if (value.getTrainingMode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTrainingMode());
        }
        if (value.getPrimaryEquipmentProtocol() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPrimaryEquipmentProtocol());
        }
        if (value.getEquipmentMode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEquipmentMode());
        }
        // No null guard is needed here because bindLong takes a primitive, so these fields are
        // always written as plain numbers.
        stmt.bindLong(8, value.getVideoId());
        stmt.bindLong(9, value.getVideoCoachingId());
        stmt.bindLong(10, value.getIntervalTrainingId());
        stmt.bindLong(11, value.getVideoResumeTimeSeconds());
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
        // readers turn it back with a nonzero test.
        final int _tmp = value.isComplete() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getUserLocation() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUserLocation());
        }
        if (value.getBikeType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBikeType());
        }
        stmt.bindLong(15, value.getEquipmentId());
        if (value.getMultiplayerRoomId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMultiplayerRoomId());
        }
        stmt.bindLong(17, value.getWheelCircumference());
        stmt.bindLong(18, value.getStatsDeviceDpi());
        stmt.bindLong(19, value.getStatsDevicePhysicalSize());
        if (value.getStatsDeviceExternalMode() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getStatsDeviceExternalMode());
        }
        if (value.getContestData() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getContestData());
        }
        if (value.getMates() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getMates());
        }
        if (value.getAdditionalSensorProtocols() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAdditionalSensorProtocols());
        }
        // Stored as 0 or 1 like isComplete. getAllUnsyncSessions filters on the stored 0, so rows
        // written here with isSent false are the ones it returns.
        final int _tmp_1 = value.isSent() ? 1 : 0;
        stmt.bindLong(24, _tmp_1);
        stmt.bindLong(25, value.getUserId());
        if (value.getVideoQuality() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getVideoQuality());
        }
        // A null id is bound as SQL NULL rather than skipped, so all 27 placeholders still receive
        // a value and the count matches the column list.
        if (value.getId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getId());
        }
      }
    };
    // handle on this adapter type binds one entity, runs the statement once and returns the number
    // of rows it changed.
    this.__deletionAdapterOfJalriliaSessionV3 = new EntityDeletionOrUpdateAdapter<JalriliaSessionV3>(__db) {
      @Override
      public String createQuery() {
        // Binding a null id makes the condition id = NULL, which SQL never treats as true, so an
        // entity without an id deletes nothing.
        return "DELETE FROM `JalriliaSessionV3` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaSessionV3 value) {
        // The single placeholder is position 1 here, while the insert binds the id at 27 and the
        // update at 27 and 28. Bind code copied between adapters needs its index changed.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfJalriliaSessionV3 = new EntityDeletionOrUpdateAdapter<JalriliaSessionV3>(__db) {
      @Override
      public String createQuery() {
        // The SET list includes id itself and the WHERE clause also compares id, so the statement
        // has 28 placeholders: 27 new values plus the key that picks the row. Both take the same
        // entity id, so the key never changes through this path.
        return "UPDATE OR ABORT `JalriliaSessionV3` SET `startTimeSeconds` = ?,`endTimeSeconds` = ?,`timezoneOffsetSeconds` = ?,`activityId` = ?,`trainingMode` = ?,`primaryEquipmentProtocol` = ?,`equipmentMode` = ?,`videoId` = ?,`videoCoachingId` = ?,`intervalTrainingId` = ?,`videoResumeTimeSeconds` = ?,`isComplete` = ?,`userLocation` = ?,`bikeType` = ?,`equipmentId` = ?,`multiplayerRoomId` = ?,`wheelCircumference` = ?,`statsDeviceDpi` = ?,`statsDevicePhysicalSize` = ?,`statsDeviceExternalMode` = ?,`contestData` = ?,`mates` = ?,`additionalSensorProtocols` = ?,`isSent` = ?,`userId` = ?,`videoQuality` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaSessionV3 value) {
        // Positions 1 to 27 match the insert binding exactly, so the two bind methods must be kept
        // in step whenever a column is added or moved.
        stmt.bindLong(1, value.getStartTimeSeconds());
        stmt.bindLong(2, value.getEndTimeSeconds());
        stmt.bindLong(3, value.getTimezoneOffsetSeconds());
        stmt.bindLong(4, value.getActivityId());
        if (value.getTrainingMode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTrainingMode());
        }
        if (value.getPrimaryEquipmentProtocol() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPrimaryEquipmentProtocol());
        }
        if (value.getEquipmentMode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEquipmentMode());
        }
        stmt.bindLong(8, value.getVideoId());
        stmt.bindLong(9, value.getVideoCoachingId());
        stmt.bindLong(10, value.getIntervalTrainingId());
        stmt.bindLong(11, value.getVideoResumeTimeSeconds());
        final int _tmp = value.isComplete() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getUserLocation() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUserLocation());
        }
        if (value.getBikeType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBikeType());
        }
        stmt.bindLong(15, value.getEquipmentId());
        if (value.getMultiplayerRoomId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMultiplayerRoomId());
        }
        stmt.bindLong(17, value.getWheelCircumference());
        stmt.bindLong(18, value.getStatsDeviceDpi());
        stmt.bindLong(19, value.getStatsDevicePhysicalSize());
        if (value.getStatsDeviceExternalMode() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getStatsDeviceExternalMode());
        }
        if (value.getContestData() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getContestData());
        }
        if (value.getMates() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getMates());
        }
        if (value.getAdditionalSensorProtocols() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAdditionalSensorProtocols());
        }
        final int _tmp_1 = value.isSent() ? 1 : 0;
        stmt.bindLong(24, _tmp_1);
        stmt.bindLong(25, value.getUserId());
        if (value.getVideoQuality() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getVideoQuality());
        }
        // Position 27 writes the id back into the id column as its new value, which equals the key
        // matched at position 28.
        if (value.getId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getId());
        }
        // Position 28 feeds the WHERE clause. With a null id the condition id = NULL matches no
        // row, so the update changes nothing and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getId());
        }
      }
    };
    // A plain SharedSQLiteStatement is used because deleteAll takes no entity and binds nothing.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause and no arguments, so the same compiled statement serves every call
        // unchanged.
        final String _query = "DELETE FROM JalriliaSessionV3";
        return _query;
      }
    };
  }

  /**
   * Returns the row id reported for the new row. The insert and the success mark run inside one
   * transaction, so if binding or the statement throws, setTransactionSuccessful is skipped and
   * endTransaction rolls back.
   */
  @Override
  public long insert(final JalriliaSessionV3 jalriliaSessionV3) {
    // Room throws here when this blocking call is made while a suspending, coroutine-based
    // transaction is in progress. Each method below repeats this check before touching the
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the row id SQLite reports for the inserted row. A conflict under
      // OR ABORT surfaces as an exception instead, so reaching the next line means the row was
      // written.
      final long _result = __insertionAdapterOfJalriliaSessionV3.insertAndReturnId(jalriliaSessionV3);
      // Must come after the insert and before endTransaction. Without it, endTransaction rolls the
      // insert back even though it succeeded.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on exception, so the transaction opened above is always closed, and
      // any exception still propagates to the caller.
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id equals the entity's id. handle returns the number of rows removed,
   * but that count is not passed on, so the caller gets the same result whether or not a row
   * matched.
   */
  @Override
  public void delete(final JalriliaSessionV3 jalriliaSessionV3) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfJalriliaSessionV3.handle(jalriliaSessionV3);
      __db.setTransactionSuccessful();
    } finally {
      // An exception from handle skips the success mark, so endTransaction rolls back and nothing
      // is removed.
      __db.endTransaction();
    }
  }

  /**
   * Overwrites all 27 columns of the row whose id equals the entity's id with whatever the entity
   * currently holds, including fields the caller never set. No row is added when none matches.
   */
  @Override
  public void update(final JalriliaSessionV3 jalriliaSessionV3) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is not returned, so this method cannot tell its caller
      // whether any row matched.
      __updateAdapterOfJalriliaSessionV3.handle(jalriliaSessionV3);
      __db.setTransactionSuccessful();
    } finally {
      // If the update aborts on a constraint, endTransaction rolls back and the exception passes
      // through to the caller.
      __db.endTransaction();
    }
  }

  /**
   * Empties the table in one transaction. An already empty table is not an error and simply
   * removes nothing.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The compiled statement is acquired before the transaction begins and released only after it
    // ends. Release must run even on failure; otherwise the holder stays marked as in use and
    // later acquires compile a fresh statement each time.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, and that count is not used here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Placed after endTransaction in the same finally block, so the transaction closes before
      // the statement goes back to its holder on both the normal and the exception path.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns the row with the given id, or null when no row matches. A null sessionId is bound as
   * SQL NULL, and id = NULL matches nothing, so that case also yields null rather than an
   * exception.
   */
  @Override
  public JalriliaSessionV3 getById(final Long sessionId) {
    final String _sql = "SELECT * FROM JalriliaSessionV3 WHERE id = ?";
    // Takes a query object from Room's shared pool, sized for one argument. The release in the
    // finally block hands it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Arguments are numbered from 1, matching the single ? in the SQL.
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal. The cursor therefore stays tied to the database until it is closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the order produced by SELECT * does not matter. A missing
      // column makes getColumnIndexOrThrow throw IllegalArgumentException, and the finally block
      // still closes the cursor.
      final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
      final int _cursorIndexOfEndTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeSeconds");
      final int _cursorIndexOfTimezoneOffsetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffsetSeconds");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfTrainingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingMode");
      final int _cursorIndexOfPrimaryEquipmentProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryEquipmentProtocol");
      final int _cursorIndexOfEquipmentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentMode");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoCoachingId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCoachingId");
      final int _cursorIndexOfIntervalTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTrainingId");
      final int _cursorIndexOfVideoResumeTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTimeSeconds");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
      final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "userLocation");
      final int _cursorIndexOfBikeType = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeType");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfMultiplayerRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "multiplayerRoomId");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfStatsDeviceDpi = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDeviceDpi");
      final int _cursorIndexOfStatsDevicePhysicalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDevicePhysicalSize");
      final int _cursorIndexOfStatsDeviceExternalMode = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDeviceExternalMode");
      final int _cursorIndexOfContestData = CursorUtil.getColumnIndexOrThrow(_cursor, "contestData");
      final int _cursorIndexOfMates = CursorUtil.getColumnIndexOrThrow(_cursor, "mates");
      final int _cursorIndexOfAdditionalSensorProtocols = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensorProtocols");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfVideoQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "videoQuality");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final JalriliaSessionV3 _result;
      // moveToFirst is false on an empty result, which is the only path that returns null. If more
      // than one row matched, only the first would be read.
      if (_cursor.moveToFirst()) {
        _result = new JalriliaSessionV3();
        final long _tmpStartTimeSeconds;
        _tmpStartTimeSeconds = _cursor.getLong(_cursorIndexOfStartTimeSeconds);
        _result.setStartTimeSeconds(_tmpStartTimeSeconds);
        final long _tmpEndTimeSeconds;
        _tmpEndTimeSeconds = _cursor.getLong(_cursorIndexOfEndTimeSeconds);
        _result.setEndTimeSeconds(_tmpEndTimeSeconds);
        final int _tmpTimezoneOffsetSeconds;
        _tmpTimezoneOffsetSeconds = _cursor.getInt(_cursorIndexOfTimezoneOffsetSeconds);
        _result.setTimezoneOffsetSeconds(_tmpTimezoneOffsetSeconds);
        final int _tmpActivityId;
        _tmpActivityId = _cursor.getInt(_cursorIndexOfActivityId);
        _result.setActivityId(_tmpActivityId);
        final String _tmpTrainingMode;
        // getString yields null for a SQL NULL, so the String fields need no separate isNull
        // check, unlike the id below.
        _tmpTrainingMode = _cursor.getString(_cursorIndexOfTrainingMode);
        _result.setTrainingMode(_tmpTrainingMode);
        final String _tmpPrimaryEquipmentProtocol;
        _tmpPrimaryEquipmentProtocol = _cursor.getString(_cursorIndexOfPrimaryEquipmentProtocol);
        _result.setPrimaryEquipmentProtocol(_tmpPrimaryEquipmentProtocol);
        final String _tmpEquipmentMode;
        _tmpEquipmentMode = _cursor.getString(_cursorIndexOfEquipmentMode);
        _result.setEquipmentMode(_tmpEquipmentMode);
        final int _tmpVideoId;
        _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
        _result.setVideoId(_tmpVideoId);
        final int _tmpVideoCoachingId;
        _tmpVideoCoachingId = _cursor.getInt(_cursorIndexOfVideoCoachingId);
        _result.setVideoCoachingId(_tmpVideoCoachingId);
        final int _tmpIntervalTrainingId;
        _tmpIntervalTrainingId = _cursor.getInt(_cursorIndexOfIntervalTrainingId);
        _result.setIntervalTrainingId(_tmpIntervalTrainingId);
        final long _tmpVideoResumeTimeSeconds;
        _tmpVideoResumeTimeSeconds = _cursor.getLong(_cursorIndexOfVideoResumeTimeSeconds);
        _result.setVideoResumeTimeSeconds(_tmpVideoResumeTimeSeconds);
        final boolean _tmpIsComplete;
        final int _tmp;
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false, and a stored 2
        // would also give true.
        _tmp = _cursor.getInt(_cursorIndexOfIsComplete);
        _tmpIsComplete = _tmp != 0;
        _result.setComplete(_tmpIsComplete);
        final String _tmpUserLocation;
        _tmpUserLocation = _cursor.getString(_cursorIndexOfUserLocation);
        _result.setUserLocation(_tmpUserLocation);
        final String _tmpBikeType;
        _tmpBikeType = _cursor.getString(_cursorIndexOfBikeType);
        _result.setBikeType(_tmpBikeType);
        final int _tmpEquipmentId;
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        _result.setEquipmentId(_tmpEquipmentId);
        final String _tmpMultiplayerRoomId;
        _tmpMultiplayerRoomId = _cursor.getString(_cursorIndexOfMultiplayerRoomId);
        _result.setMultiplayerRoomId(_tmpMultiplayerRoomId);
        final int _tmpWheelCircumference;
        _tmpWheelCircumference = _cursor.getInt(_cursorIndexOfWheelCircumference);
        _result.setWheelCircumference(_tmpWheelCircumference);
        final int _tmpStatsDeviceDpi;
        _tmpStatsDeviceDpi = _cursor.getInt(_cursorIndexOfStatsDeviceDpi);
        _result.setStatsDeviceDpi(_tmpStatsDeviceDpi);
        final int _tmpStatsDevicePhysicalSize;
        _tmpStatsDevicePhysicalSize = _cursor.getInt(_cursorIndexOfStatsDevicePhysicalSize);
        _result.setStatsDevicePhysicalSize(_tmpStatsDevicePhysicalSize);
        final String _tmpStatsDeviceExternalMode;
        _tmpStatsDeviceExternalMode = _cursor.getString(_cursorIndexOfStatsDeviceExternalMode);
        _result.setStatsDeviceExternalMode(_tmpStatsDeviceExternalMode);
        final String _tmpContestData;
        _tmpContestData = _cursor.getString(_cursorIndexOfContestData);
        _result.setContestData(_tmpContestData);
        final String _tmpMates;
        _tmpMates = _cursor.getString(_cursorIndexOfMates);
        _result.setMates(_tmpMates);
        final String _tmpAdditionalSensorProtocols;
        _tmpAdditionalSensorProtocols = _cursor.getString(_cursorIndexOfAdditionalSensorProtocols);
        _result.setAdditionalSensorProtocols(_tmpAdditionalSensorProtocols);
        final boolean _tmpIsSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp_1 != 0;
        _result.setSent(_tmpIsSent);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpVideoQuality;
        _tmpVideoQuality = _cursor.getString(_cursorIndexOfVideoQuality);
        _result.setVideoQuality(_tmpVideoQuality);
        final Long _tmpId;
        // isNull is checked first because getLong returns a primitive long and cannot express
        // NULL. Without the check, an absent id would come back as a concrete number instead of
        // null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        // No row means null, not an empty entity, so callers must check the result before using
        // it.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen on every exit, including
      // exceptions thrown while mapping the row.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row in the table as a new list, in whatever order SQLite yields them because the
   * query has no ORDER BY. An empty table gives an empty list, never null.
   */
  @Override
  public List<JalriliaSessionV3> getAll() {
    final String _sql = "SELECT * FROM JalriliaSessionV3";
    // The argument count is 0 because the SQL has no placeholders, so nothing is bound before the
    // query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal, the same as
    // every reader here.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
      final int _cursorIndexOfEndTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeSeconds");
      final int _cursorIndexOfTimezoneOffsetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffsetSeconds");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfTrainingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingMode");
      final int _cursorIndexOfPrimaryEquipmentProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryEquipmentProtocol");
      final int _cursorIndexOfEquipmentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentMode");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoCoachingId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCoachingId");
      final int _cursorIndexOfIntervalTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTrainingId");
      final int _cursorIndexOfVideoResumeTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTimeSeconds");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
      final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "userLocation");
      final int _cursorIndexOfBikeType = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeType");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfMultiplayerRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "multiplayerRoomId");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfStatsDeviceDpi = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDeviceDpi");
      final int _cursorIndexOfStatsDevicePhysicalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDevicePhysicalSize");
      final int _cursorIndexOfStatsDeviceExternalMode = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDeviceExternalMode");
      final int _cursorIndexOfContestData = CursorUtil.getColumnIndexOrThrow(_cursor, "contestData");
      final int _cursorIndexOfMates = CursorUtil.getColumnIndexOrThrow(_cursor, "mates");
      final int _cursorIndexOfAdditionalSensorProtocols = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensorProtocols");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfVideoQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "videoQuality");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Presized from getCount, so a table of 3 rows reserves room for 3 entries before the loop
      // adds them.
      final List<JalriliaSessionV3> _result = new ArrayList<JalriliaSessionV3>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext visits each row once and returns
      // false after the last, ending the loop. With no rows the body never runs.
      while(_cursor.moveToNext()) {
        final JalriliaSessionV3 _item;
        // A new entity is made for each row, so the returned items share no state with each other.
        _item = new JalriliaSessionV3();
        final long _tmpStartTimeSeconds;
        // Each value is fetched by the index looked up before the loop, so the mapping order here
        // need not match the cursor's column order.
        _tmpStartTimeSeconds = _cursor.getLong(_cursorIndexOfStartTimeSeconds);
        _item.setStartTimeSeconds(_tmpStartTimeSeconds);
        final long _tmpEndTimeSeconds;
        _tmpEndTimeSeconds = _cursor.getLong(_cursorIndexOfEndTimeSeconds);
        _item.setEndTimeSeconds(_tmpEndTimeSeconds);
        final int _tmpTimezoneOffsetSeconds;
        _tmpTimezoneOffsetSeconds = _cursor.getInt(_cursorIndexOfTimezoneOffsetSeconds);
        _item.setTimezoneOffsetSeconds(_tmpTimezoneOffsetSeconds);
        final int _tmpActivityId;
        _tmpActivityId = _cursor.getInt(_cursorIndexOfActivityId);
        _item.setActivityId(_tmpActivityId);
        final String _tmpTrainingMode;
        _tmpTrainingMode = _cursor.getString(_cursorIndexOfTrainingMode);
        _item.setTrainingMode(_tmpTrainingMode);
        final String _tmpPrimaryEquipmentProtocol;
        _tmpPrimaryEquipmentProtocol = _cursor.getString(_cursorIndexOfPrimaryEquipmentProtocol);
        _item.setPrimaryEquipmentProtocol(_tmpPrimaryEquipmentProtocol);
        final String _tmpEquipmentMode;
        _tmpEquipmentMode = _cursor.getString(_cursorIndexOfEquipmentMode);
        _item.setEquipmentMode(_tmpEquipmentMode);
        final int _tmpVideoId;
        _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
        _item.setVideoId(_tmpVideoId);
        final int _tmpVideoCoachingId;
        _tmpVideoCoachingId = _cursor.getInt(_cursorIndexOfVideoCoachingId);
        _item.setVideoCoachingId(_tmpVideoCoachingId);
        final int _tmpIntervalTrainingId;
        _tmpIntervalTrainingId = _cursor.getInt(_cursorIndexOfIntervalTrainingId);
        _item.setIntervalTrainingId(_tmpIntervalTrainingId);
        final long _tmpVideoResumeTimeSeconds;
        _tmpVideoResumeTimeSeconds = _cursor.getLong(_cursorIndexOfVideoResumeTimeSeconds);
        _item.setVideoResumeTimeSeconds(_tmpVideoResumeTimeSeconds);
        final boolean _tmpIsComplete;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsComplete);
        _tmpIsComplete = _tmp != 0;
        _item.setComplete(_tmpIsComplete);
        final String _tmpUserLocation;
        _tmpUserLocation = _cursor.getString(_cursorIndexOfUserLocation);
        _item.setUserLocation(_tmpUserLocation);
        final String _tmpBikeType;
        _tmpBikeType = _cursor.getString(_cursorIndexOfBikeType);
        _item.setBikeType(_tmpBikeType);
        final int _tmpEquipmentId;
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        _item.setEquipmentId(_tmpEquipmentId);
        final String _tmpMultiplayerRoomId;
        _tmpMultiplayerRoomId = _cursor.getString(_cursorIndexOfMultiplayerRoomId);
        _item.setMultiplayerRoomId(_tmpMultiplayerRoomId);
        final int _tmpWheelCircumference;
        _tmpWheelCircumference = _cursor.getInt(_cursorIndexOfWheelCircumference);
        _item.setWheelCircumference(_tmpWheelCircumference);
        final int _tmpStatsDeviceDpi;
        _tmpStatsDeviceDpi = _cursor.getInt(_cursorIndexOfStatsDeviceDpi);
        _item.setStatsDeviceDpi(_tmpStatsDeviceDpi);
        final int _tmpStatsDevicePhysicalSize;
        _tmpStatsDevicePhysicalSize = _cursor.getInt(_cursorIndexOfStatsDevicePhysicalSize);
        _item.setStatsDevicePhysicalSize(_tmpStatsDevicePhysicalSize);
        final String _tmpStatsDeviceExternalMode;
        _tmpStatsDeviceExternalMode = _cursor.getString(_cursorIndexOfStatsDeviceExternalMode);
        _item.setStatsDeviceExternalMode(_tmpStatsDeviceExternalMode);
        final String _tmpContestData;
        _tmpContestData = _cursor.getString(_cursorIndexOfContestData);
        _item.setContestData(_tmpContestData);
        final String _tmpMates;
        _tmpMates = _cursor.getString(_cursorIndexOfMates);
        _item.setMates(_tmpMates);
        final String _tmpAdditionalSensorProtocols;
        _tmpAdditionalSensorProtocols = _cursor.getString(_cursorIndexOfAdditionalSensorProtocols);
        _item.setAdditionalSensorProtocols(_tmpAdditionalSensorProtocols);
        final boolean _tmpIsSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp_1 != 0;
        _item.setSent(_tmpIsSent);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpVideoQuality;
        _tmpVideoQuality = _cursor.getString(_cursorIndexOfVideoQuality);
        _item.setVideoQuality(_tmpVideoQuality);
        final Long _tmpId;
        // Same id handling as getById: a NULL key yields a null Long rather than a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        // Items are appended in cursor order, so each entity's list index matches its position in
        // the result set.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup mirrors getById: the cursor is closed and the query returned to the pool whether
      // or not mapping finished.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all rows whose activityId equals the argument, in no set order. A null argument binds
   * SQL NULL, so the comparison is never true and the list comes back empty.
   */
  @Override
  public List<JalriliaSessionV3> getAllForActivityId(final Long activityId) {
    final String _sql = "SELECT * FROM JalriliaSessionV3 WHERE activityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (activityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The Long is unboxed for bindLong only in this branch. The null check above keeps a null
      // argument from throwing NullPointerException on unboxing.
      _statement.bindLong(_argIndex, activityId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
      final int _cursorIndexOfEndTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeSeconds");
      final int _cursorIndexOfTimezoneOffsetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffsetSeconds");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfTrainingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingMode");
      final int _cursorIndexOfPrimaryEquipmentProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryEquipmentProtocol");
      final int _cursorIndexOfEquipmentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentMode");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoCoachingId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCoachingId");
      final int _cursorIndexOfIntervalTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTrainingId");
      final int _cursorIndexOfVideoResumeTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTimeSeconds");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
      final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "userLocation");
      final int _cursorIndexOfBikeType = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeType");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfMultiplayerRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "multiplayerRoomId");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfStatsDeviceDpi = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDeviceDpi");
      final int _cursorIndexOfStatsDevicePhysicalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDevicePhysicalSize");
      final int _cursorIndexOfStatsDeviceExternalMode = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDeviceExternalMode");
      final int _cursorIndexOfContestData = CursorUtil.getColumnIndexOrThrow(_cursor, "contestData");
      final int _cursorIndexOfMates = CursorUtil.getColumnIndexOrThrow(_cursor, "mates");
      final int _cursorIndexOfAdditionalSensorProtocols = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensorProtocols");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfVideoQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "videoQuality");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Empty when no session has the given activityId, so callers receive a list of size 0, not
      // null.
      final List<JalriliaSessionV3> _result = new ArrayList<JalriliaSessionV3>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JalriliaSessionV3 _item;
        _item = new JalriliaSessionV3();
        final long _tmpStartTimeSeconds;
        _tmpStartTimeSeconds = _cursor.getLong(_cursorIndexOfStartTimeSeconds);
        _item.setStartTimeSeconds(_tmpStartTimeSeconds);
        final long _tmpEndTimeSeconds;
        _tmpEndTimeSeconds = _cursor.getLong(_cursorIndexOfEndTimeSeconds);
        _item.setEndTimeSeconds(_tmpEndTimeSeconds);
        final int _tmpTimezoneOffsetSeconds;
        _tmpTimezoneOffsetSeconds = _cursor.getInt(_cursorIndexOfTimezoneOffsetSeconds);
        _item.setTimezoneOffsetSeconds(_tmpTimezoneOffsetSeconds);
        final int _tmpActivityId;
        // activityId is mapped back like any other column, so each returned entity carries the
        // value that matched the WHERE clause.
        _tmpActivityId = _cursor.getInt(_cursorIndexOfActivityId);
        _item.setActivityId(_tmpActivityId);
        final String _tmpTrainingMode;
        _tmpTrainingMode = _cursor.getString(_cursorIndexOfTrainingMode);
        _item.setTrainingMode(_tmpTrainingMode);
        final String _tmpPrimaryEquipmentProtocol;
        _tmpPrimaryEquipmentProtocol = _cursor.getString(_cursorIndexOfPrimaryEquipmentProtocol);
        _item.setPrimaryEquipmentProtocol(_tmpPrimaryEquipmentProtocol);
        final String _tmpEquipmentMode;
        _tmpEquipmentMode = _cursor.getString(_cursorIndexOfEquipmentMode);
        _item.setEquipmentMode(_tmpEquipmentMode);
        final int _tmpVideoId;
        _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
        _item.setVideoId(_tmpVideoId);
        final int _tmpVideoCoachingId;
        _tmpVideoCoachingId = _cursor.getInt(_cursorIndexOfVideoCoachingId);
        _item.setVideoCoachingId(_tmpVideoCoachingId);
        final int _tmpIntervalTrainingId;
        _tmpIntervalTrainingId = _cursor.getInt(_cursorIndexOfIntervalTrainingId);
        _item.setIntervalTrainingId(_tmpIntervalTrainingId);
        final long _tmpVideoResumeTimeSeconds;
        _tmpVideoResumeTimeSeconds = _cursor.getLong(_cursorIndexOfVideoResumeTimeSeconds);
        _item.setVideoResumeTimeSeconds(_tmpVideoResumeTimeSeconds);
        final boolean _tmpIsComplete;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsComplete);
        _tmpIsComplete = _tmp != 0;
        _item.setComplete(_tmpIsComplete);
        final String _tmpUserLocation;
        _tmpUserLocation = _cursor.getString(_cursorIndexOfUserLocation);
        _item.setUserLocation(_tmpUserLocation);
        final String _tmpBikeType;
        _tmpBikeType = _cursor.getString(_cursorIndexOfBikeType);
        _item.setBikeType(_tmpBikeType);
        final int _tmpEquipmentId;
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        _item.setEquipmentId(_tmpEquipmentId);
        final String _tmpMultiplayerRoomId;
        _tmpMultiplayerRoomId = _cursor.getString(_cursorIndexOfMultiplayerRoomId);
        _item.setMultiplayerRoomId(_tmpMultiplayerRoomId);
        final int _tmpWheelCircumference;
        _tmpWheelCircumference = _cursor.getInt(_cursorIndexOfWheelCircumference);
        _item.setWheelCircumference(_tmpWheelCircumference);
        final int _tmpStatsDeviceDpi;
        _tmpStatsDeviceDpi = _cursor.getInt(_cursorIndexOfStatsDeviceDpi);
        _item.setStatsDeviceDpi(_tmpStatsDeviceDpi);
        final int _tmpStatsDevicePhysicalSize;
        _tmpStatsDevicePhysicalSize = _cursor.getInt(_cursorIndexOfStatsDevicePhysicalSize);
        _item.setStatsDevicePhysicalSize(_tmpStatsDevicePhysicalSize);
        final String _tmpStatsDeviceExternalMode;
        _tmpStatsDeviceExternalMode = _cursor.getString(_cursorIndexOfStatsDeviceExternalMode);
        _item.setStatsDeviceExternalMode(_tmpStatsDeviceExternalMode);
        final String _tmpContestData;
        _tmpContestData = _cursor.getString(_cursorIndexOfContestData);
        _item.setContestData(_tmpContestData);
        final String _tmpMates;
        _tmpMates = _cursor.getString(_cursorIndexOfMates);
        _item.setMates(_tmpMates);
        final String _tmpAdditionalSensorProtocols;
        _tmpAdditionalSensorProtocols = _cursor.getString(_cursorIndexOfAdditionalSensorProtocols);
        _item.setAdditionalSensorProtocols(_tmpAdditionalSensorProtocols);
        final boolean _tmpIsSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp_1 != 0;
        _item.setSent(_tmpIsSent);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpVideoQuality;
        _tmpVideoQuality = _cursor.getString(_cursorIndexOfVideoQuality);
        _item.setVideoQuality(_tmpVideoQuality);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // Holds one entity per matching row. For example, rows with ids 4 and 9 that both have
      // activityId 2 give a two-element list for argument 2.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the matching row with the largest id, or null when none matches. "Last" is decided by
   * id, not by startTimeSeconds or endTimeSeconds: for ids 3 and 7 under the same activityId it
   * returns id 7 even if row 3 started later.
   */
  @Override
  public JalriliaSessionV3 getLastSessionForActivityId(final Long activityId) {
    // ORDER BY id DESC with LIMIT 1 leaves at most one row in the cursor, so the single
    // moveToFirst below reads the whole result.
    final String _sql = "SELECT * FROM JalriliaSessionV3 WHERE activityId = ? ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null activityId binds SQL NULL, so no row matches and the method returns null.
    if (activityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, activityId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Index lookups run even when no row will match, so a table lacking any of these 27 columns
      // throws here before the emptiness check.
      final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
      final int _cursorIndexOfEndTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeSeconds");
      final int _cursorIndexOfTimezoneOffsetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffsetSeconds");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfTrainingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingMode");
      final int _cursorIndexOfPrimaryEquipmentProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryEquipmentProtocol");
      final int _cursorIndexOfEquipmentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentMode");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoCoachingId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCoachingId");
      final int _cursorIndexOfIntervalTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTrainingId");
      final int _cursorIndexOfVideoResumeTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTimeSeconds");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
      final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "userLocation");
      final int _cursorIndexOfBikeType = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeType");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfMultiplayerRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "multiplayerRoomId");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfStatsDeviceDpi = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDeviceDpi");
      final int _cursorIndexOfStatsDevicePhysicalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDevicePhysicalSize");
      final int _cursorIndexOfStatsDeviceExternalMode = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDeviceExternalMode");
      final int _cursorIndexOfContestData = CursorUtil.getColumnIndexOrThrow(_cursor, "contestData");
      final int _cursorIndexOfMates = CursorUtil.getColumnIndexOrThrow(_cursor, "mates");
      final int _cursorIndexOfAdditionalSensorProtocols = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensorProtocols");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfVideoQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "videoQuality");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final JalriliaSessionV3 _result;
      // False when no session matches, which leads to the null return below.
      if (_cursor.moveToFirst()) {
        _result = new JalriliaSessionV3();
        final long _tmpStartTimeSeconds;
        _tmpStartTimeSeconds = _cursor.getLong(_cursorIndexOfStartTimeSeconds);
        _result.setStartTimeSeconds(_tmpStartTimeSeconds);
        final long _tmpEndTimeSeconds;
        _tmpEndTimeSeconds = _cursor.getLong(_cursorIndexOfEndTimeSeconds);
        _result.setEndTimeSeconds(_tmpEndTimeSeconds);
        final int _tmpTimezoneOffsetSeconds;
        _tmpTimezoneOffsetSeconds = _cursor.getInt(_cursorIndexOfTimezoneOffsetSeconds);
        _result.setTimezoneOffsetSeconds(_tmpTimezoneOffsetSeconds);
        final int _tmpActivityId;
        _tmpActivityId = _cursor.getInt(_cursorIndexOfActivityId);
        _result.setActivityId(_tmpActivityId);
        final String _tmpTrainingMode;
        _tmpTrainingMode = _cursor.getString(_cursorIndexOfTrainingMode);
        _result.setTrainingMode(_tmpTrainingMode);
        final String _tmpPrimaryEquipmentProtocol;
        _tmpPrimaryEquipmentProtocol = _cursor.getString(_cursorIndexOfPrimaryEquipmentProtocol);
        _result.setPrimaryEquipmentProtocol(_tmpPrimaryEquipmentProtocol);
        final String _tmpEquipmentMode;
        _tmpEquipmentMode = _cursor.getString(_cursorIndexOfEquipmentMode);
        _result.setEquipmentMode(_tmpEquipmentMode);
        final int _tmpVideoId;
        _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
        _result.setVideoId(_tmpVideoId);
        final int _tmpVideoCoachingId;
        _tmpVideoCoachingId = _cursor.getInt(_cursorIndexOfVideoCoachingId);
        _result.setVideoCoachingId(_tmpVideoCoachingId);
        final int _tmpIntervalTrainingId;
        _tmpIntervalTrainingId = _cursor.getInt(_cursorIndexOfIntervalTrainingId);
        _result.setIntervalTrainingId(_tmpIntervalTrainingId);
        final long _tmpVideoResumeTimeSeconds;
        _tmpVideoResumeTimeSeconds = _cursor.getLong(_cursorIndexOfVideoResumeTimeSeconds);
        _result.setVideoResumeTimeSeconds(_tmpVideoResumeTimeSeconds);
        final boolean _tmpIsComplete;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsComplete);
        _tmpIsComplete = _tmp != 0;
        _result.setComplete(_tmpIsComplete);
        final String _tmpUserLocation;
        _tmpUserLocation = _cursor.getString(_cursorIndexOfUserLocation);
        _result.setUserLocation(_tmpUserLocation);
        final String _tmpBikeType;
        _tmpBikeType = _cursor.getString(_cursorIndexOfBikeType);
        _result.setBikeType(_tmpBikeType);
        final int _tmpEquipmentId;
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        _result.setEquipmentId(_tmpEquipmentId);
        final String _tmpMultiplayerRoomId;
        _tmpMultiplayerRoomId = _cursor.getString(_cursorIndexOfMultiplayerRoomId);
        _result.setMultiplayerRoomId(_tmpMultiplayerRoomId);
        final int _tmpWheelCircumference;
        _tmpWheelCircumference = _cursor.getInt(_cursorIndexOfWheelCircumference);
        _result.setWheelCircumference(_tmpWheelCircumference);
        final int _tmpStatsDeviceDpi;
        _tmpStatsDeviceDpi = _cursor.getInt(_cursorIndexOfStatsDeviceDpi);
        _result.setStatsDeviceDpi(_tmpStatsDeviceDpi);
        final int _tmpStatsDevicePhysicalSize;
        _tmpStatsDevicePhysicalSize = _cursor.getInt(_cursorIndexOfStatsDevicePhysicalSize);
        _result.setStatsDevicePhysicalSize(_tmpStatsDevicePhysicalSize);
        final String _tmpStatsDeviceExternalMode;
        _tmpStatsDeviceExternalMode = _cursor.getString(_cursorIndexOfStatsDeviceExternalMode);
        _result.setStatsDeviceExternalMode(_tmpStatsDeviceExternalMode);
        final String _tmpContestData;
        _tmpContestData = _cursor.getString(_cursorIndexOfContestData);
        _result.setContestData(_tmpContestData);
        final String _tmpMates;
        _tmpMates = _cursor.getString(_cursorIndexOfMates);
        _result.setMates(_tmpMates);
        final String _tmpAdditionalSensorProtocols;
        _tmpAdditionalSensorProtocols = _cursor.getString(_cursorIndexOfAdditionalSensorProtocols);
        _result.setAdditionalSensorProtocols(_tmpAdditionalSensorProtocols);
        final boolean _tmpIsSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        _tmpIsSent = _tmp_1 != 0;
        _result.setSent(_tmpIsSent);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpVideoQuality;
        _tmpVideoQuality = _cursor.getString(_cursorIndexOfVideoQuality);
        _result.setVideoQuality(_tmpVideoQuality);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        // A null here means no session exists for the activity, not a database error. Errors
        // surface as exceptions instead.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose isSent column holds 0, that is, sessions saved with isSent false. Rows
   * come in no set order, and the list is empty once all have been marked sent.
   */
  @Override
  public List<JalriliaSessionV3> getAllUnsyncSessions() {
    // The filter compares with the literal 0, so it matches only rows whose flag was stored as
    // exactly 0. Rows written through the bind methods above always store 0 or 1.
    final String _sql = "SELECT * FROM JalriliaSessionV3 WHERE isSent=0";
    // There are no arguments to bind because the condition is a literal in the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStartTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeSeconds");
      final int _cursorIndexOfEndTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeSeconds");
      final int _cursorIndexOfTimezoneOffsetSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "timezoneOffsetSeconds");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfTrainingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingMode");
      final int _cursorIndexOfPrimaryEquipmentProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryEquipmentProtocol");
      final int _cursorIndexOfEquipmentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentMode");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoCoachingId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCoachingId");
      final int _cursorIndexOfIntervalTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalTrainingId");
      final int _cursorIndexOfVideoResumeTimeSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "videoResumeTimeSeconds");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
      final int _cursorIndexOfUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "userLocation");
      final int _cursorIndexOfBikeType = CursorUtil.getColumnIndexOrThrow(_cursor, "bikeType");
      final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
      final int _cursorIndexOfMultiplayerRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "multiplayerRoomId");
      final int _cursorIndexOfWheelCircumference = CursorUtil.getColumnIndexOrThrow(_cursor, "wheelCircumference");
      final int _cursorIndexOfStatsDeviceDpi = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDeviceDpi");
      final int _cursorIndexOfStatsDevicePhysicalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDevicePhysicalSize");
      final int _cursorIndexOfStatsDeviceExternalMode = CursorUtil.getColumnIndexOrThrow(_cursor, "statsDeviceExternalMode");
      final int _cursorIndexOfContestData = CursorUtil.getColumnIndexOrThrow(_cursor, "contestData");
      final int _cursorIndexOfMates = CursorUtil.getColumnIndexOrThrow(_cursor, "mates");
      final int _cursorIndexOfAdditionalSensorProtocols = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalSensorProtocols");
      final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "isSent");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfVideoQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "videoQuality");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<JalriliaSessionV3> _result = new ArrayList<JalriliaSessionV3>(_cursor.getCount());
      // The loop body copies all 27 columns only for rows SQLite has already filtered, so rows
      // with a nonzero isSent never reach it.
      while(_cursor.moveToNext()) {
        final JalriliaSessionV3 _item;
        _item = new JalriliaSessionV3();
        final long _tmpStartTimeSeconds;
        _tmpStartTimeSeconds = _cursor.getLong(_cursorIndexOfStartTimeSeconds);
        _item.setStartTimeSeconds(_tmpStartTimeSeconds);
        final long _tmpEndTimeSeconds;
        _tmpEndTimeSeconds = _cursor.getLong(_cursorIndexOfEndTimeSeconds);
        _item.setEndTimeSeconds(_tmpEndTimeSeconds);
        final int _tmpTimezoneOffsetSeconds;
        _tmpTimezoneOffsetSeconds = _cursor.getInt(_cursorIndexOfTimezoneOffsetSeconds);
        _item.setTimezoneOffsetSeconds(_tmpTimezoneOffsetSeconds);
        final int _tmpActivityId;
        _tmpActivityId = _cursor.getInt(_cursorIndexOfActivityId);
        _item.setActivityId(_tmpActivityId);
        final String _tmpTrainingMode;
        _tmpTrainingMode = _cursor.getString(_cursorIndexOfTrainingMode);
        _item.setTrainingMode(_tmpTrainingMode);
        final String _tmpPrimaryEquipmentProtocol;
        _tmpPrimaryEquipmentProtocol = _cursor.getString(_cursorIndexOfPrimaryEquipmentProtocol);
        _item.setPrimaryEquipmentProtocol(_tmpPrimaryEquipmentProtocol);
        final String _tmpEquipmentMode;
        _tmpEquipmentMode = _cursor.getString(_cursorIndexOfEquipmentMode);
        _item.setEquipmentMode(_tmpEquipmentMode);
        final int _tmpVideoId;
        _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
        _item.setVideoId(_tmpVideoId);
        final int _tmpVideoCoachingId;
        _tmpVideoCoachingId = _cursor.getInt(_cursorIndexOfVideoCoachingId);
        _item.setVideoCoachingId(_tmpVideoCoachingId);
        final int _tmpIntervalTrainingId;
        _tmpIntervalTrainingId = _cursor.getInt(_cursorIndexOfIntervalTrainingId);
        _item.setIntervalTrainingId(_tmpIntervalTrainingId);
        final long _tmpVideoResumeTimeSeconds;
        _tmpVideoResumeTimeSeconds = _cursor.getLong(_cursorIndexOfVideoResumeTimeSeconds);
        _item.setVideoResumeTimeSeconds(_tmpVideoResumeTimeSeconds);
        final boolean _tmpIsComplete;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsComplete);
        _tmpIsComplete = _tmp != 0;
        _item.setComplete(_tmpIsComplete);
        final String _tmpUserLocation;
        _tmpUserLocation = _cursor.getString(_cursorIndexOfUserLocation);
        _item.setUserLocation(_tmpUserLocation);
        final String _tmpBikeType;
        _tmpBikeType = _cursor.getString(_cursorIndexOfBikeType);
        _item.setBikeType(_tmpBikeType);
        final int _tmpEquipmentId;
        _tmpEquipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
        _item.setEquipmentId(_tmpEquipmentId);
        final String _tmpMultiplayerRoomId;
        _tmpMultiplayerRoomId = _cursor.getString(_cursorIndexOfMultiplayerRoomId);
        _item.setMultiplayerRoomId(_tmpMultiplayerRoomId);
        final int _tmpWheelCircumference;
        _tmpWheelCircumference = _cursor.getInt(_cursorIndexOfWheelCircumference);
        _item.setWheelCircumference(_tmpWheelCircumference);
        final int _tmpStatsDeviceDpi;
        _tmpStatsDeviceDpi = _cursor.getInt(_cursorIndexOfStatsDeviceDpi);
        _item.setStatsDeviceDpi(_tmpStatsDeviceDpi);
        final int _tmpStatsDevicePhysicalSize;
        _tmpStatsDevicePhysicalSize = _cursor.getInt(_cursorIndexOfStatsDevicePhysicalSize);
        _item.setStatsDevicePhysicalSize(_tmpStatsDevicePhysicalSize);
        final String _tmpStatsDeviceExternalMode;
        _tmpStatsDeviceExternalMode = _cursor.getString(_cursorIndexOfStatsDeviceExternalMode);
        _item.setStatsDeviceExternalMode(_tmpStatsDeviceExternalMode);
        final String _tmpContestData;
        _tmpContestData = _cursor.getString(_cursorIndexOfContestData);
        _item.setContestData(_tmpContestData);
        final String _tmpMates;
        _tmpMates = _cursor.getString(_cursorIndexOfMates);
        _item.setMates(_tmpMates);
        final String _tmpAdditionalSensorProtocols;
        _tmpAdditionalSensorProtocols = _cursor.getString(_cursorIndexOfAdditionalSensorProtocols);
        _item.setAdditionalSensorProtocols(_tmpAdditionalSensorProtocols);
        final boolean _tmpIsSent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSent);
        // Every entity returned here reads isSent as false, since the WHERE clause admits only a
        // stored 0.
        _tmpIsSent = _tmp_1 != 0;
        _item.setSent(_tmpIsSent);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpVideoQuality;
        _tmpVideoQuality = _cursor.getString(_cursorIndexOfVideoQuality);
        _item.setVideoQuality(_tmpVideoQuality);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        // The id stays nullable as in the other readers, and update and delete both key on this
        // value, so each entity can be written back by id.
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // If the caller sets isSent to true on an entity from this list and passes it to update, the
      // row then stores 1 and no longer matches this query.
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query after the cursor is closed, as in each other reader.
      _statement.release();
    }
  }
}
