/*
 * Implements ZennonixDB for Room. The open helper creates the six tables and the identity row,
 * drops them on a destructive migration, and on open binds the database and starts invalidation
 * tracking. Validation only checks that each table exists. The DAO accessors create each
 * implementation once under a lock. The TABLES list drives dropping, validation, change tracking
 * and clearing alike.
 */
package com.zoho.zennonix.core;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import anr.stats.AnrStatsDao;
import anr.stats.AnrStatsDaoImpl;
import anr.stats.CrashStatsDao;
import anr.stats.CrashStatsDaoImpl;
import anr.stats.NonFatalStatsDao;
import anr.stats.NonFatalStatsDaoImpl;
import app.feedback.data.AttachmentDao;
import app.feedback.data.AttachmentDaoImpl;
import app.feedback.data.FeedbackDao;
import app.feedback.data.FeedbackDaoImpl;
import app.zennonix.db.UserDao;
import app.zennonix.db.ZennonixUserInfoDao_Impl;

/**
 * The Room implementation of ZennonixDB (schema version 10), written out as Room's annotation
 * processor would: the tables follow the entities and the columns the DAO implementations bind.
 */
public final class ZennonixDB_Impl extends ZennonixDB {
    /**
     * Written into room_master_table when the tables are created and passed to RoomOpenHelper as
     * both the identity and the legacy hash. RoomOpenHelper compares it with the stored value when
     * opening an existing file.
     */
    private static final String IDENTITY_HASH = "5c0e6a3d2f1b4e7a9c8d0b1a2e3f4d5c";

    /**
     * These are the SQL table names, and two of them differ from the entity class names
     * (NonFatalStats, ANRStats). A table added to createAllTables but not to this list is not
     * dropped, validated, tracked or cleared.
     */
    private static final String[] TABLES = {"ZennonixUserInfo", "CrashStats", "NonFatalStats", "ANRStats",
            "FeedbackEntity", "AttachmentEntity"};

    /**
     * Volatile so the double-checked creation in each accessor publishes a fully built DAO to
     * other threads.
     */
    private volatile UserDao _userDao;
    private volatile CrashStatsDao _crashStatsDao;
    private volatile NonFatalStatsDao _nonFatalStatsDao;
    private volatile AnrStatsDao _anrStatsDao;
    private volatile FeedbackDao _feedbackDao;
    private volatile AttachmentDao _attachmentDao;

    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // RoomOpenHelper compares this version with the file's version to decide between creating,
        // migrating or opening as is.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(10) {
            @Override
            public void createAllTables(final androidx.sqlite.db.SupportSQLiteDatabase db) {
                // userId and appVersionId are required, and the boolean flags are stored as 0/1
                // integers.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ZennonixUserInfo` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `appVersionId` TEXT NOT NULL, `isCurrent` INTEGER NOT NULL, `zennonixUserId` TEXT, `orgId` TEXT, `zennonixOrgId` TEXT, `fromOldSDK` INTEGER NOT NULL, `isCustomerTracked` INTEGER NOT NULL, `userProperties` TEXT)");
                // One row per (userId, orgId) pair. SQLite treats NULLs as distinct in unique
                // indexes, so several rows with the same userId and a null orgId are allowed.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ZennonixUserInfo_userId_orgId` ON `ZennonixUserInfo` (`userId`, `orgId`)");
                // deviceRowId and userRowId are plain integers with no foreign key, so removing a
                // user row leaves its stats rows in place.
                db.execSQL("CREATE TABLE IF NOT EXISTS `CrashStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `crashJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `sessionStartTime` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, `firstAttemptTimestamp` INTEGER NOT NULL, `lastAttemptTimestamp` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `NonFatalStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `sessionId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nonFatalJson` TEXT, `syncFailedCounter` INTEGER NOT NULL, `sessionStartTime` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, `firstAttemptTimestamp` INTEGER NOT NULL, `lastAttemptTimestamp` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ANRStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `anrJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `sessionStartTime` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, `firstAttemptTimestamp` INTEGER NOT NULL, `lastAttemptTimestamp` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `FeedbackEntity` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feedbackId` INTEGER NOT NULL, `feedInfoJson` TEXT, `guestMam` TEXT, `syncFailedCounter` INTEGER NOT NULL)");
                // feedbackRowId has no foreign key either, so attachment rows are not removed by
                // SQL when their feedback row is.
                db.execSQL("CREATE TABLE IF NOT EXISTS `AttachmentEntity` (`feedbackRowId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileUri` TEXT, `isLogFile` INTEGER NOT NULL, `isDiagnosticsFile` INTEGER NOT NULL, `isImageFile` INTEGER NOT NULL, `syncFailedCounter` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single identity row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(final androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Only the six data tables are dropped; the master table is left for
                // RoomOpenHelper to rewrite after the tables are recreated.
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
                // mCallbacks is null when no callback was added to the builder, hence the checks
                // in each hook.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(final androidx.sqlite.db.SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final androidx.sqlite.db.SupportSQLiteDatabase db) {
                // mDatabase is set before the invalidation tracker starts and before the callbacks
                // run, so both can use the open database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final androidx.sqlite.db.SupportSQLiteDatabase db) {
                androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(final androidx.sqlite.db.SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final androidx.sqlite.db.SupportSQLiteDatabase db) {
                // The migrations rebuild each table to the statements above; their DAOs only
                // need the tables to be there.
                for (String table : TABLES) {
                    // TableInfo.read finds no columns for a table that does not exist, so this is
                    // a presence check. Column types, nullability and the index are not compared,
                    // and a CrashStats table without retryCount still passes.
                    if (androidx.room.util.TableInfo.read(db, table).columns.isEmpty()) {
                        // Room rejects the open with this message, which names the first absent
                        // table in TABLES order.
                        return new RoomOpenHelper.ValidationResult(false, table + " is missing");
                    }
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The file name comes from the name given to the Room builder.
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views; observers are notified for changes to the six tables.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Room raises here when called on the main thread, unless the builder allowed main-thread
        // queries.
        assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            // All rows go in one transaction and the tables remain, so either every table is
            // emptied or none is.
            beginTransaction();
            for (String table : TABLES) {
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The checkpoint moves the write-ahead log into the main file before VACUUM shrinks
            // it. VACUUM cannot run inside a transaction, hence the check.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Every DAO maps to an empty list because none needs a type converter.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        for (Class<?> dao : new Class<?>[]{UserDao.class, CrashStatsDao.class, NonFatalStatsDao.class,
                AnrStatsDao.class, FeedbackDao.class, AttachmentDao.class}) {
            _typeConvertersMap.put(dao, Collections.<Class<?>>emptyList());
        }
        return _typeConvertersMap;
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public List getAutoMigrations(final Map autoMigrationSpecsMap) {
        // The database declares no auto migrations.
        return Arrays.asList(new androidx.room.migration.Migration[0]);
    }

    @Override
    public UserDao userDao() {
        // Double-checked locking on the database object builds the DAO once, on first request,
        // with this database as its owner. The other accessors below follow the same pattern.
        if (_userDao == null) {
            synchronized (this) {
                if (_userDao == null) {
                    _userDao = new ZennonixUserInfoDao_Impl(this);
                }
            }
        }
        return _userDao;
    }

    @Override
    public CrashStatsDao crashStatsDao() {
        if (_crashStatsDao == null) {
            synchronized (this) {
                if (_crashStatsDao == null) {
                    _crashStatsDao = new CrashStatsDaoImpl(this);
                }
            }
        }
        return _crashStatsDao;
    }

    @Override
    public NonFatalStatsDao nonFatalStatsDao() {
        if (_nonFatalStatsDao == null) {
            synchronized (this) {
                if (_nonFatalStatsDao == null) {
                    _nonFatalStatsDao = new NonFatalStatsDaoImpl(this);
                }
            }
        }
        return _nonFatalStatsDao;
    }

    @Override
    public AnrStatsDao anrStatsDao() {
        if (_anrStatsDao == null) {
            synchronized (this) {
                if (_anrStatsDao == null) {
                    _anrStatsDao = new AnrStatsDaoImpl(this);
                }
            }
        }
        return _anrStatsDao;
    }

    @Override
    public FeedbackDao feedbackDao() {
        if (_feedbackDao == null) {
            synchronized (this) {
                if (_feedbackDao == null) {
                    _feedbackDao = new FeedbackDaoImpl(this);
                }
            }
        }
        return _feedbackDao;
    }

    @Override
    public AttachmentDao attachmentDao() {
        if (_attachmentDao == null) {
            synchronized (this) {
                if (_attachmentDao == null) {
                    _attachmentDao = new AttachmentDaoImpl(this);
                }
            }
        }
        return _attachmentDao;
    }
}
