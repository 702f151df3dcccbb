/*
 * Maps CustomView objects to rows of the ModuleCustomViews table in SQLite and back, for the
 * CustomViewsDao interface. The constructor builds three statement adapters once, for
 * insert-or-replace, delete by id, and update by id. insertAll, delete and update hand their
 * entities to those adapters. The remaining methods prepare their own SQL on each call. Every
 * method runs its work through DBUtil.performBlocking on the shared RoomDatabase and blocks the
 * calling thread until it finishes. The four readers share one pattern: resolve column indexes by
 * name, then copy each column into a new CustomView through its public field or setter.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.zoho.platform.fsm.data.model.entity.CustomView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

/**
 * Holds no per-call state beyond the four final fields, so one instance can serve repeated calls;
 * each call gets its connection from __db inside performBlocking.
 */
public final class CustomViewsDao_Impl implements CustomViewsDao {
  /**
   * Database every method passes to performBlocking; it supplies the connection that the adapters
   * and prepared statements run on.
   */
  private final RoomDatabase __db;

  /**
   * Supplies the INSERT OR REPLACE text and the binder that insertAll applies to each entity in
   * its list.
   */
  private final EntityInsertAdapter<CustomView> __insertAdapterOfCustomView;

  /**
   * Deletes one row selected by the entity's id; only position 1 is bound.
   */
  private final EntityDeleteOrUpdateAdapter<CustomView> __deleteAdapterOfCustomView;

  /**
   * Rewrites every column of the row whose id equals the entity's id; it binds 15 positions.
   */
  private final EntityDeleteOrUpdateAdapter<CustomView> __updateAdapterOfCustomView;

  /**
   * The adapters hold only SQL text and bind logic, with no connection, so building them here is
   * enough and they can be reused across calls.
   */
  public CustomViewsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCustomView = new EntityInsertAdapter<CustomView>() {
      @Override
      @NonNull
      public String createQuery() {
        // With OR REPLACE, SQLite deletes any existing row that conflicts on a uniqueness
        // constraint and then inserts the new one, so saving a view again replaces the stored row
        // rather than throwing. The column order here fixes placeholder positions 1 to 14, and
        // bind below has to follow that exact order.
        return "INSERT OR REPLACE INTO `ModuleCustomViews` (`module`,`displayName`,`apiName`,`systemName`,`name`,`category`,`rawJson`,`updatedDateTime`,`id`,`categoryName`,`offline`,`favorite`,`isDefault`,`systemDefined`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // SQLite positions start at 1. Each nullable text value is bound either as NULL or as text,
      // so a null Java string is stored as SQL NULL and never as the string "null".
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final CustomView entity) {
        // module, rawJson and updatedDateTime are read as fields directly, while the other columns
        // go through getters; the readers below mirror this by assigning those three fields.
        if (entity.module == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.module);
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getDisplayName());
        }
        if (entity.getApiName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getApiName());
        }
        if (entity.getSystemName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getSystemName());
        }
        if (entity.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getName());
        }
        if (entity.getCategory() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getCategory());
        }
        if (entity.rawJson == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.rawJson);
        }
        if (entity.updatedDateTime == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.updatedDateTime);
        }
        if (entity.getId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getId());
        }
        if (entity.getCategoryName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getCategoryName());
        }
        // Booleans are stored as integers, for example isOffline() true binds 1 and false binds 0;
        // the readers turn any nonzero value back into true.
        final int _tmp = entity.isOffline() ? 1 : 0;
        statement.bindLong(11, _tmp);
        // favorite is a nullable text column and not one of the 1/0 flags, even though its name
        // sounds like a flag.
        if (entity.getFavorite() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getFavorite());
        }
        final int _tmp_1 = entity.isDefault() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        final int _tmp_2 = entity.isSystemDefined() ? 1 : 0;
        statement.bindLong(14, _tmp_2);
      }
    };
    this.__deleteAdapterOfCustomView = new EntityDeleteOrUpdateAdapter<CustomView>() {
      @Override
      @NonNull
      public String createQuery() {
        // Rows are matched only by id, so the other fields of the passed entity play no part in
        // which row is removed.
        return "DELETE FROM `ModuleCustomViews` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final CustomView entity) {
        // A null id binds NULL, and `id` = NULL is never true in SQL, so no row is deleted in that
        // case.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfCustomView = new EntityDeleteOrUpdateAdapter<CustomView>() {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT means a constraint violation stops this statement, throws, and undoes its
        // changes. Placeholders 1 to 14 set the columns in the same order as the insert, and
        // placeholder 15 picks the row.
        return "UPDATE OR ABORT `ModuleCustomViews` SET `module` = ?,`displayName` = ?,`apiName` = ?,`systemName` = ?,`name` = ?,`category` = ?,`rawJson` = ?,`updatedDateTime` = ?,`id` = ?,`categoryName` = ?,`offline` = ?,`favorite` = ?,`isDefault` = ?,`systemDefined` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final CustomView entity) {
        if (entity.module == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.module);
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getDisplayName());
        }
        if (entity.getApiName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getApiName());
        }
        if (entity.getSystemName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getSystemName());
        }
        if (entity.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getName());
        }
        if (entity.getCategory() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getCategory());
        }
        if (entity.rawJson == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.rawJson);
        }
        if (entity.updatedDateTime == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.updatedDateTime);
        }
        // Binding id into the SET list writes back the value it already has, so the row keeps its
        // key.
        if (entity.getId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getId());
        }
        if (entity.getCategoryName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getCategoryName());
        }
        final int _tmp = entity.isOffline() ? 1 : 0;
        statement.bindLong(11, _tmp);
        if (entity.getFavorite() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getFavorite());
        }
        final int _tmp_1 = entity.isDefault() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        final int _tmp_2 = entity.isSystemDefined() ? 1 : 0;
        statement.bindLong(14, _tmp_2);
        // Position 15 feeds the WHERE clause. If no stored row has this id, zero rows change and
        // nothing is thrown; a null id also matches nothing.
        if (entity.getId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getId());
        }
      }
    };
  }

  /**
   * Returns an empty list because every column maps directly to text or to a 1/0 integer, so no
   * type converters are needed.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<CustomView> customViews) {
    // The flags request a writable connection (not read-only) inside a transaction, so the whole
    // batch is committed together or not at all.
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The adapter binds and executes its statement once per element in list order; an empty list
      // writes nothing.
      __insertAdapterOfCustomView.insert(_connection, customViews);
      return null;
    });
  }

  @Override
  public void delete(final CustomView customView) {
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle binds the entity's id into the delete statement and runs it once.
      __deleteAdapterOfCustomView.handle(_connection, customView);
      return null;
    });
  }

  @Override
  public void update(final CustomView customView) {
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Runs the 15-position update for this one entity in its own transaction.
      __updateAdapterOfCustomView.handle(_connection, customView);
      return null;
    });
  }

  @Override
  public void deleteAll() {
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // No WHERE clause, so every stored view for every module is removed.
      final String _sql = "DELETE FROM ModuleCustomViews";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteByModule(final String module) {
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // SQLite's LIKE compares ASCII letters without regard to case, and % and _ in the argument
      // act as wildcards, so "Jobs" also removes rows stored as "jobs". A null module binds NULL,
      // for which LIKE is never true, so nothing is deleted.
      final String _sql = "DELETE FROM ModuleCustomViews WHERE module LIKE ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (module == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, module);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<CustomView> getByModule(final String module) {
    // Reads pass read-only true and transaction false, unlike the writers above.
    final String _sql = "SELECT * FROM ModuleCustomViews WHERE module LIKE ?";
    return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (module == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, module);
        }
        // Indexes are looked up by column name once before any row is read, so the column order of
        // SELECT * does not matter. A missing column throws instead of reading the wrong field.
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "module");
        final int _columnIndexOfDisplayName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "displayName");
        final int _columnIndexOfApiName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apiName");
        final int _columnIndexOfSystemName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "systemName");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCategoryName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryName");
        final int _columnIndexOfIsOffline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offline");
        final int _columnIndexOfFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favorite");
        final int _columnIndexOfIsDefault = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDefault");
        final int _columnIndexOfSystemDefined = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "systemDefined");
        // No matching rows leaves this list empty, so callers get an empty list and never null.
        final List<CustomView> _result = new ArrayList<CustomView>();
        // Each step advances to the next matching row and returns false after the last one, which
        // ends the loop.
        while (_stmt.step()) {
          final CustomView _item;
          _item = new CustomView();
          if (_stmt.isNull(_columnIndexOfModule)) {
            _item.module = null;
          } else {
            _item.module = _stmt.getText(_columnIndexOfModule);
          }
          if (_stmt.isNull(_columnIndexOfDisplayName)) {
            _item.setDisplayName(null);
          } else {
            _item.setDisplayName(_stmt.getText(_columnIndexOfDisplayName));
          }
          if (_stmt.isNull(_columnIndexOfApiName)) {
            _item.setApiName(null);
          } else {
            _item.setApiName(_stmt.getText(_columnIndexOfApiName));
          }
          if (_stmt.isNull(_columnIndexOfSystemName)) {
            _item.setSystemName(null);
          } else {
            _item.setSystemName(_stmt.getText(_columnIndexOfSystemName));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _item.setCategory(null);
          } else {
            _item.setCategory(_stmt.getText(_columnIndexOfCategory));
          }
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _item.rawJson = null;
          } else {
            _item.rawJson = _stmt.getText(_columnIndexOfRawJson);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _item.updatedDateTime = null;
          } else {
            _item.updatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.setId(null);
          } else {
            _item.setId(_stmt.getText(_columnIndexOfId));
          }
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _item.setCategoryName(null);
          } else {
            _item.setCategoryName(_stmt.getText(_columnIndexOfCategoryName));
          }
          final int _tmp;
          // The flag is read as a long and cast to int, and any nonzero value counts as true, for
          // example 1 or 2 gives true and 0 gives false. A NULL cell reads as 0, so it becomes
          // false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsOffline));
          _item.setOffline(_tmp != 0);
          if (_stmt.isNull(_columnIndexOfFavorite)) {
            _item.setFavorite(null);
          } else {
            _item.setFavorite(_stmt.getText(_columnIndexOfFavorite));
          }
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDefault));
          _item.setDefault(_tmp_1 != 0);
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSystemDefined));
          _item.setSystemDefined(_tmp_2 != 0);
          // Rows are added in the order SQLite returns them, since the query has no ORDER BY.
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public CustomView getByModuleAndApiName(final String module, final String apiName) {
    // Both conditions use LIKE, so each argument has the same case-folding and wildcard behavior
    // as the module filter; a null for either argument binds NULL and matches nothing.
    final String _sql = "SELECT * FROM ModuleCustomViews WHERE module LIKE ? AND apiName LIKE ?";
    return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (module == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, module);
        }
        // The second placeholder carries apiName, so the order of the two binds must follow the
        // order of the ? marks in _sql.
        _argIndex = 2;
        if (apiName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, apiName);
        }
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "module");
        final int _columnIndexOfDisplayName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "displayName");
        final int _columnIndexOfApiName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apiName");
        final int _columnIndexOfSystemName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "systemName");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCategoryName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryName");
        final int _columnIndexOfIsOffline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offline");
        final int _columnIndexOfFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favorite");
        final int _columnIndexOfIsDefault = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDefault");
        final int _columnIndexOfSystemDefined = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "systemDefined");
        final CustomView _result;
        // Only the first result row is read. If several rows match, the query has no ORDER BY, so
        // SQLite's row order decides which one is returned.
        if (_stmt.step()) {
          _result = new CustomView();
          if (_stmt.isNull(_columnIndexOfModule)) {
            _result.module = null;
          } else {
            _result.module = _stmt.getText(_columnIndexOfModule);
          }
          if (_stmt.isNull(_columnIndexOfDisplayName)) {
            _result.setDisplayName(null);
          } else {
            _result.setDisplayName(_stmt.getText(_columnIndexOfDisplayName));
          }
          if (_stmt.isNull(_columnIndexOfApiName)) {
            _result.setApiName(null);
          } else {
            _result.setApiName(_stmt.getText(_columnIndexOfApiName));
          }
          if (_stmt.isNull(_columnIndexOfSystemName)) {
            _result.setSystemName(null);
          } else {
            _result.setSystemName(_stmt.getText(_columnIndexOfSystemName));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _result.setName(null);
          } else {
            _result.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _result.setCategory(null);
          } else {
            _result.setCategory(_stmt.getText(_columnIndexOfCategory));
          }
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _result.rawJson = null;
          } else {
            _result.rawJson = _stmt.getText(_columnIndexOfRawJson);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _result.updatedDateTime = null;
          } else {
            _result.updatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          if (_stmt.isNull(_columnIndexOfId)) {
            _result.setId(null);
          } else {
            _result.setId(_stmt.getText(_columnIndexOfId));
          }
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _result.setCategoryName(null);
          } else {
            _result.setCategoryName(_stmt.getText(_columnIndexOfCategoryName));
          }
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsOffline));
          _result.setOffline(_tmp != 0);
          if (_stmt.isNull(_columnIndexOfFavorite)) {
            _result.setFavorite(null);
          } else {
            _result.setFavorite(_stmt.getText(_columnIndexOfFavorite));
          }
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDefault));
          _result.setDefault(_tmp_1 != 0);
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSystemDefined));
          _result.setSystemDefined(_tmp_2 != 0);
        } else {
          // No matching row gives null, so callers must check for it.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public CustomView getBySystemName(final String systemName) {
    // Filters on systemName alone, so a match can come from any module; the first row returned
    // wins, as in the single-row reader above.
    final String _sql = "SELECT * FROM ModuleCustomViews WHERE systemName LIKE ?";
    return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (systemName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, systemName);
        }
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "module");
        final int _columnIndexOfDisplayName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "displayName");
        final int _columnIndexOfApiName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apiName");
        final int _columnIndexOfSystemName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "systemName");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCategoryName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryName");
        final int _columnIndexOfIsOffline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offline");
        final int _columnIndexOfFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favorite");
        final int _columnIndexOfIsDefault = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDefault");
        final int _columnIndexOfSystemDefined = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "systemDefined");
        final CustomView _result;
        if (_stmt.step()) {
          _result = new CustomView();
          if (_stmt.isNull(_columnIndexOfModule)) {
            _result.module = null;
          } else {
            _result.module = _stmt.getText(_columnIndexOfModule);
          }
          if (_stmt.isNull(_columnIndexOfDisplayName)) {
            _result.setDisplayName(null);
          } else {
            _result.setDisplayName(_stmt.getText(_columnIndexOfDisplayName));
          }
          if (_stmt.isNull(_columnIndexOfApiName)) {
            _result.setApiName(null);
          } else {
            _result.setApiName(_stmt.getText(_columnIndexOfApiName));
          }
          if (_stmt.isNull(_columnIndexOfSystemName)) {
            _result.setSystemName(null);
          } else {
            _result.setSystemName(_stmt.getText(_columnIndexOfSystemName));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _result.setName(null);
          } else {
            _result.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _result.setCategory(null);
          } else {
            _result.setCategory(_stmt.getText(_columnIndexOfCategory));
          }
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _result.rawJson = null;
          } else {
            _result.rawJson = _stmt.getText(_columnIndexOfRawJson);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _result.updatedDateTime = null;
          } else {
            _result.updatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          if (_stmt.isNull(_columnIndexOfId)) {
            _result.setId(null);
          } else {
            _result.setId(_stmt.getText(_columnIndexOfId));
          }
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _result.setCategoryName(null);
          } else {
            _result.setCategoryName(_stmt.getText(_columnIndexOfCategoryName));
          }
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsOffline));
          _result.setOffline(_tmp != 0);
          if (_stmt.isNull(_columnIndexOfFavorite)) {
            _result.setFavorite(null);
          } else {
            _result.setFavorite(_stmt.getText(_columnIndexOfFavorite));
          }
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDefault));
          _result.setDefault(_tmp_1 != 0);
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSystemDefined));
          _result.setSystemDefined(_tmp_2 != 0);
        } else {
          // No row with that systemName gives null.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<CustomView> getAll() {
    // Reads the whole table across every module with no filter and no ORDER BY.
    final String _sql = "SELECT * FROM ModuleCustomViews";
    return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "module");
        final int _columnIndexOfDisplayName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "displayName");
        final int _columnIndexOfApiName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apiName");
        final int _columnIndexOfSystemName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "systemName");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCategoryName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryName");
        final int _columnIndexOfIsOffline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offline");
        final int _columnIndexOfFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favorite");
        final int _columnIndexOfIsDefault = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDefault");
        final int _columnIndexOfSystemDefined = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "systemDefined");
        final List<CustomView> _result = new ArrayList<CustomView>();
        // Builds one new CustomView per row, so the returned list holds separate objects.
        while (_stmt.step()) {
          final CustomView _item;
          _item = new CustomView();
          if (_stmt.isNull(_columnIndexOfModule)) {
            _item.module = null;
          } else {
            _item.module = _stmt.getText(_columnIndexOfModule);
          }
          if (_stmt.isNull(_columnIndexOfDisplayName)) {
            _item.setDisplayName(null);
          } else {
            _item.setDisplayName(_stmt.getText(_columnIndexOfDisplayName));
          }
          if (_stmt.isNull(_columnIndexOfApiName)) {
            _item.setApiName(null);
          } else {
            _item.setApiName(_stmt.getText(_columnIndexOfApiName));
          }
          if (_stmt.isNull(_columnIndexOfSystemName)) {
            _item.setSystemName(null);
          } else {
            _item.setSystemName(_stmt.getText(_columnIndexOfSystemName));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _item.setCategory(null);
          } else {
            _item.setCategory(_stmt.getText(_columnIndexOfCategory));
          }
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _item.rawJson = null;
          } else {
            _item.rawJson = _stmt.getText(_columnIndexOfRawJson);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _item.updatedDateTime = null;
          } else {
            _item.updatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.setId(null);
          } else {
            _item.setId(_stmt.getText(_columnIndexOfId));
          }
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _item.setCategoryName(null);
          } else {
            _item.setCategoryName(_stmt.getText(_columnIndexOfCategoryName));
          }
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsOffline));
          _item.setOffline(_tmp != 0);
          if (_stmt.isNull(_columnIndexOfFavorite)) {
            _item.setFavorite(null);
          } else {
            _item.setFavorite(_stmt.getText(_columnIndexOfFavorite));
          }
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDefault));
          _item.setDefault(_tmp_1 != 0);
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSystemDefined));
          _item.setSystemDefined(_tmp_2 != 0);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public CustomView getByModuleAndSystemName(final String module, final String systemName) {
    // Same single-row pattern as getByModuleAndApiName, but the second LIKE filter applies to
    // systemName instead of apiName.
    final String _sql = "SELECT * FROM ModuleCustomViews WHERE module LIKE ? AND systemName LIKE ?";
    return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (module == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, module);
        }
        // systemName fills the second placeholder, after module.
        _argIndex = 2;
        if (systemName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, systemName);
        }
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "module");
        final int _columnIndexOfDisplayName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "displayName");
        final int _columnIndexOfApiName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apiName");
        final int _columnIndexOfSystemName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "systemName");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCategoryName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "categoryName");
        final int _columnIndexOfIsOffline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offline");
        final int _columnIndexOfFavorite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "favorite");
        final int _columnIndexOfIsDefault = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDefault");
        final int _columnIndexOfSystemDefined = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "systemDefined");
        final CustomView _result;
        if (_stmt.step()) {
          _result = new CustomView();
          if (_stmt.isNull(_columnIndexOfModule)) {
            _result.module = null;
          } else {
            _result.module = _stmt.getText(_columnIndexOfModule);
          }
          if (_stmt.isNull(_columnIndexOfDisplayName)) {
            _result.setDisplayName(null);
          } else {
            _result.setDisplayName(_stmt.getText(_columnIndexOfDisplayName));
          }
          if (_stmt.isNull(_columnIndexOfApiName)) {
            _result.setApiName(null);
          } else {
            _result.setApiName(_stmt.getText(_columnIndexOfApiName));
          }
          if (_stmt.isNull(_columnIndexOfSystemName)) {
            _result.setSystemName(null);
          } else {
            _result.setSystemName(_stmt.getText(_columnIndexOfSystemName));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _result.setName(null);
          } else {
            _result.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _result.setCategory(null);
          } else {
            _result.setCategory(_stmt.getText(_columnIndexOfCategory));
          }
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _result.rawJson = null;
          } else {
            _result.rawJson = _stmt.getText(_columnIndexOfRawJson);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _result.updatedDateTime = null;
          } else {
            _result.updatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          if (_stmt.isNull(_columnIndexOfId)) {
            _result.setId(null);
          } else {
            _result.setId(_stmt.getText(_columnIndexOfId));
          }
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _result.setCategoryName(null);
          } else {
            _result.setCategoryName(_stmt.getText(_columnIndexOfCategoryName));
          }
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsOffline));
          _result.setOffline(_tmp != 0);
          if (_stmt.isNull(_columnIndexOfFavorite)) {
            _result.setFavorite(null);
          } else {
            _result.setFavorite(_stmt.getText(_columnIndexOfFavorite));
          }
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsDefault));
          _result.setDefault(_tmp_1 != 0);
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfSystemDefined));
          _result.setSystemDefined(_tmp_2 != 0);
        } else {
          // Returns null when no row matches both module and systemName.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
