/*
 * Carries out every ModuleMetaDao operation on the ModulesMeta table. Its rows hold an
 * updatedDateTime, a text id, an apiName, two labels, a raw JSON text and four flags stored as 0
 * or 1. The constructor builds three adapters once; they own the SQL and the field binding for
 * insert, delete and update, and the matching public methods only pass them a connection. The
 * three read methods prepare a SELECT, resolve the ten columns by name and copy each row into a
 * fresh ModulesMeta, with the same null and boolean handling. Calls go through
 * DBUtil.performBlocking, with reads read-only and writes in a transaction.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.zoho.platform.fsm.data.model.entity.ModulesMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ModuleMetaDao_Impl implements ModuleMetaDao {
  // Shared by every method; each call borrows a connection from it through performBlocking and
  // releases it when the lambda returns.
  private final RoomDatabase __db;

  // Used by insert, which binds and runs this one statement once for each element of the passed
  // list.
  private final EntityInsertAdapter<ModulesMeta> __insertAdapterOfModulesMeta;

  private final EntityDeleteOrUpdateAdapter<ModulesMeta> __deleteAdapterOfModulesMeta;

  // Used by update; it binds all ten columns and then the id again for the WHERE clause.
  private final EntityDeleteOrUpdateAdapter<ModulesMeta> __updateAdapterOfModulesMeta;

  public ModuleMetaDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfModulesMeta = new EntityInsertAdapter<ModulesMeta>() {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR REPLACE deletes any stored row that clashes on a unique key, such as the same
        // id, before writing the new one. Saving a module that is already present therefore
        // overwrites it instead of failing. The column order here fixes bind indices 1 to 10
        // below.
        return "INSERT OR REPLACE INTO `ModulesMeta` (`updatedDateTime`,`id`,`apiName`,`singularLabel`,`pluralLabel`,`rawJson`,`editable`,`creatable`,`viewable`,`canModifyOwner`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final ModulesMeta entity) {
        // updatedDateTime is read straight from the field rather than through a getter. It binds
        // like the other text columns: null becomes NULL and anything else is bound as text.
        if (entity.updatedDateTime == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.updatedDateTime);
        }
        if (entity.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getId());
        }
        if (entity.getApiName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getApiName());
        }
        if (entity.getSingularLabel() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getSingularLabel());
        }
        if (entity.getPluralLabel() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getPluralLabel());
        }
        if (entity.getRawJson() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getRawJson());
        }
        // Flags are stored as integers, with true bound as 1 and false as 0. A module with
        // editable true and creatable false therefore writes 1 to column 7 and 0 to column 8.
        final int _tmp;
        _tmp = entity.isEditable() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isCreatable() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isViewable() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.isCanModifyOwner() ? 1 : 0;
        statement.bindLong(10, _tmp_3);
      }
    };
    this.__deleteAdapterOfModulesMeta = new EntityDeleteOrUpdateAdapter<ModulesMeta>() {
      @Override
      @NonNull
      public String createQuery() {
        // Only the id is bound, so the other fields of the object are ignored. A null id binds
        // NULL, which matches no row.
        return "DELETE FROM `ModulesMeta` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final ModulesMeta entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfModulesMeta = new EntityDeleteOrUpdateAdapter<ModulesMeta>() {
      @Override
      @NonNull
      public String createQuery() {
        // The eleventh placeholder repeats the id for the WHERE clause. Because id also appears in
        // SET, the row found by the object's id has every column overwritten, the id with its own
        // value. OR ABORT backs out just this statement if a constraint fails.
        return "UPDATE OR ABORT `ModulesMeta` SET `updatedDateTime` = ?,`id` = ?,`apiName` = ?,`singularLabel` = ?,`pluralLabel` = ?,`rawJson` = ?,`editable` = ?,`creatable` = ?,`viewable` = ?,`canModifyOwner` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final ModulesMeta entity) {
        if (entity.updatedDateTime == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.updatedDateTime);
        }
        if (entity.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getId());
        }
        if (entity.getApiName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getApiName());
        }
        if (entity.getSingularLabel() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getSingularLabel());
        }
        if (entity.getPluralLabel() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getPluralLabel());
        }
        if (entity.getRawJson() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getRawJson());
        }
        final int _tmp;
        _tmp = entity.isEditable() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isCreatable() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isViewable() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.isCanModifyOwner() ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        // Index 11 is the WHERE id. A null id matches no row, so the update then changes nothing.
        if (entity.getId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getId());
        }
      }
    };
  }

  @Override
  public void insert(final List<ModulesMeta> modules) {
    // All elements are written inside one transaction. For a list of three modules, either all
    // three rows land or, if one write throws, none of them do.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
          __insertAdapterOfModulesMeta.insert(_connection, modules);
          return null;
        });
  }

  @Override
  public List<ModulesMeta> getAll() {
    // Marked read-only and run without a transaction, since it only reads.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
          final String _sql = "SELECT * FROM ModulesMeta";
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            // Each column is resolved by name once, before the loop. Their positions in SELECT *
            // therefore do not matter, and a column that is missing from the table throws here
            // before any row is read.
            final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfApiName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apiName");
            final int _columnIndexOfSingularLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "singularLabel");
            final int _columnIndexOfPluralLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pluralLabel");
            final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
            final int _columnIndexOfEditable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "editable");
            final int _columnIndexOfCreatable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "creatable");
            final int _columnIndexOfViewable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "viewable");
            final int _columnIndexOfCanModifyOwner = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canModifyOwner");
            final List<ModulesMeta> _result = new ArrayList<ModulesMeta>();
            while (_stmt.step()) {
              final ModulesMeta _item;
              _item = new ModulesMeta();
              // updatedDateTime is assigned directly to the field, while the other columns go
              // through setters.
              if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
                _item.updatedDateTime = null;
              } else {
                _item.updatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
              }
              final String _tmpId;
              // Every text column is checked with isNull before getText, so a NULL in the table
              // stays null on the object.
              if (_stmt.isNull(_columnIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _stmt.getText(_columnIndexOfId);
              }
              _item.setId(_tmpId);
              final String _tmpApiName;
              if (_stmt.isNull(_columnIndexOfApiName)) {
                _tmpApiName = null;
              } else {
                _tmpApiName = _stmt.getText(_columnIndexOfApiName);
              }
              _item.setApiName(_tmpApiName);
              final String _tmpSingularLabel;
              if (_stmt.isNull(_columnIndexOfSingularLabel)) {
                _tmpSingularLabel = null;
              } else {
                _tmpSingularLabel = _stmt.getText(_columnIndexOfSingularLabel);
              }
              _item.setSingularLabel(_tmpSingularLabel);
              final String _tmpPluralLabel;
              if (_stmt.isNull(_columnIndexOfPluralLabel)) {
                _tmpPluralLabel = null;
              } else {
                _tmpPluralLabel = _stmt.getText(_columnIndexOfPluralLabel);
              }
              _item.setPluralLabel(_tmpPluralLabel);
              final String _tmpRawJson;
              if (_stmt.isNull(_columnIndexOfRawJson)) {
                _tmpRawJson = null;
              } else {
                _tmpRawJson = _stmt.getText(_columnIndexOfRawJson);
              }
              _item.setRawJson(_tmpRawJson);
              final boolean _tmpEditable;
              final int _tmp;
              // Flags come back as integers and any non-zero value counts as true, so 1 reads as
              // true and 0 as false. The long is cast to int first, which keeps only its low 32
              // bits.
              _tmp = (int) (_stmt.getLong(_columnIndexOfEditable));
              _tmpEditable = _tmp != 0;
              _item.setEditable(_tmpEditable);
              final boolean _tmpCreatable;
              final int _tmp_1;
              _tmp_1 = (int) (_stmt.getLong(_columnIndexOfCreatable));
              _tmpCreatable = _tmp_1 != 0;
              _item.setCreatable(_tmpCreatable);
              final boolean _tmpViewable;
              final int _tmp_2;
              _tmp_2 = (int) (_stmt.getLong(_columnIndexOfViewable));
              _tmpViewable = _tmp_2 != 0;
              _item.setViewable(_tmpViewable);
              final boolean _tmpCanModifyOwner;
              final int _tmp_3;
              _tmp_3 = (int) (_stmt.getLong(_columnIndexOfCanModifyOwner));
              _tmpCanModifyOwner = _tmp_3 != 0;
              _item.setCanModifyOwner(_tmpCanModifyOwner);
              // Each row gets its own object. An empty table returns an empty list, not null.
              _result.add(_item);
            }
            return _result;
          } finally {
            _stmt.close();
          }
        });
  }

  @Override
  public ModulesMeta findByName(final String name) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
          final String _sql = "SELECT * FROM ModulesMeta WHERE apiName LIKE ?";
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            // The name is bound as the LIKE pattern, so % and _ inside it act as wildcards and
            // ASCII case is ignored. A null name binds NULL; LIKE NULL is never true, so the
            // method returns null.
            int _argIndex = 1;
            if (name == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, name);
            }
            // Resolving the columns by name here gives the same ten-column mapping as getAll,
            // applied to at most one row.
            final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfApiName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apiName");
            final int _columnIndexOfSingularLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "singularLabel");
            final int _columnIndexOfPluralLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pluralLabel");
            final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
            final int _columnIndexOfEditable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "editable");
            final int _columnIndexOfCreatable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "creatable");
            final int _columnIndexOfViewable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "viewable");
            final int _columnIndexOfCanModifyOwner = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canModifyOwner");
            final ModulesMeta _result;
            // Only the first matching row is read. When the pattern matches several apiNames,
            // which row comes first is left to SQLite, because the query has no ORDER BY.
            if (_stmt.step()) {
              _result = new ModulesMeta();
              if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
                _result.updatedDateTime = null;
              } else {
                _result.updatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
              }
              final String _tmpId;
              if (_stmt.isNull(_columnIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _stmt.getText(_columnIndexOfId);
              }
              _result.setId(_tmpId);
              final String _tmpApiName;
              if (_stmt.isNull(_columnIndexOfApiName)) {
                _tmpApiName = null;
              } else {
                _tmpApiName = _stmt.getText(_columnIndexOfApiName);
              }
              _result.setApiName(_tmpApiName);
              final String _tmpSingularLabel;
              if (_stmt.isNull(_columnIndexOfSingularLabel)) {
                _tmpSingularLabel = null;
              } else {
                _tmpSingularLabel = _stmt.getText(_columnIndexOfSingularLabel);
              }
              _result.setSingularLabel(_tmpSingularLabel);
              final String _tmpPluralLabel;
              if (_stmt.isNull(_columnIndexOfPluralLabel)) {
                _tmpPluralLabel = null;
              } else {
                _tmpPluralLabel = _stmt.getText(_columnIndexOfPluralLabel);
              }
              _result.setPluralLabel(_tmpPluralLabel);
              final String _tmpRawJson;
              if (_stmt.isNull(_columnIndexOfRawJson)) {
                _tmpRawJson = null;
              } else {
                _tmpRawJson = _stmt.getText(_columnIndexOfRawJson);
              }
              _result.setRawJson(_tmpRawJson);
              final boolean _tmpEditable;
              final int _tmp;
              _tmp = (int) (_stmt.getLong(_columnIndexOfEditable));
              _tmpEditable = _tmp != 0;
              _result.setEditable(_tmpEditable);
              final boolean _tmpCreatable;
              final int _tmp_1;
              _tmp_1 = (int) (_stmt.getLong(_columnIndexOfCreatable));
              _tmpCreatable = _tmp_1 != 0;
              _result.setCreatable(_tmpCreatable);
              final boolean _tmpViewable;
              final int _tmp_2;
              _tmp_2 = (int) (_stmt.getLong(_columnIndexOfViewable));
              _tmpViewable = _tmp_2 != 0;
              _result.setViewable(_tmpViewable);
              final boolean _tmpCanModifyOwner;
              final int _tmp_3;
              _tmp_3 = (int) (_stmt.getLong(_columnIndexOfCanModifyOwner));
              _tmpCanModifyOwner = _tmp_3 != 0;
              _result.setCanModifyOwner(_tmpCanModifyOwner);
            } else {
              // No matching row yields null rather than an exception, so callers must check the
              // result.
              _result = null;
            }
            return _result;
          } finally {
            _stmt.close();
          }
        });
  }

  @Override
  public List<ModulesMeta> findByNames(final ArrayList<String> names) {
    // The SQL text is built before the database call, because its only variable part is the number
    // of placeholders.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM ModulesMeta WHERE apiName IN (");
    // A null list still gets one placeholder, later bound to NULL, so the SQL stays valid and
    // matches no row. For names a, b and c the text becomes SELECT * FROM ModulesMeta WHERE
    // apiName IN (?,?,?).
    final int _inputSize = names == null ? 1 : names.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            // Placeholders are 1-based and filled in list order. A null entry binds NULL, which IN
            // never matches, while the remaining names still match.
            int _argIndex = 1;
            if (names == null) {
              _stmt.bindNull(_argIndex);
            } else {
              for (String _item : names) {
                if (_item == null) {
                  _stmt.bindNull(_argIndex);
                } else {
                  _stmt.bindText(_argIndex, _item);
                }
                _argIndex++;
              }
            }
            // From here the mapping matches getAll: columns by name, text with null checks, and
            // flags as non-zero integers.
            final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfApiName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "apiName");
            final int _columnIndexOfSingularLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "singularLabel");
            final int _columnIndexOfPluralLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pluralLabel");
            final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
            final int _columnIndexOfEditable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "editable");
            final int _columnIndexOfCreatable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "creatable");
            final int _columnIndexOfViewable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "viewable");
            final int _columnIndexOfCanModifyOwner = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "canModifyOwner");
            final List<ModulesMeta> _result = new ArrayList<ModulesMeta>();
            // Rows come back in whatever order SQLite yields, not in the order of the names. A
            // name with no row adds nothing, and a name listed twice does not return its row
            // twice.
            while (_stmt.step()) {
              final ModulesMeta _item_1;
              _item_1 = new ModulesMeta();
              if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
                _item_1.updatedDateTime = null;
              } else {
                _item_1.updatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
              }
              final String _tmpId;
              if (_stmt.isNull(_columnIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _stmt.getText(_columnIndexOfId);
              }
              _item_1.setId(_tmpId);
              final String _tmpApiName;
              if (_stmt.isNull(_columnIndexOfApiName)) {
                _tmpApiName = null;
              } else {
                _tmpApiName = _stmt.getText(_columnIndexOfApiName);
              }
              _item_1.setApiName(_tmpApiName);
              final String _tmpSingularLabel;
              if (_stmt.isNull(_columnIndexOfSingularLabel)) {
                _tmpSingularLabel = null;
              } else {
                _tmpSingularLabel = _stmt.getText(_columnIndexOfSingularLabel);
              }
              _item_1.setSingularLabel(_tmpSingularLabel);
              final String _tmpPluralLabel;
              if (_stmt.isNull(_columnIndexOfPluralLabel)) {
                _tmpPluralLabel = null;
              } else {
                _tmpPluralLabel = _stmt.getText(_columnIndexOfPluralLabel);
              }
              _item_1.setPluralLabel(_tmpPluralLabel);
              final String _tmpRawJson;
              if (_stmt.isNull(_columnIndexOfRawJson)) {
                _tmpRawJson = null;
              } else {
                _tmpRawJson = _stmt.getText(_columnIndexOfRawJson);
              }
              _item_1.setRawJson(_tmpRawJson);
              final boolean _tmpEditable;
              final int _tmp;
              _tmp = (int) (_stmt.getLong(_columnIndexOfEditable));
              _tmpEditable = _tmp != 0;
              _item_1.setEditable(_tmpEditable);
              final boolean _tmpCreatable;
              final int _tmp_1;
              _tmp_1 = (int) (_stmt.getLong(_columnIndexOfCreatable));
              _tmpCreatable = _tmp_1 != 0;
              _item_1.setCreatable(_tmpCreatable);
              final boolean _tmpViewable;
              final int _tmp_2;
              _tmp_2 = (int) (_stmt.getLong(_columnIndexOfViewable));
              _tmpViewable = _tmp_2 != 0;
              _item_1.setViewable(_tmpViewable);
              final boolean _tmpCanModifyOwner;
              final int _tmp_3;
              _tmp_3 = (int) (_stmt.getLong(_columnIndexOfCanModifyOwner));
              _tmpCanModifyOwner = _tmp_3 != 0;
              _item_1.setCanModifyOwner(_tmpCanModifyOwner);
              _result.add(_item_1);
            }
            return _result;
          } finally {
            _stmt.close();
          }
        });
  }

  @Override
  public void deleteAll() {
    // One statement with no WHERE clause removes every row inside a transaction. Closing it in
    // finally releases it even if step throws.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
          final String _sql = "DELETE FROM ModulesMeta";
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            _stmt.step();
          } finally {
            _stmt.close();
          }
          return null;
        });
  }

  @Override
  public void update(final ModulesMeta modulesMeta) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
          // handle binds the object and runs the UPDATE. A module whose id is not stored changes
          // nothing and raises no error.
          __updateAdapterOfModulesMeta.handle(_connection, modulesMeta);
          return null;
        });
  }

  @Override
  public void delete(final ModulesMeta modulesMeta) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
          // Deletes by the object's id only; an id that is not stored removes nothing.
          __deleteAdapterOfModulesMeta.handle(_connection, modulesMeta);
          return null;
        });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are involved, since every column binds as text or as a 0 or 1 long.
    return Collections.emptyList();
  }
}
