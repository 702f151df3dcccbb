/*
 * Implements SRUsersDaoAccess on Room's blocking SQLite statement API. The constructor builds
 * three adapters once, for insert, delete and update. Each adapter holds its SQL and binds an
 * SRUsers entity's id, userId and createdTime as text, or as NULL when the value is null. Write
 * methods pass an entity or list to an adapter, with the flags marking them writable and inside a
 * transaction. The two reads run read-only outside a transaction: each prepares a SELECT and
 * rebuilds every row as an SRUsers through its setters.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.annotation.NonNull;

import com.zoho.platform.fsm.data.model.entity.SRUsers;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.SQLiteStatement;

/**
 * Room DAO for the SRUsers table. Every public method runs its statements through
 * DBUtil.performBlocking and closes each prepared statement before it returns.
 */
@SuppressWarnings({"deprecation", "removal"})
public final class SRUsersDaoAccess_Impl implements SRUsersDaoAccess {
  // The database whose connections every method borrows through performBlocking.
  private final RoomDatabase __db;

  // Shared by insertSRUser and insertSRUsersList. INSERT OR REPLACE removes any row that conflicts
  // under the table's constraints and writes the new one in its place.
  private final EntityInsertAdapter<SRUsers> __insertAdapterOfSRUsers;

  // Matches on id alone, so the entity's other fields have no effect on which row is deleted.
  private final EntityDeleteOrUpdateAdapter<SRUsers> __deleteAdapterOfSRUsers;

  private final EntityDeleteOrUpdateAdapter<SRUsers> __updateAdapterOfSRUsers;

  public SRUsersDaoAccess_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Placeholders 1 to 3 follow the column order id, userId, createdTime, and bind must fill them
    // in that order.
    this.__insertAdapterOfSRUsers = new EntityInsertAdapter<SRUsers>() {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SRUsers` (`id`,`userId`,`createdTime`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final SRUsers entity) {
        // bindText needs a non-null string, so each null getter binds SQL NULL instead.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getUserId());
        }
        if (entity.getCreatedTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getCreatedTime());
        }
      }
    };
    this.__deleteAdapterOfSRUsers = new EntityDeleteOrUpdateAdapter<SRUsers>() {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `SRUsers` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final SRUsers entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfSRUsers = new EntityDeleteOrUpdateAdapter<SRUsers>() {
      @Override
      @NonNull
      public String createQuery() {
        // The SET clause writes id back to itself, so the key does not change. OR ABORT makes a
        // constraint violation throw and undo this statement. When no row has that id, nothing
        // changes.
        return "UPDATE OR ABORT `SRUsers` SET `id` = ?,`userId` = ?,`createdTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final SRUsers entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getUserId());
        }
        if (entity.getCreatedTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getCreatedTime());
        }
        // The WHERE clause matches on the entity's own id.
        if (entity.getId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getId());
        }
      }
    };
  }

  // Empty because every column maps to a String, so no type converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAllSRUsers() {
    // The lambda parameter shadows the __db field, so inside the block __db is the connection, not
    // the RoomDatabase.
    DBUtil.performBlocking(__db, false, true, (__db) -> {
      final String _sql = "DELETE FROM SRUsers";
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        // One step runs the DELETE. The block returns null only because performBlocking expects a
        // value.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<SRUsers> getAllSRUsers() {
    final String _sql = "SELECT * FROM SRUsers";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once per query, so the column order of SELECT *
        // does not matter. A missing column throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final List<SRUsers> _result = new ArrayList<SRUsers>();
        // step() returns true for each row and false once the rows run out, so an empty table
        // gives an empty list, never null.
        while (_stmt.step()) {
          final SRUsers _item;
          _item = new SRUsers();
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          _item.setId(_tmpId);
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          _item.setUserId(_tmpUserId);
          final String _tmpCreatedTime;
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          _item.setCreatedTime(_tmpCreatedTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteSRUsers(final SRUsers users) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The delete binds only the entity's id. If no row has that id, nothing is removed and no
      // error is raised.
      __deleteAdapterOfSRUsers.handle(_connection, users);
      return null;
    });
  }

  @Override
  public void insertSRUsersList(final ArrayList<SRUsers> srUsers) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Every element goes through the INSERT OR REPLACE statement inside one transaction, so a
      // failure partway rolls back the whole batch. An empty list writes nothing.
      __insertAdapterOfSRUsers.insert(_connection, srUsers);
      return null;
    });
  }

  @Override
  public List<SRUsers> getSRUsersByName(final String name) {
    // Despite the parameter name, this filters on id, and no wildcards are added. "abc" matches
    // only ids equal to abc ignoring ASCII case, unless the caller includes `%` or `_`.
    final String _sql = "SELECT * FROM SRUsers where id LIKE ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null name binds NULL, and LIKE NULL is never true, so the result is then an empty
        // list.
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, name);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final List<SRUsers> _result = new ArrayList<SRUsers>();
        while (_stmt.step()) {
          final SRUsers _item;
          _item = new SRUsers();
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          _item.setId(_tmpId);
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          _item.setUserId(_tmpUserId);
          final String _tmpCreatedTime;
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          _item.setCreatedTime(_tmpCreatedTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void updateSRUsers(final SRUsers users) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Runs the UPDATE OR ABORT adapter in a write transaction, keyed on the entity's current id.
      __updateAdapterOfSRUsers.handle(_connection, users);
      return null;
    });
  }

  @Override
  public void insertSRUser(final SRUsers users) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Single-entity form of insertSRUsersList, with the same replace-on-conflict behaviour.
      __insertAdapterOfSRUsers.insert(_connection, users);
      return null;
    });
  }
}
