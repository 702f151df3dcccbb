/*
 * Concrete Room database for the widget table. It builds the SQLite open helper around
 * ZDPHomeDatabaseCallback and sets up invalidation tracking for ASAPWidgets. It clears the table
 * on request, declares no type converters or auto-migrations, and lazily creates one
 * ZDPWidgetDAOImpl. The static accessors expose the inherited callback list, the connection field
 * and tracker setup to the callback class, which cannot reach those protected members directly.
 */
package com.zoho.desk.asap.localdata;

import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ZDPHomeDatabase_Impl extends ZDPHomeDatabase {
    /**
     * Volatile so that the double-checked lock in getWidgetDao publishes a fully built DAO to
     * other threads.
     */
    public volatile ZDPWidgetDAOImpl _zDPWidgetDAO;

    // Accessors to the database's protected state, used by ZDPHomeDatabaseCallback.
    public static List getCreateCallbackList(ZDPHomeDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getOpenCallbacks(ZDPHomeDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getOpenCallbacksForSize(ZDPHomeDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getDropCallbacks(ZDPHomeDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Called from onOpen to store the opened connection in the inherited field.
     */
    public static void setDatabase(ZDPHomeDatabase_Impl impl, androidx.sqlite.db.SupportSQLiteDatabase mDatabase) {
        impl.mDatabase = mDatabase;
    }

    public static List getDropCallbacksForSize(ZDPHomeDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static void initInvalidationTracker(ZDPHomeDatabase_Impl impl, androidx.sqlite.db.SupportSQLiteDatabase db) {
        impl.internalInitInvalidationTracker(db);
    }

    public static List getOpenCallbackList(ZDPHomeDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getDropCallbackList(ZDPHomeDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCreateCallbacks(ZDPHomeDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCreateCallbacksForSize(ZDPHomeDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public final androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // The first hash is compared with the one createAllTables writes into room_master_table,
        // so the two strings must stay identical.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new ZDPHomeDatabaseCallback(this), "2400cff6d7878f1969f5ed42ef187410", "757174f36a433b523cf3736ba47ff048");
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        // The configured factory creates the helper; no database is opened at this point.
        final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // There are no full-text shadow tables and no views, so the tracker watches only
        // ASAPWidgets.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables,
                "ASAPWidgets");
    }

    @Override
    public final void clearAllTables() {
        // Refuses to run on the main thread because the work below blocks on disk.
        assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            _db.execSQL("DELETE FROM `ASAPWidgets`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // A full WAL checkpoint then flushes the deletion into the main database file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open after endTransaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The widget DAO needs no type converters.
        _typeConvertersMap.put(ZDPWidgetDAO.class, Collections.EMPTY_LIST);
        return _typeConvertersMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        final HashSet _autoMigrationSpecsSet = new HashSet();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List getAutoMigrations(final Map autoMigrationSpecsMap) {
        final List<androidx.room.migration.Migration> _autoMigrations = Arrays.asList(new androidx.room.migration.Migration[0]);
        return _autoMigrations;
    }

    @Override
    public final ZDPWidgetDAO getWidgetDao() {
        // Fast path without a lock; the synchronized re-check stops two threads from each creating
        // a DAO.
        if (_zDPWidgetDAO != null) {
            return _zDPWidgetDAO;
        } else {
            synchronized (this) {
                if (_zDPWidgetDAO == null) {
                    _zDPWidgetDAO = new ZDPWidgetDAOImpl(this);
                }
                return _zDPWidgetDAO;
            }
        }
    }
}
