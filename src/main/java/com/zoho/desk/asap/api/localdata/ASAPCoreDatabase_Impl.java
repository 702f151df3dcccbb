/*
 * Concrete ASAPCoreDatabase. It supplies the open helper that hands schema work to
 * ASAPCoreDatabaseCallback, an invalidation tracker for ProfileDetails, a lazily built DAO, and a
 * clearAllTables that empties the table. The static methods expose the inherited callback list and
 * database handle to the callback class. Every callback accessor returns the same mCallbacks list
 * under a different name. No type converters, auto-migration specs or auto-migrations are
 * declared.
 */
package com.zoho.desk.asap.api.localdata;

import android.content.Context;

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

@SuppressWarnings("unchecked")
public final class ASAPCoreDatabase_Impl extends ASAPCoreDatabase {
  /**
   * volatile so that the unsynchronised first read in getProfileDetailsDao sees a fully
   * constructed DAO published by another thread.
   */
  public volatile ProfileDetailsDao_Impl _profileDetailsDao;

  // Accessors for the inherited protected members, used by ASAPCoreDatabaseCallback
  public static List getCreateCallbacksList(ASAPCoreDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static List getOpenCallbacks(ASAPCoreDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static List getOpenCallbacksForSize(ASAPCoreDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static List getDropCallbacks(ASAPCoreDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static void attachDatabase(ASAPCoreDatabase_Impl database, androidx.sqlite.db.SupportSQLiteDatabase db) {
    // Stores the open SQLite handle on the database. ASAPCoreDatabaseCallback.onOpen calls this
    // before anything else.
    database.mDatabase = db;
  }

  public static List getDropCallbacksForSize(ASAPCoreDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static void initInvalidationTracker(ASAPCoreDatabase_Impl database, androidx.sqlite.db.SupportSQLiteDatabase db) {
    database.internalInitInvalidationTracker(db);
  }

  public static List getOpenCallbacksList(ASAPCoreDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static List getDropCallbacksList(ASAPCoreDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static List getCreateCallbacks(ASAPCoreDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static List getCreateCallbacksForSize(ASAPCoreDatabase_Impl database) {
    return database.mCallbacks;
  }

  @Override
  public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The first string must stay identical to the value createAllTables writes into
    // room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new ASAPCoreDatabaseCallback(this), "7ac8e45058bd7ad2e3caad20c254cb4e", "3d4c321570bee5456409b890ed7a7868");
    final Context context = config.context;
    final String _sqliteConfigName = config.name;
    return config.sqliteOpenHelperFactory.create(androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(context)
        .name(_sqliteConfigName)
        .callback(_openCallback)
        .build());
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only ProfileDetails is tracked; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ProfileDetails");
  }

  @Override
  public void clearAllTables() {
    // The delete, checkpoint and VACUUM all block, so the method refuses to run on the main
    // thread.
    assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      // The delete commits inside a transaction, and the finally block ends it whether or not the
      // delete threw.
      beginTransaction();
      _db.execSQL("DELETE FROM `ProfileDetails`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
      // A full WAL checkpoint writes pending pages into the main file. VACUUM then compacts it,
      // but only when no outer transaction is open, since SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ProfileDetailsDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(final Map autoMigrationSpecs) {
    return Arrays.asList(new androidx.room.migration.Migration[0]);
  }

  @Override
  public ProfileDetailsDao getProfileDetailsDao() {
    // Double-checked lazy creation: the fast path skips locking once the DAO exists. The second
    // check under the lock stops two threads from building two DAOs.
    if (_profileDetailsDao != null) {
      return _profileDetailsDao;
    } else {
      synchronized(this) {
        if(_profileDetailsDao == null) {
          _profileDetailsDao = new ProfileDetailsDao_Impl(this);
        }
        return _profileDetailsDao;
      }
    }
  }
}
