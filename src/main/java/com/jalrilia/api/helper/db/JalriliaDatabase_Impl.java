/*
 * Room database that defines the on-disk schema of 18 tables and hands out one data-access object
 * for each. createOpenHelper wraps a RoomOpenHelper delegate whose hooks build every table on a
 * fresh file, drop them all for a destructive migration, compare the existing tables against the
 * expected layout, and switch SQLite foreign keys on at every open before any callback runs.
 * createInvalidationTracker lists the table names whose writes notify observers, and
 * clearAllTables empties every table in one transaction. The DAO getters lock this object's
 * monitor and cache each instance in a volatile field, so each DAO is built at most once per
 * database object.
 */
package com.jalrilia.api.helper.db;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalrilia.api.helper.model.JalriliaActivityDao;
import com.jalrilia.api.helper.model.JalriliaActivityDao_Impl;
import com.jalrilia.api.helper.model.JalriliaCoachingIntervalV3Dao;
import com.jalrilia.api.helper.model.JalriliaCoachingIntervalV3Dao_Impl;
import com.jalrilia.api.helper.model.JalriliaCoordinateV3Dao;
import com.jalrilia.api.helper.model.JalriliaCoordinateV3Dao_Impl;
import com.jalrilia.api.helper.model.JalriliaDisclaimerDao;
import com.jalrilia.api.helper.model.JalriliaDisclaimerDao_Impl;
import com.jalrilia.api.helper.model.JalriliaEquipmentDao;
import com.jalrilia.api.helper.model.JalriliaEquipmentDao_Impl;
import com.jalrilia.api.helper.model.JalriliaMateActivityDataV3Dao;
import com.jalrilia.api.helper.model.JalriliaMateActivityDataV3Dao_Impl;
import com.jalrilia.api.helper.model.JalriliaMateV3Dao;
import com.jalrilia.api.helper.model.JalriliaMateV3Dao_Impl;
import com.jalrilia.api.helper.model.JalriliaProfileDao;
import com.jalrilia.api.helper.model.JalriliaProfileDao_Impl;
import com.jalrilia.api.helper.model.JalriliaProfileTrainingDao;
import com.jalrilia.api.helper.model.JalriliaProfileTrainingDao_Impl;
import com.jalrilia.api.helper.model.JalriliaRemoteDeviceDao;
import com.jalrilia.api.helper.model.JalriliaRemoteDeviceDao_Impl;
import com.jalrilia.api.helper.model.JalriliaSectionV3Dao;
import com.jalrilia.api.helper.model.JalriliaSectionV3Dao_Impl;
import com.jalrilia.api.helper.model.JalriliaSessionDao;
import com.jalrilia.api.helper.model.JalriliaSessionDao_Impl;
import com.jalrilia.api.helper.model.JalriliaSessionDataDao;
import com.jalrilia.api.helper.model.JalriliaSessionDataDao_Impl;
import com.jalrilia.api.helper.model.JalriliaSessionDataV3Dao;
import com.jalrilia.api.helper.model.JalriliaSessionDataV3Dao_Impl;
import com.jalrilia.api.helper.model.JalriliaSessionSectionsV3Dao;
import com.jalrilia.api.helper.model.JalriliaSessionSectionsV3Dao_Impl;
import com.jalrilia.api.helper.model.JalriliaSessionV3Dao;
import com.jalrilia.api.helper.model.JalriliaSessionV3Dao_Impl;
import com.jalrilia.api.helper.model.JalriliaVideoDao;
import com.jalrilia.api.helper.model.JalriliaVideoDao_Impl;
import com.jalrilia.api.helper.model.JalriliaVideoV3Dao;
import com.jalrilia.api.helper.model.JalriliaVideoV3Dao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database that the rest of the program gets its DAOs from. It extends JalriliaDatabase
 * and overrides each abstract DAO getter. It also overrides the open-helper, invalidation-tracker
 * and clear hooks that its base class calls while building and using the database.
 */
public final class JalriliaDatabase_Impl extends JalriliaDatabase {
  /**
   * Each of these 18 fields starts null and is assigned once, inside synchronized(this), by its
   * getter. volatile is what lets the getters' first, unlocked null check be trusted: a thread
   * that sees a non-null reference also sees the writes made by the DAO's constructor. Without it,
   * a thread could pick up a reference to a DAO whose fields were not yet visible to it. No code
   * in this class resets these fields, so a DAO stays in use after clearAllTables and keeps
   * working against the emptied tables.
   */
  private volatile JalriliaActivityDao _jalriliaActivityDao;

  private volatile JalriliaSessionDao _jalriliaSessionDao;

  private volatile JalriliaSessionV3Dao _jalriliaSessionV3Dao;

  private volatile JalriliaSessionDataDao _jalriliaSessionDataDao;

  private volatile JalriliaSessionDataV3Dao _jalriliaSessionDataV3Dao;

  private volatile JalriliaProfileDao _jalriliaProfileDao;

  private volatile JalriliaEquipmentDao _jalriliaEquipmentDao;

  private volatile JalriliaVideoDao _jalriliaVideoDao;

  /**
   * Served by getJalriliaVideoDaoV3, whose name puts V3 after Dao, unlike this field.
   */
  private volatile JalriliaVideoV3Dao _jalriliaVideoV3Dao;

  private volatile JalriliaProfileTrainingDao _jalriliaProfileTrainingDao;

  private volatile JalriliaDisclaimerDao _jalriliaDisclaimerDao;

  private volatile JalriliaRemoteDeviceDao _jalriliaRemoteDeviceDao;

  private volatile JalriliaCoordinateV3Dao _jalriliaCoordinateV3Dao;

  private volatile JalriliaMateV3Dao _jalriliaMateV3Dao;

  private volatile JalriliaMateActivityDataV3Dao _jalriliaMateActivityDataV3Dao;

  private volatile JalriliaSectionV3Dao _jalriliaSectionV3Dao;

  /**
   * Served by getJalriliaCoachingIntervalV3, a getter name without Dao.
   */
  private volatile JalriliaCoachingIntervalV3Dao _jalriliaCoachingIntervalV3Dao;

  private volatile JalriliaSessionSectionsV3Dao _jalriliaSessionSectionsV3Dao;

  /**
   * Builds the SQLite helper that opens this database's file. Nothing here touches the disk: the
   * returned helper opens the file only when a database is first requested from it. At that point
   * RoomOpenHelper calls into the delegate below to create, migrate, validate and open. The
   * configuration passed in supplies the context, file name and helper factory, so the same code
   * serves both file-backed and in-memory databases.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 24. Two strings are passed after it. The first
    // equals the identity hash that createAllTables writes into room_master_table, and on open
    // RoomOpenHelper compares the stored value with it. The second is another hash that
    // RoomOpenHelper also accepts. If the entities change, the DDL, the validation maps and both
    // copies of the identity hash must change together. Otherwise a file laid out one way could be
    // accepted as another.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(24) {
      // Builds all 18 tables plus room_master_table. Every statement uses IF NOT EXISTS, so
      // running it over a file that already holds a table leaves that table, its rows and its
      // layout untouched. A changed column list therefore reaches existing files only through a
      // migration, not through this method. Parent tables are created before the V3 child tables
      // that reference them, though SQLite accepts a REFERENCES clause naming a table that does
      // not exist yet.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each AUTOINCREMENT primary key in this schema is a nullable INTEGER alias of the rowid.
        // When a row is inserted with a null id, SQLite picks an id larger than any the table has
        // ever held and records it in sqlite_sequence. For example, if the largest id ever used is
        // 57, the next insert gets 58 even after rows 50 to 57 were deleted. Columns marked NOT
        // NULL have no DEFAULT, so every insert must bind a value for each of them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaActivity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `hashId` TEXT, `activityIntId` INTEGER NOT NULL, `jalriliaPrimaryEquipment` TEXT, `simulationEngineEnabled` INTEGER NOT NULL, `timezoneOffset` INTEGER NOT NULL, `additionalSensors` TEXT, `additionalSensorsV3` TEXT, `videoId` TEXT, `bikeType` TEXT, `equipmentId` INTEGER NOT NULL, `equipmentWeight` INTEGER NOT NULL, `manufacturerId` INTEGER NOT NULL, `modelId` INTEGER NOT NULL, `coordUser` TEXT, `userId` TEXT, `wheelCircumference` REAL NOT NULL, `trainingModeOrdinal` INTEGER NOT NULL, `intervalTrainingId` INTEGER NOT NULL, `equipmentMode` INTEGER NOT NULL, `startTimestamp` INTEGER NOT NULL, `roomId` TEXT, `distance` REAL NOT NULL, `duration` INTEGER NOT NULL, `workoutLoad` INTEGER NOT NULL, `workoutLoadBonus` INTEGER NOT NULL, `videoResumeTime` INTEGER NOT NULL, `avgPower` INTEGER NOT NULL, `avgSpeed` REAL NOT NULL, `isComplete` INTEGER NOT NULL, `geonauteExportStatus` INTEGER NOT NULL, `geonauteExportId` INTEGER NOT NULL, `geonauteExportPlatformId` TEXT, `geonauteExportTimestamp` INTEGER NOT NULL, `isContestMode` INTEGER NOT NULL, `contestModeGender` INTEGER NOT NULL, `contestModeLastName` TEXT, `contestModeFirstName` TEXT, `contestModeEmail` TEXT, `contestModeOptIn` INTEGER NOT NULL, `contestModeCustomFieldName` TEXT, `contestModeCustomFieldValue` TEXT, `accumulatedKCalories` INTEGER NOT NULL, `statsDpi` INTEGER NOT NULL, `statsPhysicalSize` REAL NOT NULL, `statsOrientation` INTEGER NOT NULL, `statsExternalMode` TEXT)");
        // activityId is a plain nullable INTEGER with no foreign key to JalriliaActivity. SQLite
        // does not keep the two tables consistent; deleting an activity leaves its sessions in
        // place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaSession` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `hashId` TEXT, `activityId` INTEGER, `activityHashId` TEXT, `videoResumeTime` INTEGER NOT NULL, `realActivityTime` INTEGER NOT NULL, `jalriliaEquipmentId` INTEGER NOT NULL, `jalriliaAdditionalIds` TEXT, `manufacturerId` INTEGER NOT NULL, `modelId` INTEGER NOT NULL, `userLocation` TEXT, `wheelCircumference` REAL NOT NULL, `bikeTypeOrdinal` INTEGER NOT NULL, `simulationEngineEnabled` INTEGER NOT NULL, `equipmentWeight` INTEGER NOT NULL, `timezoneOffset` INTEGER NOT NULL, `isSent` INTEGER NOT NULL, `startTimestamp` INTEGER NOT NULL, `endTimestamp` INTEGER NOT NULL, `isFinished` INTEGER NOT NULL, `isSending` INTEGER NOT NULL)");
        // sessionId is a nullable INTEGER with no foreign key, so session data rows can exist with
        // no session at all. distance is INTEGER here but REAL in JalriliaActivity. Under INTEGER
        // affinity, SQLite stores 12.0 as the integer 12 but keeps 12.5 as a real value, so
        // fractional distances are not truncated, only whole ones are converted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaSessionData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sessionId` INTEGER, `sessionHashId` TEXT, `distance` INTEGER NOT NULL, `speed` REAL NOT NULL, `elapsedTime` INTEGER NOT NULL, `cadence` INTEGER NOT NULL, `heartRate` INTEGER NOT NULL, `power` INTEGER NOT NULL, `workoutLoad` INTEGER NOT NULL, `workoutLoadBonus` INTEGER NOT NULL, `accumulatedJoule` INTEGER NOT NULL, `accumulatedKCalories` INTEGER NOT NULL, `avgPower` INTEGER NOT NULL, `step` INTEGER NOT NULL, `equipmentDifficulty` INTEGER NOT NULL, `isSent` INTEGER NOT NULL, `isSending` INTEGER NOT NULL, `tries` INTEGER NOT NULL, `slipstream` INTEGER NOT NULL)");
        // Profiles stand alone: no column here refers to another table, and the only column
        // elsewhere that names a profile is the plain profileId in JalriliaEquipment. SQLite
        // therefore never blocks a profile delete, however many equipment rows still hold that
        // profile's id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaProfile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `dateUsed` INTEGER NOT NULL, `bikeTypeId` INTEGER NOT NULL, `wheelCircumference` REAL NOT NULL, `bikeWeight` INTEGER NOT NULL, `manufacturerId` INTEGER NOT NULL, `manufacturerName` TEXT, `isManufacturerIdFixed` INTEGER NOT NULL, `modelId` INTEGER NOT NULL, `modelName` TEXT, `modelFilter` TEXT, `sensorTypeOrdinal` INTEGER NOT NULL, `isSimulationEngineEnabled` INTEGER NOT NULL, `strideEffortCoefficient` INTEGER NOT NULL, `difficultyRate` REAL NOT NULL)");
        // profileId is nullable and carries no foreign key to JalriliaProfile. Deleting a profile
        // does not touch equipment rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaEquipment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `connectionString` TEXT, `jalriliaEquipmentId` INTEGER NOT NULL, `uniqueId` TEXT, `profileId` INTEGER, `isPrimaryForAProfile` INTEGER NOT NULL, `activityType` INTEGER NOT NULL, `isRegistered` INTEGER NOT NULL, `isRegisteredV3` INTEGER NOT NULL, `equipmentType` TEXT, `interactivity` TEXT)");
        // This non-V3 video table keeps videoId as nullable TEXT and downloadQuality as an
        // INTEGER, while JalriliaVideoV3 uses an INTEGER videoId and a TEXT downloadQuality. The
        // two tables share no key, so a video stored in both is two unrelated rows. No foreign key
        // points at this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaVideo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `videoId` TEXT, `title` TEXT, `length` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `positiveSlope` REAL NOT NULL, `ratio` REAL NOT NULL, `requestId` INTEGER NOT NULL, `downloadUrl` TEXT, `downloadProgress` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, `filePath` TEXT, `fileSize` INTEGER NOT NULL, `downloadQuality` INTEGER NOT NULL, `isOnExternalStorage` INTEGER NOT NULL)");
        // profileTrainingId is a separate NOT NULL integer beside the AUTOINCREMENT id. No UNIQUE
        // constraint or index exists, so two rows may hold the same profileTrainingId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaProfileTraining` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `profileTrainingId` INTEGER NOT NULL, `name` TEXT, `slug` TEXT, `url` TEXT)");
        // Apart from id, every column is nullable TEXT, and no constraint limits the number of
        // rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaDisclaimer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `disclaimerText` TEXT, `customFieldName` TEXT, `customFieldName2` TEXT)");
        // Every column but id is nullable TEXT, including ip, so a row can be inserted with
        // nothing but an id. No UNIQUE constraint applies to browserId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaRemoteDevice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `browserId` TEXT, `deviceOs` TEXT, `displayName` TEXT, `browser` TEXT, `browserVersion` TEXT, `device` TEXT, `ip` TEXT)");
        // The primary key is declared last, after 26 data columns. Inserts name their columns and
        // the validation map is keyed by name, so the position changes nothing. Unlike
        // JalriliaSession, activityId and userId are NOT NULL integers here, and times are kept in
        // columns ending in Seconds. statsDevicePhysicalSize is INTEGER, while JalriliaActivity
        // keeps its statsPhysicalSize as REAL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaSessionV3` (`startTimeSeconds` INTEGER NOT NULL, `endTimeSeconds` INTEGER NOT NULL, `timezoneOffsetSeconds` INTEGER NOT NULL, `activityId` INTEGER NOT NULL, `trainingMode` TEXT, `primaryEquipmentProtocol` TEXT, `equipmentMode` TEXT, `videoId` INTEGER NOT NULL, `videoCoachingId` INTEGER NOT NULL, `intervalTrainingId` INTEGER NOT NULL, `videoResumeTimeSeconds` INTEGER NOT NULL, `isComplete` INTEGER NOT NULL, `userLocation` TEXT, `bikeType` TEXT, `equipmentId` INTEGER NOT NULL, `multiplayerRoomId` TEXT, `wheelCircumference` INTEGER NOT NULL, `statsDeviceDpi` INTEGER NOT NULL, `statsDevicePhysicalSize` INTEGER NOT NULL, `statsDeviceExternalMode` TEXT, `contestData` TEXT, `mates` TEXT, `additionalSensorProtocols` TEXT, `isSent` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `videoQuality` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        // sessionId is NOT NULL but has no foreign key to JalriliaSessionV3. Removing a session
        // leaves these rows behind unless they are deleted too.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaSessionDataV3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sessionId` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `speed` REAL NOT NULL, `elapsedTime` INTEGER NOT NULL, `cadence` INTEGER NOT NULL, `heartRate` INTEGER NOT NULL, `power` INTEGER NOT NULL, `workoutLoad` INTEGER NOT NULL, `accumulatedJoule` INTEGER NOT NULL, `accumulatedKCalories` INTEGER NOT NULL, `avgPower` INTEGER NOT NULL, `equipmentDifficulty` INTEGER NOT NULL, `slipstream` INTEGER NOT NULL)");
        // JalriliaVideoV3 is the parent of four tables: sections, coaching intervals, mates and
        // coordinates. Deleting one of its rows removes their rows too, but only while
        // foreign_keys is ON (set in onOpen). Its videoId column is separate from id; the child
        // tables reference id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaVideoV3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `videoId` INTEGER NOT NULL, `title` TEXT, `duration` INTEGER NOT NULL, `length` INTEGER NOT NULL, `elevationAscent` REAL NOT NULL, `ratio` REAL NOT NULL, `distance` INTEGER NOT NULL, `difficultyLevel` INTEGER NOT NULL, `sport` TEXT, `hardware` TEXT, `countryCode` TEXT, `avgSpeed` REAL NOT NULL, `avgPower` REAL NOT NULL, `thumbnailLarge` TEXT, `quality` TEXT, `polyline` TEXT, `activitiesFinished` INTEGER NOT NULL, `authorUsername` TEXT, `authorAvatar` TEXT, `type` TEXT, `soundAvailable` INTEGER NOT NULL, `nativeLangName` TEXT, `equipmentType` TEXT, `requestId` INTEGER NOT NULL, `downloadURL` TEXT, `downloadProgress` INTEGER NOT NULL, `downloadComplete` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, `filePath` TEXT, `fileSize` INTEGER NOT NULL, `fileDateCreated` INTEGER NOT NULL, `downloadQuality` TEXT, `isOnExternalStorage` INTEGER NOT NULL)");
        // ON DELETE CASCADE to JalriliaVideoV3.id. Inserting a section whose videoId matches no
        // video row fails with a constraint error while foreign keys are on. The cascade itself
        // also needs foreign keys on. No index backs videoId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaSectionV3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `position` INTEGER NOT NULL, `distance` REAL NOT NULL, `elevation` REAL NOT NULL, `slope` REAL NOT NULL, `videoId` INTEGER NOT NULL, FOREIGN KEY(`videoId`) REFERENCES `JalriliaVideoV3`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // type is TEXT NOT NULL, the only TEXT column in this schema with that constraint, so
        // inserting an interval whose type is null fails with a constraint error. As with the
        // section table, while foreign keys are on videoId must match a JalriliaVideoV3 id, and
        // deleting that video deletes its intervals.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaCoachingIntervalV3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER NOT NULL, `value` INTEGER NOT NULL, `percent` INTEGER NOT NULL, `type` TEXT NOT NULL, `videoId` INTEGER NOT NULL, FOREIGN KEY(`videoId`) REFERENCES `JalriliaVideoV3`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Cascades from JalriliaVideoV3 like the section table. Its own activityId is a plain
        // column, not a foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaMateV3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `activityId` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `type` TEXT, `username` TEXT, `countryCode` TEXT, `avatarURL` TEXT, `videoId` INTEGER NOT NULL, FOREIGN KEY(`videoId`) REFERENCES `JalriliaVideoV3`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // activityId here references JalriliaMateV3.id, not any activity table. Deleting a video
        // cascades two levels: video to mate, then mate to this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaMateActivityDataV3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `elapsedTime` REAL NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `distance` INTEGER NOT NULL, `power` INTEGER NOT NULL, `cadence` INTEGER NOT NULL, `speed` INTEGER NOT NULL, `isSlipstream` INTEGER NOT NULL, `activityId` INTEGER NOT NULL, FOREIGN KEY(`activityId`) REFERENCES `JalriliaMateV3`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Coordinates cascade from JalriliaVideoV3 like the other video children. distance,
        // elevation, latitude, longitude and speed are REAL NOT NULL, and position is an INTEGER.
        // No UNIQUE constraint ties position to videoId, so two coordinates of one video may share
        // a position.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaCoordinateV3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `distance` REAL NOT NULL, `elevation` REAL NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `position` INTEGER NOT NULL, `speed` REAL NOT NULL, `videoId` INTEGER NOT NULL, FOREIGN KEY(`videoId`) REFERENCES `JalriliaVideoV3`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // No foreign key: sessionId is not tied to JalriliaSessionV3 by SQLite.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JalriliaSessionSectionsV3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sessionId` INTEGER NOT NULL, `elapsedTime` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `altitude` REAL NOT NULL, `slope` REAL NOT NULL)");
        // room_master_table holds Room's own bookkeeping, not app data. It is created last, and
        // neither dropAllTables nor clearAllTables touches it, so the stored identity outlasts
        // both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed primary key keeps at most one row: running this again
        // replaces the stored identity rather than adding a second row. The string written here
        // must equal the identity hash passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1fdc8af26095ada8673f8417c9bed556')");
      }

      // Drops every table, then notifies callbacks of a destructive migration. All rows are lost.
      // createAllTables runs next and rebuilds an empty schema. When JalriliaVideoV3 and
      // JalriliaMateV3 are dropped before their children with foreign keys on, the implicit delete
      // cascades into the child tables first, so no constraint fails.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The 18 drops run in creation order. IF EXISTS lets each drop succeed even if that table
        // does not exist, so a partly created file can still be wiped.
        _db.execSQL("DROP TABLE IF EXISTS `JalriliaActivity`");
        _db.execSQL("DROP TABLE IF EXISTS `JalriliaSession`");
        _db.execSQL("DROP TABLE IF EXISTS `JalriliaSessionData`");
        _db.execSQL("DROP TABLE IF EXISTS `JalriliaProfile`");
        _db.execSQL("DROP TABLE IF EXISTS `JalriliaEquipment`");
        _db.execSQL("DROP TABLE IF EXISTS `JalriliaVideo`");
        _db.execSQL("DROP TABLE IF EXISTS `JalriliaProfileTraining`");
        _db.execSQL("DROP TABLE IF EXISTS `JalriliaDisclaimer`");
        _db.execSQL("DROP TABLE IF EXISTS `JalriliaRemoteDevice`");
        _db.execSQL("DROP TABLE IF EXISTS `JalriliaSessionV3`");
        _db.execSQL("DROP TABLE IF EXISTS `JalriliaSessionDataV3`");
        _db.execSQL("DROP TABLE IF EXISTS `JalriliaVideoV3`");
        _db.execSQL("DROP TABLE IF EXISTS `JalriliaSectionV3`");
        _db.execSQL("DROP TABLE IF EXISTS `JalriliaCoachingIntervalV3`");
        _db.execSQL("DROP TABLE IF EXISTS `JalriliaMateV3`");
        _db.execSQL("DROP TABLE IF EXISTS `JalriliaMateActivityDataV3`");
        _db.execSQL("DROP TABLE IF EXISTS `JalriliaCoordinateV3`");
        _db.execSQL("DROP TABLE IF EXISTS `JalriliaSessionSectionsV3`");
        // mCallbacks is null when no callback was registered, so each loop here and in the hooks
        // below is guarded. Otherwise callbacks run by index in list order. Here they hear of the
        // destructive migration only after every table is gone, so none of them can read the old
        // rows.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables on a brand-new file, so registered
      // callbacks see the empty tables and can add rows to them. It does not run when an existing
      // file is opened.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time a connection opens the file, after any create or migration. The order
      // matters. mDatabase is stored first, then foreign keys are switched on, then the
      // invalidation tracker is set up, and only then do callbacks run. A callback's writes
      // therefore already obey the CASCADE rules and are seen by the tracker.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up, on this connection, the bookkeeping the invalidation tracker uses to notice
        // writes to the tables it lists.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step. DBUtil.dropFtsSyncTriggers removes Room's full-text sync
      // triggers from the file so that migrations can rebuild tables without them firing. None of
      // the tables created in this class is a full-text table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the tables in the file with the layout this class expects, in creation order, and
      // returns at the first mismatch. For each table it fills a column map, a foreign key set and
      // an index set, wraps them in a TableInfo, reads the live table with TableInfo.read and
      // compares the two with equals. A false result carries the entity class name and the
      // expected and found descriptions. Tables after the failing one are not checked, so a second
      // mismatch appears only once the first is gone.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // 47 entries, one per column in the JalriliaActivity DDL. The number is only the HashMap's
        // initial size. Each Column lists name, type affinity, notNull, primary key position (1
        // for id, 0 for the rest), default value and origin.
        final HashMap<String, TableInfo.Column> _columnsJalriliaActivity = new HashMap<String, TableInfo.Column>(47);
        // id is recorded with notNull false and primary key position 1. Its DDL says INTEGER
        // PRIMARY KEY AUTOINCREMENT without NOT NULL, and that is how SQLite then reports it.
        // Adding NOT NULL to the DDL without changing this entry would make the comparison fail.
        _columnsJalriliaActivity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("hashId", new TableInfo.Column("hashId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("activityIntId", new TableInfo.Column("activityIntId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("jalriliaPrimaryEquipment", new TableInfo.Column("jalriliaPrimaryEquipment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("simulationEngineEnabled", new TableInfo.Column("simulationEngineEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("timezoneOffset", new TableInfo.Column("timezoneOffset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("additionalSensors", new TableInfo.Column("additionalSensors", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("additionalSensorsV3", new TableInfo.Column("additionalSensorsV3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // videoId is TEXT here, as in the non-V3 video table, while the V3 tables store it as
        // INTEGER.
        _columnsJalriliaActivity.put("videoId", new TableInfo.Column("videoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("bikeType", new TableInfo.Column("bikeType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("equipmentId", new TableInfo.Column("equipmentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("equipmentWeight", new TableInfo.Column("equipmentWeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("manufacturerId", new TableInfo.Column("manufacturerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("modelId", new TableInfo.Column("modelId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("coordUser", new TableInfo.Column("coordUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("wheelCircumference", new TableInfo.Column("wheelCircumference", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("trainingModeOrdinal", new TableInfo.Column("trainingModeOrdinal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("intervalTrainingId", new TableInfo.Column("intervalTrainingId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("equipmentMode", new TableInfo.Column("equipmentMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("startTimestamp", new TableInfo.Column("startTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("roomId", new TableInfo.Column("roomId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("workoutLoad", new TableInfo.Column("workoutLoad", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("workoutLoadBonus", new TableInfo.Column("workoutLoadBonus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("videoResumeTime", new TableInfo.Column("videoResumeTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("avgPower", new TableInfo.Column("avgPower", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("avgSpeed", new TableInfo.Column("avgSpeed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("isComplete", new TableInfo.Column("isComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("geonauteExportStatus", new TableInfo.Column("geonauteExportStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("geonauteExportId", new TableInfo.Column("geonauteExportId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("geonauteExportPlatformId", new TableInfo.Column("geonauteExportPlatformId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("geonauteExportTimestamp", new TableInfo.Column("geonauteExportTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("isContestMode", new TableInfo.Column("isContestMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("contestModeGender", new TableInfo.Column("contestModeGender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("contestModeLastName", new TableInfo.Column("contestModeLastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("contestModeFirstName", new TableInfo.Column("contestModeFirstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("contestModeEmail", new TableInfo.Column("contestModeEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("contestModeOptIn", new TableInfo.Column("contestModeOptIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("contestModeCustomFieldName", new TableInfo.Column("contestModeCustomFieldName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("contestModeCustomFieldValue", new TableInfo.Column("contestModeCustomFieldValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("accumulatedKCalories", new TableInfo.Column("accumulatedKCalories", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("statsDpi", new TableInfo.Column("statsDpi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("statsPhysicalSize", new TableInfo.Column("statsPhysicalSize", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("statsOrientation", new TableInfo.Column("statsOrientation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaActivity.put("statsExternalMode", new TableInfo.Column("statsExternalMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty set means the table must carry no foreign key. A FOREIGN KEY clause added to
        // the DDL alone would make the live table unequal to this description.
        final HashSet<TableInfo.ForeignKey> _foreignKeysJalriliaActivity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJalriliaActivity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJalriliaActivity = new TableInfo("JalriliaActivity", _columnsJalriliaActivity, _foreignKeysJalriliaActivity, _indicesJalriliaActivity);
        // TableInfo.read asks SQLite for the live columns, foreign keys and indices of the named
        // table. If the table does not exist in the file, SQLite's table_info returns no rows, so
        // the read describes zero columns and can never equal the 47 expected here.
        final TableInfo _existingJalriliaActivity = TableInfo.read(_db, "JalriliaActivity");
        if (! _infoJalriliaActivity.equals(_existingJalriliaActivity)) {
          // The message names the table and its entity class, then prints the expected and found
          // descriptions on their own lines. Comparing the two shows which column name, type,
          // nullability or key differs.
          return new RoomOpenHelper.ValidationResult(false, "JalriliaActivity(com.jalrilia.api.helper.model.JalriliaActivity).\n"
                  + " Expected:\n" + _infoJalriliaActivity + "\n"
                  + " Found:\n" + _existingJalriliaActivity);
        }
        // 21 columns. activityId is expected with notNull false, matching the nullable INTEGER in
        // the DDL. Adding NOT NULL on only one side would make this table fail validation.
        final HashMap<String, TableInfo.Column> _columnsJalriliaSession = new HashMap<String, TableInfo.Column>(21);
        _columnsJalriliaSession.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSession.put("hashId", new TableInfo.Column("hashId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSession.put("activityId", new TableInfo.Column("activityId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSession.put("activityHashId", new TableInfo.Column("activityHashId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSession.put("videoResumeTime", new TableInfo.Column("videoResumeTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSession.put("realActivityTime", new TableInfo.Column("realActivityTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSession.put("jalriliaEquipmentId", new TableInfo.Column("jalriliaEquipmentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSession.put("jalriliaAdditionalIds", new TableInfo.Column("jalriliaAdditionalIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSession.put("manufacturerId", new TableInfo.Column("manufacturerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSession.put("modelId", new TableInfo.Column("modelId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSession.put("userLocation", new TableInfo.Column("userLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSession.put("wheelCircumference", new TableInfo.Column("wheelCircumference", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSession.put("bikeTypeOrdinal", new TableInfo.Column("bikeTypeOrdinal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSession.put("simulationEngineEnabled", new TableInfo.Column("simulationEngineEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSession.put("equipmentWeight", new TableInfo.Column("equipmentWeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSession.put("timezoneOffset", new TableInfo.Column("timezoneOffset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSession.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSession.put("startTimestamp", new TableInfo.Column("startTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSession.put("endTimestamp", new TableInfo.Column("endTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSession.put("isFinished", new TableInfo.Column("isFinished", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSession.put("isSending", new TableInfo.Column("isSending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJalriliaSession = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJalriliaSession = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJalriliaSession = new TableInfo("JalriliaSession", _columnsJalriliaSession, _foreignKeysJalriliaSession, _indicesJalriliaSession);
        final TableInfo _existingJalriliaSession = TableInfo.read(_db, "JalriliaSession");
        if (! _infoJalriliaSession.equals(_existingJalriliaSession)) {
          return new RoomOpenHelper.ValidationResult(false, "JalriliaSession(com.jalrilia.api.helper.model.JalriliaSession).\n"
                  + " Expected:\n" + _infoJalriliaSession + "\n"
                  + " Found:\n" + _existingJalriliaSession);
        }
        // 20 columns. sessionId and sessionHashId are the only nullable data columns. Counters
        // such as tries and isSending are NOT NULL integers.
        final HashMap<String, TableInfo.Column> _columnsJalriliaSessionData = new HashMap<String, TableInfo.Column>(20);
        _columnsJalriliaSessionData.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionData.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionData.put("sessionHashId", new TableInfo.Column("sessionHashId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionData.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionData.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionData.put("elapsedTime", new TableInfo.Column("elapsedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionData.put("cadence", new TableInfo.Column("cadence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionData.put("heartRate", new TableInfo.Column("heartRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionData.put("power", new TableInfo.Column("power", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionData.put("workoutLoad", new TableInfo.Column("workoutLoad", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionData.put("workoutLoadBonus", new TableInfo.Column("workoutLoadBonus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionData.put("accumulatedJoule", new TableInfo.Column("accumulatedJoule", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionData.put("accumulatedKCalories", new TableInfo.Column("accumulatedKCalories", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionData.put("avgPower", new TableInfo.Column("avgPower", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionData.put("step", new TableInfo.Column("step", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionData.put("equipmentDifficulty", new TableInfo.Column("equipmentDifficulty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionData.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionData.put("isSending", new TableInfo.Column("isSending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionData.put("tries", new TableInfo.Column("tries", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionData.put("slipstream", new TableInfo.Column("slipstream", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJalriliaSessionData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJalriliaSessionData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJalriliaSessionData = new TableInfo("JalriliaSessionData", _columnsJalriliaSessionData, _foreignKeysJalriliaSessionData, _indicesJalriliaSessionData);
        final TableInfo _existingJalriliaSessionData = TableInfo.read(_db, "JalriliaSessionData");
        if (! _infoJalriliaSessionData.equals(_existingJalriliaSessionData)) {
          return new RoomOpenHelper.ValidationResult(false, "JalriliaSessionData(com.jalrilia.api.helper.model.JalriliaSessionData).\n"
                  + " Expected:\n" + _infoJalriliaSessionData + "\n"
                  + " Found:\n" + _existingJalriliaSessionData);
        }
        // 16 columns. All are NOT NULL except id and the four TEXT columns name, manufacturerName,
        // modelName and modelFilter, matching the DDL.
        final HashMap<String, TableInfo.Column> _columnsJalriliaProfile = new HashMap<String, TableInfo.Column>(16);
        _columnsJalriliaProfile.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaProfile.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaProfile.put("dateUsed", new TableInfo.Column("dateUsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaProfile.put("bikeTypeId", new TableInfo.Column("bikeTypeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaProfile.put("wheelCircumference", new TableInfo.Column("wheelCircumference", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaProfile.put("bikeWeight", new TableInfo.Column("bikeWeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaProfile.put("manufacturerId", new TableInfo.Column("manufacturerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaProfile.put("manufacturerName", new TableInfo.Column("manufacturerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaProfile.put("isManufacturerIdFixed", new TableInfo.Column("isManufacturerIdFixed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaProfile.put("modelId", new TableInfo.Column("modelId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaProfile.put("modelName", new TableInfo.Column("modelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaProfile.put("modelFilter", new TableInfo.Column("modelFilter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaProfile.put("sensorTypeOrdinal", new TableInfo.Column("sensorTypeOrdinal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaProfile.put("isSimulationEngineEnabled", new TableInfo.Column("isSimulationEngineEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaProfile.put("strideEffortCoefficient", new TableInfo.Column("strideEffortCoefficient", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaProfile.put("difficultyRate", new TableInfo.Column("difficultyRate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJalriliaProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJalriliaProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJalriliaProfile = new TableInfo("JalriliaProfile", _columnsJalriliaProfile, _foreignKeysJalriliaProfile, _indicesJalriliaProfile);
        final TableInfo _existingJalriliaProfile = TableInfo.read(_db, "JalriliaProfile");
        if (! _infoJalriliaProfile.equals(_existingJalriliaProfile)) {
          return new RoomOpenHelper.ValidationResult(false, "JalriliaProfile(com.jalrilia.api.helper.model.JalriliaProfile).\n"
                  + " Expected:\n" + _infoJalriliaProfile + "\n"
                  + " Found:\n" + _existingJalriliaProfile);
        }
        // 12 columns. profileId is expected as nullable with no foreign key, so equipment may
        // exist without a profile, and validation looks for no link between the two tables.
        final HashMap<String, TableInfo.Column> _columnsJalriliaEquipment = new HashMap<String, TableInfo.Column>(12);
        _columnsJalriliaEquipment.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaEquipment.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaEquipment.put("connectionString", new TableInfo.Column("connectionString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaEquipment.put("jalriliaEquipmentId", new TableInfo.Column("jalriliaEquipmentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaEquipment.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaEquipment.put("profileId", new TableInfo.Column("profileId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaEquipment.put("isPrimaryForAProfile", new TableInfo.Column("isPrimaryForAProfile", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaEquipment.put("activityType", new TableInfo.Column("activityType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaEquipment.put("isRegistered", new TableInfo.Column("isRegistered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaEquipment.put("isRegisteredV3", new TableInfo.Column("isRegisteredV3", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaEquipment.put("equipmentType", new TableInfo.Column("equipmentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaEquipment.put("interactivity", new TableInfo.Column("interactivity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJalriliaEquipment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJalriliaEquipment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJalriliaEquipment = new TableInfo("JalriliaEquipment", _columnsJalriliaEquipment, _foreignKeysJalriliaEquipment, _indicesJalriliaEquipment);
        final TableInfo _existingJalriliaEquipment = TableInfo.read(_db, "JalriliaEquipment");
        if (! _infoJalriliaEquipment.equals(_existingJalriliaEquipment)) {
          return new RoomOpenHelper.ValidationResult(false, "JalriliaEquipment(com.jalrilia.api.helper.model.JalriliaEquipment).\n"
                  + " Expected:\n" + _infoJalriliaEquipment + "\n"
                  + " Found:\n" + _existingJalriliaEquipment);
        }
        // 15 columns. downloadQuality is INTEGER here but TEXT in JalriliaVideoV3. Each table is
        // checked against its own entry only.
        final HashMap<String, TableInfo.Column> _columnsJalriliaVideo = new HashMap<String, TableInfo.Column>(15);
        _columnsJalriliaVideo.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideo.put("videoId", new TableInfo.Column("videoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideo.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideo.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideo.put("positiveSlope", new TableInfo.Column("positiveSlope", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideo.put("ratio", new TableInfo.Column("ratio", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideo.put("requestId", new TableInfo.Column("requestId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideo.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideo.put("downloadProgress", new TableInfo.Column("downloadProgress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideo.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideo.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideo.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideo.put("downloadQuality", new TableInfo.Column("downloadQuality", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideo.put("isOnExternalStorage", new TableInfo.Column("isOnExternalStorage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJalriliaVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJalriliaVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJalriliaVideo = new TableInfo("JalriliaVideo", _columnsJalriliaVideo, _foreignKeysJalriliaVideo, _indicesJalriliaVideo);
        final TableInfo _existingJalriliaVideo = TableInfo.read(_db, "JalriliaVideo");
        if (! _infoJalriliaVideo.equals(_existingJalriliaVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "JalriliaVideo(com.jalrilia.api.helper.model.JalriliaVideo).\n"
                  + " Expected:\n" + _infoJalriliaVideo + "\n"
                  + " Found:\n" + _existingJalriliaVideo);
        }
        // 5 columns. profileTrainingId is the only one expected NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsJalriliaProfileTraining = new HashMap<String, TableInfo.Column>(5);
        _columnsJalriliaProfileTraining.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaProfileTraining.put("profileTrainingId", new TableInfo.Column("profileTrainingId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaProfileTraining.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaProfileTraining.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaProfileTraining.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJalriliaProfileTraining = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJalriliaProfileTraining = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJalriliaProfileTraining = new TableInfo("JalriliaProfileTraining", _columnsJalriliaProfileTraining, _foreignKeysJalriliaProfileTraining, _indicesJalriliaProfileTraining);
        final TableInfo _existingJalriliaProfileTraining = TableInfo.read(_db, "JalriliaProfileTraining");
        if (! _infoJalriliaProfileTraining.equals(_existingJalriliaProfileTraining)) {
          return new RoomOpenHelper.ValidationResult(false, "JalriliaProfileTraining(com.jalrilia.api.helper.model.JalriliaProfileTraining).\n"
                  + " Expected:\n" + _infoJalriliaProfileTraining + "\n"
                  + " Found:\n" + _existingJalriliaProfileTraining);
        }
        // 4 columns, none of them expected NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsJalriliaDisclaimer = new HashMap<String, TableInfo.Column>(4);
        _columnsJalriliaDisclaimer.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaDisclaimer.put("disclaimerText", new TableInfo.Column("disclaimerText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaDisclaimer.put("customFieldName", new TableInfo.Column("customFieldName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaDisclaimer.put("customFieldName2", new TableInfo.Column("customFieldName2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJalriliaDisclaimer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJalriliaDisclaimer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJalriliaDisclaimer = new TableInfo("JalriliaDisclaimer", _columnsJalriliaDisclaimer, _foreignKeysJalriliaDisclaimer, _indicesJalriliaDisclaimer);
        final TableInfo _existingJalriliaDisclaimer = TableInfo.read(_db, "JalriliaDisclaimer");
        if (! _infoJalriliaDisclaimer.equals(_existingJalriliaDisclaimer)) {
          return new RoomOpenHelper.ValidationResult(false, "JalriliaDisclaimer(com.jalrilia.api.helper.model.JalriliaDisclaimer).\n"
                  + " Expected:\n" + _infoJalriliaDisclaimer + "\n"
                  + " Found:\n" + _existingJalriliaDisclaimer);
        }
        // 8 columns, all expected nullable.
        final HashMap<String, TableInfo.Column> _columnsJalriliaRemoteDevice = new HashMap<String, TableInfo.Column>(8);
        _columnsJalriliaRemoteDevice.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaRemoteDevice.put("browserId", new TableInfo.Column("browserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaRemoteDevice.put("deviceOs", new TableInfo.Column("deviceOs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaRemoteDevice.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaRemoteDevice.put("browser", new TableInfo.Column("browser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaRemoteDevice.put("browserVersion", new TableInfo.Column("browserVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaRemoteDevice.put("device", new TableInfo.Column("device", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaRemoteDevice.put("ip", new TableInfo.Column("ip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJalriliaRemoteDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJalriliaRemoteDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJalriliaRemoteDevice = new TableInfo("JalriliaRemoteDevice", _columnsJalriliaRemoteDevice, _foreignKeysJalriliaRemoteDevice, _indicesJalriliaRemoteDevice);
        final TableInfo _existingJalriliaRemoteDevice = TableInfo.read(_db, "JalriliaRemoteDevice");
        if (! _infoJalriliaRemoteDevice.equals(_existingJalriliaRemoteDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "JalriliaRemoteDevice(com.jalrilia.api.helper.model.JalriliaRemoteDevice).\n"
                  + " Expected:\n" + _infoJalriliaRemoteDevice + "\n"
                  + " Found:\n" + _existingJalriliaRemoteDevice);
        }
        // 27 entries: 26 data columns plus id. The map is keyed by name, so putting id last, as
        // the DDL does, changes nothing in the comparison.
        final HashMap<String, TableInfo.Column> _columnsJalriliaSessionV3 = new HashMap<String, TableInfo.Column>(27);
        _columnsJalriliaSessionV3.put("startTimeSeconds", new TableInfo.Column("startTimeSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("endTimeSeconds", new TableInfo.Column("endTimeSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("timezoneOffsetSeconds", new TableInfo.Column("timezoneOffsetSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("activityId", new TableInfo.Column("activityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("trainingMode", new TableInfo.Column("trainingMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("primaryEquipmentProtocol", new TableInfo.Column("primaryEquipmentProtocol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("equipmentMode", new TableInfo.Column("equipmentMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("videoCoachingId", new TableInfo.Column("videoCoachingId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("intervalTrainingId", new TableInfo.Column("intervalTrainingId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("videoResumeTimeSeconds", new TableInfo.Column("videoResumeTimeSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("isComplete", new TableInfo.Column("isComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("userLocation", new TableInfo.Column("userLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("bikeType", new TableInfo.Column("bikeType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("equipmentId", new TableInfo.Column("equipmentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("multiplayerRoomId", new TableInfo.Column("multiplayerRoomId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // INTEGER affinity, unlike the REAL wheelCircumference in JalriliaActivity, JalriliaSession
        // and JalriliaProfile.
        _columnsJalriliaSessionV3.put("wheelCircumference", new TableInfo.Column("wheelCircumference", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("statsDeviceDpi", new TableInfo.Column("statsDeviceDpi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("statsDevicePhysicalSize", new TableInfo.Column("statsDevicePhysicalSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("statsDeviceExternalMode", new TableInfo.Column("statsDeviceExternalMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("contestData", new TableInfo.Column("contestData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("mates", new TableInfo.Column("mates", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("additionalSensorProtocols", new TableInfo.Column("additionalSensorProtocols", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("isSent", new TableInfo.Column("isSent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("videoQuality", new TableInfo.Column("videoQuality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionV3.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJalriliaSessionV3 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJalriliaSessionV3 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJalriliaSessionV3 = new TableInfo("KinomapSessionV3", _columnsJalriliaSessionV3, _foreignKeysJalriliaSessionV3, _indicesJalriliaSessionV3);
        final TableInfo _existingJalriliaSessionV3 = TableInfo.read(_db, "KinomapSessionV3");
        if (! _infoJalriliaSessionV3.equals(_existingJalriliaSessionV3)) {
          return new RoomOpenHelper.ValidationResult(false, "JalriliaSessionV3(com.jalrilia.api.helper.model.JalriliaSessionV3).\n"
                  + " Expected:\n" + _infoJalriliaSessionV3 + "\n"
                  + " Found:\n" + _existingJalriliaSessionV3);
        }
        // 14 columns. sessionId is NOT NULL here, unlike the nullable sessionId in
        // JalriliaSessionData.
        final HashMap<String, TableInfo.Column> _columnsJalriliaSessionDataV3 = new HashMap<String, TableInfo.Column>(14);
        _columnsJalriliaSessionDataV3.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionDataV3.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionDataV3.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionDataV3.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionDataV3.put("elapsedTime", new TableInfo.Column("elapsedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionDataV3.put("cadence", new TableInfo.Column("cadence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionDataV3.put("heartRate", new TableInfo.Column("heartRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionDataV3.put("power", new TableInfo.Column("power", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionDataV3.put("workoutLoad", new TableInfo.Column("workoutLoad", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionDataV3.put("accumulatedJoule", new TableInfo.Column("accumulatedJoule", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionDataV3.put("accumulatedKCalories", new TableInfo.Column("accumulatedKCalories", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionDataV3.put("avgPower", new TableInfo.Column("avgPower", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionDataV3.put("equipmentDifficulty", new TableInfo.Column("equipmentDifficulty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionDataV3.put("slipstream", new TableInfo.Column("slipstream", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJalriliaSessionDataV3 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJalriliaSessionDataV3 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJalriliaSessionDataV3 = new TableInfo("KinomapSessionDataV3", _columnsJalriliaSessionDataV3, _foreignKeysJalriliaSessionDataV3, _indicesJalriliaSessionDataV3);
        final TableInfo _existingJalriliaSessionDataV3 = TableInfo.read(_db, "KinomapSessionDataV3");
        if (! _infoJalriliaSessionDataV3.equals(_existingJalriliaSessionDataV3)) {
          return new RoomOpenHelper.ValidationResult(false, "JalriliaSessionDataV3(com.jalrilia.api.helper.model.JalriliaSessionDataV3).\n"
                  + " Expected:\n" + _infoJalriliaSessionDataV3 + "\n"
                  + " Found:\n" + _existingJalriliaSessionDataV3);
        }
        // 34 columns, the widest table after JalriliaActivity. Each column the DDL marks NOT NULL,
        // such as videoId, downloadComplete and fileDateCreated, is expected with notNull true,
        // and every TEXT column with notNull false.
        final HashMap<String, TableInfo.Column> _columnsJalriliaVideoV3 = new HashMap<String, TableInfo.Column>(34);
        _columnsJalriliaVideoV3.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("elevationAscent", new TableInfo.Column("elevationAscent", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("ratio", new TableInfo.Column("ratio", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("difficultyLevel", new TableInfo.Column("difficultyLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("sport", new TableInfo.Column("sport", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("hardware", new TableInfo.Column("hardware", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("avgSpeed", new TableInfo.Column("avgSpeed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("avgPower", new TableInfo.Column("avgPower", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("thumbnailLarge", new TableInfo.Column("thumbnailLarge", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("quality", new TableInfo.Column("quality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("polyline", new TableInfo.Column("polyline", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("activitiesFinished", new TableInfo.Column("activitiesFinished", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("authorUsername", new TableInfo.Column("authorUsername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("authorAvatar", new TableInfo.Column("authorAvatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("soundAvailable", new TableInfo.Column("soundAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("nativeLangName", new TableInfo.Column("nativeLangName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("equipmentType", new TableInfo.Column("equipmentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("requestId", new TableInfo.Column("requestId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The column is downloadURL here and downloadUrl in JalriliaVideo. Names are compared
        // exactly, so the casing of each must stay.
        _columnsJalriliaVideoV3.put("downloadURL", new TableInfo.Column("downloadURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("downloadProgress", new TableInfo.Column("downloadProgress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("downloadComplete", new TableInfo.Column("downloadComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("fileDateCreated", new TableInfo.Column("fileDateCreated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("downloadQuality", new TableInfo.Column("downloadQuality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaVideoV3.put("isOnExternalStorage", new TableInfo.Column("isOnExternalStorage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJalriliaVideoV3 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJalriliaVideoV3 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJalriliaVideoV3 = new TableInfo("KinomapVideoV3", _columnsJalriliaVideoV3, _foreignKeysJalriliaVideoV3, _indicesJalriliaVideoV3);
        final TableInfo _existingJalriliaVideoV3 = TableInfo.read(_db, "KinomapVideoV3");
        if (! _infoJalriliaVideoV3.equals(_existingJalriliaVideoV3)) {
          return new RoomOpenHelper.ValidationResult(false, "JalriliaVideoV3(com.jalrilia.api.helper.model.JalriliaVideoV3).\n"
                  + " Expected:\n" + _infoJalriliaVideoV3 + "\n"
                  + " Found:\n" + _existingJalriliaVideoV3);
        }
        // 6 columns plus one foreign key. The expected set of foreign keys must equal the live
        // table's set, so removing or changing the FOREIGN KEY clause in the DDL makes this table
        // fail validation even when every column matches.
        final HashMap<String, TableInfo.Column> _columnsJalriliaSectionV3 = new HashMap<String, TableInfo.Column>(6);
        _columnsJalriliaSectionV3.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSectionV3.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSectionV3.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSectionV3.put("elevation", new TableInfo.Column("elevation", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSectionV3.put("slope", new TableInfo.Column("slope", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSectionV3.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJalriliaSectionV3 = new HashSet<TableInfo.ForeignKey>(1);
        // TableInfo.ForeignKey takes, in this order, the referenced table, the on-delete action,
        // the on-update action, the child columns and the parent columns. Here that is CASCADE on
        // delete, NO ACTION on update, and videoId pointing at id. Swapping the two action strings
        // would describe ON DELETE NO ACTION and fail against the DDL.
        _foreignKeysJalriliaSectionV3.add(new TableInfo.ForeignKey("KinomapVideoV3", "CASCADE", "NO ACTION", Arrays.asList("videoId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesJalriliaSectionV3 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJalriliaSectionV3 = new TableInfo("KinomapSectionV3", _columnsJalriliaSectionV3, _foreignKeysJalriliaSectionV3, _indicesJalriliaSectionV3);
        final TableInfo _existingJalriliaSectionV3 = TableInfo.read(_db, "KinomapSectionV3");
        if (! _infoJalriliaSectionV3.equals(_existingJalriliaSectionV3)) {
          return new RoomOpenHelper.ValidationResult(false, "JalriliaSectionV3(com.jalrilia.api.helper.model.JalriliaSectionV3).\n"
                  + " Expected:\n" + _infoJalriliaSectionV3 + "\n"
                  + " Found:\n" + _existingJalriliaSectionV3);
        }
        // 6 columns plus the video foreign key. type is expected with notNull true, the
        // counterpart of its TEXT NOT NULL in the DDL. If either side loses NOT NULL, this check
        // fails.
        final HashMap<String, TableInfo.Column> _columnsJalriliaCoachingIntervalV3 = new HashMap<String, TableInfo.Column>(6);
        _columnsJalriliaCoachingIntervalV3.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaCoachingIntervalV3.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaCoachingIntervalV3.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaCoachingIntervalV3.put("percent", new TableInfo.Column("percent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaCoachingIntervalV3.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaCoachingIntervalV3.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJalriliaCoachingIntervalV3 = new HashSet<TableInfo.ForeignKey>(1);
        // Same cascade-on-delete link to JalriliaVideoV3.id as the section table.
        _foreignKeysJalriliaCoachingIntervalV3.add(new TableInfo.ForeignKey("KinomapVideoV3", "CASCADE", "NO ACTION", Arrays.asList("videoId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesJalriliaCoachingIntervalV3 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJalriliaCoachingIntervalV3 = new TableInfo("KinomapCoachingIntervalV3", _columnsJalriliaCoachingIntervalV3, _foreignKeysJalriliaCoachingIntervalV3, _indicesJalriliaCoachingIntervalV3);
        final TableInfo _existingJalriliaCoachingIntervalV3 = TableInfo.read(_db, "KinomapCoachingIntervalV3");
        if (! _infoJalriliaCoachingIntervalV3.equals(_existingJalriliaCoachingIntervalV3)) {
          return new RoomOpenHelper.ValidationResult(false, "JalriliaCoachingIntervalV3(com.jalrilia.api.helper.model.JalriliaCoachingIntervalV3).\n"
                  + " Expected:\n" + _infoJalriliaCoachingIntervalV3 + "\n"
                  + " Found:\n" + _existingJalriliaCoachingIntervalV3);
        }
        // 8 columns. activityId is an ordinary NOT NULL column here, while
        // JalriliaMateActivityDataV3 points at this table's id.
        final HashMap<String, TableInfo.Column> _columnsJalriliaMateV3 = new HashMap<String, TableInfo.Column>(8);
        _columnsJalriliaMateV3.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaMateV3.put("activityId", new TableInfo.Column("activityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaMateV3.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaMateV3.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaMateV3.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaMateV3.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaMateV3.put("avatarURL", new TableInfo.Column("avatarURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaMateV3.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJalriliaMateV3 = new HashSet<TableInfo.ForeignKey>(1);
        // Cascade from JalriliaVideoV3.id. Deleting a video removes its mates, which in turn
        // removes their activity data.
        _foreignKeysJalriliaMateV3.add(new TableInfo.ForeignKey("KinomapVideoV3", "CASCADE", "NO ACTION", Arrays.asList("videoId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesJalriliaMateV3 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJalriliaMateV3 = new TableInfo("KinomapMateV3", _columnsJalriliaMateV3, _foreignKeysJalriliaMateV3, _indicesJalriliaMateV3);
        final TableInfo _existingJalriliaMateV3 = TableInfo.read(_db, "KinomapMateV3");
        if (! _infoJalriliaMateV3.equals(_existingJalriliaMateV3)) {
          return new RoomOpenHelper.ValidationResult(false, "JalriliaMateV3(com.jalrilia.api.helper.model.JalriliaMateV3).\n"
                  + " Expected:\n" + _infoJalriliaMateV3 + "\n"
                  + " Found:\n" + _existingJalriliaMateV3);
        }
        // 10 columns. Here elapsedTime is REAL and speed is INTEGER, the reverse of both session
        // data tables, where elapsedTime is INTEGER and speed is REAL.
        final HashMap<String, TableInfo.Column> _columnsJalriliaMateActivityDataV3 = new HashMap<String, TableInfo.Column>(10);
        _columnsJalriliaMateActivityDataV3.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaMateActivityDataV3.put("elapsedTime", new TableInfo.Column("elapsedTime", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaMateActivityDataV3.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaMateActivityDataV3.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaMateActivityDataV3.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaMateActivityDataV3.put("power", new TableInfo.Column("power", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaMateActivityDataV3.put("cadence", new TableInfo.Column("cadence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaMateActivityDataV3.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaMateActivityDataV3.put("isSlipstream", new TableInfo.Column("isSlipstream", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaMateActivityDataV3.put("activityId", new TableInfo.Column("activityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJalriliaMateActivityDataV3 = new HashSet<TableInfo.ForeignKey>(1);
        // The parent is JalriliaMateV3 and the child column is activityId. This is the only link
        // here that does not point at JalriliaVideoV3.
        _foreignKeysJalriliaMateActivityDataV3.add(new TableInfo.ForeignKey("KinomapMateV3", "CASCADE", "NO ACTION", Arrays.asList("activityId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesJalriliaMateActivityDataV3 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJalriliaMateActivityDataV3 = new TableInfo("KinomapMateActivityDataV3", _columnsJalriliaMateActivityDataV3, _foreignKeysJalriliaMateActivityDataV3, _indicesJalriliaMateActivityDataV3);
        final TableInfo _existingJalriliaMateActivityDataV3 = TableInfo.read(_db, "KinomapMateActivityDataV3");
        if (! _infoJalriliaMateActivityDataV3.equals(_existingJalriliaMateActivityDataV3)) {
          return new RoomOpenHelper.ValidationResult(false, "JalriliaMateActivityDataV3(com.jalrilia.api.helper.model.JalriliaMateActivityDataV3).\n"
                  + " Expected:\n" + _infoJalriliaMateActivityDataV3 + "\n"
                  + " Found:\n" + _existingJalriliaMateActivityDataV3);
        }
        // 8 columns, plus the cascade link to JalriliaVideoV3.
        final HashMap<String, TableInfo.Column> _columnsJalriliaCoordinateV3 = new HashMap<String, TableInfo.Column>(8);
        _columnsJalriliaCoordinateV3.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaCoordinateV3.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaCoordinateV3.put("elevation", new TableInfo.Column("elevation", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaCoordinateV3.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaCoordinateV3.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaCoordinateV3.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaCoordinateV3.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaCoordinateV3.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJalriliaCoordinateV3 = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysJalriliaCoordinateV3.add(new TableInfo.ForeignKey("KinomapVideoV3", "CASCADE", "NO ACTION", Arrays.asList("videoId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesJalriliaCoordinateV3 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJalriliaCoordinateV3 = new TableInfo("KinomapCoordinateV3", _columnsJalriliaCoordinateV3, _foreignKeysJalriliaCoordinateV3, _indicesJalriliaCoordinateV3);
        final TableInfo _existingJalriliaCoordinateV3 = TableInfo.read(_db, "KinomapCoordinateV3");
        if (! _infoJalriliaCoordinateV3.equals(_existingJalriliaCoordinateV3)) {
          return new RoomOpenHelper.ValidationResult(false, "JalriliaCoordinateV3(com.jalrilia.api.helper.model.JalriliaCoordinateV3).\n"
                  + " Expected:\n" + _infoJalriliaCoordinateV3 + "\n"
                  + " Found:\n" + _existingJalriliaCoordinateV3);
        }
        // 6 columns and no foreign key, matching the DDL. sessionId is expected NOT NULL, so every
        // section row must carry a session id, even though SQLite never checks that the session
        // exists.
        final HashMap<String, TableInfo.Column> _columnsJalriliaSessionSectionsV3 = new HashMap<String, TableInfo.Column>(6);
        _columnsJalriliaSessionSectionsV3.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionSectionsV3.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionSectionsV3.put("elapsedTime", new TableInfo.Column("elapsedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionSectionsV3.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionSectionsV3.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJalriliaSessionSectionsV3.put("slope", new TableInfo.Column("slope", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJalriliaSessionSectionsV3 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJalriliaSessionSectionsV3 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJalriliaSessionSectionsV3 = new TableInfo("KinomapSessionSectionsV3", _columnsJalriliaSessionSectionsV3, _foreignKeysJalriliaSessionSectionsV3, _indicesJalriliaSessionSectionsV3);
        final TableInfo _existingJalriliaSessionSectionsV3 = TableInfo.read(_db, "KinomapSessionSectionsV3");
        if (! _infoJalriliaSessionSectionsV3.equals(_existingJalriliaSessionSectionsV3)) {
          return new RoomOpenHelper.ValidationResult(false, "JalriliaSessionSectionsV3(com.jalrilia.api.helper.model.JalriliaSessionSectionsV3).\n"
                  + " Expected:\n" + _infoJalriliaSessionSectionsV3 + "\n"
                  + " Found:\n" + _existingJalriliaSessionSectionsV3);
        }
        // Reached only when all 18 tables matched their descriptions. On success the message is
        // null.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing runs after migrations. No full-text table is declared, so no sync triggers need to
      // be recreated.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "1fdc8af26095ada8673f8417c9bed556", "ac008304675d998b61fcfc63f67b8dda");
    // Passes the file name through unchanged. SupportSQLiteOpenHelper treats a null name as an
    // in-memory database, which is discarded when closed. The callback is the RoomOpenHelper built
    // above, so every create, upgrade and open on this helper goes through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the concrete helper is chosen outside this
    // class. This method only builds and returns it and opens nothing.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Builds the tracker that turns writes to tables into change notices for observable queries. The
   * two empty maps mean there are no full-text shadow tables and no views to expand into their
   * base tables. The trailing arguments are the 18 table names it watches. A write to a table
   * whose name is not in this list notifies no observer.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "JalriliaActivity","JalriliaSession","JalriliaSessionData","JalriliaProfile","JalriliaEquipment","JalriliaVideo","JalriliaProfileTraining","JalriliaDisclaimer","JalriliaRemoteDevice","KinomapSessionV3","KinomapSessionDataV3","KinomapVideoV3","KinomapSectionV3","KinomapCoachingIntervalV3","KinomapMateV3","KinomapMateActivityDataV3","KinomapCoordinateV3","KinomapSessionSectionsV3");
  }

  /**
   * Deletes every row of all 18 tables in one transaction, then compacts the file. It refuses the
   * main thread and opens the writable database itself. How foreign keys are kept from failing
   * part-way depends on the API level: API 21 and later defer the checks to commit, while earlier
   * levels turn enforcement off around the transaction. room_master_table is left alone, so the
   * file keeps its identity.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // emptying 18 tables and vacuuming can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Build.VERSION_CODES.LOLLIPOP is API 21. The choice of path is made once and reused in the
    // finally block, so enforcement switched off at the start is the same enforcement switched
    // back on at the end.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // Runs before beginTransaction because SQLite ignores a foreign_keys change made inside a
        // transaction. On this pre-21 path enforcement stays off for the whole clear, so no delete
        // cascades and none is blocked.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // From here every DELETE belongs to one transaction. Either every table is emptied or, if
      // any statement throws, none is.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // defer_foreign_keys applies only to the current transaction, and SQLite clears it at
        // commit or rollback. That is why it is set after beginTransaction and never reset here.
        // Foreign key violations are then checked only at commit, when all the tables are empty
        // and no violation can remain.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Tables are emptied in declaration order. With foreign keys on, deleting JalriliaVideoV3 and
      // JalriliaMateV3 rows also cascades into their child tables. The later deletes for those
      // children still run, because on the pre-21 path foreign keys are off and nothing cascades.
      _db.execSQL("DELETE FROM `JalriliaActivity`");
      _db.execSQL("DELETE FROM `JalriliaSession`");
      _db.execSQL("DELETE FROM `JalriliaSessionData`");
      _db.execSQL("DELETE FROM `JalriliaProfile`");
      _db.execSQL("DELETE FROM `JalriliaEquipment`");
      _db.execSQL("DELETE FROM `JalriliaVideo`");
      _db.execSQL("DELETE FROM `JalriliaProfileTraining`");
      _db.execSQL("DELETE FROM `JalriliaDisclaimer`");
      _db.execSQL("DELETE FROM `JalriliaRemoteDevice`");
      _db.execSQL("DELETE FROM `JalriliaSessionV3`");
      _db.execSQL("DELETE FROM `JalriliaSessionDataV3`");
      _db.execSQL("DELETE FROM `JalriliaVideoV3`");
      _db.execSQL("DELETE FROM `JalriliaSectionV3`");
      _db.execSQL("DELETE FROM `JalriliaCoachingIntervalV3`");
      _db.execSQL("DELETE FROM `JalriliaMateV3`");
      _db.execSQL("DELETE FROM `JalriliaMateActivityDataV3`");
      _db.execSQL("DELETE FROM `JalriliaCoordinateV3`");
      _db.execSQL("DELETE FROM `JalriliaSessionSectionsV3`");
      // Marks the work successful only after the last DELETE. If any earlier statement throws,
      // this is skipped, and endTransaction in the finally block rolls every table back.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back. With deferred checks, a violation still present here would make the
      // commit fail; since every parent and child table was emptied, none is left.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores enforcement on the pre-21 path even when a DELETE threw, because it sits in the
        // finally block. Without it, this connection would go on without foreign key checks.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had its own transaction open,
      // endTransaction above closed only the nested level, so inTransaction stays true and the
      // file is not compacted. Otherwise VACUUM rebuilds the file and releases the space the
      // deleted rows held.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the single JalriliaActivityDao for this database, creating it on first use. The first
   * read skips the lock once the field is set. Inside the lock the field is checked again, so two
   * threads racing here still build only one instance. All getters below follow the same pattern
   * and all pass this database to their DAO.
   */
  @Override
  public JalriliaActivityDao getJalriliaActivityDao() {
    if (_jalriliaActivityDao != null) {
      return _jalriliaActivityDao;
    } else {
      // Every getter locks the same monitor, this database object. Two threads creating different
      // DAOs for the first time therefore wait for each other. Once a DAO exists, its getter
      // returns before reaching the lock.
      synchronized(this) {
        if(_jalriliaActivityDao == null) {
          _jalriliaActivityDao = new JalriliaActivityDao_Impl(this);
        }
        return _jalriliaActivityDao;
      }
    }
  }

  /**
   * Same lazy single instance for JalriliaSessionDao.
   */
  @Override
  public JalriliaSessionDao getJalriliaSessionDao() {
    if (_jalriliaSessionDao != null) {
      return _jalriliaSessionDao;
    } else {
      synchronized(this) {
        if(_jalriliaSessionDao == null) {
          _jalriliaSessionDao = new JalriliaSessionDao_Impl(this);
        }
        return _jalriliaSessionDao;
      }
    }
  }

  /**
   * Same lazy single instance for JalriliaSessionV3Dao.
   */
  @Override
  public JalriliaSessionV3Dao getJalriliaSessionV3Dao() {
    if (_jalriliaSessionV3Dao != null) {
      return _jalriliaSessionV3Dao;
    } else {
      synchronized(this) {
        if(_jalriliaSessionV3Dao == null) {
          _jalriliaSessionV3Dao = new JalriliaSessionV3Dao_Impl(this);
        }
        return _jalriliaSessionV3Dao;
      }
    }
  }

  /**
   * Same lazy single instance for JalriliaSessionDataDao.
   */
  @Override
  public JalriliaSessionDataDao getJalriliaSessionDataDao() {
    if (_jalriliaSessionDataDao != null) {
      return _jalriliaSessionDataDao;
    } else {
      synchronized(this) {
        if(_jalriliaSessionDataDao == null) {
          _jalriliaSessionDataDao = new JalriliaSessionDataDao_Impl(this);
        }
        return _jalriliaSessionDataDao;
      }
    }
  }

  /**
   * Same lazy single instance for JalriliaSessionDataV3Dao.
   */
  @Override
  public JalriliaSessionDataV3Dao getJalriliaSessionDataV3Dao() {
    if (_jalriliaSessionDataV3Dao != null) {
      return _jalriliaSessionDataV3Dao;
    } else {
      synchronized(this) {
        if(_jalriliaSessionDataV3Dao == null) {
          _jalriliaSessionDataV3Dao = new JalriliaSessionDataV3Dao_Impl(this);
        }
        return _jalriliaSessionDataV3Dao;
      }
    }
  }

  /**
   * Same lazy single instance for JalriliaProfileDao.
   */
  @Override
  public JalriliaProfileDao getJalriliaProfileDao() {
    if (_jalriliaProfileDao != null) {
      return _jalriliaProfileDao;
    } else {
      synchronized(this) {
        if(_jalriliaProfileDao == null) {
          _jalriliaProfileDao = new JalriliaProfileDao_Impl(this);
        }
        return _jalriliaProfileDao;
      }
    }
  }

  /**
   * Same lazy single instance for JalriliaEquipmentDao.
   */
  @Override
  public JalriliaEquipmentDao getJalriliaEquipmentDao() {
    if (_jalriliaEquipmentDao != null) {
      return _jalriliaEquipmentDao;
    } else {
      synchronized(this) {
        if(_jalriliaEquipmentDao == null) {
          _jalriliaEquipmentDao = new JalriliaEquipmentDao_Impl(this);
        }
        return _jalriliaEquipmentDao;
      }
    }
  }

  /**
   * Same lazy single instance for JalriliaVideoDao.
   */
  @Override
  public JalriliaVideoDao getJalriliaVideoDao() {
    if (_jalriliaVideoDao != null) {
      return _jalriliaVideoDao;
    } else {
      synchronized(this) {
        if(_jalriliaVideoDao == null) {
          _jalriliaVideoDao = new JalriliaVideoDao_Impl(this);
        }
        return _jalriliaVideoDao;
      }
    }
  }

  /**
   * Same cached-instance pattern, backed by _jalriliaVideoV3Dao. The name puts V3 after Dao
   * because it must match the declaration it overrides, and every call returns the same
   * JalriliaVideoV3Dao_Impl.
   */
  @Override
  public JalriliaVideoV3Dao getJalriliaVideoDaoV3() {
    if (_jalriliaVideoV3Dao != null) {
      return _jalriliaVideoV3Dao;
    } else {
      synchronized(this) {
        if(_jalriliaVideoV3Dao == null) {
          _jalriliaVideoV3Dao = new JalriliaVideoV3Dao_Impl(this);
        }
        return _jalriliaVideoV3Dao;
      }
    }
  }

  /**
   * Same lazy single instance for JalriliaProfileTrainingDao.
   */
  @Override
  public JalriliaProfileTrainingDao getJalriliaProfileTrainingDao() {
    if (_jalriliaProfileTrainingDao != null) {
      return _jalriliaProfileTrainingDao;
    } else {
      synchronized(this) {
        if(_jalriliaProfileTrainingDao == null) {
          _jalriliaProfileTrainingDao = new JalriliaProfileTrainingDao_Impl(this);
        }
        return _jalriliaProfileTrainingDao;
      }
    }
  }

  /**
   * Same lazy single instance for JalriliaDisclaimerDao.
   */
  @Override
  public JalriliaDisclaimerDao getJalriliaDisclaimerDao() {
    if (_jalriliaDisclaimerDao != null) {
      return _jalriliaDisclaimerDao;
    } else {
      synchronized(this) {
        if(_jalriliaDisclaimerDao == null) {
          _jalriliaDisclaimerDao = new JalriliaDisclaimerDao_Impl(this);
        }
        return _jalriliaDisclaimerDao;
      }
    }
  }

  /**
   * Same lazy single instance for JalriliaRemoteDeviceDao.
   */
  @Override
  public JalriliaRemoteDeviceDao getJalriliaRemoteDeviceDao() {
    if (_jalriliaRemoteDeviceDao != null) {
      return _jalriliaRemoteDeviceDao;
    } else {
      synchronized(this) {
        if(_jalriliaRemoteDeviceDao == null) {
          _jalriliaRemoteDeviceDao = new JalriliaRemoteDeviceDao_Impl(this);
        }
        return _jalriliaRemoteDeviceDao;
      }
    }
  }

  /**
   * Same lazy single instance for JalriliaCoordinateV3Dao.
   */
  @Override
  public JalriliaCoordinateV3Dao getJalriliaCoordinateV3Dao() {
    if (_jalriliaCoordinateV3Dao != null) {
      return _jalriliaCoordinateV3Dao;
    } else {
      synchronized(this) {
        if(_jalriliaCoordinateV3Dao == null) {
          _jalriliaCoordinateV3Dao = new JalriliaCoordinateV3Dao_Impl(this);
        }
        return _jalriliaCoordinateV3Dao;
      }
    }
  }

  /**
   * Same lazy single instance for JalriliaMateV3Dao.
   */
  @Override
  public JalriliaMateV3Dao getJalriliaMateV3Dao() {
    if (_jalriliaMateV3Dao != null) {
      return _jalriliaMateV3Dao;
    } else {
      synchronized(this) {
        if(_jalriliaMateV3Dao == null) {
          _jalriliaMateV3Dao = new JalriliaMateV3Dao_Impl(this);
        }
        return _jalriliaMateV3Dao;
      }
    }
  }

  /**
   * Same lazy single instance for JalriliaMateActivityDataV3Dao.
   */
  @Override
  public JalriliaMateActivityDataV3Dao getJalriliaMateActivityDataV3Dao() {
    if (_jalriliaMateActivityDataV3Dao != null) {
      return _jalriliaMateActivityDataV3Dao;
    } else {
      synchronized(this) {
        if(_jalriliaMateActivityDataV3Dao == null) {
          _jalriliaMateActivityDataV3Dao = new JalriliaMateActivityDataV3Dao_Impl(this);
        }
        return _jalriliaMateActivityDataV3Dao;
      }
    }
  }

  /**
   * Same lazy single instance for JalriliaSectionV3Dao.
   */
  @Override
  public JalriliaSectionV3Dao getJalriliaSectionV3Dao() {
    if (_jalriliaSectionV3Dao != null) {
      return _jalriliaSectionV3Dao;
    } else {
      synchronized(this) {
        if(_jalriliaSectionV3Dao == null) {
          _jalriliaSectionV3Dao = new JalriliaSectionV3Dao_Impl(this);
        }
        return _jalriliaSectionV3Dao;
      }
    }
  }

  /**
   * Same pattern for the coaching interval DAO. The overridden name ends in V3 without Dao, yet
   * every call returns the one cached JalriliaCoachingIntervalV3Dao_Impl.
   */
  @Override
  public JalriliaCoachingIntervalV3Dao getJalriliaCoachingIntervalV3() {
    if (_jalriliaCoachingIntervalV3Dao != null) {
      return _jalriliaCoachingIntervalV3Dao;
    } else {
      synchronized(this) {
        if(_jalriliaCoachingIntervalV3Dao == null) {
          _jalriliaCoachingIntervalV3Dao = new JalriliaCoachingIntervalV3Dao_Impl(this);
        }
        return _jalriliaCoachingIntervalV3Dao;
      }
    }
  }

  /**
   * Returns the JalriliaSessionSectionsV3Dao even though the name has no V3. The name follows the
   * overridden declaration.
   */
  @Override
  public JalriliaSessionSectionsV3Dao getJalriliaSessionSectionsDao() {
    if (_jalriliaSessionSectionsV3Dao != null) {
      return _jalriliaSessionSectionsV3Dao;
    } else {
      synchronized(this) {
        if(_jalriliaSessionSectionsV3Dao == null) {
          _jalriliaSessionSectionsV3Dao = new JalriliaSessionSectionsV3Dao_Impl(this);
        }
        return _jalriliaSessionSectionsV3Dao;
      }
    }
  }
}
