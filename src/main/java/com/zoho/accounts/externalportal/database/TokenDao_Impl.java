/*
 * Implements TokenDao on a RoomDatabase by binding method arguments to SQL statements whose text
 * is fixed in the constructor. Whole-entity writes go through three adapters that bind TokenTable
 * fields by position. The keyed updates and deletes use shared statements: each call acquires one,
 * binds it, runs it inside its own transaction and releases it in finally. Reads take a pooled
 * RoomSQLiteQuery, map cursor columns into results, and always close the cursor and release the
 * query. Every method first calls assertNotSuspendingTransaction, which Room uses to reject calls
 * made from a coroutine context inherited from a suspending transaction.
 */
package com.zoho.accounts.externalportal.database;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class TokenDao_Impl implements TokenDao {
  /**
   * The database that every adapter and statement runs against, and the source of each
   * beginTransaction and endTransaction call.
   */
  public final RoomDatabase __db;

  /**
   * Writes a whole TokenTable with INSERT OR REPLACE, so a row with the same ZUID, refreshToken
   * and portalId is overwritten instead of raising a conflict.
   */
  public final EntityInsertionAdapter<TokenTable> __insertionAdapterOfTokenTable;

  /**
   * Deletes the single row whose three key columns equal the entity's; the other fields of the
   * entity play no part.
   */
  public final EntityDeletionOrUpdateAdapter<TokenTable> __deletionAdapterOfTokenTable;

  /**
   * Rewrites every column of the row found through the entity's own key values.
   */
  public final EntityDeletionOrUpdateAdapter<TokenTable> __updateAdapterOfTokenTable;

  /**
   * Each SharedSQLiteStatement field holds one compiled statement for one keyed query; every
   * acquire must be paired with a release so later calls can reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByPortalAndZuid;

  public final SharedSQLiteStatement __preparedStmtOfUpdateTokenByPortalId;

  public final SharedSQLiteStatement __preparedStmtOfUpdateTokenByPortalAndZuid;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByPortalId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByZuid;

  /**
   * Only builds the adapters and statement holders; each createQuery is called when its statement
   * is first needed, not here.
   */
  public TokenDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTokenTable = new EntityInsertionAdapter<TokenTable>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `IAMOAuthTokens` (`ZUID`,`portalId`,`token`,`refreshToken`,`scopes`,`expiry`,`enhancedVersion`,`tokenType`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final TokenTable value) {
        if (value.ZUID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.ZUID);
        }
        if (value.portalId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.portalId);
        }
        if (value.token == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.token);
        }
        if (value.refreshToken == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.refreshToken);
        }
        if (value.scopes == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.scopes);
        }
        stmt.bindLong(6, value.expiry);
        stmt.bindLong(7, value.enhancedVersion);
        if (value.tokenType == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.tokenType);
        }
      }
    };
    this.__deletionAdapterOfTokenTable = new EntityDeletionOrUpdateAdapter<TokenTable>(__db) {
      @Override
      public String createQuery() {
        // Matches on the full primary key, so deleting an entity whose refreshToken differs from
        // the stored one removes nothing.
        return "DELETE FROM `IAMOAuthTokens` WHERE `ZUID` = ? AND `refreshToken` = ? AND `portalId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final TokenTable value) {
        if (value.ZUID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.ZUID);
        }
        if (value.refreshToken == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.refreshToken);
        }
        if (value.portalId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.portalId);
        }
      }
    };
    this.__updateAdapterOfTokenTable = new EntityDeletionOrUpdateAdapter<TokenTable>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes the statement fail if the new values would break the key or
        // another constraint.
        return "UPDATE OR ABORT `IAMOAuthTokens` SET `ZUID` = ?,`portalId` = ?,`token` = ?,`refreshToken` = ?,`scopes` = ?,`expiry` = ?,`enhancedVersion` = ?,`tokenType` = ? WHERE `ZUID` = ? AND `refreshToken` = ? AND `portalId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final TokenTable value) {
        if (value.ZUID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.ZUID);
        }
        if (value.portalId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.portalId);
        }
        if (value.token == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.token);
        }
        if (value.refreshToken == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.refreshToken);
        }
        if (value.scopes == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.scopes);
        }
        stmt.bindLong(6, value.expiry);
        stmt.bindLong(7, value.enhancedVersion);
        if (value.tokenType == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.tokenType);
        }
        // Positions 9 to 11 repeat the key fields for the WHERE clause; because they come from the
        // same object as the SET values, changing ZUID, refreshToken or portalId on the entity
        // before update makes it look for a row under the new key and leave the old row untouched.
        if (value.ZUID == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.ZUID);
        }
        if (value.refreshToken == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.refreshToken);
        }
        if (value.portalId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.portalId);
        }
      }
    };
    this.__preparedStmtOfDeleteByPortalAndZuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM IAMOAuthTokens WHERE portalId = ? AND zuid = ?";
        return query;
      }
    };
    this.__preparedStmtOfUpdateTokenByPortalId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "UPDATE IAMOAuthTokens SET token = ?, scopes = ?, expiry = ? WHERE portalId = ?";
        return query;
      }
    };
    this.__preparedStmtOfUpdateTokenByPortalAndZuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "UPDATE IAMOAuthTokens SET token = ?, scopes = ?, expiry = ? WHERE portalId = ? AND ZUID = ?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteByPortalId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM IAMOAuthTokens WHERE portalId = ?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteByZuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM IAMOAuthTokens WHERE zuid = ?";
        return query;
      }
    };
  }

  /**
   * Returns no classes because every column is a String, long or int that SQLite stores directly,
   * so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Binds before the transaction starts; executeUpdateDelete then removes every row matching both
   * values, which can be several rows that differ only in refreshToken.
   */
  @Override
  public void deleteByPortalAndZuid(final String portalId, final String zuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPortalAndZuid.acquire();
    int _argIndex = 1;
    if (portalId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, portalId);
    }
    _argIndex = 2;
    if (zuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, zuid);
    }
    // endTransaction runs before release in finally, so the transaction is closed and the shared
    // statement freed even when the delete throws; if setTransactionSuccessful was not reached,
    // the change is rolled back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByPortalAndZuid.release(_stmt);
    }
  }

  @Override
  public void update(final TokenTable tokenTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the adapter's statement and runs it; an entity whose key matches no row
      // changes nothing and raises no error.
      __updateAdapterOfTokenTable.handle(tokenTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final TokenTable tokenTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
      // back.
      __insertionAdapterOfTokenTable.insert(tokenTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TokenTable tokenTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTokenTable.handle(tokenTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds in SQL order rather than parameter order: token at 1, scopes at 2, expiry at 3, portalId
   * at 4; mixing these would write the token into scopes or match rows on the wrong column.
   */
  @Override
  public void updateTokenByPortalId(final String portalId, final String scopes, final String token,
      final long expiry) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTokenByPortalId.acquire();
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
    if (portalId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, portalId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTokenByPortalId.release(_stmt);
    }
  }

  /**
   * Uses the same bind order as updateTokenByPortalId with zuid added at 5, so only rows for that
   * user on that portal change.
   */
  @Override
  public void updateTokenByPortalAndZuid(final String portalId, final String zuid,
      final String scopes, final String token, final long expiry) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTokenByPortalAndZuid.acquire();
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
    if (portalId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, portalId);
    }
    _argIndex = 5;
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
      __preparedStmtOfUpdateTokenByPortalAndZuid.release(_stmt);
    }
  }

  /**
   * Column positions are looked up by name, and getColumnIndexOrThrow throws if any is missing.
   * Only the row that moveToFirst lands on is read; for example, tokens for two users under one
   * portalId yield whichever row SQLite returns first, and an empty result yields null.
   */
  @Override
  public TokenTable get(final String portalId) {
    final String _sql = "SELECT * FROM IAMOAuthTokens WHERE portalId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (portalId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, portalId);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as it is rather than an in-memory copy, and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "ZUID");
      final int _cursorIndexOfPortalId = CursorUtil.getColumnIndexOrThrow(_cursor, "portalId");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
      final int _cursorIndexOfScopes = CursorUtil.getColumnIndexOrThrow(_cursor, "scopes");
      final int _cursorIndexOfExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry");
      final int _cursorIndexOfEnhancedVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "enhancedVersion");
      final int _cursorIndexOfTokenType = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenType");
      final TokenTable _result;
      if (_cursor.moveToFirst()) {
        _result = new TokenTable();
        if (_cursor.isNull(_cursorIndexOfZuid)) {
          _result.ZUID = null;
        } else {
          _result.ZUID = _cursor.getString(_cursorIndexOfZuid);
        }
        if (_cursor.isNull(_cursorIndexOfPortalId)) {
          _result.portalId = null;
        } else {
          _result.portalId = _cursor.getString(_cursorIndexOfPortalId);
        }
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _result.token = null;
        } else {
          _result.token = _cursor.getString(_cursorIndexOfToken);
        }
        if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
          _result.refreshToken = null;
        } else {
          _result.refreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
        }
        if (_cursor.isNull(_cursorIndexOfScopes)) {
          _result.scopes = null;
        } else {
          _result.scopes = _cursor.getString(_cursorIndexOfScopes);
        }
        // expiry and enhancedVersion are read straight into primitives with no null check.
        _result.expiry = _cursor.getLong(_cursorIndexOfExpiry);
        _result.enhancedVersion = _cursor.getInt(_cursorIndexOfEnhancedVersion);
        if (_cursor.isNull(_cursorIndexOfTokenType)) {
          _result.tokenType = null;
        } else {
          _result.tokenType = _cursor.getString(_cursorIndexOfTokenType);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads column 0 of each row, the only column selected; the list is presized from getCount and
   * is empty, not null, when the table has no rows.
   */
  @Override
  public List<String> getPortalIds() {
    final String _sql = "SELECT DISTINCT portalId FROM IAMOAuthTokens";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes this user's token rows across every portal.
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
   * Removes the token rows of every user stored under this portal.
   */
  @Override
  public void deleteByPortalId(final String portalId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPortalId.acquire();
    int _argIndex = 1;
    if (portalId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, portalId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByPortalId.release(_stmt);
    }
  }
}
