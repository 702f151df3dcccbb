/*
 * Implements TokenRefreshInfoDao against the TokenRefreshInfo table with Room's runtime classes.
 * The constructor prepares an insert-or-replace adapter and three shared statements. Each write
 * binds its arguments, runs inside a transaction, then returns the statement. getByZuidAndReason
 * borrows a pooled query, reads at most the first row and builds the result through the
 * TokenRefreshInfo constructor.
 */
package account.storage;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import app.model.TokenRefreshInfo;

public final class TokenRefreshInfoDaoImpl implements TokenRefreshInfoDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<TokenRefreshInfo> __insertionAdapterOfTokenRefreshInfo;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByZuidAndReason;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByZuid;

  public final SharedSQLiteStatement __preparedStmtOfUpdateLastTokenRefreshTime;

  public TokenRefreshInfoDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTokenRefreshInfo = new EntityInsertionAdapter<TokenRefreshInfo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row that clashes on a primary or unique key instead of
        // failing.
        return "INSERT OR REPLACE INTO `TokenRefreshInfo` (`ZUID`,`tokenRefreshReason`,`lastTokenRefreshTime`) VALUES (?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TokenRefreshInfo entity) {
        // Fields are read through getters, and a null ZUID or reason is bound as SQL NULL.
        if (entity.getUserZuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUserZuid());
        }
        if (entity.getReason() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getReason());
        }
        // The time is a primitive long, so it needs no null branch.
        statement.bindLong(3, entity.getRefreshTimeMillis());
      }
    };
    this.__preparedStmtOfDeleteByZuidAndReason = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TokenRefreshInfo WHERE ZUID = ? AND tokenRefreshReason = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByZuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TokenRefreshInfo WHERE ZUID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastTokenRefreshTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TokenRefreshInfo SET lastTokenRefreshTime=? Where ZUID =? AND tokenRefreshReason=?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final TokenRefreshInfo tokenRefreshInfo) {
    // If setTransactionSuccessful is not reached, endTransaction rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTokenRefreshInfo.insert(tokenRefreshInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByZuidAndReason(final String zuid, final String reason) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByZuidAndReason.acquire();
    int _argIndex = 1;
    if (zuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, zuid);
    }
    _argIndex = 2;
    if (reason == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, reason);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByZuidAndReason.release(_stmt);
    }
  }

  /**
   * Removes the user's rows for every reason.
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

  @Override
  public void updateLastTokenRefreshTime(final String zuid, final String tokenRefreshReason,
      final long lastTokenRefreshTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastTokenRefreshTime.acquire();
    int _argIndex = 1;
    // Bind order follows the SQL, not the parameters: the time goes to 1, zuid to 2 and reason to
    // 3. For example, ("u", "r", 500) runs SET lastTokenRefreshTime=500 WHERE ZUID='u' AND
    // tokenRefreshReason='r'.
    _stmt.bindLong(_argIndex, lastTokenRefreshTime);
    _argIndex = 2;
    if (zuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, zuid);
    }
    _argIndex = 3;
    if (tokenRefreshReason == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tokenRefreshReason);
    }
    __db.beginTransaction();
    try {
      // The changed-row count is dropped, so a missing pair leaves the table untouched without any
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally after the transaction ends, so the shared statement is returned even
      // on failure.
      __preparedStmtOfUpdateLastTokenRefreshTime.release(_stmt);
    }
  }

  @Override
  public TokenRefreshInfo getByZuidAndReason(final String zuid, final String reason) {
    final String _sql = "SELECT * FROM TokenRefreshInfo WHERE ZUID = ? AND tokenRefreshReason = ?";
    // Pooled query sized for two bound arguments, released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (zuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, zuid);
    }
    _argIndex = 2;
    if (reason == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reason);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserZuid = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "ZUID");
      final int _cursorIndexOfReason = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "tokenRefreshReason");
      // Columns are found by name, and the lastTokenRefreshTime column feeds the third constructor
      // argument.
      final int _cursorIndexOfRefreshTimeMillis = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "lastTokenRefreshTime");
      final TokenRefreshInfo _result;
      // Only the first row is mapped, and an empty result returns null, matching the @Nullable
      // declaration.
      if (_cursor.moveToFirst()) {
        final String _tmpUserZuid;
        if (_cursor.isNull(_cursorIndexOfUserZuid)) {
          _tmpUserZuid = null;
        } else {
          _tmpUserZuid = _cursor.getString(_cursorIndexOfUserZuid);
        }
        final String _tmpReason;
        if (_cursor.isNull(_cursorIndexOfReason)) {
          _tmpReason = null;
        } else {
          _tmpReason = _cursor.getString(_cursorIndexOfReason);
        }
        final long _tmpRefreshTimeMillis;
        _tmpRefreshTimeMillis = _cursor.getLong(_cursorIndexOfRefreshTimeMillis);
        // Built through the constructor in the order zuid, reason, time, rather than by setting
        // fields.
        _result = new TokenRefreshInfo(_tmpUserZuid,_tmpReason,_tmpRefreshTimeMillis);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
