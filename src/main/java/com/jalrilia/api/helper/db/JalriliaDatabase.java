/*
 * Builds the app's Room database: seventeen entity classes at schema version 24, one DAO getter
 * per table group, and a single shared instance handed out by getInstance. The first getInstance
 * call runs create, which registers twenty-three migrations that chain stored version 1 up to 24.
 * Each migration adds columns with ALTER TABLE or creates tables, and most guard the change with
 * existsColumnInTable or isTableExists, which inspect the live schema. create can refer to the
 * MIGRATION_ fields declared below it because Java finishes initializing every static field before
 * any static method of the class can run.
 */
package com.jalrilia.api.helper.db;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.jalrilia.api.helper.model.JalriliaActivityDao;
import com.jalrilia.api.helper.model.JalriliaCoachingIntervalV3;
import com.jalrilia.api.helper.model.JalriliaCoachingIntervalV3Dao;
import com.jalrilia.api.helper.model.JalriliaCoordinateV3;
import com.jalrilia.api.helper.model.JalriliaCoordinateV3Dao;
import com.jalrilia.api.helper.model.JalriliaDisclaimer;
import com.jalrilia.api.helper.model.JalriliaDisclaimerDao;
import com.jalrilia.api.helper.model.JalriliaEquipment;
import com.jalrilia.api.helper.model.JalriliaEquipmentDao;
import com.jalrilia.api.helper.model.JalriliaMateActivityDataV3;
import com.jalrilia.api.helper.model.JalriliaMateActivityDataV3Dao;
import com.jalrilia.api.helper.model.JalriliaMateV3;
import com.jalrilia.api.helper.model.JalriliaMateV3Dao;
import com.jalrilia.api.helper.model.JalriliaProfile;
import com.jalrilia.api.helper.model.JalriliaProfileDao;
import com.jalrilia.api.helper.model.JalriliaProfileTraining;
import com.jalrilia.api.helper.model.JalriliaProfileTrainingDao;
import com.jalrilia.api.helper.model.JalriliaRemoteDevice;
import com.jalrilia.api.helper.model.JalriliaRemoteDeviceDao;
import com.jalrilia.api.helper.model.JalriliaSectionV3;
import com.jalrilia.api.helper.model.JalriliaSectionV3Dao;
import com.jalrilia.api.helper.model.JalriliaSession;
import com.jalrilia.api.helper.model.JalriliaSessionDao;
import com.jalrilia.api.helper.model.JalriliaSessionData;
import com.jalrilia.api.helper.model.JalriliaSessionDataDao;
import com.jalrilia.api.helper.model.JalriliaSessionDataV3;
import com.jalrilia.api.helper.model.JalriliaSessionDataV3Dao;
import com.jalrilia.api.helper.model.JalriliaSessionSectionsV3;
import com.jalrilia.api.helper.model.JalriliaSessionSectionsV3Dao;
import com.jalrilia.api.helper.model.JalriliaSessionV3;
import com.jalrilia.api.helper.model.JalriliaSessionV3Dao;
import com.jalrilia.api.helper.model.JalriliaVideo;
import com.jalrilia.api.helper.model.JalriliaVideoDao;
import com.jalrilia.api.helper.model.JalriliaVideoV3;
import com.jalrilia.api.helper.model.JalriliaVideoV3Dao;

/**
 * Room needs a migration path from any older stored version to 24. Without one, and with no
 * destructive fallback set in create, opening throws. After the last migration, Room checks each
 * entity's table against the schema the migrations left: column names, types, nullability, primary
 * keys and foreign keys. A mismatch also throws, so an entity change needs a matching migration. A
 * fresh install skips migrations and builds every table straight from these entity classes.
 * exportSchema = false means Room writes no schema JSON at build time.
 */
@Database(entities = {
        JalriliaProfileTraining.class, JalriliaEquipment.class, JalriliaProfile.class, JalriliaSessionData.class,
        JalriliaSession.class, JalriliaRemoteDevice.class, JalriliaVideo.class, JalriliaDisclaimer.class,

        JalriliaSessionV3.class, JalriliaSessionDataV3.class, JalriliaVideoV3.class, JalriliaCoordinateV3.class,
        JalriliaMateV3.class,JalriliaMateActivityDataV3.class, JalriliaSectionV3.class, JalriliaCoachingIntervalV3.class,
        JalriliaSessionSectionsV3.class
}, version = 24, exportSchema = false)

public abstract class JalriliaDatabase extends RoomDatabase {
    // Holds the one shared database. It is written only inside the synchronized getInstance, so
    // two threads that call it at the same time cannot each build a database on the same file.
    private static JalriliaDatabase instance;

    // Room generates the body of each abstract getter. The DAO it returns runs its queries on this
    // database object, so every DAO shares the connection and the instance built by create.
    public abstract JalriliaProfileTrainingDao getJalriliaProfileTrainingDao();

    // Like the other getters, this one is valid only on an instance from getInstance; the DAO has
    // no life apart from the database that made it.
    public abstract JalriliaProfileDao getJalriliaProfileDao();

    // This DAO's type is not among the declared entities, while several migrations alter a
    // JalriliaActivity table. Whatever it queries must still match the schema Room checks at open.
    public abstract JalriliaActivityDao getJalriliaActivityDao();

    // Pairs with the JalriliaSessionData entity, which MIGRATION_4_5 and MIGRATION_7_8 extend with
    // accumulatedKCalories and slipstream.
    public abstract JalriliaSessionDataDao getJalriliaSessionDataDao();

    // Pairs with the JalriliaSession entity, whose isFinished and isSending columns come from
    // MIGRATION_2_3 and MIGRATION_10_11.
    public abstract JalriliaSessionDao getJalriliaSessionDao();

    // The equipment table gains activityType, isRegistered, equipmentType, isRegisteredV3 and
    // interactivity across five migrations, so this DAO's entity must declare all of them.
    public abstract JalriliaEquipmentDao getJalriliaEquipmentDao();

    // The table behind this DAO is created by MIGRATION_13_14 when it is absent.
    public abstract JalriliaRemoteDeviceDao getJalriliaRemoteDeviceDao();

    // Works on the JalriliaVideo table, which MIGRATION_5_6 and MIGRATION_6_7 extend with download
    // columns.
    public abstract JalriliaVideoDao getJalriliaVideoDao();

    // The disclaimer table is created in MIGRATION_3_4 and later gains customFieldName and
    // customFieldName2.
    public abstract JalriliaDisclaimerDao getJalriliaDisclaimerDao();

    // V3
    public abstract JalriliaSessionV3Dao getJalriliaSessionV3Dao();
    // Session data rows are linked to sessions only by a plain sessionId column, so this DAO and
    // the session DAO must be kept in step by the caller.
    public abstract JalriliaSessionDataV3Dao getJalriliaSessionDataV3Dao();
    // Deleting through this DAO reaches the coordinate, mate, section and coaching tables through
    // the cascading foreign keys made in MIGRATION_16_17.
    public abstract JalriliaVideoV3Dao getJalriliaVideoDaoV3();
    // Each coordinate row must carry the id of an existing JalriliaVideoV3 row whenever foreign
    // keys are enforced.
    public abstract JalriliaCoordinateV3Dao getJalriliaCoordinateV3Dao();
    // Mate rows hang off a video through videoId, and their activity data hangs off the mate's own
    // id.
    public abstract JalriliaMateV3Dao getJalriliaMateV3Dao();
    // Rows here reference JalriliaMateV3.id through their activityId column, so inserting them
    // needs the mate row written first.
    public abstract JalriliaMateActivityDataV3Dao getJalriliaMateActivityDataV3Dao();
    // Section rows belong to a video and go with it on a cascading delete.
    public abstract JalriliaSectionV3Dao getJalriliaSectionV3Dao();
    // Coaching interval rows belong to a video and go with it on a cascading delete.
    public abstract JalriliaCoachingIntervalV3Dao getJalriliaCoachingIntervalV3();
    // The sessionId column of this table is not a foreign key, so sections are not removed when a
    // session is deleted.
    public abstract JalriliaSessionSectionsV3Dao getJalriliaSessionSectionsDao();

    // Lazily builds the database on the first call and returns the same object afterwards. The
    // lock on the class makes the null check and the assignment happen as one step. Opening the
    // file and running any migrations happen later, when a DAO first touches the database, not
    // here.
    public static synchronized JalriliaDatabase getInstance(Context context) {
        if (instance == null) {
            // Passing the application context keeps the long-lived singleton from holding a
            // reference to an Activity or other shorter-lived context the caller may have passed
            // in.
            instance = create(context.getApplicationContext());
        }
        return instance;
    }

    // Called only from getInstance, under its lock. Each call would make a new database object on
    // the same file, so it must not be called elsewhere.
    private static JalriliaDatabase create(final Context context) {
        // Room runs migrations from the stored version upward, one step at a time. For example, a
        // database at version 5 runs 5_6, 6_7 and so on through 23_24, in that order. All steps
        // run inside the single upgrade transaction, so a throw in any step rolls everything back
        // and opening fails. Changing the file name "jalrilia-db" would open a new, empty database.
        // With allowMainThreadQueries, DAO calls on the main thread run and block it instead of
        // throwing.
        return Room
                .databaseBuilder(context, JalriliaDatabase.class, "jalrilia-db")
                .allowMainThreadQueries()
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6,
                        MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11,
                        MIGRATION_11_12, MIGRATION_12_13, MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16,
                        MIGRATION_16_17, MIGRATION_17_18, MIGRATION_18_19, MIGRATION_19_20,MIGRATION_20_21,
                        MIGRATION_21_22,MIGRATION_22_23,MIGRATION_23_24)
                .build();
    }

    // Each Migration takes its start and end versions from its constructor. Room picks the steps
    // by matching these numbers, not by field names or the order of fields in this class.
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite accepts ADD COLUMN ... NOT NULL only with a non-null default, and existing
            // profile rows get 0. This step has no existence check, so it needs a table that lacks
            // difficultyRate; otherwise the ALTER throws and the upgrade rolls back.
            database.execSQL("ALTER TABLE JalriliaProfile  ADD COLUMN difficultyRate REAL NOT NULL DEFAULT 0");
        }
    };
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing session rows read isFinished as 0 after this step.
            database.execSQL("ALTER TABLE JalriliaSession ADD COLUMN isFinished INTEGER NOT NULL DEFAULT 0");
        }
    };
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // These six ALTERs run unguarded, one after another, in one transaction. If any of
            // these columns already exists, that statement throws and the whole upgrade rolls
            // back, including the ALTERs before it.
            database.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN isContestMode INTEGER NOT NULL DEFAULT 0");
            // Unlike the other integer columns here, contestModeGender defaults to -1, so rows
            // written before this step hold -1 rather than 0.
            database.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN contestModeGender INTEGER NOT NULL DEFAULT -1");
            // The TEXT columns are nullable with no default, so existing rows read them as null.
            database.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN contestModeLastName TEXT NULL");
            database.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN contestModeFirstName TEXT NULL");
            database.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN contestModeEmail TEXT NULL");
            database.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN contestModeOptIn INTEGER NOT NULL DEFAULT 0");

            // create disclaimer table
            database.execSQL("CREATE TABLE 'JalriliaDisclaimer' ('id' INTEGER, 'disclaimerText' TEXT, PRIMARY KEY('id'))");
        }
    };
    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The same column name goes into two tables, each with default 0 for existing rows.
            database.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN accumulatedKCalories INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE JalriliaSessionData ADD COLUMN accumulatedKCalories INTEGER NOT NULL DEFAULT 0");
        }
    };
    private static final Migration MIGRATION_5_6 = new Migration(5, 6) {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing video rows get requestId 0, null downloadUrl and isOnExternalStorage 0.
            database.execSQL("ALTER TABLE JalriliaVideo ADD COLUMN requestId INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE JalriliaVideo ADD COLUMN downloadUrl TEXT NULL");
            database.execSQL("ALTER TABLE JalriliaVideo ADD COLUMN isOnExternalStorage INTEGER NOT NULL DEFAULT 0");

            // activityIntId lands in the activity table, not the video table, in the same step.
            database.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN activityIntId INTEGER NOT NULL DEFAULT 0");

        }
    };
    private static final Migration MIGRATION_6_7 = new Migration(6, 7) {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Each of the five columns is checked and added on its own. Example: if
            // downloadProgress and filePath already exist, only downloadStatus, fileSize and
            // downloadQuality are added. In this table downloadQuality is INTEGER, while the
            // JalriliaVideoV3 table from MIGRATION_16_17 stores it as TEXT.
            boolean isExists = existsColumnInTable(database, "JalriliaVideo", "downloadProgress");
            if (!isExists) {
                database.execSQL("ALTER TABLE JalriliaVideo ADD COLUMN downloadProgress INTEGER NOT NULL DEFAULT 0");
            }
            isExists = existsColumnInTable(database, "JalriliaVideo", "downloadStatus");
            if (!isExists) {
                database.execSQL("ALTER TABLE JalriliaVideo ADD COLUMN downloadStatus INTEGER NOT NULL DEFAULT 0");
            }
            isExists = existsColumnInTable(database, "JalriliaVideo", "filePath");
            if (!isExists) {
                database.execSQL("ALTER TABLE JalriliaVideo ADD COLUMN filePath TEXT NULL");
            }
            isExists = existsColumnInTable(database, "JalriliaVideo", "fileSize");
            if (!isExists) {
                database.execSQL("ALTER TABLE JalriliaVideo ADD COLUMN fileSize INTEGER NOT NULL DEFAULT 0");
            }
            isExists = existsColumnInTable(database, "JalriliaVideo", "downloadQuality");
            if (!isExists) {
                database.execSQL("ALTER TABLE JalriliaVideo ADD COLUMN downloadQuality INTEGER NOT NULL DEFAULT 0");
            }
        }
    };

    // A single guarded ALTER: the step does nothing if slipstream is already present, so it can
    // run on a table that already has it.
    private static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // JalriliaSessionData
            boolean isExists = existsColumnInTable(database, "JalriliaSessionData", "slipstream");
            if (!isExists) {
                database.execSQL("ALTER TABLE JalriliaSessionData ADD COLUMN slipstream INTEGER NOT NULL DEFAULT 0");
            }
        }
    };

    // Five columns go to the activity table and one to the equipment table, each guarded on its
    // own. FLOAT in the SQL gets REAL affinity in SQLite, the same storage as the REAL columns
    // elsewhere.
    private static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            boolean isExists = existsColumnInTable(database, "JalriliaActivity", "avgSpeed");
            if (!isExists) {
                database.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN avgSpeed FLOAT NOT NULL DEFAULT 0");
            }

            isExists = existsColumnInTable(database, "JalriliaActivity", "statsDpi");
            if (!isExists) {
                database.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN statsDpi INTEGER NOT NULL DEFAULT 0");
            }

            isExists = existsColumnInTable(database, "JalriliaActivity", "statsPhysicalSize");
            if (!isExists) {
                database.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN statsPhysicalSize FLOAT NOT NULL DEFAULT 0");
            }

            isExists = existsColumnInTable(database, "JalriliaActivity", "statsOrientation");
            if (!isExists) {
                database.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN statsOrientation INTEGER NOT NULL DEFAULT 0");
            }

            isExists = existsColumnInTable(database, "JalriliaActivity", "statsExternalMode");
            if (!isExists) {
                // statsExternalMode is nullable TEXT, so existing activities read it as null,
                // while the numeric stats columns read 0.
                database.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN statsExternalMode TEXT NULL");
            }

            // The last check in this step targets a different table, the equipment table, so
            // activityType is added there independently of the activity columns above.
            isExists = existsColumnInTable(database, "JalriliaEquipment", "activityType");
            if (!isExists) {
                database.execSQL("ALTER TABLE JalriliaEquipment ADD COLUMN activityType INTEGER NOT NULL DEFAULT 0");
            }
        }
    };

    // Adds one column to the disclaimer table and two to the activity table, all nullable TEXT and
    // each guarded on its own.
    private static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Disclaimer
            boolean isExists = existsColumnInTable(database, "JalriliaDisclaimer", "customFieldName");
            if (!isExists) {
                database.execSQL("ALTER TABLE JalriliaDisclaimer ADD COLUMN customFieldName TEXT NULL");
            }

            // contestModeCustomFieldName
            isExists = existsColumnInTable(database, "JalriliaActivity", "contestModeCustomFieldName");
            if (!isExists) {
                database.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN contestModeCustomFieldName TEXT NULL");
            }

            // contestModeCustomFieldValue
            isExists = existsColumnInTable(database, "JalriliaActivity", "contestModeCustomFieldValue");
            if (!isExists) {
                database.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN contestModeCustomFieldValue TEXT NULL");
            }
        }
    };

    // Existing sessions read isSending as 0 after this step.
    private static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // isSending
            boolean isExists = existsColumnInTable(database, "JalriliaSession", "isSending");
            if (!isExists) {
                database.execSQL("ALTER TABLE JalriliaSession ADD COLUMN isSending INTEGER NOT NULL DEFAULT 0");
            }
        }
    };

    // An empty migration still counts: registering it gives Room a path from 11 to 12, so
    // databases at 11 upgrade without any schema change instead of failing to open.
    private static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
        }
    };

    // A single guarded column add on the equipment table, with 0 for existing rows.
    private static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            boolean isExists = existsColumnInTable(database, "JalriliaEquipment", "isRegistered");
            if (!isExists) {
                database.execSQL("ALTER TABLE JalriliaEquipment ADD COLUMN isRegistered INTEGER NOT NULL DEFAULT 0");
            }
        }
    };

    private static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            boolean isExists = existsColumnInTable(database, "JalriliaEquipment", "equipmentType");
            if (!isExists) {
                database.execSQL("ALTER TABLE JalriliaEquipment ADD COLUMN equipmentType TEXT NULL");
            }

            // The table is created only when isTableExists finds nothing named
            // JalriliaRemoteDevice, so a database that already has it passes through unchanged.
            isExists = isTableExists(database, "JalriliaRemoteDevice");
            if (!isExists) {
                // All columns other than id are nullable TEXT with no defaults. Room's check at
                // open compares these names and types with the JalriliaRemoteDevice entity.
                database.execSQL("CREATE TABLE 'JalriliaRemoteDevice' ('id' INTEGER, 'ip' TEXT," +
                        "'device' TEXT,'deviceOs' TEXT,'browser' TEXT,'browserVersion' TEXT,  'displayName' TEXT, 'browserId' TEXT, PRIMARY KEY('id'))");
            }
        }
    };

    // Creates the two V3 session tables. Every numeric column is NOT NULL with a default, so an
    // INSERT that leaves one out stores -1 or 0, as each line declares.
    private static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // JalriliaSessionV3
            boolean isExists = isTableExists(database, "KinomapSessionV3");
            if (!isExists) {
                // Room's post-migration check compares these columns (names, types, nullability
                // and the primary key) with the JalriliaSessionV3 entity, so editing either side
                // requires editing the other. mates, contestData and additionalSensorProtocols are
                // plain TEXT columns, not links to other tables.
                database.execSQL("CREATE TABLE 'JalriliaSessionV3' ('id' INTEGER, " +
                        "'activityId' INTEGER NOT NULL DEFAULT -1, " +
                        "'startTimeSeconds' INTEGER NOT NULL DEFAULT 0, " +
                        "'endTimeSeconds' INTEGER NOT NULL DEFAULT 0, " +
                        "'timezoneOffsetSeconds' INTEGER NOT NULL DEFAULT 0, " +
                        "'trainingMode' TEXT, " +
                        "'primaryEquipmentProtocol' TEXT, " +
                        "'equipmentMode' TEXT, " +
                        "'videoId' INTEGER NOT NULL DEFAULT -1, " +
                        "'videoCoachingId' INTEGER NOT NULL DEFAULT -1, " +
                        "'intervalTrainingId' INTEGER NOT NULL DEFAULT -1, " +
                        "'videoResumeTimeSeconds' INTEGER NOT NULL DEFAULT -1, " +
                        "'isComplete' INTEGER NOT NULL DEFAULT 0, " +
                        "'userLocation' TEXT, " +
                        "'bikeType' TEXT, " +
                        "'equipmentId' INTEGER NOT NULL DEFAULT 0, " +
                        "'multiplayerRoomId' TEXT, " +
                        "'wheelCircumference' INTEGER NOT NULL DEFAULT -1, " +
                        "'statsDeviceDpi' INTEGER NOT NULL DEFAULT -1, " +
                        "'statsDevicePhysicalSize' INTEGER NOT NULL DEFAULT 0, " +
                        "'statsDeviceExternalMode' TEXT, " +
                        "'contestData' TEXT, " +
                        "'mates' TEXT, " +
                        "'additionalSensorProtocols' TEXT, " +
                        "'isSent' INTEGER NOT NULL DEFAULT 0, " +
                        "'userId' INTEGER NOT NULL DEFAULT 0," +
                        "PRIMARY KEY('id'))");
            }

            // JalriliaSessionDataV3
            isExists = isTableExists(database, "KinomapSessionDataV3");
            if (!isExists) {
                // sessionId is not a foreign key. Data rows stay in the table when their
                // JalriliaSessionV3 row is deleted.
                database.execSQL("CREATE TABLE 'JalriliaSessionDataV3' ('id' INTEGER, " +
                        "'sessionId' INTEGER NOT NULL DEFAULT -1, " +
                        "'distance' INTEGER NOT NULL DEFAULT -1, " +
                        "'speed' REAL NOT NULL DEFAULT 0.0, " +
                        "'elapsedTime' INTEGER NOT NULL DEFAULT -1, " +
                        "'cadence' INTEGER NOT NULL DEFAULT -1, " +
                        "'power' INTEGER NOT NULL DEFAULT -1, " +
                        "'heartRate' INTEGER NOT NULL DEFAULT -1, " +
                        "'workoutLoad' INTEGER NOT NULL DEFAULT -1, " +
                        "'accumulatedJoule' INTEGER NOT NULL DEFAULT -1, " +
                        "'equipmentDifficulty' INTEGER NOT NULL DEFAULT -1," +
                        "'avgPower' INTEGER NOT NULL DEFAULT -1, " +
                        "'accumulatedKCalories' INTEGER NOT NULL DEFAULT -1, " +
                        "'slipstream' INTEGER NOT NULL DEFAULT 0," +
                        "PRIMARY KEY('id'))");
            }
        }
    };

    // Adds isRegisteredV3 next to the isRegistered column from MIGRATION_12_13. Both are NOT NULL
    // with default 0 and live side by side.
    private static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            boolean isExists = existsColumnInTable(database, "JalriliaEquipment", "isRegisteredV3");
            if (!isExists) {
                database.execSQL("ALTER TABLE JalriliaEquipment ADD COLUMN isRegisteredV3 INTEGER NOT NULL DEFAULT 0");
            }
        }
    };

    // Unlike the other steps, these CREATE TABLE statements have no existence check, so this step
    // needs a database where none of these tables exist yet. If one already exists, the step
    // throws and the whole upgrade rolls back. With ON DELETE CASCADE, deleting a JalriliaVideoV3
    // row also deletes its coordinates, mates, sections and coaching intervals. Each deleted mate
    // in turn takes its JalriliaMateActivityDataV3 rows with it. This happens only when foreign-key
    // enforcement is on for the connection. JalriliaMateActivityDataV3.activityId points at
    // JalriliaMateV3.id, not at JalriliaMateV3.activityId.
    private static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        // Parent tables are created before the tables that point at them: videos first, then mates
        // before mate activity data. With ON UPDATE NO ACTION and enforcement on, changing the id
        // of a video or mate that still has child rows fails at the end of that statement. Every
        // child videoId and activityId defaults to -1, so a row inserted without one fails the
        // foreign-key check unless a parent with id -1 exists.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Create JalriliaVideoV3 table
            database.execSQL("CREATE TABLE 'JalriliaVideoV3' ('id' INTEGER, " + // PK
                    "'videoId' INTEGER NOT NULL DEFAULT -1, " +
                    "'title' TEXT, " +
                    "'duration' INTEGER NOT NULL DEFAULT 0, " +
                    "'length' INTEGER NOT NULL DEFAULT 0, " +
                    "'elevationAscent' REAL NOT NULL DEFAULT 0.0, " +
                    "'ratio' REAL NOT NULL DEFAULT 0.0, " +

                    "'distance' INTEGER NOT NULL DEFAULT 0, " +
                    "'difficultyLevel' INTEGER NOT NULL DEFAULT 0, " +
                    "'sport' TEXT, " +
                    "'hardware' TEXT, " +

                    "'equipmentType' TEXT, " +
                    "'countryCode' TEXT, " +
                    "'nativeLangName' TEXT, " +
                    "'avgSpeed' REAL NOT NULL DEFAULT 0.0, " +

                    "'avgPower' REAL NOT NULL DEFAULT 0.0, " +
                    "'thumbnailLarge' TEXT, " +
                    "'quality' TEXT, " +
                    "'polyline' TEXT, " +

                    "'authorUsername' TEXT, " +
                    "'authorAvatar' TEXT, " +
                    "'type' TEXT, " +
                    "'soundAvailable' INTEGER NOT NULL DEFAULT 0, " +

                    // video download properties
                    "'requestId' INTEGER NOT NULL DEFAULT 0, " +
                    "'downloadURL' TEXT, " +
                    "'downloadProgress' INTEGER NOT NULL DEFAULT 0, " +
                    "'downloadStatus' INTEGER NOT NULL DEFAULT 0, " +
                    "'filePath' TEXT, " +
                    "'fileSize' INTEGER NOT NULL DEFAULT 0, " +
                    "'fileDateCreated' INTEGER NOT NULL DEFAULT 0, " +
                    "'downloadQuality' TEXT, " +
                    "'isOnExternalStorage' INTEGER NOT NULL DEFAULT 0, " +
                    "'downloadComplete' INTEGER NOT NULL DEFAULT 0, " +

                    "PRIMARY KEY('id'))");

            // Create JalriliaCoordinateV3 table (Video -> Coordinates)
            database.execSQL("CREATE TABLE 'JalriliaCoordinateV3' ('id' INTEGER, " + // PK
                    "'distance' REAL NOT NULL DEFAULT 0.0, " +
                    "'elevation' REAL NOT NULL DEFAULT 0.0, " +
                    "'latitude' REAL NOT NULL DEFAULT 0.0, " +
                    "'longitude' REAL NOT NULL DEFAULT 0.0, " +
                    "'position' INTEGER NOT NULL DEFAULT 0, " +
                    "'speed' REAL NOT NULL DEFAULT 0.0, " +
                    "'videoId' INTEGER NOT NULL DEFAULT -1, " + // FK
                    "PRIMARY KEY('id'), " +
                    "FOREIGN KEY ('videoId') REFERENCES JalriliaVideoV3('id') " +
                    "ON UPDATE NO ACTION ON DELETE CASCADE)");

            // Create JalriliaMateV3 table (Video -> Mates)
            database.execSQL("CREATE TABLE 'JalriliaMateV3' ('id' INTEGER, " + // PK
                    "'activityId' INTEGER NOT NULL DEFAULT -1, " +
                    "'duration' INTEGER NOT NULL DEFAULT 0, " +
                    "'type' TEXT, " +
                    "'username' TEXT, " +
                    "'countryCode' TEXT, " +
                    "'avatarURL' TEXT, " +
                    "'videoId' INTEGER NOT NULL DEFAULT -1, " +    // FK
                    "PRIMARY KEY('id'), " +
                    "FOREIGN KEY ('videoId') REFERENCES JalriliaVideoV3('id') " +
                    "ON UPDATE NO ACTION ON DELETE CASCADE)");

            // Create JalriliaMateActivityDataV3 table (Mate -> MateData)
            database.execSQL("CREATE TABLE 'JalriliaMateActivityDataV3' ('id' INTEGER," + // PK
                    "'elapsedTime' REAL NOT NULL DEFAULT 0.0, " +
                    "'latitude' REAL NOT NULL DEFAULT 0.0, " +
                    "'longitude' REAL NOT NULL DEFAULT 0.0, " +
                    "'distance' INTEGER NOT NULL DEFAULT 0, " +
                    "'power' INTEGER NOT NULL DEFAULT 0, " +
                    "'cadence' INTEGER NOT NULL DEFAULT 0, " +
                    "'speed' INTEGER NOT NULL DEFAULT 0, " +
                    "'activityId' INTEGER NOT NULL DEFAULT -1, " + // FK
                    "PRIMARY KEY('id'), " +
                    "FOREIGN KEY ('activityId') REFERENCES JalriliaMateV3('id') " +
                    "ON UPDATE NO ACTION ON DELETE CASCADE)");

            // Create JalriliaSectionV3 table (Video -> Sections)
            database.execSQL("CREATE TABLE 'JalriliaSectionV3'(" +
                    "'id' INTEGER, " + // PK
                    "'position' INTEGER NOT NULL DEFAULT 0, " +
                    "'distance' REAL NOT NULL DEFAULT 0.0, " +
                    "'elevation' REAL NOT NULL DEFAULT 0.0, " +
                    "'slope' REAL NOT NULL DEFAULT 0.0, " +
                    "'videoId' INTEGER NOT NULL DEFAULT -1, " + // FK
                    "PRIMARY KEY('id'), " +
                    "FOREIGN KEY('videoId') REFERENCES JalriliaVideoV3('id') " +
                    "ON UPDATE NO ACTION ON DELETE CASCADE)");

            // Create JalriliaCoachingIntervalV3 table (Video -> Coaching)
            database.execSQL("CREATE TABLE 'JalriliaCoachingIntervalV3' ('id' INTEGER, " + // PK
                    "'time' INTEGER NOT NULL DEFAULT 0, " +
                    "'value' INTEGER NOT NULL DEFAULT 0,"+
                    "'percent' INTEGER NOT NULL DEFAULT 0, " +
                    "'type' TEXT NOT NULL DEFAULT '', " +
                    "'videoId' INTEGER NOT NULL DEFAULT -1, " + // FK
                    "PRIMARY KEY('id'), " +
                    "FOREIGN KEY('videoId') REFERENCES JalriliaVideoV3('id') " +
                    "ON UPDATE NO ACTION ON DELETE CASCADE)");
        }
    };

    // A single guarded add: customFieldName2 sits beside the customFieldName column added in
    // MIGRATION_9_10 and is nullable TEXT.
    private static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Disclaimer
            boolean isExists = existsColumnInTable(database, "JalriliaDisclaimer", "customFieldName2");
            if (!isExists) {
                database.execSQL("ALTER TABLE JalriliaDisclaimer ADD COLUMN customFieldName2 TEXT NULL");
            }
        }
    };

    private static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // JalriliaSessionV3
            boolean isExists = existsColumnInTable(database, "KinomapSessionV3", "videoQuality");
            if (!isExists) {
                // videoQuality is nullable TEXT, so sessions stored before this step read it as
                // null.
                database.execSQL("ALTER TABLE JalriliaSessionV3 ADD COLUMN videoQuality TEXT NULL");
            }
        }
    };

    private static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // JalriliaActivity
            boolean isExists = existsColumnInTable(database, "JalriliaActivity", "additionalSensorsV3");
            if (!isExists) {
                // additionalSensorsV3 is nullable TEXT on the activity table, so older activities
                // read it as null.
                database.execSQL("ALTER TABLE JalriliaActivity ADD COLUMN additionalSensorsV3 TEXT NULL");
            }
        }
    };

    private static final Migration MIGRATION_20_21 = new Migration(20, 21) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // JalriliaMateActivityDataV3
            boolean isExists = existsColumnInTable(database, "KinomapMateActivityDataV3", "isSlipstream");
            if (!isExists) {
                // Mate data rows stored before this step read isSlipstream as 0.
                database.execSQL("ALTER TABLE JalriliaMateActivityDataV3 ADD COLUMN isSlipstream INTEGER NOT NULL DEFAULT 0");
            }
        }
    };

    private static final Migration MIGRATION_21_22 = new Migration(21, 22) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // VideoV3
            boolean isExists = existsColumnInTable(database, "KinomapVideoV3", "activitiesFinished");
            if (!isExists) {
                // Videos stored before this step read activitiesFinished as 0.
                database.execSQL("ALTER TABLE JalriliaVideoV3 ADD COLUMN activitiesFinished INTEGER NOT NULL DEFAULT 0");
            }
        }
    };

    // Creates the per-session sections table. altitude and slope default to -1.0 and elapsedTime
    // to -1, while distance defaults to 0, so rows that leave them out carry those values.
    private static final Migration MIGRATION_22_23 = new Migration(22, 23) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // JalriliaSessionSectionsV3
            boolean isExists = isTableExists(database, "KinomapSessionSectionsV3");
            if (!isExists) {
                // Like JalriliaSessionDataV3, sessionId here is a plain column. Removing sections
                // must be done separately from removing the session.
                database.execSQL("CREATE TABLE 'JalriliaSessionSectionsV3' ('id' INTEGER, 'sessionId' INTEGER NOT NULL DEFAULT -1," +
                        "'elapsedTime' INTEGER NOT NULL DEFAULT -1 ," +
                        "'distance' INTEGER NOT NULL DEFAULT 0," +
                        "'altitude' REAL NOT NULL DEFAULT -1.0," +
                        "'slope' REAL NOT NULL DEFAULT -1.0, " +
                        "PRIMARY KEY('id'))");
            }
        }
    };

    private static final Migration MIGRATION_23_24= new Migration(23, 24) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // A single guarded add; existing equipment rows read interactivity as null.
            boolean isExists = existsColumnInTable(database, "JalriliaEquipment", "interactivity");
            if (!isExists) {
                database.execSQL("ALTER TABLE JalriliaEquipment ADD COLUMN interactivity TEXT NULL");
            }
        }
    };

    // Reports whether a table currently has a column, using the schema of the open connection
    // inside the upgrade transaction. It returns false both when the column is missing and when
    // the query itself fails. For example, a missing table makes the query throw, and the caller
    // then goes on to run its ALTER TABLE.
    private static boolean existsColumnInTable(SupportSQLiteDatabase inDatabase, String inTable, String columnToCheck) {
        Cursor mCursor = null;
        try {
            // LIMIT 0 returns no rows but still yields a cursor that knows every column name, so
            // the check reads no data however large the table is.
            mCursor = inDatabase.query("SELECT * FROM " + inTable + " LIMIT 0", null);

            // getColumnIndex returns -1 for a name the cursor does not have, so any other index
            // means the column is present.
            return mCursor.getColumnIndex(columnToCheck) != -1;
        } catch (Exception Exp) {
            // Every exception is turned into false, so a failed lookup is treated the same as an
            // absent column.
            return false;
        } finally {
            // Closing in finally releases the cursor on the success path and the exception path
            // alike. The null check covers the case where query threw before a cursor was made.
            if (mCursor != null) mCursor.close();
        }

    }

    // Looks the name up in sqlite_master, which holds one row per table, index, view and trigger,
    // each carrying the name of the table it belongs to. Any matching row gives true: a table with
    // three indexes yields several entries, which DISTINCT folds into one. A view with that name
    // also counts. The name must match exactly as stored.
    public static boolean isTableExists(SupportSQLiteDatabase database, String tableName) {
        // The table name is bound as a parameter rather than put into the SQL text, so any string
        // can be checked as a plain value.
        Cursor cursor = database.query("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new Object[]{tableName});
        if (cursor != null) {
            // Only whether at least one row came back matters, not the row's contents.
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            // Closes the cursor on the path where nothing matched. The matching path closes it
            // before returning true, so no path leaves it open.
            cursor.close();
        }
        return false;
    }
}
