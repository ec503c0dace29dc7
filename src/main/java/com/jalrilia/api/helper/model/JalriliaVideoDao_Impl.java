/*
 * Implements the video DAO on Room for the JalriliaVideo table. The constructor prepares
 * insertion, deletion and update adapters and a shared delete-all statement; each write method
 * runs one of them in its own transaction, and insert returns the new row's id. The five reads
 * each bind their argument, run one SELECT and map rows through __entity. Single-row lookups
 * return the first match or null, while getLocalVideos returns a list that is empty, not null,
 * when nothing matches. Every method asserts that it is not inside a suspending transaction before
 * touching the database.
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
 * Room DAO implementation for JalriliaVideo, the first version's local videos. Lookups key on the
 * hash id (videoId); a local video has a file path, a downloaded one also a status of 4 or more,
 * as in the V3 DAO.
 */
public final class JalriliaVideoDao_Impl implements JalriliaVideoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<JalriliaVideo> __insertionAdapterOfJalriliaVideo;

  private final EntityDeletionOrUpdateAdapter<JalriliaVideo> __deletionAdapterOfJalriliaVideo;

  private final EntityDeletionOrUpdateAdapter<JalriliaVideo> __updateAdapterOfJalriliaVideo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public JalriliaVideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJalriliaVideo = new EntityInsertionAdapter<JalriliaVideo>(__db) {
      @Override
      public String createQuery() {
        // Bind positions 1 to 15 must follow this column list. Under INSERT OR ABORT a constraint
        // violation throws, setTransactionSuccessful is skipped and the insert is rolled back.
        return "INSERT OR ABORT INTO `JalriliaVideo` (`id`,`videoId`,`title`,`length`,`duration`,`positiveSlope`,`ratio`,`requestId`,`downloadUrl`,`downloadProgress`,`downloadStatus`,`filePath`,`fileSize`,`downloadQuality`,`isOnExternalStorage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaVideo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getVideoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVideoId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        // Primitive fields bind with no null branch. The floats widen to double for bindDouble,
        // and the boolean at position 15 is stored as 1 or 0.
        stmt.bindLong(4, value.getLength());
        stmt.bindLong(5, value.getDuration());
        stmt.bindDouble(6, value.getPositiveSlope());
        stmt.bindDouble(7, value.getRatio());
        stmt.bindLong(8, value.getRequestId());
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadUrl());
        }
        stmt.bindLong(10, value.getDownloadProgress());
        stmt.bindLong(11, value.getDownloadStatus());
        if (value.getFilePath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFilePath());
        }
        stmt.bindLong(13, value.getFileSize());
        stmt.bindLong(14, value.getDownloadQuality());
        stmt.bindLong(15, value.isOnExternalStorage() ? 1 : 0);
      }
    };
    this.__deletionAdapterOfJalriliaVideo = new EntityDeletionOrUpdateAdapter<JalriliaVideo>(__db) {
      @Override
      public String createQuery() {
        // The row is chosen by id alone, so the object's other fields are ignored, and a null id
        // binds NULL and deletes nothing.
        return "DELETE FROM `JalriliaVideo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaVideo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfJalriliaVideo = new EntityDeletionOrUpdateAdapter<JalriliaVideo>(__db) {
      @Override
      public String createQuery() {
        // Position 1 writes the id back to itself, and position 16 picks the row. Every other
        // column is overwritten from the object, so a partly filled object replaces stored values
        // with its defaults of null, 0 or false.
        return "UPDATE OR ABORT `JalriliaVideo` SET `id` = ?,`videoId` = ?,`title` = ?,`length` = ?,`duration` = ?,`positiveSlope` = ?,`ratio` = ?,`requestId` = ?,`downloadUrl` = ?,`downloadProgress` = ?,`downloadStatus` = ?,`filePath` = ?,`fileSize` = ?,`downloadQuality` = ?,`isOnExternalStorage` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JalriliaVideo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getVideoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVideoId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        stmt.bindLong(4, value.getLength());
        stmt.bindLong(5, value.getDuration());
        stmt.bindDouble(6, value.getPositiveSlope());
        stmt.bindDouble(7, value.getRatio());
        stmt.bindLong(8, value.getRequestId());
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadUrl());
        }
        stmt.bindLong(10, value.getDownloadProgress());
        stmt.bindLong(11, value.getDownloadStatus());
        if (value.getFilePath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFilePath());
        }
        stmt.bindLong(13, value.getFileSize());
        stmt.bindLong(14, value.getDownloadQuality());
        stmt.bindLong(15, value.isOnExternalStorage() ? 1 : 0);
        // As with deletion, a null id binds NULL and matches no row.
        if (value.getId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getId());
        }
      }
    };
    // The DELETE is compiled once and lent out. Each acquire must be paired with a release, as
    // deleteAll does in its finally block.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM JalriliaVideo";
      }
    };
  }

  @Override
  public long insert(final JalriliaVideo value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the row id of the inserted row. The value is returned only after
      // setTransactionSuccessful, and finally then commits.
      long _result = __insertionAdapterOfJalriliaVideo.insertAndReturnId(value);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final JalriliaVideo value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of changed rows, which is dropped, so updating a video that is
      // not stored raises no error.
      __updateAdapterOfJalriliaVideo.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final JalriliaVideo value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count is dropped here too, so deleting an object that is not in the table passes
      // silently.
      __deletionAdapterOfJalriliaVideo.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released after it ends, in
    // finally, so it goes back to the pool even when executeUpdateDelete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in one statement; the count of deleted rows is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public JalriliaVideo getByHashId(final String videoId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM JalriliaVideo WHERE videoId = ?", 1);
    // A null hash id binds NULL, and "videoId = NULL" matches nothing in SQL, so the result is
    // null rather than a row whose videoId is NULL.
    if (videoId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, videoId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // When several rows share a videoId, only the first one the cursor yields is mapped, and the
      // others are ignored.
      return _cursor.moveToFirst() ? __entity(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public JalriliaVideo getLocalVideoByHashId(final String videoId) {
    // Adds "filePath IS NOT NULL". A stored row with no file path gives null here, while
    // getByHashId would return it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM JalriliaVideo WHERE videoId = ? AND filePath IS NOT NULL", 1);
    if (videoId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, videoId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? __entity(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public JalriliaVideo getLocalVideoDownloadedByHashId(final String videoId) {
    // The row needs both a file path and a downloadStatus of 4 or more. For example, status 3 with
    // a path gives null, while status 4 or 5 with a path gives the row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM JalriliaVideo WHERE videoId = ? AND filePath IS NOT NULL AND downloadStatus >= 4", 1);
    if (videoId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, videoId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? __entity(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public JalriliaVideo getById(final Long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM JalriliaVideo WHERE id = ?", 1);
    // A null id binds NULL and matches no row, giving null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? __entity(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<JalriliaVideo> getLocalVideos() {
    // This filter checks only downloadStatus, not filePath, so a row with status 4 and no file
    // path is still in the list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM JalriliaVideo WHERE downloadStatus >= 4", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list up front. The cursor starts before the first row, so moveToNext
      // visits each row once, and an empty cursor gives an empty list.
      final List<JalriliaVideo> _result = new ArrayList<JalriliaVideo>(_cursor.getCount());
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
  private static JalriliaVideo __entity(Cursor _cursor) {
    final JalriliaVideo _item = new JalriliaVideo();
    // getLong would read a NULL id as 0, so isNull is checked first.
    _item.setId(_cursor.isNull(_cursor.getColumnIndexOrThrow("id")) ? null : _cursor.getLong(_cursor.getColumnIndexOrThrow("id")));
    _item.setVideoId(_cursor.getString(_cursor.getColumnIndexOrThrow("videoId")));
    _item.setTitle(_cursor.getString(_cursor.getColumnIndexOrThrow("title")));
    _item.setLength(_cursor.getInt(_cursor.getColumnIndexOrThrow("length")));
    _item.setDuration(_cursor.getInt(_cursor.getColumnIndexOrThrow("duration")));
    _item.setPositiveSlope(_cursor.getFloat(_cursor.getColumnIndexOrThrow("positiveSlope")));
    _item.setRatio(_cursor.getFloat(_cursor.getColumnIndexOrThrow("ratio")));
    _item.setRequestId(_cursor.getInt(_cursor.getColumnIndexOrThrow("requestId")));
    _item.setDownloadUrl(_cursor.getString(_cursor.getColumnIndexOrThrow("downloadUrl")));
    _item.setDownloadProgress(_cursor.getInt(_cursor.getColumnIndexOrThrow("downloadProgress")));
    _item.setDownloadStatus(_cursor.getInt(_cursor.getColumnIndexOrThrow("downloadStatus")));
    _item.setFilePath(_cursor.getString(_cursor.getColumnIndexOrThrow("filePath")));
    // Only id is checked for NULL, so a NULL in another numeric column reads back as 0. fileSize
    // reads as a long, the other numbers as int or float.
    _item.setFileSize(_cursor.getLong(_cursor.getColumnIndexOrThrow("fileSize")));
    _item.setDownloadQuality(_cursor.getInt(_cursor.getColumnIndexOrThrow("downloadQuality")));
    // 0 reads back as false and any other integer as true, which matches the 1 or 0 the adapters
    // store.
    _item.setOnExternalStorage(_cursor.getInt(_cursor.getColumnIndexOrThrow("isOnExternalStorage")) != 0);
    return _item;
  }
}
