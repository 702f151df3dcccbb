/*
 * Implements OAuthTokenDao by building SQLite statements over the IAMOAuthTokens table with Room's
 * runtime classes. The constructor prepares one insert adapter, one delete adapter and five
 * reusable update or delete statements. Each write method binds its arguments, runs the statement
 * inside a database transaction, then hands the statement back. Each read borrows a pooled query
 * and copies every column of each cursor row onto a fresh IamOAuthToken. It then closes the cursor
 * and returns the query to the pool.
 */
package account.storage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IamOAuthTokenDaoImpl implements OAuthTokenDao {
  /**
   * Database shared by every adapter and statement below. Each method checks that it is not inside
   * a suspending transaction before using it.
   */
  public final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a new row that clashes on the token key or on the unique (type,
   * ZUID) pair deletes the old row first. For example, inserting token B for a user who already
   * holds token A of the same type leaves only B.
   */
  public final EntityInsertionAdapter<IamOAuthToken> __insertionAdapterOfIamOAuthToken;

  public final EntityDeletionOrUpdateAdapter<IamOAuthToken> __deletionAdapterOfIamOAuthToken;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and lends that same statement out through
   * acquire. Every caller must release it afterwards, as the finally blocks below do.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateTokenData;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByZuid;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByZuidAndType;

  public final SharedSQLiteStatement __preparedStmtOfUpdateZuid;

  public final SharedSQLiteStatement __preparedStmtOfUpdateWithState;

  public IamOAuthTokenDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIamOAuthToken = new EntityInsertionAdapter<IamOAuthToken>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind indexes 1 to 7 used in bind below.
        return "INSERT OR REPLACE INTO `IAMOAuthTokens` (`ZUID`,`token`,`scopes`,`expiry`,`type`,`apiDomain`,`state`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final IamOAuthToken entity) {
        if (entity.zuid == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.zuid);
        }
        if (entity.token == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.token);
        }
        if (entity.scopes == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.scopes);
        }
        // expiry is a primitive long, so it is bound directly with no null branch.
        statement.bindLong(4, entity.expiry);
        if (entity.type == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.type);
        }
        if (entity.apiDomain == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.apiDomain);
        }
        if (entity.state == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.state);
        }
      }
    };
    this.__deletionAdapterOfIamOAuthToken = new EntityDeletionOrUpdateAdapter<IamOAuthToken>(__db) {
      @Override
      public String createQuery() {
        // Only the token column identifies the row to delete; the entity's other fields are
        // ignored.
        return "DELETE FROM `IAMOAuthTokens` WHERE `token` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final IamOAuthToken entity) {
        if (entity.token == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.token);
        }
      }
    };
    this.__preparedStmtOfUpdateTokenData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Leaves state unchanged. Because token is rewritten for a row matched by ZUID and type,
        // this can change that row's primary key.
        return "UPDATE IAMOAuthTokens SET token = ?, scopes = ?, expiry = ?,apiDomain = ? WHERE ZUID = ? AND type = ?";
      }
    };
    this.__preparedStmtOfDeleteByZuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM IAMOAuthTokens WHERE ZUID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByZuidAndType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM IAMOAuthTokens WHERE ZUID = ? AND type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateZuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new value and the second is the old value being matched.
        final String _query = "UPDATE IAMOAuthTokens SET zuid = ? WHERE ZUID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWithState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE IAMOAuthTokens SET token = ?, scopes = ?, expiry = ?,apiDomain = ?,state=? WHERE ZUID = ? AND type = ?";
        return _query;
      }
    };
  }

  /**
   * Every column is a String or a long, so no type converters are required.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final IamOAuthToken token) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfIamOAuthToken.insert(token);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose token matches the given entity's token.
  @Override
  public void updateToken(final IamOAuthToken token) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A token with no matching row deletes nothing and raises no error.
      __deletionAdapterOfIamOAuthToken.handle(token);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTokenData(final String zuid, final String scopes, final String type,
      final String token, final long expiry, final String apiDomain) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTokenData.acquire();
    // Bind indexes follow the placeholders in the SQL, not the parameter order: token goes to 1,
    // scopes to 2, expiry to 3, apiDomain to 4, zuid to 5 and type to 6.
    int _argIndex = 1;
    if (token == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, token);
    }
    _argIndex = 2;
    if (scopes == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, scopes);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, expiry);
    _argIndex = 4;
    if (apiDomain == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, apiDomain);
    }
    _argIndex = 5;
    if (zuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, zuid);
    }
    _argIndex = 6;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    // Only execution runs inside the transaction; the arguments were bound to the acquired
    // statement beforehand.
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded, so a ZUID and type with no row silently change
      // nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction inside finally, so it is returned even when
      // execution throws.
      __preparedStmtOfUpdateTokenData.release(_stmt);
    }
  }

  /**
   * Removes every token row for the user, whatever its type.
   */
  @Override
  public void deleteByZuid(final String zuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByZuid.acquire();
    int _argIndex = 1;
    if (zuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, zuid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByZuid.release(_stmt);
    }
  }

  /**
   * Given the unique (type, ZUID) index, this removes at most one row.
   */
  @Override
  public void deleteByZuidAndType(final String zuid, final String type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByZuidAndType.acquire();
    int _argIndex = 1;
    if (zuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, zuid);
    }
    _argIndex = 2;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByZuidAndType.release(_stmt);
    }
  }

  @Override
  public void updateZuid(final String oldZuid, final String newZuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateZuid.acquire();
    int _argIndex = 1;
    // newZuid binds to 1 for the SET clause and oldZuid to 2 for the WHERE clause. For example,
    // updateZuid("a", "b") runs SET zuid = 'b' WHERE ZUID = 'a'.
    if (newZuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newZuid);
    }
    _argIndex = 2;
    if (oldZuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldZuid);
    }
    __db.beginTransaction();
    try {
      // When foreign-key checks are enabled, a newZuid with no APPUSER row makes this statement
      // fail, and the transaction is then not committed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateZuid.release(_stmt);
    }
  }

  /**
   * Binds like updateTokenData but puts state at index 5, which moves zuid to 6 and type to 7.
   */
  @Override
  public void updateTokenDataWithState(final String zuid, final String scopes, final String type,
      final String token, final long expiry, final String apiDomain, final String state) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWithState.acquire();
    int _argIndex = 1;
    if (token == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, token);
    }
    _argIndex = 2;
    if (scopes == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, scopes);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, expiry);
    _argIndex = 4;
    if (apiDomain == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, apiDomain);
    }
    _argIndex = 5;
    if (state == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, state);
    }
    _argIndex = 6;
    if (zuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, zuid);
    }
    _argIndex = 7;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWithState.release(_stmt);
    }
  }

  @Override
  public IamOAuthToken findByZuidAndType(final String zuid, final String type) {
    final String _sql = "SELECT * FROM IAMOAuthTokens WHERE ZUID = ? AND type = ?";
    // Borrows a pooled query object sized for two arguments, which is released in the finally
    // block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (zuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, zuid);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // Checked after binding but before the query runs.
    __db.assertNotSuspendingTransaction();
    // false tells Room not to copy the cursor into memory, and null means no cancellation signal.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name, so these lookups do not depend on the table's column order.
      final int _cursorIndexOfZuid = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "ZUID");
      final int _cursorIndexOfToken = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "token");
      final int _cursorIndexOfScopes = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "scopes");
      final int _cursorIndexOfExpiry = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "expiry");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfApiDomain = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "apiDomain");
      final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "state");
      final IamOAuthToken _result;
      // Only the first row is read. With the unique (type, ZUID) index at most one row can match,
      // and an empty result returns null.
      if (_cursor.moveToFirst()) {
        _result = new IamOAuthToken();
        if (_cursor.isNull(_cursorIndexOfZuid)) {
          _result.zuid = null;
        } else {
          _result.zuid = _cursor.getString(_cursorIndexOfZuid);
        }
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _result.token = null;
        } else {
          _result.token = _cursor.getString(_cursorIndexOfToken);
        }
        if (_cursor.isNull(_cursorIndexOfScopes)) {
          _result.scopes = null;
        } else {
          _result.scopes = _cursor.getString(_cursorIndexOfScopes);
        }
        _result.expiry = _cursor.getLong(_cursorIndexOfExpiry);
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.type = null;
        } else {
          _result.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfApiDomain)) {
          _result.apiDomain = null;
        } else {
          _result.apiDomain = _cursor.getString(_cursorIndexOfApiDomain);
        }
        // A stored NULL state sets the field to null, replacing the empty-string initializer.
        if (_cursor.isNull(_cursorIndexOfState)) {
          _result.state = null;
        } else {
          _result.state = _cursor.getString(_cursorIndexOfState);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query happen in finally, so both are freed even
      // if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IamOAuthToken> findAllByZuidAndType(final String zuid, final String type) {
    // Same query as findByZuidAndType, but every matching row is returned, and no match gives an
    // empty list rather than null.
    final String _sql = "SELECT * FROM IAMOAuthTokens WHERE ZUID = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (zuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, zuid);
    }
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfZuid = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "ZUID");
      final int _cursorIndexOfToken = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "token");
      final int _cursorIndexOfScopes = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "scopes");
      final int _cursorIndexOfExpiry = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "expiry");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfApiDomain = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "apiDomain");
      final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "state");
      // Presized to the cursor's row count so the list does not need to grow.
      final List<IamOAuthToken> _result = new ArrayList<IamOAuthToken>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IamOAuthToken _item;
        _item = new IamOAuthToken();
        if (_cursor.isNull(_cursorIndexOfZuid)) {
          _item.zuid = null;
        } else {
          _item.zuid = _cursor.getString(_cursorIndexOfZuid);
        }
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _item.token = null;
        } else {
          _item.token = _cursor.getString(_cursorIndexOfToken);
        }
        if (_cursor.isNull(_cursorIndexOfScopes)) {
          _item.scopes = null;
        } else {
          _item.scopes = _cursor.getString(_cursorIndexOfScopes);
        }
        _item.expiry = _cursor.getLong(_cursorIndexOfExpiry);
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfApiDomain)) {
          _item.apiDomain = null;
        } else {
          _item.apiDomain = _cursor.getString(_cursorIndexOfApiDomain);
        }
        if (_cursor.isNull(_cursorIndexOfState)) {
          _item.state = null;
        } else {
          _item.state = _cursor.getString(_cursorIndexOfState);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IamOAuthToken> getAll() {
    // There is no filter or ORDER BY, so this returns the tokens of every user in whatever order
    // SQLite yields them.
    final String _sql = "SELECT * FROM IAMOAuthTokens";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfZuid = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "ZUID");
      final int _cursorIndexOfToken = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "token");
      final int _cursorIndexOfScopes = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "scopes");
      final int _cursorIndexOfExpiry = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "expiry");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfApiDomain = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "apiDomain");
      final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "state");
      final List<IamOAuthToken> _result = new ArrayList<IamOAuthToken>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IamOAuthToken _item;
        _item = new IamOAuthToken();
        if (_cursor.isNull(_cursorIndexOfZuid)) {
          _item.zuid = null;
        } else {
          _item.zuid = _cursor.getString(_cursorIndexOfZuid);
        }
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _item.token = null;
        } else {
          _item.token = _cursor.getString(_cursorIndexOfToken);
        }
        if (_cursor.isNull(_cursorIndexOfScopes)) {
          _item.scopes = null;
        } else {
          _item.scopes = _cursor.getString(_cursorIndexOfScopes);
        }
        _item.expiry = _cursor.getLong(_cursorIndexOfExpiry);
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfApiDomain)) {
          _item.apiDomain = null;
        } else {
          _item.apiDomain = _cursor.getString(_cursorIndexOfApiDomain);
        }
        if (_cursor.isNull(_cursorIndexOfState)) {
          _item.state = null;
        } else {
          _item.state = _cursor.getString(_cursorIndexOfState);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
