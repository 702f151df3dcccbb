/*
 * Implements DeskKBDatabase on Room. It builds the SQLite open helper, names the four tables the
 * invalidation tracker watches, wipes them on request and lazily creates one DAO of each kind.
 * OpenHelperCallback reaches this class's inherited protected state through the two static
 * helpers.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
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

public final class DeskKBDatabase_Impl extends DeskKBDatabase {
  /**
   * Each DAO field is volatile, so the unlocked first check in its getter sees a DAO that another
   * thread has fully built.
   */
  public volatile KBCategoryDAOImpl kbDAO;

  public volatile KBArticleDAOImpl articleDAO;

  public volatile ArticleAttachmentDAOImpl attachmentDAO;

  public volatile ZDPWidgetArticleDAOImpl widgetArticleDAO;

  // Access to the inherited protected members, for OpenHelperCallback
  static java.util.List<? extends androidx.room.RoomDatabase.Callback> callbacks(DeskKBDatabase_Impl database) {
    return database.mCallbacks;
  }

  /**
   * Stores the opened connection and starts the invalidation tracker on it, so tracking of the
   * four tables runs on that connection.
   */
  static void attachDatabase(DeskKBDatabase_Impl database, SupportSQLiteDatabase db) {
    database.mDatabase = db;
    database.internalInitInvalidationTracker(db);
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The two strings are passed as the identity and legacy schema hashes that RoomOpenHelper uses
    // to check that an existing database file matches this schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new OpenHelperCallback(this), "6de968f0fd5c5d14927bc1804881cc3a", "1a39aa56e609ab27b6e05b9b15e8e3e0");
    final SupportSQLiteOpenHelper.Configuration _builder = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration creates the actual helper. config.name names the database
    // file, and a null name gives an in-memory database.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_builder);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these four tables are observed. There are no shadow tables or views, so both maps are
    // empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "KBCategoryDetails","SolutionDetails","ArticleAttachments","WidgetArticles");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Foreign key checks are deferred to commit, so KBCategoryDetails rows that reference each
      // other can be deleted without failing partway through.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `KBCategoryDetails`");
      _db.execSQL("DELETE FROM `SolutionDetails`");
      _db.execSQL("DELETE FROM `ArticleAttachments`");
      _db.execSQL("DELETE FROM `WidgetArticles`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint runs after the transaction. VACUUM then runs only when no
      // transaction is still open, because SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    final List<Class<?>> _noConverters = Collections.emptyList();
    // Each DAO is registered with an empty list, so none of them needs a type converter.
    _typeConvertersMap.put(KBCategoryDAO.class, _noConverters);
    _typeConvertersMap.put(ArticleDAO.class, _noConverters);
    _typeConvertersMap.put(ArticleAttachmentDAO.class, _noConverters);
    _typeConvertersMap.put(ZDPWidgetArticleDAO.class, _noConverters);
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public KBCategoryDAO deskKBDAO() {
    // Double-checked creation: the unlocked read serves the usual case, and the second check
    // inside the lock stops two threads from each building a DAO. The other three getters use the
    // same pattern.
    if (kbDAO != null) {
      return kbDAO;
    } else {
      synchronized(this) {
        if(kbDAO == null) {
          kbDAO = new KBCategoryDAOImpl(this);
        }
        return kbDAO;
      }
    }
  }

  @Override
  public ArticleDAO deskKBArticleDAO() {
    if (articleDAO != null) {
      return articleDAO;
    } else {
      synchronized(this) {
        if(articleDAO == null) {
          articleDAO = new KBArticleDAOImpl(this);
        }
        return articleDAO;
      }
    }
  }

  @Override
  public ArticleAttachmentDAO deskArticleAttachmentsDAO() {
    if (attachmentDAO != null) {
      return attachmentDAO;
    } else {
      synchronized(this) {
        if(attachmentDAO == null) {
          attachmentDAO = new ArticleAttachmentDAOImpl(this);
        }
        return attachmentDAO;
      }
    }
  }

  @Override
  public ZDPWidgetArticleDAO deskWidgetArticleDAO() {
    if (widgetArticleDAO != null) {
      return widgetArticleDAO;
    } else {
      synchronized(this) {
        if(widgetArticleDAO == null) {
          widgetArticleDAO = new ZDPWidgetArticleDAOImpl(this);
        }
        return widgetArticleDAO;
      }
    }
  }
}
