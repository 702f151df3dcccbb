/*
 * Stores and reads LocationFile rows, each holding an id, a fileName and a data text column, in
 * the LocationFile table. Every public method passes a lambda to DBUtil.performBlocking, which
 * lends it a database connection. Write methods pass isReadOnly false and inTransaction true,
 * while getAll passes read-only and no transaction. The two adapters built in the constructor own
 * their SQL text and the binding of entity fields to it, so the write methods only hand them a
 * connection and the entity. getAll rebuilds a new LocationFile from every row by looking each
 * column up by name.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.zoho.platform.fsm.data.model.entity.LocationFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationDao_Impl implements LocationDao {
  // Set once in the constructor; each method borrows a connection from it through performBlocking
  // and never holds one between calls.
  private final RoomDatabase __db;

  private final EntityDeleteOrUpdateAdapter<LocationFile> __deleteAdapterOfLocationFile;

  private final EntityDeleteOrUpdateAdapter<LocationFile> __updateAdapterOfLocationFile;

  public LocationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Only the id is bound, so the other fields of the passed object play no part in which row
    // goes. A null id binds NULL, and since id = NULL is never true in SQL, nothing is removed.
    this.__deleteAdapterOfLocationFile = new EntityDeleteOrUpdateAdapter<LocationFile>() {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `LocationFile` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final LocationFile entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfLocationFile = new EntityDeleteOrUpdateAdapter<LocationFile>() {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholders are 1-based and the id fills two of them: index 1 sets the column and index
        // 4 picks the row. For id 7, fileName "a" and data "b" the statement becomes SET id = 7,
        // fileName = 'a', data = 'b' WHERE id = 7, so the id is rewritten with its own value. OR
        // ABORT backs out just this statement if a constraint fails.
        return "UPDATE OR ABORT `LocationFile` SET `id` = ?,`fileName` = ?,`data` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final LocationFile entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getFileName());
        }
        if (entity.getData() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getData());
        }
        // A null id binds NULL here as well, which matches no row, so the statement changes
        // nothing.
        if (entity.getId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getId());
        }
      }
    };
  }

  @Override
  public void deleteAll() {
    // The statement has no WHERE clause, so every row is removed in one step inside a transaction.
    // Closing it in finally releases it even if step throws.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
          final String _sql = "DELETE FROM LocationFile";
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
  public List<LocationFile> getAll() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
          final String _sql = "SELECT * FROM LocationFile";
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            // Columns are found by name, so their order in SELECT * does not matter. A column
            // missing from the table throws here, before any row is read.
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
            final int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
            final List<LocationFile> _result = new ArrayList<LocationFile>();
            // Each step moves to the next row and returns false after the last. An empty table
            // gives an empty list, never null.
            while (_stmt.step()) {
              final LocationFile _item;
              _item = new LocationFile();
              final Long _tmpId;
              // The isNull check comes first because getLong on a NULL column yields 0. Without
              // it, a missing id would turn into a real id of 0 in the Long field.
              if (_stmt.isNull(_columnIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _stmt.getLong(_columnIndexOfId);
              }
              _item.setId(_tmpId);
              final String _tmpFileName;
              if (_stmt.isNull(_columnIndexOfFileName)) {
                _tmpFileName = null;
              } else {
                _tmpFileName = _stmt.getText(_columnIndexOfFileName);
              }
              _item.setFileName(_tmpFileName);
              final String _tmpData;
              if (_stmt.isNull(_columnIndexOfData)) {
                _tmpData = null;
              } else {
                _tmpData = _stmt.getText(_columnIndexOfData);
              }
              _item.setData(_tmpData);
              _result.add(_item);
            }
            return _result;
          } finally {
            _stmt.close();
          }
        });
  }

  // Runs the UPDATE statement, so rows that do not exist yet are left untouched.
  @Override
  public void insert(final LocationFile data) {
    // The write runs in its own transaction, so a failed statement leaves the table as it was.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
          __updateAdapterOfLocationFile.handle(_connection, data);
          return null;
        });
  }

  // Removes the row matching the entity's id.
  @Override
  public void update(final LocationFile data) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
          __deleteAdapterOfLocationFile.handle(_connection, data);
          return null;
        });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column is bound and read as a plain long or text.
    return Collections.emptyList();
  }
}
