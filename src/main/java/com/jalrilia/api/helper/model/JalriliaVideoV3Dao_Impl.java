/*
 * Maps JalriliaVideoV3 objects to and from rows of one SQLite table through Room. The constructor
 * fixes four reusable statements on the shared RoomDatabase: a full-row insert, a delete keyed by
 * id, a full-row update keyed by id and an unconditional delete. The write methods run these
 * inside a transaction. Each query method takes a pooled RoomSQLiteQuery, binds its arguments in
 * placeholder order, opens a cursor, resolves every column index once and copies each row into a
 * new JalriliaVideoV3 through its setters. Most queries differ only in their WHERE clause and in
 * whether they return a list or just the first row; one selects a single column instead of a whole
 * entity.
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
 * Data access for the JalriliaVideoV3 table, backed by one RoomDatabase. Every write runs in its
 * own transaction so a failure rolls back. Every read opens a cursor and closes it in a finally
 * block. Column names are spelled out in the SQL strings, the bind indices and the cursor lookups.
 * Renaming or adding a column means changing all three in step.
 */
public final class JalriliaVideoV3Dao_Impl implements JalriliaVideoV3Dao {
  /**
   * Every statement below is compiled against this database and every transaction runs on it. The
   * constructor hands the same instance to each adapter, so reads and writes share its connection
   * and transaction state.
   */
  private final RoomDatabase __db;

  /**
   * Holds one compiled INSERT that is reused across insert calls. Its bind fills all 34
   * placeholders from a JalriliaVideoV3, in the column order of its SQL.
   */
  private final EntityInsertionAdapter<JalriliaVideoV3> __insertionAdapterOfJalriliaVideoV3;

  /**
   * Deletes the row whose id equals the passed object's id. Every other field of that object is
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<JalriliaVideoV3> __deletionAdapterOfJalriliaVideoV3;

  /**
   * Rewrites every column of the row whose id equals the object's id. Unlike the insert, it needs
   * a 35th placeholder for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<JalriliaVideoV3> __updateAdapterOfJalriliaVideoV3;

  /**
   * Reusable compiled statement for deleteAllLocaleVideos. It must be acquired before use and
   * released afterwards so the next call can take the cached copy again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLocaleVideos;

  /**
   * Only builds the adapter objects. Each createQuery supplies SQL text that is compiled lazily
   * the first time its statement is acquired, so constructing this class runs no SQL and does not
   * open the database.
   */
  public JalriliaVideoV3Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter. createQuery gives the SQL once, and bind copies one entity's fields into the
    // compiled statement before each execution.
    this.__insertionAdapterOfJalriliaVideoV3 = new EntityInsertionAdapter<JalriliaVideoV3>(__db) {
      // Called when the statement is first compiled. The column list it returns fixes the meaning
      // of every bind index in the method below.
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement with an exception instead of
        // replacing or skipping the row. The column list fixes bind positions: soundAvailable is
        // the 22nd name, so it is bound at index 22. Adding a column means adding a name, a
        // placeholder and a bind call at the same position.
        return "INSERT OR ABORT INTO `JalriliaVideoV3` (`id`,`videoId`,`title`,`duration`,`length`,`elevationAscent`,`ratio`,`distance`,`difficultyLevel`,`sport`,`hardware`,`countryCode`,`avgSpeed`,`avgPower`,`thumbnailLarge`,`quality`,`polyline`,`activitiesFinished`,`authorUsername`,`authorAvatar`,`type`,`soundAvailable`,`nativeLangName`,`equipmentType`,`requestId`,`downloadURL`,`downloadProgress`,`downloadComplete`,`downloadStatus`,`filePath`,`fileSize`,`fileDateCreated`,`downloadQuality`,`isOnExternalStorage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Bind indices are 1-based and follow the column list above. Reference-typed fields are
      // checked for null and bound as SQL NULL. Primitive fields are bound directly, so this
      // method never writes NULL into them.
      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaVideoV3 value) {
        // id is a nullable Long, and a null id is written as NULL. The value insert returns is the
        // rowid SQLite reports for the new row, not something read back from this field.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // videoId is written as a long. The hash-id lookups further down compare this same column
        // against an argument bound as text.
        stmt.bindLong(2, value.getVideoId());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getLength());
        // Floating-point fields go in through bindDouble but are read back with getFloat, so a
        // setter receives at most float precision.
        stmt.bindDouble(6, value.getElevationAscent());
        stmt.bindDouble(7, value.getRatio());
        stmt.bindLong(8, value.getDistance());
        stmt.bindLong(9, value.getDifficultyLevel());
        // The same null-or-string pattern covers every text column. A null field becomes NULL in
        // the row, and the readers turn that NULL back into null through getString.
        if (value.getSport() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSport());
        }
        if (value.getHardware() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHardware());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCountryCode());
        }
        // avgSpeed and avgPower follow the same double-in, float-out path as elevationAscent and
        // ratio.
        stmt.bindDouble(13, value.getAvgSpeed());
        stmt.bindDouble(14, value.getAvgPower());
        if (value.getThumbnailLarge() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getThumbnailLarge());
        }
        if (value.getQuality() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getQuality());
        }
        if (value.getPolyline() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPolyline());
        }
        // activitiesFinished is bound as a long here and read back with getInt. Any int value
        // widens to long and narrows back without change.
        stmt.bindLong(18, value.getActivitiesFinished());
        if (value.getAuthorUsername() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAuthorUsername());
        }
        if (value.getAuthorAvatar() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAuthorAvatar());
        }
        if (value.getType() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getType());
        }
        // SQL has no boolean type here, so true is stored as 1 and false as 0. The readers treat
        // any non-zero integer as true, so only values written by this bind are guaranteed to be 0
        // or 1.
        final int _tmp;
        _tmp = value.getSoundAvailable() ? 1 : 0;
        stmt.bindLong(22, _tmp);
        if (value.getNativeLangName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getNativeLangName());
        }
        if (value.getEquipmentType() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getEquipmentType());
        }
        // requestId is bound as a long and read back with getInt.
        // getLocalVideoDownloadedByRequestId matches on this column with the same widening.
        stmt.bindLong(25, value.getRequestId());
        if (value.getDownloadURL() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getDownloadURL());
        }
        // downloadProgress and downloadStatus are stored as plain integers. Several queries
        // compare downloadStatus against 4, so the value written here decides which of those
        // queries see the row.
        stmt.bindLong(27, value.getDownloadProgress());
        final int _tmp_1;
        // downloadComplete is stored with the same 1/0 mapping as soundAvailable, at position 28.
        _tmp_1 = value.getDownloadComplete() ? 1 : 0;
        stmt.bindLong(28, _tmp_1);
        stmt.bindLong(29, value.getDownloadStatus());
        if (value.getFilePath() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getFilePath());
        }
        // fileSize and fileDateCreated are bound as longs and read back with getLong, so their
        // full long range survives the round trip.
        stmt.bindLong(31, value.getFileSize());
        stmt.bindLong(32, value.getFileDateCreated());
        // downloadQuality is nullable text. getVideoDownloadedForQualityAndId matches it exactly,
        // so a null here makes the row unreachable by quality.
        if (value.getDownloadQuality() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getDownloadQuality());
        }
        // The getter for this column is isOnExternalStorage, while the readers use
        // setOnExternalStorage. Both must keep pointing at the 34th column, the last one in the
        // insert list.
        final int _tmp_2;
        _tmp_2 = value.isOnExternalStorage() ? 1 : 0;
        stmt.bindLong(34, _tmp_2);
      }
    };
    // Delete adapter. It binds only the id and is reused for every delete call.
    this.__deletionAdapterOfJalriliaVideoV3 = new EntityDeletionOrUpdateAdapter<JalriliaVideoV3>(__db) {
      @Override
      public String createQuery() {
        // Keyed on id only. Two objects with the same id delete the same row, and an id that
        // matches no row deletes nothing without raising an error.
        return "DELETE FROM `JalriliaVideoV3` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaVideoV3 value) {
        // A null id binds NULL, and id = NULL is never true in SQL. So deleting an object that has
        // no id removes no row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Update adapter. It overwrites the full row from the object, so a field left at its default
    // (null, 0 or false) replaces whatever was stored.
    this.__updateAdapterOfJalriliaVideoV3 = new EntityDeletionOrUpdateAdapter<JalriliaVideoV3>(__db) {
      @Override
      public String createQuery() {
        // Sets all 34 columns, id included, then matches on the same id in the WHERE clause.
        // Placeholders 1 to 34 mirror the insert's order, and placeholder 35 is the WHERE
        // argument.
        return "UPDATE OR ABORT `JalriliaVideoV3` SET `id` = ?,`videoId` = ?,`title` = ?,`duration` = ?,`length` = ?,`elevationAscent` = ?,`ratio` = ?,`distance` = ?,`difficultyLevel` = ?,`sport` = ?,`hardware` = ?,`countryCode` = ?,`avgSpeed` = ?,`avgPower` = ?,`thumbnailLarge` = ?,`quality` = ?,`polyline` = ?,`activitiesFinished` = ?,`authorUsername` = ?,`authorAvatar` = ?,`type` = ?,`soundAvailable` = ?,`nativeLangName` = ?,`equipmentType` = ?,`requestId` = ?,`downloadURL` = ?,`downloadProgress` = ?,`downloadComplete` = ?,`downloadStatus` = ?,`filePath` = ?,`fileSize` = ?,`fileDateCreated` = ?,`downloadQuality` = ?,`isOnExternalStorage` = ? WHERE `id` = ?";
      }

      // Positions 1 to 34 repeat the insert's binding exactly. A change to the column list must be
      // made here and in the insert's bind together, or values shift into neighbouring columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaVideoV3 value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getVideoId());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getLength());
        stmt.bindDouble(6, value.getElevationAscent());
        stmt.bindDouble(7, value.getRatio());
        stmt.bindLong(8, value.getDistance());
        stmt.bindLong(9, value.getDifficultyLevel());
        if (value.getSport() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSport());
        }
        if (value.getHardware() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getHardware());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCountryCode());
        }
        stmt.bindDouble(13, value.getAvgSpeed());
        stmt.bindDouble(14, value.getAvgPower());
        if (value.getThumbnailLarge() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getThumbnailLarge());
        }
        if (value.getQuality() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getQuality());
        }
        if (value.getPolyline() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPolyline());
        }
        stmt.bindLong(18, value.getActivitiesFinished());
        if (value.getAuthorUsername() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAuthorUsername());
        }
        if (value.getAuthorAvatar() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAuthorAvatar());
        }
        if (value.getType() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getType());
        }
        // Booleans again become 1 or 0 at the same positions as in the insert: 22, 28 and 34.
        final int _tmp;
        _tmp = value.getSoundAvailable() ? 1 : 0;
        stmt.bindLong(22, _tmp);
        if (value.getNativeLangName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getNativeLangName());
        }
        if (value.getEquipmentType() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getEquipmentType());
        }
        stmt.bindLong(25, value.getRequestId());
        if (value.getDownloadURL() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getDownloadURL());
        }
        stmt.bindLong(27, value.getDownloadProgress());
        final int _tmp_1;
        _tmp_1 = value.getDownloadComplete() ? 1 : 0;
        stmt.bindLong(28, _tmp_1);
        stmt.bindLong(29, value.getDownloadStatus());
        if (value.getFilePath() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getFilePath());
        }
        stmt.bindLong(31, value.getFileSize());
        stmt.bindLong(32, value.getFileDateCreated());
        if (value.getDownloadQuality() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getDownloadQuality());
        }
        final int _tmp_2;
        _tmp_2 = value.isOnExternalStorage() ? 1 : 0;
        stmt.bindLong(34, _tmp_2);
        // Position 35 feeds WHERE id = ?. It is the same id as position 1, so id is rewritten to
        // its own value. With a null id nothing matches and the update changes no row.
        if (value.getId() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getId());
        }
      }
    };
    // Shared statement for deleteAllLocaleVideos. It has no placeholders, so it can be executed as
    // soon as it is acquired.
    this.__preparedStmtOfDeleteAllLocaleVideos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row goes, whatever its filePath, type or downloadStatus.
        final String _query = "DELETE FROM JalriliaVideoV3";
        return _query;
      }
    };
  }

  /**
   * Inserts one row inside its own transaction and returns the rowid SQLite reports for it. A
   * constraint violation makes the adapter throw, which skips setTransactionSuccessful and rolls
   * the insert back.
   */
  @Override
  public long insert(JalriliaVideoV3 jalriliaVideoV3) {
    // Room's guard throws IllegalStateException when this blocking call runs in a coroutine
    // context inherited from a suspending Room transaction that the current thread does not hold.
    __db.assertNotSuspendingTransaction();
    // Room rejects beginTransaction on the main thread unless the database was built to allow
    // main-thread queries. If the caller is already inside a transaction, this one nests, and a
    // failure here marks the outer transaction as failed too.
    __db.beginTransaction();
    try {
      // Binds the entity into the cached INSERT, executes it and releases the statement for reuse
      // before handing back the new rowid.
      long _result = __insertionAdapterOfJalriliaVideoV3.insertAndReturnId(jalriliaVideoV3);
      // Reached only when the insert did not throw. Without this call, endTransaction would roll
      // the insert back even after a successful execution.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ends this level of the transaction. When it is nested inside a caller's transaction,
      // nothing is committed until the outermost level ends successfully.
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row matching the object's id inside a transaction. How many rows were removed is
   * not reported back.
   */
  @Override
  public void delete(JalriliaVideoV3 jalriliaVideo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, but the value is dropped. Callers cannot tell
      // a delete that found its row from one that matched nothing.
      __deletionAdapterOfJalriliaVideoV3.handle(jalriliaVideo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Replaces every column of the row carrying the object's id inside a transaction. An id with no
   * row leaves the table unchanged and raises nothing.
   */
  @Override
  public void update(JalriliaVideoV3 jalriliaVideo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // OR ABORT in the update SQL turns a constraint violation into an exception. That skips the
      // success mark below and rolls the update back. The affected-row count is discarded, as in
      // delete.
      __updateAdapterOfJalriliaVideoV3.handle(jalriliaVideo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the whole table in one transaction, using the shared statement built in the
   * constructor.
   */
  @Override
  public void deleteAllLocaleVideos() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the try, so release only runs for a statement that was actually obtained. A
    // free cached statement is reused; if another call holds it, a fresh statement is compiled
    // instead.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLocaleVideos.acquire();
    __db.beginTransaction();
    try {
      // Returns how many rows were removed, which is discarded. On an already empty table it
      // removes nothing and still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and runs even when the delete throws. Skipping it would
      // leave the cached statement marked as in use, and every later call would compile a new one.
      __preparedStmtOfDeleteAllLocaleVideos.release(_stmt);
    }
  }

  /**
   * Returns every row with a non-null filePath whose type is exactly 'section'. The result is a
   * new list, empty rather than null when nothing matches.
   */
  @Override
  public List<JalriliaVideoV3> getLocalVideos() {
    // == is SQLite's equality operator, the same as =. Text comparison is byte for byte by
    // default, so a stored type of 'Section' or 'section ' does not match.
    final String _sql = "SELECT * FROM JalriliaVideoV3 WHERE filePath IS NOT NULL AND type == 'section'";
    // Takes a query object from Room's shared pool, sized for zero arguments. It must go back
    // through release in the finally block and must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checked before the cursor opens, so a call from the wrong coroutine context fails before any
    // SQL runs.
    __db.assertNotSuspendingTransaction();
    // false tells Room not to copy the result into memory, so the live cursor is read directly.
    // The null cancellation signal means the query cannot be cancelled once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is resolved once, before any row is read. SELECT * reports column names
      // even when no rows match, so a missing column throws IllegalArgumentException here even for
      // an empty result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfElevationAscent = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAscent");
      final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDifficultyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultyLevel");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
      final int _cursorIndexOfHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfThumbnailLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLarge");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "polyline");
      final int _cursorIndexOfActivitiesFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "activitiesFinished");
      final int _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUsername");
      final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSoundAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "soundAvailable");
      final int _cursorIndexOfNativeLangName = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeLangName");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfDownloadURL = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfDownloadComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadComplete");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfFileDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDateCreated");
      final int _cursorIndexOfDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality");
      final int _cursorIndexOfIsOnExternalStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnExternalStorage");
      // Presized with the row count, which makes the cursor count its rows before the loop. When
      // no row qualifies, the caller gets an empty list.
      final List<JalriliaVideoV3> _result = new ArrayList<JalriliaVideoV3>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext both advances and reports whether
      // a row exists. The loop stops after the last row.
      while (_cursor.moveToNext()) {
        final JalriliaVideoV3 _item;
        // A new object per row, so the list never holds the same instance twice. Changing one item
        // does not affect another.
        _item = new JalriliaVideoV3();
        final Long _tmpId;
        // id is the only nullable numeric field. The isNull check keeps a NULL id as null instead
        // of the 0 that getLong returns for NULL on Android's SQLite cursors.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        // Primitive columns get no null check, so a NULL videoId would read as 0.
        _item.setVideoId(_cursor.getLong(_cursorIndexOfVideoId));
        final String _tmpTitle;
        // getString returns null for a NULL column, so nullable text fields round-trip without an
        // explicit check.
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _item.setLength(_cursor.getLong(_cursorIndexOfLength));
        // Read with getFloat although written with bindDouble. A stored double such as 0.1 comes
        // back as the nearest float, not the exact double that was bound.
        _item.setElevationAscent(_cursor.getFloat(_cursorIndexOfElevationAscent));
        _item.setRatio(_cursor.getFloat(_cursorIndexOfRatio));
        _item.setDistance(_cursor.getLong(_cursorIndexOfDistance));
        // difficultyLevel, activitiesFinished, requestId, downloadProgress and downloadStatus are
        // all read with getInt, although bind writes them with bindLong.
        _item.setDifficultyLevel(_cursor.getInt(_cursorIndexOfDifficultyLevel));
        final String _tmpSport;
        _tmpSport = _cursor.getString(_cursorIndexOfSport);
        _item.setSport(_tmpSport);
        final String _tmpHardware;
        _tmpHardware = _cursor.getString(_cursorIndexOfHardware);
        _item.setHardware(_tmpHardware);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _item.setCountryCode(_tmpCountryCode);
        _item.setAvgSpeed(_cursor.getFloat(_cursorIndexOfAvgSpeed));
        _item.setAvgPower(_cursor.getFloat(_cursorIndexOfAvgPower));
        final String _tmpThumbnailLarge;
        _tmpThumbnailLarge = _cursor.getString(_cursorIndexOfThumbnailLarge);
        _item.setThumbnailLarge(_tmpThumbnailLarge);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        _item.setQuality(_tmpQuality);
        final String _tmpPolyline;
        _tmpPolyline = _cursor.getString(_cursorIndexOfPolyline);
        _item.setPolyline(_tmpPolyline);
        _item.setActivitiesFinished(_cursor.getInt(_cursorIndexOfActivitiesFinished));
        final String _tmpAuthorUsername;
        _tmpAuthorUsername = _cursor.getString(_cursorIndexOfAuthorUsername);
        _item.setAuthorUsername(_tmpAuthorUsername);
        final String _tmpAuthorAvatar;
        _tmpAuthorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
        _item.setAuthorAvatar(_tmpAuthorAvatar);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final boolean _tmpSoundAvailable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSoundAvailable);
        // Any non-zero stored integer reads as true, for example 2. A stored 0, or a NULL that
        // reads as 0, gives false.
        _tmpSoundAvailable = _tmp != 0;
        _item.setSoundAvailable(_tmpSoundAvailable);
        final String _tmpNativeLangName;
        _tmpNativeLangName = _cursor.getString(_cursorIndexOfNativeLangName);
        _item.setNativeLangName(_tmpNativeLangName);
        final String _tmpEquipmentType;
        _tmpEquipmentType = _cursor.getString(_cursorIndexOfEquipmentType);
        _item.setEquipmentType(_tmpEquipmentType);
        _item.setRequestId(_cursor.getInt(_cursorIndexOfRequestId));
        final String _tmpDownloadURL;
        _tmpDownloadURL = _cursor.getString(_cursorIndexOfDownloadURL);
        _item.setDownloadURL(_tmpDownloadURL);
        _item.setDownloadProgress(_cursor.getInt(_cursorIndexOfDownloadProgress));
        final boolean _tmpDownloadComplete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloadComplete);
        _tmpDownloadComplete = _tmp_1 != 0;
        _item.setDownloadComplete(_tmpDownloadComplete);
        // downloadStatus is copied as stored. The threshold of 4 used by other queries plays no
        // part in this one.
        _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        final String _tmpFilePath;
        // filePath cannot be null in this list, because the WHERE clause excludes rows with a NULL
        // path.
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFilePath(_tmpFilePath);
        _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _item.setFileDateCreated(_cursor.getLong(_cursorIndexOfFileDateCreated));
        final String _tmpDownloadQuality;
        _tmpDownloadQuality = _cursor.getString(_cursorIndexOfDownloadQuality);
        _item.setDownloadQuality(_tmpDownloadQuality);
        final boolean _tmpIsOnExternalStorage;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnExternalStorage);
        _tmpIsOnExternalStorage = _tmp_2 != 0;
        // The setter name drops the is prefix of the column. This is the last of the 34 columns
        // and corresponds to bind position 34.
        _item.setOnExternalStorage(_tmpIsOnExternalStorage);
        _result.add(_item);
      }
      // Returned from inside the try. The finally block still closes the cursor and releases the
      // query before the caller receives the list.
      return _result;
    } finally {
      // The cursor is closed first and the pooled query returned second. Both steps run whether
      // reading succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same read as getLocalVideos, but for rows whose type is exactly 'coaching'. Each call returns
   * its own new list.
   */
  @Override
  public List<JalriliaVideoV3> getLocalVideosCoaching() {
    // Only the literal differs from getLocalVideos. A row whose type is neither 'section' nor
    // 'coaching' is returned by neither of these two methods.
    final String _sql = "SELECT * FROM JalriliaVideoV3 WHERE filePath IS NOT NULL AND type == 'coaching'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Resolved before the loop, as in getLocalVideos, so a schema mismatch fails here rather
      // than partway through the rows.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfElevationAscent = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAscent");
      final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDifficultyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultyLevel");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
      final int _cursorIndexOfHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfThumbnailLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLarge");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "polyline");
      final int _cursorIndexOfActivitiesFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "activitiesFinished");
      final int _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUsername");
      final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSoundAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "soundAvailable");
      final int _cursorIndexOfNativeLangName = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeLangName");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfDownloadURL = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfDownloadComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadComplete");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfFileDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDateCreated");
      final int _cursorIndexOfDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality");
      final int _cursorIndexOfIsOnExternalStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnExternalStorage");
      final List<JalriliaVideoV3> _result = new ArrayList<JalriliaVideoV3>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final JalriliaVideoV3 _item;
        _item = new JalriliaVideoV3();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setVideoId(_cursor.getLong(_cursorIndexOfVideoId));
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _item.setLength(_cursor.getLong(_cursorIndexOfLength));
        _item.setElevationAscent(_cursor.getFloat(_cursorIndexOfElevationAscent));
        _item.setRatio(_cursor.getFloat(_cursorIndexOfRatio));
        _item.setDistance(_cursor.getLong(_cursorIndexOfDistance));
        _item.setDifficultyLevel(_cursor.getInt(_cursorIndexOfDifficultyLevel));
        final String _tmpSport;
        _tmpSport = _cursor.getString(_cursorIndexOfSport);
        _item.setSport(_tmpSport);
        final String _tmpHardware;
        _tmpHardware = _cursor.getString(_cursorIndexOfHardware);
        _item.setHardware(_tmpHardware);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _item.setCountryCode(_tmpCountryCode);
        _item.setAvgSpeed(_cursor.getFloat(_cursorIndexOfAvgSpeed));
        _item.setAvgPower(_cursor.getFloat(_cursorIndexOfAvgPower));
        final String _tmpThumbnailLarge;
        _tmpThumbnailLarge = _cursor.getString(_cursorIndexOfThumbnailLarge);
        _item.setThumbnailLarge(_tmpThumbnailLarge);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        _item.setQuality(_tmpQuality);
        final String _tmpPolyline;
        _tmpPolyline = _cursor.getString(_cursorIndexOfPolyline);
        _item.setPolyline(_tmpPolyline);
        _item.setActivitiesFinished(_cursor.getInt(_cursorIndexOfActivitiesFinished));
        final String _tmpAuthorUsername;
        _tmpAuthorUsername = _cursor.getString(_cursorIndexOfAuthorUsername);
        _item.setAuthorUsername(_tmpAuthorUsername);
        final String _tmpAuthorAvatar;
        _tmpAuthorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
        _item.setAuthorAvatar(_tmpAuthorAvatar);
        final String _tmpType;
        // type is read back even though the filter fixed it, so every item in this list carries
        // exactly 'coaching'.
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final boolean _tmpSoundAvailable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSoundAvailable);
        _tmpSoundAvailable = _tmp != 0;
        _item.setSoundAvailable(_tmpSoundAvailable);
        final String _tmpNativeLangName;
        _tmpNativeLangName = _cursor.getString(_cursorIndexOfNativeLangName);
        _item.setNativeLangName(_tmpNativeLangName);
        final String _tmpEquipmentType;
        _tmpEquipmentType = _cursor.getString(_cursorIndexOfEquipmentType);
        _item.setEquipmentType(_tmpEquipmentType);
        _item.setRequestId(_cursor.getInt(_cursorIndexOfRequestId));
        final String _tmpDownloadURL;
        _tmpDownloadURL = _cursor.getString(_cursorIndexOfDownloadURL);
        _item.setDownloadURL(_tmpDownloadURL);
        _item.setDownloadProgress(_cursor.getInt(_cursorIndexOfDownloadProgress));
        final boolean _tmpDownloadComplete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloadComplete);
        _tmpDownloadComplete = _tmp_1 != 0;
        _item.setDownloadComplete(_tmpDownloadComplete);
        _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        final String _tmpFilePath;
        // Never null here, because rows without a filePath are filtered out by the query.
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFilePath(_tmpFilePath);
        _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _item.setFileDateCreated(_cursor.getLong(_cursorIndexOfFileDateCreated));
        final String _tmpDownloadQuality;
        _tmpDownloadQuality = _cursor.getString(_cursorIndexOfDownloadQuality);
        _item.setDownloadQuality(_tmpDownloadQuality);
        final boolean _tmpIsOnExternalStorage;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnExternalStorage);
        _tmpIsOnExternalStorage = _tmp_2 != 0;
        _item.setOnExternalStorage(_tmpIsOnExternalStorage);
        _result.add(_item);
      }
      // An empty table, or one with no 'coaching' rows that have a path, gives an empty list,
      // never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a single row by id and returns it fully populated, or null when no row matches.
   */
  @Override
  public JalriliaVideoV3 getById(Long id) {
    final String _sql = "SELECT * FROM JalriliaVideoV3 WHERE id = ?";
    // One placeholder, so the pooled query is taken with room for one argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. Because id = NULL is never true, a null argument always makes this
    // method return null, without error.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookups run before moveToFirst, so a missing column throws even when the id matches
      // nothing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfElevationAscent = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAscent");
      final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDifficultyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultyLevel");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
      final int _cursorIndexOfHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfThumbnailLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLarge");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "polyline");
      final int _cursorIndexOfActivitiesFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "activitiesFinished");
      final int _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUsername");
      final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSoundAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "soundAvailable");
      final int _cursorIndexOfNativeLangName = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeLangName");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfDownloadURL = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfDownloadComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadComplete");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfFileDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDateCreated");
      final int _cursorIndexOfDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality");
      final int _cursorIndexOfIsOnExternalStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnExternalStorage");
      final JalriliaVideoV3 _result;
      // moveToFirst is false for an empty result, which sends control to the null branch.
      // Otherwise only the first row is read.
      if (_cursor.moveToFirst()) {
        _result = new JalriliaVideoV3();
        final Long _tmpId;
        // The row was found by id, yet the read still checks for NULL exactly as the list readers
        // do.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        _result.setVideoId(_cursor.getLong(_cursorIndexOfVideoId));
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _result.setLength(_cursor.getLong(_cursorIndexOfLength));
        _result.setElevationAscent(_cursor.getFloat(_cursorIndexOfElevationAscent));
        _result.setRatio(_cursor.getFloat(_cursorIndexOfRatio));
        _result.setDistance(_cursor.getLong(_cursorIndexOfDistance));
        _result.setDifficultyLevel(_cursor.getInt(_cursorIndexOfDifficultyLevel));
        final String _tmpSport;
        _tmpSport = _cursor.getString(_cursorIndexOfSport);
        _result.setSport(_tmpSport);
        final String _tmpHardware;
        _tmpHardware = _cursor.getString(_cursorIndexOfHardware);
        _result.setHardware(_tmpHardware);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _result.setCountryCode(_tmpCountryCode);
        _result.setAvgSpeed(_cursor.getFloat(_cursorIndexOfAvgSpeed));
        _result.setAvgPower(_cursor.getFloat(_cursorIndexOfAvgPower));
        final String _tmpThumbnailLarge;
        _tmpThumbnailLarge = _cursor.getString(_cursorIndexOfThumbnailLarge);
        _result.setThumbnailLarge(_tmpThumbnailLarge);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        _result.setQuality(_tmpQuality);
        final String _tmpPolyline;
        _tmpPolyline = _cursor.getString(_cursorIndexOfPolyline);
        _result.setPolyline(_tmpPolyline);
        _result.setActivitiesFinished(_cursor.getInt(_cursorIndexOfActivitiesFinished));
        final String _tmpAuthorUsername;
        _tmpAuthorUsername = _cursor.getString(_cursorIndexOfAuthorUsername);
        _result.setAuthorUsername(_tmpAuthorUsername);
        final String _tmpAuthorAvatar;
        _tmpAuthorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
        _result.setAuthorAvatar(_tmpAuthorAvatar);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final boolean _tmpSoundAvailable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSoundAvailable);
        _tmpSoundAvailable = _tmp != 0;
        _result.setSoundAvailable(_tmpSoundAvailable);
        final String _tmpNativeLangName;
        _tmpNativeLangName = _cursor.getString(_cursorIndexOfNativeLangName);
        _result.setNativeLangName(_tmpNativeLangName);
        final String _tmpEquipmentType;
        _tmpEquipmentType = _cursor.getString(_cursorIndexOfEquipmentType);
        _result.setEquipmentType(_tmpEquipmentType);
        _result.setRequestId(_cursor.getInt(_cursorIndexOfRequestId));
        final String _tmpDownloadURL;
        _tmpDownloadURL = _cursor.getString(_cursorIndexOfDownloadURL);
        _result.setDownloadURL(_tmpDownloadURL);
        _result.setDownloadProgress(_cursor.getInt(_cursorIndexOfDownloadProgress));
        final boolean _tmpDownloadComplete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloadComplete);
        _tmpDownloadComplete = _tmp_1 != 0;
        _result.setDownloadComplete(_tmpDownloadComplete);
        _result.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFilePath(_tmpFilePath);
        _result.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _result.setFileDateCreated(_cursor.getLong(_cursorIndexOfFileDateCreated));
        final String _tmpDownloadQuality;
        _tmpDownloadQuality = _cursor.getString(_cursorIndexOfDownloadQuality);
        _result.setDownloadQuality(_tmpDownloadQuality);
        final boolean _tmpIsOnExternalStorage;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnExternalStorage);
        _tmpIsOnExternalStorage = _tmp_2 != 0;
        _result.setOnExternalStorage(_tmpIsOnExternalStorage);
      } else {
        // No matching row: the caller receives null, not an empty object.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose videoId equals the text argument. It does not check filePath or
   * download state.
   */
  @Override
  public JalriliaVideoV3 getByHashId(String hashId) {
    // The adapters write videoId as a long, but here it is compared against a text argument.
    // Whether a row matches depends on how SQLite compares that column with the bound text.
    final String _sql = "SELECT * FROM JalriliaVideoV3 WHERE videoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null hash id binds NULL and matches no row, so the method returns null.
    if (hashId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hashId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfElevationAscent = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAscent");
      final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDifficultyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultyLevel");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
      final int _cursorIndexOfHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfThumbnailLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLarge");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "polyline");
      final int _cursorIndexOfActivitiesFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "activitiesFinished");
      final int _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUsername");
      final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSoundAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "soundAvailable");
      final int _cursorIndexOfNativeLangName = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeLangName");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfDownloadURL = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfDownloadComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadComplete");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfFileDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDateCreated");
      final int _cursorIndexOfDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality");
      final int _cursorIndexOfIsOnExternalStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnExternalStorage");
      final JalriliaVideoV3 _result;
      // Only the first matching row is read. With no ORDER BY, SQLite decides which row comes
      // first when several share a videoId.
      if (_cursor.moveToFirst()) {
        _result = new JalriliaVideoV3();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        // videoId comes back through getLong, even though it was matched against a string
        // argument.
        _result.setVideoId(_cursor.getLong(_cursorIndexOfVideoId));
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _result.setLength(_cursor.getLong(_cursorIndexOfLength));
        _result.setElevationAscent(_cursor.getFloat(_cursorIndexOfElevationAscent));
        _result.setRatio(_cursor.getFloat(_cursorIndexOfRatio));
        _result.setDistance(_cursor.getLong(_cursorIndexOfDistance));
        _result.setDifficultyLevel(_cursor.getInt(_cursorIndexOfDifficultyLevel));
        final String _tmpSport;
        _tmpSport = _cursor.getString(_cursorIndexOfSport);
        _result.setSport(_tmpSport);
        final String _tmpHardware;
        _tmpHardware = _cursor.getString(_cursorIndexOfHardware);
        _result.setHardware(_tmpHardware);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _result.setCountryCode(_tmpCountryCode);
        _result.setAvgSpeed(_cursor.getFloat(_cursorIndexOfAvgSpeed));
        _result.setAvgPower(_cursor.getFloat(_cursorIndexOfAvgPower));
        final String _tmpThumbnailLarge;
        _tmpThumbnailLarge = _cursor.getString(_cursorIndexOfThumbnailLarge);
        _result.setThumbnailLarge(_tmpThumbnailLarge);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        _result.setQuality(_tmpQuality);
        final String _tmpPolyline;
        _tmpPolyline = _cursor.getString(_cursorIndexOfPolyline);
        _result.setPolyline(_tmpPolyline);
        _result.setActivitiesFinished(_cursor.getInt(_cursorIndexOfActivitiesFinished));
        final String _tmpAuthorUsername;
        _tmpAuthorUsername = _cursor.getString(_cursorIndexOfAuthorUsername);
        _result.setAuthorUsername(_tmpAuthorUsername);
        final String _tmpAuthorAvatar;
        _tmpAuthorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
        _result.setAuthorAvatar(_tmpAuthorAvatar);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final boolean _tmpSoundAvailable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSoundAvailable);
        _tmpSoundAvailable = _tmp != 0;
        _result.setSoundAvailable(_tmpSoundAvailable);
        final String _tmpNativeLangName;
        _tmpNativeLangName = _cursor.getString(_cursorIndexOfNativeLangName);
        _result.setNativeLangName(_tmpNativeLangName);
        final String _tmpEquipmentType;
        _tmpEquipmentType = _cursor.getString(_cursorIndexOfEquipmentType);
        _result.setEquipmentType(_tmpEquipmentType);
        _result.setRequestId(_cursor.getInt(_cursorIndexOfRequestId));
        final String _tmpDownloadURL;
        _tmpDownloadURL = _cursor.getString(_cursorIndexOfDownloadURL);
        _result.setDownloadURL(_tmpDownloadURL);
        _result.setDownloadProgress(_cursor.getInt(_cursorIndexOfDownloadProgress));
        final boolean _tmpDownloadComplete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloadComplete);
        _tmpDownloadComplete = _tmp_1 != 0;
        _result.setDownloadComplete(_tmpDownloadComplete);
        _result.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFilePath(_tmpFilePath);
        _result.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _result.setFileDateCreated(_cursor.getLong(_cursorIndexOfFileDateCreated));
        final String _tmpDownloadQuality;
        _tmpDownloadQuality = _cursor.getString(_cursorIndexOfDownloadQuality);
        _result.setDownloadQuality(_tmpDownloadQuality);
        final boolean _tmpIsOnExternalStorage;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnExternalStorage);
        _tmpIsOnExternalStorage = _tmp_2 != 0;
        _result.setOnExternalStorage(_tmpIsOnExternalStorage);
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
   * Like getByHashId, but it also requires a non-null filePath. It returns null when the video has
   * no row or when its row has no path.
   */
  @Override
  public JalriliaVideoV3 getLocalVideoByHashId(String hashId) {
    // Unlike getLocalVideoDownloadedByHashId, downloadStatus is not checked, so a row with a path
    // qualifies at any status.
    final String _sql = "SELECT * FROM JalriliaVideoV3 WHERE videoId = ? AND filePath IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hashId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hashId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfElevationAscent = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAscent");
      final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDifficultyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultyLevel");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
      final int _cursorIndexOfHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfThumbnailLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLarge");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "polyline");
      final int _cursorIndexOfActivitiesFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "activitiesFinished");
      final int _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUsername");
      final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSoundAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "soundAvailable");
      final int _cursorIndexOfNativeLangName = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeLangName");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfDownloadURL = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfDownloadComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadComplete");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfFileDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDateCreated");
      final int _cursorIndexOfDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality");
      final int _cursorIndexOfIsOnExternalStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnExternalStorage");
      final JalriliaVideoV3 _result;
      // As in the other single-row lookups, only the first qualifying row is turned into an
      // object; the rest are ignored.
      if (_cursor.moveToFirst()) {
        _result = new JalriliaVideoV3();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        _result.setVideoId(_cursor.getLong(_cursorIndexOfVideoId));
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _result.setLength(_cursor.getLong(_cursorIndexOfLength));
        _result.setElevationAscent(_cursor.getFloat(_cursorIndexOfElevationAscent));
        _result.setRatio(_cursor.getFloat(_cursorIndexOfRatio));
        _result.setDistance(_cursor.getLong(_cursorIndexOfDistance));
        _result.setDifficultyLevel(_cursor.getInt(_cursorIndexOfDifficultyLevel));
        final String _tmpSport;
        _tmpSport = _cursor.getString(_cursorIndexOfSport);
        _result.setSport(_tmpSport);
        final String _tmpHardware;
        _tmpHardware = _cursor.getString(_cursorIndexOfHardware);
        _result.setHardware(_tmpHardware);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _result.setCountryCode(_tmpCountryCode);
        _result.setAvgSpeed(_cursor.getFloat(_cursorIndexOfAvgSpeed));
        _result.setAvgPower(_cursor.getFloat(_cursorIndexOfAvgPower));
        final String _tmpThumbnailLarge;
        _tmpThumbnailLarge = _cursor.getString(_cursorIndexOfThumbnailLarge);
        _result.setThumbnailLarge(_tmpThumbnailLarge);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        _result.setQuality(_tmpQuality);
        final String _tmpPolyline;
        _tmpPolyline = _cursor.getString(_cursorIndexOfPolyline);
        _result.setPolyline(_tmpPolyline);
        _result.setActivitiesFinished(_cursor.getInt(_cursorIndexOfActivitiesFinished));
        final String _tmpAuthorUsername;
        _tmpAuthorUsername = _cursor.getString(_cursorIndexOfAuthorUsername);
        _result.setAuthorUsername(_tmpAuthorUsername);
        final String _tmpAuthorAvatar;
        _tmpAuthorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
        _result.setAuthorAvatar(_tmpAuthorAvatar);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final boolean _tmpSoundAvailable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSoundAvailable);
        _tmpSoundAvailable = _tmp != 0;
        _result.setSoundAvailable(_tmpSoundAvailable);
        final String _tmpNativeLangName;
        _tmpNativeLangName = _cursor.getString(_cursorIndexOfNativeLangName);
        _result.setNativeLangName(_tmpNativeLangName);
        final String _tmpEquipmentType;
        _tmpEquipmentType = _cursor.getString(_cursorIndexOfEquipmentType);
        _result.setEquipmentType(_tmpEquipmentType);
        _result.setRequestId(_cursor.getInt(_cursorIndexOfRequestId));
        final String _tmpDownloadURL;
        _tmpDownloadURL = _cursor.getString(_cursorIndexOfDownloadURL);
        _result.setDownloadURL(_tmpDownloadURL);
        _result.setDownloadProgress(_cursor.getInt(_cursorIndexOfDownloadProgress));
        final boolean _tmpDownloadComplete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloadComplete);
        _tmpDownloadComplete = _tmp_1 != 0;
        _result.setDownloadComplete(_tmpDownloadComplete);
        _result.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        final String _tmpFilePath;
        // Guaranteed non-null in the returned object, because the WHERE clause requires a
        // filePath.
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFilePath(_tmpFilePath);
        _result.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _result.setFileDateCreated(_cursor.getLong(_cursorIndexOfFileDateCreated));
        final String _tmpDownloadQuality;
        _tmpDownloadQuality = _cursor.getString(_cursorIndexOfDownloadQuality);
        _result.setDownloadQuality(_tmpDownloadQuality);
        final boolean _tmpIsOnExternalStorage;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnExternalStorage);
        _tmpIsOnExternalStorage = _tmp_2 != 0;
        _result.setOnExternalStorage(_tmpIsOnExternalStorage);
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
   * Returns only the downloadQuality text of the first row that matches the hash id, has a
   * filePath and has downloadStatus of 4 or more.
   */
  @Override
  public String getDownloadedVideoQualityForId(String hashId) {
    // Selects a single column, so no entity is built. Its filter is the same as
    // getLocalVideoDownloadedByHashId's, so both methods see the same rows.
    final String _sql = "SELECT downloadQuality FROM JalriliaVideoV3 WHERE videoId = ? AND filePath IS NOT NULL AND downloadStatus >= 4";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hashId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hashId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor has exactly one column, so no column lookup by name is needed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // Read by position 0, the only selected column. A NULL downloadQuality gives null here.
        _result = _cursor.getString(0);
      } else {
        // A null result therefore means either no qualifying row or a qualifying row whose
        // downloadQuality is NULL. The return value alone cannot tell the two apart.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row with this videoId, a downloadStatus of 4 or more and exactly this
   * downloadQuality, or null. filePath is not checked.
   */
  @Override
  public JalriliaVideoV3 getVideoDownloadedForQualityAndId(String hashId,
      String videoQuality) {
    // Two placeholders are bound in order: position 1 is the hash id and position 2 the quality.
    // downloadStatus>=4 without spaces means the same as >= 4 elsewhere.
    final String _sql = "SELECT * FROM JalriliaVideoV3 WHERE videoId = ? AND downloadStatus>=4 AND downloadQuality = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (hashId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hashId);
    }
    // The index moves to the second placeholder. Binding order must follow the order of the ?
    // marks in the SQL.
    _argIndex = 2;
    // A null quality binds NULL, and downloadQuality = NULL is never true, so the method then
    // returns null.
    if (videoQuality == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoQuality);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfElevationAscent = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAscent");
      final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDifficultyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultyLevel");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
      final int _cursorIndexOfHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfThumbnailLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLarge");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "polyline");
      final int _cursorIndexOfActivitiesFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "activitiesFinished");
      final int _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUsername");
      final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSoundAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "soundAvailable");
      final int _cursorIndexOfNativeLangName = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeLangName");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfDownloadURL = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfDownloadComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadComplete");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfFileDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDateCreated");
      final int _cursorIndexOfDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality");
      final int _cursorIndexOfIsOnExternalStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnExternalStorage");
      final JalriliaVideoV3 _result;
      // If several rows share the id, status and quality, only the first one SQLite yields is
      // returned.
      if (_cursor.moveToFirst()) {
        _result = new JalriliaVideoV3();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        _result.setVideoId(_cursor.getLong(_cursorIndexOfVideoId));
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _result.setLength(_cursor.getLong(_cursorIndexOfLength));
        _result.setElevationAscent(_cursor.getFloat(_cursorIndexOfElevationAscent));
        _result.setRatio(_cursor.getFloat(_cursorIndexOfRatio));
        _result.setDistance(_cursor.getLong(_cursorIndexOfDistance));
        _result.setDifficultyLevel(_cursor.getInt(_cursorIndexOfDifficultyLevel));
        final String _tmpSport;
        _tmpSport = _cursor.getString(_cursorIndexOfSport);
        _result.setSport(_tmpSport);
        final String _tmpHardware;
        _tmpHardware = _cursor.getString(_cursorIndexOfHardware);
        _result.setHardware(_tmpHardware);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _result.setCountryCode(_tmpCountryCode);
        _result.setAvgSpeed(_cursor.getFloat(_cursorIndexOfAvgSpeed));
        _result.setAvgPower(_cursor.getFloat(_cursorIndexOfAvgPower));
        final String _tmpThumbnailLarge;
        _tmpThumbnailLarge = _cursor.getString(_cursorIndexOfThumbnailLarge);
        _result.setThumbnailLarge(_tmpThumbnailLarge);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        _result.setQuality(_tmpQuality);
        final String _tmpPolyline;
        _tmpPolyline = _cursor.getString(_cursorIndexOfPolyline);
        _result.setPolyline(_tmpPolyline);
        _result.setActivitiesFinished(_cursor.getInt(_cursorIndexOfActivitiesFinished));
        final String _tmpAuthorUsername;
        _tmpAuthorUsername = _cursor.getString(_cursorIndexOfAuthorUsername);
        _result.setAuthorUsername(_tmpAuthorUsername);
        final String _tmpAuthorAvatar;
        _tmpAuthorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
        _result.setAuthorAvatar(_tmpAuthorAvatar);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final boolean _tmpSoundAvailable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSoundAvailable);
        _tmpSoundAvailable = _tmp != 0;
        _result.setSoundAvailable(_tmpSoundAvailable);
        final String _tmpNativeLangName;
        _tmpNativeLangName = _cursor.getString(_cursorIndexOfNativeLangName);
        _result.setNativeLangName(_tmpNativeLangName);
        final String _tmpEquipmentType;
        _tmpEquipmentType = _cursor.getString(_cursorIndexOfEquipmentType);
        _result.setEquipmentType(_tmpEquipmentType);
        _result.setRequestId(_cursor.getInt(_cursorIndexOfRequestId));
        final String _tmpDownloadURL;
        _tmpDownloadURL = _cursor.getString(_cursorIndexOfDownloadURL);
        _result.setDownloadURL(_tmpDownloadURL);
        _result.setDownloadProgress(_cursor.getInt(_cursorIndexOfDownloadProgress));
        final boolean _tmpDownloadComplete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloadComplete);
        _tmpDownloadComplete = _tmp_1 != 0;
        _result.setDownloadComplete(_tmpDownloadComplete);
        _result.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFilePath(_tmpFilePath);
        _result.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _result.setFileDateCreated(_cursor.getLong(_cursorIndexOfFileDateCreated));
        final String _tmpDownloadQuality;
        _tmpDownloadQuality = _cursor.getString(_cursorIndexOfDownloadQuality);
        _result.setDownloadQuality(_tmpDownloadQuality);
        final boolean _tmpIsOnExternalStorage;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnExternalStorage);
        _tmpIsOnExternalStorage = _tmp_2 != 0;
        _result.setOnExternalStorage(_tmpIsOnExternalStorage);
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
   * Returns the first row with this videoId, a non-null filePath and a downloadStatus of 4 or
   * more, or null when none qualifies.
   */
  @Override
  public JalriliaVideoV3 getLocalVideoDownloadedByHashId(String hashId) {
    // The strictest of the single-row lookups by hash id, because it adds both the filePath check
    // and the status check.
    final String _sql = "SELECT * FROM JalriliaVideoV3 WHERE videoId = ? AND filePath IS NOT NULL AND downloadStatus >= 4";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hashId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hashId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfElevationAscent = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAscent");
      final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDifficultyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultyLevel");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
      final int _cursorIndexOfHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfThumbnailLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLarge");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "polyline");
      final int _cursorIndexOfActivitiesFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "activitiesFinished");
      final int _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUsername");
      final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSoundAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "soundAvailable");
      final int _cursorIndexOfNativeLangName = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeLangName");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfDownloadURL = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfDownloadComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadComplete");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfFileDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDateCreated");
      final int _cursorIndexOfDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality");
      final int _cursorIndexOfIsOnExternalStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnExternalStorage");
      final JalriliaVideoV3 _result;
      // Builds at most one object, and only from a row that passed all three conditions.
      if (_cursor.moveToFirst()) {
        _result = new JalriliaVideoV3();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        _result.setVideoId(_cursor.getLong(_cursorIndexOfVideoId));
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _result.setLength(_cursor.getLong(_cursorIndexOfLength));
        _result.setElevationAscent(_cursor.getFloat(_cursorIndexOfElevationAscent));
        _result.setRatio(_cursor.getFloat(_cursorIndexOfRatio));
        _result.setDistance(_cursor.getLong(_cursorIndexOfDistance));
        _result.setDifficultyLevel(_cursor.getInt(_cursorIndexOfDifficultyLevel));
        final String _tmpSport;
        _tmpSport = _cursor.getString(_cursorIndexOfSport);
        _result.setSport(_tmpSport);
        final String _tmpHardware;
        _tmpHardware = _cursor.getString(_cursorIndexOfHardware);
        _result.setHardware(_tmpHardware);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _result.setCountryCode(_tmpCountryCode);
        _result.setAvgSpeed(_cursor.getFloat(_cursorIndexOfAvgSpeed));
        _result.setAvgPower(_cursor.getFloat(_cursorIndexOfAvgPower));
        final String _tmpThumbnailLarge;
        _tmpThumbnailLarge = _cursor.getString(_cursorIndexOfThumbnailLarge);
        _result.setThumbnailLarge(_tmpThumbnailLarge);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        _result.setQuality(_tmpQuality);
        final String _tmpPolyline;
        _tmpPolyline = _cursor.getString(_cursorIndexOfPolyline);
        _result.setPolyline(_tmpPolyline);
        _result.setActivitiesFinished(_cursor.getInt(_cursorIndexOfActivitiesFinished));
        final String _tmpAuthorUsername;
        _tmpAuthorUsername = _cursor.getString(_cursorIndexOfAuthorUsername);
        _result.setAuthorUsername(_tmpAuthorUsername);
        final String _tmpAuthorAvatar;
        _tmpAuthorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
        _result.setAuthorAvatar(_tmpAuthorAvatar);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final boolean _tmpSoundAvailable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSoundAvailable);
        _tmpSoundAvailable = _tmp != 0;
        _result.setSoundAvailable(_tmpSoundAvailable);
        final String _tmpNativeLangName;
        _tmpNativeLangName = _cursor.getString(_cursorIndexOfNativeLangName);
        _result.setNativeLangName(_tmpNativeLangName);
        final String _tmpEquipmentType;
        _tmpEquipmentType = _cursor.getString(_cursorIndexOfEquipmentType);
        _result.setEquipmentType(_tmpEquipmentType);
        _result.setRequestId(_cursor.getInt(_cursorIndexOfRequestId));
        final String _tmpDownloadURL;
        _tmpDownloadURL = _cursor.getString(_cursorIndexOfDownloadURL);
        _result.setDownloadURL(_tmpDownloadURL);
        _result.setDownloadProgress(_cursor.getInt(_cursorIndexOfDownloadProgress));
        final boolean _tmpDownloadComplete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloadComplete);
        _tmpDownloadComplete = _tmp_1 != 0;
        _result.setDownloadComplete(_tmpDownloadComplete);
        _result.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFilePath(_tmpFilePath);
        _result.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _result.setFileDateCreated(_cursor.getLong(_cursorIndexOfFileDateCreated));
        final String _tmpDownloadQuality;
        _tmpDownloadQuality = _cursor.getString(_cursorIndexOfDownloadQuality);
        _result.setDownloadQuality(_tmpDownloadQuality);
        final boolean _tmpIsOnExternalStorage;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnExternalStorage);
        _tmpIsOnExternalStorage = _tmp_2 != 0;
        _result.setOnExternalStorage(_tmpIsOnExternalStorage);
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
   * Returns the first row whose requestId equals the argument and whose filePath is non-null.
   * downloadStatus is not checked.
   */
  @Override
  public JalriliaVideoV3 getLocalVideoDownloadedByRequestId(int requestId) {
    // No type, quality or status condition, so any row with a path and this requestId qualifies.
    final String _sql = "SELECT * FROM JalriliaVideoV3 WHERE requestId = ? AND filePath IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is widened to long for binding. It cannot be null, so there is no NULL
    // branch, and an argument of 0 matches rows whose stored requestId is 0.
    _statement.bindLong(_argIndex, requestId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfElevationAscent = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAscent");
      final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDifficultyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultyLevel");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
      final int _cursorIndexOfHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfThumbnailLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLarge");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "polyline");
      final int _cursorIndexOfActivitiesFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "activitiesFinished");
      final int _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUsername");
      final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSoundAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "soundAvailable");
      final int _cursorIndexOfNativeLangName = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeLangName");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfDownloadURL = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfDownloadComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadComplete");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfFileDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDateCreated");
      final int _cursorIndexOfDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality");
      final int _cursorIndexOfIsOnExternalStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnExternalStorage");
      final JalriliaVideoV3 _result;
      if (_cursor.moveToFirst()) {
        _result = new JalriliaVideoV3();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        _result.setVideoId(_cursor.getLong(_cursorIndexOfVideoId));
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _result.setLength(_cursor.getLong(_cursorIndexOfLength));
        _result.setElevationAscent(_cursor.getFloat(_cursorIndexOfElevationAscent));
        _result.setRatio(_cursor.getFloat(_cursorIndexOfRatio));
        _result.setDistance(_cursor.getLong(_cursorIndexOfDistance));
        _result.setDifficultyLevel(_cursor.getInt(_cursorIndexOfDifficultyLevel));
        final String _tmpSport;
        _tmpSport = _cursor.getString(_cursorIndexOfSport);
        _result.setSport(_tmpSport);
        final String _tmpHardware;
        _tmpHardware = _cursor.getString(_cursorIndexOfHardware);
        _result.setHardware(_tmpHardware);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _result.setCountryCode(_tmpCountryCode);
        _result.setAvgSpeed(_cursor.getFloat(_cursorIndexOfAvgSpeed));
        _result.setAvgPower(_cursor.getFloat(_cursorIndexOfAvgPower));
        final String _tmpThumbnailLarge;
        _tmpThumbnailLarge = _cursor.getString(_cursorIndexOfThumbnailLarge);
        _result.setThumbnailLarge(_tmpThumbnailLarge);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        _result.setQuality(_tmpQuality);
        final String _tmpPolyline;
        _tmpPolyline = _cursor.getString(_cursorIndexOfPolyline);
        _result.setPolyline(_tmpPolyline);
        _result.setActivitiesFinished(_cursor.getInt(_cursorIndexOfActivitiesFinished));
        final String _tmpAuthorUsername;
        _tmpAuthorUsername = _cursor.getString(_cursorIndexOfAuthorUsername);
        _result.setAuthorUsername(_tmpAuthorUsername);
        final String _tmpAuthorAvatar;
        _tmpAuthorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
        _result.setAuthorAvatar(_tmpAuthorAvatar);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final boolean _tmpSoundAvailable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSoundAvailable);
        _tmpSoundAvailable = _tmp != 0;
        _result.setSoundAvailable(_tmpSoundAvailable);
        final String _tmpNativeLangName;
        _tmpNativeLangName = _cursor.getString(_cursorIndexOfNativeLangName);
        _result.setNativeLangName(_tmpNativeLangName);
        final String _tmpEquipmentType;
        _tmpEquipmentType = _cursor.getString(_cursorIndexOfEquipmentType);
        _result.setEquipmentType(_tmpEquipmentType);
        // For the returned row, requestId read back with getInt equals the argument that selected
        // it.
        _result.setRequestId(_cursor.getInt(_cursorIndexOfRequestId));
        final String _tmpDownloadURL;
        _tmpDownloadURL = _cursor.getString(_cursorIndexOfDownloadURL);
        _result.setDownloadURL(_tmpDownloadURL);
        _result.setDownloadProgress(_cursor.getInt(_cursorIndexOfDownloadProgress));
        final boolean _tmpDownloadComplete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloadComplete);
        _tmpDownloadComplete = _tmp_1 != 0;
        _result.setDownloadComplete(_tmpDownloadComplete);
        _result.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFilePath(_tmpFilePath);
        _result.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _result.setFileDateCreated(_cursor.getLong(_cursorIndexOfFileDateCreated));
        final String _tmpDownloadQuality;
        _tmpDownloadQuality = _cursor.getString(_cursorIndexOfDownloadQuality);
        _result.setDownloadQuality(_tmpDownloadQuality);
        final boolean _tmpIsOnExternalStorage;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnExternalStorage);
        _tmpIsOnExternalStorage = _tmp_2 != 0;
        _result.setOnExternalStorage(_tmpIsOnExternalStorage);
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
   * Returns every row whose downloadStatus is 4 or more, whether or not it has a filePath, as a
   * new list.
   */
  @Override
  public List<JalriliaVideoV3> getAllLocalesVideos() {
    // No type, filePath or sport filter. The threshold of 4 is the same one the hash-id lookups
    // use.
    final String _sql = "SELECT * FROM JalriliaVideoV3 WHERE downloadStatus >= 4";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfElevationAscent = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAscent");
      final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDifficultyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultyLevel");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
      final int _cursorIndexOfHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfThumbnailLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLarge");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "polyline");
      final int _cursorIndexOfActivitiesFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "activitiesFinished");
      final int _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUsername");
      final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSoundAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "soundAvailable");
      final int _cursorIndexOfNativeLangName = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeLangName");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfDownloadURL = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfDownloadComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadComplete");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfFileDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDateCreated");
      final int _cursorIndexOfDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality");
      final int _cursorIndexOfIsOnExternalStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnExternalStorage");
      // Presized from the cursor's count. An empty list comes back when no row reaches the
      // threshold.
      final List<JalriliaVideoV3> _result = new ArrayList<JalriliaVideoV3>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final JalriliaVideoV3 _item;
        _item = new JalriliaVideoV3();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setVideoId(_cursor.getLong(_cursorIndexOfVideoId));
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _item.setLength(_cursor.getLong(_cursorIndexOfLength));
        _item.setElevationAscent(_cursor.getFloat(_cursorIndexOfElevationAscent));
        _item.setRatio(_cursor.getFloat(_cursorIndexOfRatio));
        _item.setDistance(_cursor.getLong(_cursorIndexOfDistance));
        _item.setDifficultyLevel(_cursor.getInt(_cursorIndexOfDifficultyLevel));
        final String _tmpSport;
        _tmpSport = _cursor.getString(_cursorIndexOfSport);
        _item.setSport(_tmpSport);
        final String _tmpHardware;
        _tmpHardware = _cursor.getString(_cursorIndexOfHardware);
        _item.setHardware(_tmpHardware);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _item.setCountryCode(_tmpCountryCode);
        _item.setAvgSpeed(_cursor.getFloat(_cursorIndexOfAvgSpeed));
        _item.setAvgPower(_cursor.getFloat(_cursorIndexOfAvgPower));
        final String _tmpThumbnailLarge;
        _tmpThumbnailLarge = _cursor.getString(_cursorIndexOfThumbnailLarge);
        _item.setThumbnailLarge(_tmpThumbnailLarge);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        _item.setQuality(_tmpQuality);
        final String _tmpPolyline;
        _tmpPolyline = _cursor.getString(_cursorIndexOfPolyline);
        _item.setPolyline(_tmpPolyline);
        _item.setActivitiesFinished(_cursor.getInt(_cursorIndexOfActivitiesFinished));
        final String _tmpAuthorUsername;
        _tmpAuthorUsername = _cursor.getString(_cursorIndexOfAuthorUsername);
        _item.setAuthorUsername(_tmpAuthorUsername);
        final String _tmpAuthorAvatar;
        _tmpAuthorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
        _item.setAuthorAvatar(_tmpAuthorAvatar);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final boolean _tmpSoundAvailable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSoundAvailable);
        _tmpSoundAvailable = _tmp != 0;
        _item.setSoundAvailable(_tmpSoundAvailable);
        final String _tmpNativeLangName;
        _tmpNativeLangName = _cursor.getString(_cursorIndexOfNativeLangName);
        _item.setNativeLangName(_tmpNativeLangName);
        final String _tmpEquipmentType;
        _tmpEquipmentType = _cursor.getString(_cursorIndexOfEquipmentType);
        _item.setEquipmentType(_tmpEquipmentType);
        _item.setRequestId(_cursor.getInt(_cursorIndexOfRequestId));
        final String _tmpDownloadURL;
        _tmpDownloadURL = _cursor.getString(_cursorIndexOfDownloadURL);
        _item.setDownloadURL(_tmpDownloadURL);
        _item.setDownloadProgress(_cursor.getInt(_cursorIndexOfDownloadProgress));
        final boolean _tmpDownloadComplete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloadComplete);
        _tmpDownloadComplete = _tmp_1 != 0;
        _item.setDownloadComplete(_tmpDownloadComplete);
        _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        final String _tmpFilePath;
        // Unlike the other list queries, this one can return items whose filePath is null, since
        // the query does not require a path.
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFilePath(_tmpFilePath);
        _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _item.setFileDateCreated(_cursor.getLong(_cursorIndexOfFileDateCreated));
        final String _tmpDownloadQuality;
        _tmpDownloadQuality = _cursor.getString(_cursorIndexOfDownloadQuality);
        _item.setDownloadQuality(_tmpDownloadQuality);
        final boolean _tmpIsOnExternalStorage;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnExternalStorage);
        _tmpIsOnExternalStorage = _tmp_2 != 0;
        _item.setOnExternalStorage(_tmpIsOnExternalStorage);
        _result.add(_item);
      }
      // Each call builds a fresh list, so callers may change it without touching the table or
      // other results.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose sport column equals the argument and whose downloadStatus is 4 or
   * more. The filter reads the sport column, not equipmentType.
   */
  @Override
  public List<JalriliaVideoV3> getAllLocalesVideosForEquipment(String sport) {
    // Exact text comparison on sport, combined with the same status threshold as
    // getAllLocalesVideos.
    final String _sql = "SELECT * FROM JalriliaVideoV3 WHERE sport = ? AND downloadStatus >= 4";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and sport = NULL never matches. The result is then an empty
    // list, not every row.
    if (sport == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sport);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfElevationAscent = CursorUtil.getColumnIndexOrThrow(_cursor, "elevationAscent");
      final int _cursorIndexOfRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "ratio");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDifficultyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "difficultyLevel");
      final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
      final int _cursorIndexOfHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSpeed");
      final int _cursorIndexOfAvgPower = CursorUtil.getColumnIndexOrThrow(_cursor, "avgPower");
      final int _cursorIndexOfThumbnailLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLarge");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "polyline");
      final int _cursorIndexOfActivitiesFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "activitiesFinished");
      final int _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "authorUsername");
      final int _cursorIndexOfAuthorAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "authorAvatar");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSoundAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "soundAvailable");
      final int _cursorIndexOfNativeLangName = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeLangName");
      final int _cursorIndexOfEquipmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentType");
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
      final int _cursorIndexOfDownloadURL = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadURL");
      final int _cursorIndexOfDownloadProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadProgress");
      final int _cursorIndexOfDownloadComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadComplete");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfFileDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "fileDateCreated");
      final int _cursorIndexOfDownloadQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadQuality");
      final int _cursorIndexOfIsOnExternalStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnExternalStorage");
      final List<JalriliaVideoV3> _result = new ArrayList<JalriliaVideoV3>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final JalriliaVideoV3 _item;
        _item = new JalriliaVideoV3();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setVideoId(_cursor.getLong(_cursorIndexOfVideoId));
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _item.setLength(_cursor.getLong(_cursorIndexOfLength));
        _item.setElevationAscent(_cursor.getFloat(_cursorIndexOfElevationAscent));
        _item.setRatio(_cursor.getFloat(_cursorIndexOfRatio));
        _item.setDistance(_cursor.getLong(_cursorIndexOfDistance));
        _item.setDifficultyLevel(_cursor.getInt(_cursorIndexOfDifficultyLevel));
        final String _tmpSport;
        // Each item's sport equals the argument byte for byte, since text equality is exact by
        // default.
        _tmpSport = _cursor.getString(_cursorIndexOfSport);
        _item.setSport(_tmpSport);
        final String _tmpHardware;
        _tmpHardware = _cursor.getString(_cursorIndexOfHardware);
        _item.setHardware(_tmpHardware);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        _item.setCountryCode(_tmpCountryCode);
        _item.setAvgSpeed(_cursor.getFloat(_cursorIndexOfAvgSpeed));
        _item.setAvgPower(_cursor.getFloat(_cursorIndexOfAvgPower));
        final String _tmpThumbnailLarge;
        _tmpThumbnailLarge = _cursor.getString(_cursorIndexOfThumbnailLarge);
        _item.setThumbnailLarge(_tmpThumbnailLarge);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        _item.setQuality(_tmpQuality);
        final String _tmpPolyline;
        _tmpPolyline = _cursor.getString(_cursorIndexOfPolyline);
        _item.setPolyline(_tmpPolyline);
        _item.setActivitiesFinished(_cursor.getInt(_cursorIndexOfActivitiesFinished));
        final String _tmpAuthorUsername;
        _tmpAuthorUsername = _cursor.getString(_cursorIndexOfAuthorUsername);
        _item.setAuthorUsername(_tmpAuthorUsername);
        final String _tmpAuthorAvatar;
        _tmpAuthorAvatar = _cursor.getString(_cursorIndexOfAuthorAvatar);
        _item.setAuthorAvatar(_tmpAuthorAvatar);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final boolean _tmpSoundAvailable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSoundAvailable);
        _tmpSoundAvailable = _tmp != 0;
        _item.setSoundAvailable(_tmpSoundAvailable);
        final String _tmpNativeLangName;
        _tmpNativeLangName = _cursor.getString(_cursorIndexOfNativeLangName);
        _item.setNativeLangName(_tmpNativeLangName);
        final String _tmpEquipmentType;
        // equipmentType is copied through unchanged. The query does not filter on it.
        _tmpEquipmentType = _cursor.getString(_cursorIndexOfEquipmentType);
        _item.setEquipmentType(_tmpEquipmentType);
        _item.setRequestId(_cursor.getInt(_cursorIndexOfRequestId));
        final String _tmpDownloadURL;
        _tmpDownloadURL = _cursor.getString(_cursorIndexOfDownloadURL);
        _item.setDownloadURL(_tmpDownloadURL);
        _item.setDownloadProgress(_cursor.getInt(_cursorIndexOfDownloadProgress));
        final boolean _tmpDownloadComplete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloadComplete);
        _tmpDownloadComplete = _tmp_1 != 0;
        _item.setDownloadComplete(_tmpDownloadComplete);
        _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFilePath(_tmpFilePath);
        _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _item.setFileDateCreated(_cursor.getLong(_cursorIndexOfFileDateCreated));
        final String _tmpDownloadQuality;
        _tmpDownloadQuality = _cursor.getString(_cursorIndexOfDownloadQuality);
        _item.setDownloadQuality(_tmpDownloadQuality);
        final boolean _tmpIsOnExternalStorage;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnExternalStorage);
        _tmpIsOnExternalStorage = _tmp_2 != 0;
        _item.setOnExternalStorage(_tmpIsOnExternalStorage);
        _result.add(_item);
      }
      // An empty list when no row has this sport at the required status; never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
