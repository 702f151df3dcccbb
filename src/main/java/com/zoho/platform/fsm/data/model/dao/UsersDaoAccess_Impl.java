/*
 * Maps Users entities to and from the Users table, where all five columns are stored as text. The
 * constructor builds three statement adapters once, each binding an entity's fields to positional
 * parameters. Each public method opens a connection through Room's blocking helper and either
 * hands the entity to an adapter or prepares, steps and closes its own statement. Writes run on a
 * writable connection inside a transaction, and reads run read-only without one. Null fields
 * become SQL NULL on the way in, and NULL columns become null fields on the way out, so values
 * round-trip unchanged.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.zoho.platform.fsm.data.model.entity.Users;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

/**
 * DAO for the `Users` table. Every operation hands __db and a lambda that receives the connection
 * to androidx.room.util.DBUtil.performBlocking.
 */
public final class UsersDaoAccess_Impl implements UsersDaoAccess {
  /**
   * Database handed to every performBlocking call; it supplies the connection that the adapters
   * and the raw statements run on.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll. INSERT OR REPLACE deletes and replaces a row that clashes on a
   * unique or primary key instead of failing.
   */
  private final EntityInsertAdapter<Users> __insertAdapterOfUsers;

  /**
   * Matches rows by id alone; none of the other fields of the passed entity are read.
   */
  private final EntityDeleteOrUpdateAdapter<Users> __deleteAdapterOfUsers;

  /**
   * Binds all five columns and then the id once more for the WHERE clause.
   */
  private final EntityDeleteOrUpdateAdapter<Users> __updateAdapterOfUsers;

  public UsersDaoAccess_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUsers = new EntityInsertAdapter<Users>() {
      @Override
      @NonNull
      public String createQuery() {
        // The column order here must match bind indexes 1 to 5 below, so adding a column means
        // changing both together.
        return "INSERT OR REPLACE INTO `Users` (`id`,`zuId`,`userPhoto`,`data`,`createdTime`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final Users entity) {
        // Each field is checked separately because bindText takes a non-null string; a null field
        // is stored as SQL NULL.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getZuId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getZuId());
        }
        if (entity.getUserPhoto() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getUserPhoto());
        }
        if (entity.getData() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getData());
        }
        if (entity.getCreatedTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getCreatedTime());
        }
      }
    };
    this.__deleteAdapterOfUsers = new EntityDeleteOrUpdateAdapter<Users>() {
      @Override
      @NonNull
      public String createQuery() {
        // If the entity's id is null, bind puts NULL into the WHERE clause, and since NULL = NULL
        // is not true in SQL, no row is deleted.
        return "DELETE FROM `Users` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final Users entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfUsers = new EntityDeleteOrUpdateAdapter<Users>() {
      @Override
      @NonNull
      public String createQuery() {
        // The id is set to the same value it is matched on, because parameters 1 and 6 both come
        // from getId, so this statement cannot change a row's key. OR ABORT makes a constraint
        // violation fail the statement and undo its change. If no row has that id, nothing changes
        // and no error is raised.
        return "UPDATE OR ABORT `Users` SET `id` = ?,`zuId` = ?,`userPhoto` = ?,`data` = ?,`createdTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final Users entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getZuId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getZuId());
        }
        if (entity.getUserPhoto() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getUserPhoto());
        }
        if (entity.getData() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getData());
        }
        if (entity.getCreatedTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getCreatedTime());
        }
        // Parameter 6 feeds the WHERE clause, so the entity's current id picks the row that gets
        // overwritten.
        if (entity.getId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getId());
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because every column maps straight to a Java String, so no type converters are needed.
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<Users> users) {
    // The arguments false, true ask for a writable connection inside a transaction. If any insert
    // in the list throws, the rows already inserted by this call are rolled back too.
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUsers.insert(_connection, users);
      return null;
    });
  }

  @Override
  public void update(final Users user) {
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle binds this single entity to the update statement and runs it.
      __updateAdapterOfUsers.handle(_connection, user);
      return null;
    });
  }

  @Override
  public void delete(final Users user) {
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfUsers.handle(_connection, user);
      return null;
    });
  }

  @Override
  public void insert(final Users user) {
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUsers.insert(_connection, user);
      return null;
    });
  }

  @Override
  public void deleteAll() {
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // A DELETE runs in a single step. The finally block closes the statement even if step
      // throws, so it is released either way.
      final String _sql = "DELETE FROM Users";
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
  public List<Users> findAll() {
    // The arguments true, false give a read-only connection with no transaction.
    return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // There is no ORDER BY, so the list comes back in whatever order SQLite yields and callers
      // should not rely on it.
      final String _sql = "SELECT * FROM Users";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are resolved once, before the loop. getColumnIndexOrThrow throws if a
        // column is absent, so a schema lacking one fails here rather than partway through a row.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfZuId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "zuId");
        final int _columnIndexOfUserPhoto = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userPhoto");
        final int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        // An empty table returns this empty list, never null.
        final List<Users> _result = new ArrayList<Users>();
        // step returns true while a row is available, and each row fills a new Users through its
        // setters.
        while (_stmt.step()) {
          final Users _item;
          _item = new Users();
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          _item.setId(_tmpId);
          final String _tmpZuId;
          if (_stmt.isNull(_columnIndexOfZuId)) {
            _tmpZuId = null;
          } else {
            _tmpZuId = _stmt.getText(_columnIndexOfZuId);
          }
          _item.setZuId(_tmpZuId);
          final String _tmpUserPhoto;
          if (_stmt.isNull(_columnIndexOfUserPhoto)) {
            _tmpUserPhoto = null;
          } else {
            _tmpUserPhoto = _stmt.getText(_columnIndexOfUserPhoto);
          }
          _item.setUserPhoto(_tmpUserPhoto);
          final String _tmpData;
          if (_stmt.isNull(_columnIndexOfData)) {
            _tmpData = null;
          } else {
            _tmpData = _stmt.getText(_columnIndexOfData);
          }
          _item.setData(_tmpData);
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
  public Users findById(final String id) {
    return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // LIKE treats '%' and '_' in id as wildcards, and by default SQLite compares ASCII letters
      // case-insensitively, so "ab%" would also match "AB12". A null id compares against NULL,
      // matches nothing and yields null.
      final String _sql = "SELECT * FROM Users WHERE id LIKE ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfZuId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "zuId");
        final int _columnIndexOfUserPhoto = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userPhoto");
        final int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final Users _result;
        // Only the first matching row is read and any further matches are ignored; with no match
        // the method returns null.
        if (_stmt.step()) {
          _result = new Users();
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          _result.setId(_tmpId);
          final String _tmpZuId;
          if (_stmt.isNull(_columnIndexOfZuId)) {
            _tmpZuId = null;
          } else {
            _tmpZuId = _stmt.getText(_columnIndexOfZuId);
          }
          _result.setZuId(_tmpZuId);
          final String _tmpUserPhoto;
          if (_stmt.isNull(_columnIndexOfUserPhoto)) {
            _tmpUserPhoto = null;
          } else {
            _tmpUserPhoto = _stmt.getText(_columnIndexOfUserPhoto);
          }
          _result.setUserPhoto(_tmpUserPhoto);
          final String _tmpData;
          if (_stmt.isNull(_columnIndexOfData)) {
            _tmpData = null;
          } else {
            _tmpData = _stmt.getText(_columnIndexOfData);
          }
          _result.setData(_tmpData);
          final String _tmpCreatedTime;
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          _result.setCreatedTime(_tmpCreatedTime);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
