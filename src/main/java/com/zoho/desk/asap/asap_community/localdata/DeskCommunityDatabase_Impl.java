/*
 * Concrete Room database for the community module: it builds the open helper, tracks changes to
 * four tables and creates its three DAOs lazily. Opening the database is delegated to
 * DeskCommunityDatabaseCallback, which uses the two static helpers to reach this instance's
 * inherited callbacks and to attach the opened connection. Each DAO is built at most once per
 * database instance through double-checked locking. clearAllTables empties the four tables in one
 * transaction and then compacts the file.
 */
package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeskCommunityDatabase_Impl extends DeskCommunityDatabase {
  // volatile so that a DAO published inside the synchronized block is seen fully built by threads
  // that read it without the lock.
  public volatile CommunityCategoryDAOImpl _communityCategoryDAO;

  public volatile DeskTopicDAO_Impl _deskTopicDAO;

  public volatile ZDPWidgetTopicDAO_Impl _zDPWidgetTopicDAO;

  // Access to the inherited protected members, for DeskCommunityDatabaseCallback
  static java.util.List<? extends RoomDatabase.Callback> callbacks(DeskCommunityDatabase_Impl database) {
    return database.mCallbacks;
  }

  // The connection must be stored before the invalidation tracker is initialized with it. Change
  // tracking on the four tables starts from this point.
  static void attachDatabase(DeskCommunityDatabase_Impl database, androidx.sqlite.db.SupportSQLiteDatabase db) {
    database.mDatabase = db;
    database.internalInitInvalidationTracker(db);
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Invalidation tracker for the four tables. Observed queries on any of them are notified after
    // writes. There are no shadow tables or views, so both maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DeskCommunityCategory","DeskCommunityTopic","DeskCommunityTopicComment","DeskCommunityWidgetTopics");
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The helper opens the database through DeskCommunityDatabaseCallback, which receives this
    // instance so it can call callbacks and attachDatabase.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new DeskCommunityDatabaseCallback(this), "caf3c9cdeaa0039a395cd6dbe9bac7ed", "751cad355468aea403742a050bfc2ad4");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final List getAutoMigrations(Map autoMigrationSpecs) {
    // No automatic migrations are declared, so an empty list is returned.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // None of the three DAOs needs a provided type converter, so each maps to an empty list.
    _typeConvertersMap.put(CommunityCategoryDAO.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(DeskTopicDAO.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ZDPWidgetTopicDAO.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final CommunityCategoryDAO deskCommunityCategoryDAO() {
    // Fast path: after the first call, the DAO is returned without locking.
    if (_communityCategoryDAO != null) {
      return _communityCategoryDAO;
    } else {
      synchronized(this) {
        // The check is repeated under the lock, so two threads racing past the first check still
        // build only one DAO.
        if(_communityCategoryDAO == null) {
          _communityCategoryDAO = new CommunityCategoryDAOImpl(this);
        }
        return _communityCategoryDAO;
      }
    }
  }

  @Override
  public final DeskTopicDAO deskTopicDAO() {
    if (_deskTopicDAO != null) {
      return _deskTopicDAO;
    } else {
      synchronized(this) {
        if(_deskTopicDAO == null) {
          _deskTopicDAO = new DeskTopicDAO_Impl(this);
        }
        return _deskTopicDAO;
      }
    }
  }

  @Override
  public final ZDPWidgetTopicDAO deskWidgetTopicDAO() {
    if (_zDPWidgetTopicDAO != null) {
      return _zDPWidgetTopicDAO;
    } else {
      synchronized(this) {
        if(_zDPWidgetTopicDAO == null) {
          _zDPWidgetTopicDAO = new ZDPWidgetTopicDAO_Impl(this);
        }
        return _zDPWidgetTopicDAO;
      }
    }
  }

  @Override
  public final void clearAllTables() {
    // Throws if called on the main thread, because the deletes and VACUUM below block.
    assertNotMainThread();
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so the tables are emptied together or not at all.
      beginTransaction();
      _db.execSQL("DELETE FROM `DeskCommunityCategory`");
      _db.execSQL("DELETE FROM `DeskCommunityTopic`");
      _db.execSQL("DELETE FROM `DeskCommunityTopicComment`");
      _db.execSQL("DELETE FROM `DeskCommunityWidgetTopics`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
      // Runs after the transaction ends: a full WAL checkpoint writes logged pages into the main
      // file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
