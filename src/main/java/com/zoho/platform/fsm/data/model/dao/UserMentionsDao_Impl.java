/*
 * Implements UserMentionsDao over a Room database through SQLiteConnection statements. insertAll
 * and deleteAll run as write transactions through DBUtil.performBlocking. Inserts pass through one
 * reused EntityInsertAdapter that maps five text properties to five columns. findAll runs
 * read-only and rebuilds each row through setters. The column order in the INSERT text, the bind
 * indices and the names read back must stay aligned.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.zoho.platform.fsm.data.model.entity.UserMentions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UserMentionsDao_Impl implements UserMentionsDao {
  private final RoomDatabase __db;

  /**
   * Created once in the constructor. Its INSERT OR REPLACE text means a row whose key already
   * exists is overwritten instead of raising a conflict.
   */
  private final EntityInsertAdapter<UserMentions> __insertAdapterOfUserMentions;

  public UserMentionsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUserMentions = new EntityInsertAdapter<UserMentions>() {
      @Override
      @NonNull
      public String createQuery() {
        // Five columns and five placeholders: placeholder n takes the value bound at index n in
        // bind.
        return "INSERT OR REPLACE INTO `UserMentions` (`userId`,`fullName`,`zuid`,`email`,`data`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final UserMentions entity) {
        // Every property is bound as text, and a null one binds NULL, so no slot keeps a value
        // from an earlier entity.
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getUserId());
        }
        if (entity.getFullName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getFullName());
        }
        if (entity.getZuid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getZuid());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getEmail());
        }
        if (entity.getData() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getData());
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // The arguments false, true give a writable connection inside a transaction. The lambda
    // returns null because performBlocking expects a value.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM UserMentions";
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
  public void insertAll(final List<UserMentions> users) {
    // The whole list is written in one transaction, so an exception partway through rolls back
    // this call's rows. An empty list writes nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> insertUsers(users, _connection));
  }

  @Override
  public List<UserMentions> findAll() {
    // The arguments true, false give a read-only connection without a transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // With no ORDER BY, SQLite promises no particular row order, so callers must not rely on
      // one.
      final String _sql = "SELECT * FROM UserMentions";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once. A missing column throws before any row is
        // read.
        final int _cursorIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _cursorIndexOfFullName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fullName");
        final int _cursorIndexOfZuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "zuid");
        final int _cursorIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _cursorIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
        final List<UserMentions> _result = new ArrayList<UserMentions>();
        // Builds one UserMentions per row and turns NULL columns into null properties. When no
        // rows exist, the returned list is empty, not null.
        while (_stmt.step()) {
          final UserMentions _item;
          _item = new UserMentions();
          final String _tmpUserId;
          if (_stmt.isNull(_cursorIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_cursorIndexOfUserId);
          }
          _item.setUserId(_tmpUserId);
          final String _tmpFullName;
          if (_stmt.isNull(_cursorIndexOfFullName)) {
            _tmpFullName = null;
          } else {
            _tmpFullName = _stmt.getText(_cursorIndexOfFullName);
          }
          _item.setFullName(_tmpFullName);
          final String _tmpZuid;
          if (_stmt.isNull(_cursorIndexOfZuid)) {
            _tmpZuid = null;
          } else {
            _tmpZuid = _stmt.getText(_cursorIndexOfZuid);
          }
          _item.setZuid(_tmpZuid);
          final String _tmpEmail;
          if (_stmt.isNull(_cursorIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_cursorIndexOfEmail);
          }
          _item.setEmail(_tmpEmail);
          final String _tmpData;
          if (_stmt.isNull(_cursorIndexOfData)) {
            _tmpData = null;
          } else {
            _tmpData = _stmt.getText(_cursorIndexOfData);
          }
          _item.setData(_tmpData);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally frees the statement even if reading a row throws.
        _stmt.close();
      }
    });
  }

  /**
   * Runs on the caller's open connection. The null return exists only to fit the lambda result
   * that performBlocking expects.
   */
  public final Object insertUsers(final List<UserMentions> users, final SQLiteConnection _connection) {
    __insertAdapterOfUserMentions.insert(_connection, users);
    return null;
  }
}
