/*
 * Stores and reads user rows and their OAuth token rows in a Room-managed SQLite database, behind
 * the UserDao interface. The constructor prepares one reusable insert adapter, one update adapter
 * and two delete statements on the shared database handle, and the DAO methods bind their
 * arguments into those or into per-call queries. Each write runs in its own transaction. Reads map
 * every cursor row into a fresh User. The token-joined read first loads the matching users, then
 * fills a map of ZUID keys through fillTokenTablesByZuid, which splits large key sets into
 * batches.
 */
package com.zoho.accounts.externalportal.database;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

/**
 * Implements each UserDao operation with hand-bound SQL. Every bound or read value goes through
 * bindNull, bindString or a cursor getter. All members share the single RoomDatabase passed to the
 * constructor.
 */
public final class UserDao_Impl implements UserDao {
  /**
   * Database handle for every statement, query and transaction in this class. It is exposed
   * publicly and is never reassigned.
   */
  public final RoomDatabase __db;

  /**
   * Built once and reused by every insert call, so the INSERT text is created a single time per
   * DAO.
   */
  public final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  /**
   * Reused by every update call. It locates the target row by the entity's own ZUID and portalId.
   */
  public final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  /**
   * Shared DELETE by ZUID. Callers must acquire it before binding and release it afterwards so the
   * next call can reuse it.
   */
  public final SharedSQLiteStatement __deleteByZuidStatement;

  /**
   * Shared DELETE by ZUID and portalId, with the same acquire and release contract as the
   * single-key delete.
   */
  public final SharedSQLiteStatement __deleteByZuidAndPortalIdStatement;

  /**
   * Builds all four reusable statements up front. No SQL runs here, so constructing the DAO does
   * not touch the database.
   */
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a unique constraint is replaced instead of making
        // the insert fail. The eight placeholders follow the column order that bind fills.
        return "INSERT OR REPLACE INTO `USER` (`ZUID`,`portalId`,`EMAIL`,`DISPLAYNAME`,`FIRSTNAME`,`LASTNAME`,`CLIENT_SECRET`,`CLIENT_ID`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Binds the eight User fields to placeholders 1 to 8 in the same order as the INSERT column
      // list. Reordering either one without the other would store values in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement statement, User entity) {
        // A null field must go through bindNull, because Android statements do not accept null in
        // bindString. The same pattern repeats for every field below.
        if (entity.ZUID == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.ZUID);
        }
        if (entity.portalId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.portalId);
        }
        if (entity.email == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.email);
        }
        if (entity.displayName == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.displayName);
        }
        if (entity.firstName == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.firstName);
        }
        if (entity.lastName == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.lastName);
        }
        if (entity.clientSecret == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.clientSecret);
        }
        if (entity.clientId == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.clientId);
        }
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash roll back this statement and raise an error. The WHERE
        // clause needs two extra placeholders, 9 and 10, after the eight SET values.
        return "UPDATE OR ABORT `USER` SET `ZUID` = ?,`portalId` = ?,`EMAIL` = ?,`DISPLAYNAME` = ?,`FIRSTNAME` = ?,`LASTNAME` = ?,`CLIENT_SECRET` = ?,`CLIENT_ID` = ? WHERE `ZUID` = ? AND `portalId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, User entity) {
        if (entity.ZUID == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.ZUID);
        }
        if (entity.portalId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.portalId);
        }
        if (entity.email == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.email);
        }
        if (entity.displayName == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.displayName);
        }
        if (entity.firstName == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.firstName);
        }
        if (entity.lastName == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.lastName);
        }
        if (entity.clientSecret == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.clientSecret);
        }
        if (entity.clientId == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.clientId);
        }
        // Placeholders 9 and 10 take the same ZUID and portalId as the SET part. The row is
        // therefore found by the entity's current key values, so changing ZUID or portalId on the
        // object and calling update looks for a row under the new key, not the old one.
        if (entity.ZUID == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.ZUID);
        }
        if (entity.portalId == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.portalId);
        }
      }
    };
    // The table is named User here and `USER` in the insert. SQLite table names are
    // case-insensitive, so both refer to the same table.
    this.__deleteByZuidStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final StringBuilder _sb = new StringBuilder();
        _sb.append("DELETE FROM User WHERE ZUID = ?");
        return _sb.toString();
      }
    };
    this.__deleteByZuidAndPortalIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final StringBuilder _sb = new StringBuilder();
        _sb.append("DELETE FROM User WHERE ZUID = ? AND portalId = ?");
        return _sb.toString();
      }
    };
  }

  /**
   * Returns no converters, since every User and TokenTable column maps to a String, long or int
   * that the statement and cursor APIs handle directly.
   */
  public static List<java.lang.Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final User user) {
    // Room's guard against running this blocking call inside a suspending transaction on this
    // thread. Every method here calls it before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the prepared INSERT OR REPLACE for this single user inside the surrounding
      // transaction.
      __insertionAdapterOfUser.insert(user);
      // Only after this mark does endTransaction commit. If the insert throws, the finally block
      // ends the transaction unmarked and the write is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE and returns the number of changed rows, which is ignored here. A
      // user with no matching row changes nothing and raises no error.
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String zuid) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It must be bound before every use, because a released
    // statement may still hold the previous call's argument.
    final SupportSQLiteStatement _stmt = __deleteByZuidStatement.acquire();
    // A null zuid binds SQL NULL. Because "ZUID = NULL" is never true in SQL, such a call deletes
    // no rows.
    if (zuid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, zuid);
    }
    // The statement is bound before the transaction opens. Only the execution itself is inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, including on failure, so the shared statement is
      // always handed back for the next delete.
      __deleteByZuidStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByZuidAndPortalId(final String zuid, final String portalId) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, execute and release sequence as delete(String). Both keys must match, so
    // a null in either argument deletes nothing.
    final SupportSQLiteStatement _stmt = __deleteByZuidAndPortalIdStatement.acquire();
    if (zuid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, zuid);
    }
    if (portalId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, portalId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteByZuidAndPortalIdStatement.release(_stmt);
    }
  }

  @Override
  public List<User> getAll() {
    // A pooled query with zero arguments. It must be released in the finally block so the pool can
    // reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name instead of assumed from SELECT *, so a table whose
      // column order differs still maps correctly. A missing column throws here, before any row is
      // read.
      final int _cursorIndexOfZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "ZUID");
      final int _cursorIndexOfPortalId = CursorUtil.getColumnIndexOrThrow(_cursor, "portalId");
      final int _cursorIndexOfEMAIL = CursorUtil.getColumnIndexOrThrow(_cursor, "EMAIL");
      final int _cursorIndexOfDISPLAYNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "DISPLAYNAME");
      final int _cursorIndexOfFIRSTNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "FIRSTNAME");
      final int _cursorIndexOfLASTNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "LASTNAME");
      final int _cursorIndexOfCLIENTSECRET = CursorUtil.getColumnIndexOrThrow(_cursor, "CLIENT_SECRET");
      final int _cursorIndexOfCLIENTID = CursorUtil.getColumnIndexOrThrow(_cursor, "CLIENT_ID");
      // The list is presized from the cursor's row count. An empty table yields an empty list,
      // never null.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final User _item;
        _item = new User();
        if (_cursor.isNull(_cursorIndexOfZuid)) {
          _item.ZUID = null;
        } else {
          _item.ZUID = _cursor.getString(_cursorIndexOfZuid);
        }
        if (_cursor.isNull(_cursorIndexOfPortalId)) {
          _item.portalId = null;
        } else {
          _item.portalId = _cursor.getString(_cursorIndexOfPortalId);
        }
        if (_cursor.isNull(_cursorIndexOfEMAIL)) {
          _item.email = null;
        } else {
          _item.email = _cursor.getString(_cursorIndexOfEMAIL);
        }
        if (_cursor.isNull(_cursorIndexOfDISPLAYNAME)) {
          _item.displayName = null;
        } else {
          _item.displayName = _cursor.getString(_cursorIndexOfDISPLAYNAME);
        }
        if (_cursor.isNull(_cursorIndexOfFIRSTNAME)) {
          _item.firstName = null;
        } else {
          _item.firstName = _cursor.getString(_cursorIndexOfFIRSTNAME);
        }
        if (_cursor.isNull(_cursorIndexOfLASTNAME)) {
          _item.lastName = null;
        } else {
          _item.lastName = _cursor.getString(_cursorIndexOfLASTNAME);
        }
        if (_cursor.isNull(_cursorIndexOfCLIENTSECRET)) {
          _item.clientSecret = null;
        } else {
          _item.clientSecret = _cursor.getString(_cursorIndexOfCLIENTSECRET);
        }
        if (_cursor.isNull(_cursorIndexOfCLIENTID)) {
          _item.clientId = null;
        } else {
          _item.clientId = _cursor.getString(_cursorIndexOfCLIENTID);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the query is released. Both steps run even when mapping a row
      // throws.
      _statement.release();
    }
  }

  @Override
  public User getUserByZuidAndPortalId(final String zuid, final String portalId) {
    // Both arguments are bound by position, ZUID as 1 and portalId as 2. A null in either one
    // binds NULL and can match no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE ZUID =? AND portalId = ?", 2);
    if (zuid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, zuid);
    }
    if (portalId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, portalId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "ZUID");
      final int _cursorIndexOfPortalId = CursorUtil.getColumnIndexOrThrow(_cursor, "portalId");
      final int _cursorIndexOfEMAIL = CursorUtil.getColumnIndexOrThrow(_cursor, "EMAIL");
      final int _cursorIndexOfDISPLAYNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "DISPLAYNAME");
      final int _cursorIndexOfFIRSTNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "FIRSTNAME");
      final int _cursorIndexOfLASTNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "LASTNAME");
      final int _cursorIndexOfCLIENTSECRET = CursorUtil.getColumnIndexOrThrow(_cursor, "CLIENT_SECRET");
      final int _cursorIndexOfCLIENTID = CursorUtil.getColumnIndexOrThrow(_cursor, "CLIENT_ID");
      final User _result;
      // Only the first row is mapped. Any further rows with the same key pair are ignored.
      if (_cursor.moveToFirst()) {
        _result = new User();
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
        if (_cursor.isNull(_cursorIndexOfEMAIL)) {
          _result.email = null;
        } else {
          _result.email = _cursor.getString(_cursorIndexOfEMAIL);
        }
        if (_cursor.isNull(_cursorIndexOfDISPLAYNAME)) {
          _result.displayName = null;
        } else {
          _result.displayName = _cursor.getString(_cursorIndexOfDISPLAYNAME);
        }
        if (_cursor.isNull(_cursorIndexOfFIRSTNAME)) {
          _result.firstName = null;
        } else {
          _result.firstName = _cursor.getString(_cursorIndexOfFIRSTNAME);
        }
        if (_cursor.isNull(_cursorIndexOfLASTNAME)) {
          _result.lastName = null;
        } else {
          _result.lastName = _cursor.getString(_cursorIndexOfLASTNAME);
        }
        if (_cursor.isNull(_cursorIndexOfCLIENTSECRET)) {
          _result.clientSecret = null;
        } else {
          _result.clientSecret = _cursor.getString(_cursorIndexOfCLIENTSECRET);
        }
        if (_cursor.isNull(_cursorIndexOfCLIENTID)) {
          _result.clientId = null;
        } else {
          _result.clientId = _cursor.getString(_cursorIndexOfCLIENTID);
        }
      } else {
        // No matching row returns null, so callers must check the result for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public User getUserByPortalId(final String portalId) {
    // Same query as getUsersByPortalId, but only the first row becomes the result. With no ORDER
    // BY, SQL does not fix which of several users for one portal comes first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE portalId = ?", 1);
    if (portalId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, portalId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "ZUID");
      final int _cursorIndexOfPortalId = CursorUtil.getColumnIndexOrThrow(_cursor, "portalId");
      final int _cursorIndexOfEMAIL = CursorUtil.getColumnIndexOrThrow(_cursor, "EMAIL");
      final int _cursorIndexOfDISPLAYNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "DISPLAYNAME");
      final int _cursorIndexOfFIRSTNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "FIRSTNAME");
      final int _cursorIndexOfLASTNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "LASTNAME");
      final int _cursorIndexOfCLIENTSECRET = CursorUtil.getColumnIndexOrThrow(_cursor, "CLIENT_SECRET");
      final int _cursorIndexOfCLIENTID = CursorUtil.getColumnIndexOrThrow(_cursor, "CLIENT_ID");
      final User _result;
      if (_cursor.moveToFirst()) {
        _result = new User();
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
        if (_cursor.isNull(_cursorIndexOfEMAIL)) {
          _result.email = null;
        } else {
          _result.email = _cursor.getString(_cursorIndexOfEMAIL);
        }
        if (_cursor.isNull(_cursorIndexOfDISPLAYNAME)) {
          _result.displayName = null;
        } else {
          _result.displayName = _cursor.getString(_cursorIndexOfDISPLAYNAME);
        }
        if (_cursor.isNull(_cursorIndexOfFIRSTNAME)) {
          _result.firstName = null;
        } else {
          _result.firstName = _cursor.getString(_cursorIndexOfFIRSTNAME);
        }
        if (_cursor.isNull(_cursorIndexOfLASTNAME)) {
          _result.lastName = null;
        } else {
          _result.lastName = _cursor.getString(_cursorIndexOfLASTNAME);
        }
        if (_cursor.isNull(_cursorIndexOfCLIENTSECRET)) {
          _result.clientSecret = null;
        } else {
          _result.clientSecret = _cursor.getString(_cursorIndexOfCLIENTSECRET);
        }
        if (_cursor.isNull(_cursorIndexOfCLIENTID)) {
          _result.clientId = null;
        } else {
          _result.clientId = _cursor.getString(_cursorIndexOfCLIENTID);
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

  @Override
  public List<User> getUsersByPortalId(final String portalId) {
    // Returns every user of the portal, as an empty list when there is none. Row order is whatever
    // SQLite returns without an ORDER BY.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE portalId = ?", 1);
    if (portalId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, portalId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "ZUID");
      final int _cursorIndexOfPortalId = CursorUtil.getColumnIndexOrThrow(_cursor, "portalId");
      final int _cursorIndexOfEMAIL = CursorUtil.getColumnIndexOrThrow(_cursor, "EMAIL");
      final int _cursorIndexOfDISPLAYNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "DISPLAYNAME");
      final int _cursorIndexOfFIRSTNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "FIRSTNAME");
      final int _cursorIndexOfLASTNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "LASTNAME");
      final int _cursorIndexOfCLIENTSECRET = CursorUtil.getColumnIndexOrThrow(_cursor, "CLIENT_SECRET");
      final int _cursorIndexOfCLIENTID = CursorUtil.getColumnIndexOrThrow(_cursor, "CLIENT_ID");
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final User _item;
        _item = new User();
        if (_cursor.isNull(_cursorIndexOfZuid)) {
          _item.ZUID = null;
        } else {
          _item.ZUID = _cursor.getString(_cursorIndexOfZuid);
        }
        if (_cursor.isNull(_cursorIndexOfPortalId)) {
          _item.portalId = null;
        } else {
          _item.portalId = _cursor.getString(_cursorIndexOfPortalId);
        }
        if (_cursor.isNull(_cursorIndexOfEMAIL)) {
          _item.email = null;
        } else {
          _item.email = _cursor.getString(_cursorIndexOfEMAIL);
        }
        if (_cursor.isNull(_cursorIndexOfDISPLAYNAME)) {
          _item.displayName = null;
        } else {
          _item.displayName = _cursor.getString(_cursorIndexOfDISPLAYNAME);
        }
        if (_cursor.isNull(_cursorIndexOfFIRSTNAME)) {
          _item.firstName = null;
        } else {
          _item.firstName = _cursor.getString(_cursorIndexOfFIRSTNAME);
        }
        if (_cursor.isNull(_cursorIndexOfLASTNAME)) {
          _item.lastName = null;
        } else {
          _item.lastName = _cursor.getString(_cursorIndexOfLASTNAME);
        }
        if (_cursor.isNull(_cursorIndexOfCLIENTSECRET)) {
          _item.clientSecret = null;
        } else {
          _item.clientSecret = _cursor.getString(_cursorIndexOfCLIENTSECRET);
        }
        if (_cursor.isNull(_cursorIndexOfCLIENTID)) {
          _item.clientId = null;
        } else {
          _item.clientId = _cursor.getString(_cursorIndexOfCLIENTID);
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
  public UserWithToken getUserWithTokenByZuidAndPortalId(final String zuid, final String portalId) {
    // Reads a user and its token row in one transaction. Both queries therefore see the same
    // committed database state.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE ZUID = ? AND portalId = ?", 2);
    if (zuid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, zuid);
    }
    if (portalId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, portalId);
    }
    __db.assertNotSuspendingTransaction();
    // The transaction wraps both the user query and the token lookup in fillTokenTablesByZuid.
    // setTransactionSuccessful is called only once the result has been built.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfZuid = CursorUtil.getColumnIndexOrThrow(_cursor, "ZUID");
        final int _cursorIndexOfPortalId = CursorUtil.getColumnIndexOrThrow(_cursor, "portalId");
        final int _cursorIndexOfEMAIL = CursorUtil.getColumnIndexOrThrow(_cursor, "EMAIL");
        final int _cursorIndexOfDISPLAYNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "DISPLAYNAME");
        final int _cursorIndexOfFIRSTNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "FIRSTNAME");
        final int _cursorIndexOfLASTNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "LASTNAME");
        final int _cursorIndexOfCLIENTSECRET = CursorUtil.getColumnIndexOrThrow(_cursor, "CLIENT_SECRET");
        final int _cursorIndexOfCLIENTID = CursorUtil.getColumnIndexOrThrow(_cursor, "CLIENT_ID");
        // The map's keys are the ZUIDs found in the user rows, with null values at first.
        // fillTokenTablesByZuid replaces each value with a TokenTable where one exists.
        final ArrayMap<String, TokenTable> _collectionToken = new ArrayMap<String, TokenTable>();
        // First pass over the cursor, only to collect ZUID keys. A duplicate ZUID collapses into
        // one map entry.
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfZuid);
          _collectionToken.put(_tmpKey, null);
        }
        // Puts the cursor back before its first row after the key-collecting pass.
        _cursor.moveToPosition(-1);
        // Must run while the transaction is still open, so the token rows come from the same state
        // as the user rows.
        fillTokenTablesByZuid(_collectionToken);
        final UserWithToken _result;
        if (_cursor.moveToFirst()) {
          final User _tmpUser;
          // A User object is built only if at least one of its eight columns is non-null. A row
          // that is NULL in every column gives a null user inside a non-null UserWithToken.
          if (!(_cursor.isNull(_cursorIndexOfZuid)
              && _cursor.isNull(_cursorIndexOfPortalId)
              && _cursor.isNull(_cursorIndexOfEMAIL)
              && _cursor.isNull(_cursorIndexOfDISPLAYNAME)
              && _cursor.isNull(_cursorIndexOfFIRSTNAME)
              && _cursor.isNull(_cursorIndexOfLASTNAME)
              && _cursor.isNull(_cursorIndexOfCLIENTSECRET)
              && _cursor.isNull(_cursorIndexOfCLIENTID))) {
            _tmpUser = new User();
            if (_cursor.isNull(_cursorIndexOfZuid)) {
              _tmpUser.ZUID = null;
            } else {
              _tmpUser.ZUID = _cursor.getString(_cursorIndexOfZuid);
            }
            if (_cursor.isNull(_cursorIndexOfPortalId)) {
              _tmpUser.portalId = null;
            } else {
              _tmpUser.portalId = _cursor.getString(_cursorIndexOfPortalId);
            }
            if (_cursor.isNull(_cursorIndexOfEMAIL)) {
              _tmpUser.email = null;
            } else {
              _tmpUser.email = _cursor.getString(_cursorIndexOfEMAIL);
            }
            if (_cursor.isNull(_cursorIndexOfDISPLAYNAME)) {
              _tmpUser.displayName = null;
            } else {
              _tmpUser.displayName = _cursor.getString(_cursorIndexOfDISPLAYNAME);
            }
            if (_cursor.isNull(_cursorIndexOfFIRSTNAME)) {
              _tmpUser.firstName = null;
            } else {
              _tmpUser.firstName = _cursor.getString(_cursorIndexOfFIRSTNAME);
            }
            if (_cursor.isNull(_cursorIndexOfLASTNAME)) {
              _tmpUser.lastName = null;
            } else {
              _tmpUser.lastName = _cursor.getString(_cursorIndexOfLASTNAME);
            }
            if (_cursor.isNull(_cursorIndexOfCLIENTSECRET)) {
              _tmpUser.clientSecret = null;
            } else {
              _tmpUser.clientSecret = _cursor.getString(_cursorIndexOfCLIENTSECRET);
            }
            if (_cursor.isNull(_cursorIndexOfCLIENTID)) {
              _tmpUser.clientId = null;
            } else {
              _tmpUser.clientId = _cursor.getString(_cursorIndexOfCLIENTID);
            }
          } else {
            _tmpUser = null;
          }
          final TokenTable _tmpTokenTable;
          final String _tmpKey_1;
          // The token is looked up by this row's ZUID. A user without a token row gets the null
          // value left in the map, so UserWithToken can hold a null token.
          _tmpKey_1 = _cursor.getString(_cursorIndexOfZuid);
          _tmpTokenTable = _collectionToken.get(_tmpKey_1);
          _result = new UserWithToken(_tmpUser,_tmpTokenTable);
        } else {
          _result = null;
        }
        // Marked successful before returning. The cursor close and statement release in the inner
        // finally run first, then the outer finally ends and commits the transaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Fills the given map in place. Each ZUID key's value becomes the TokenTable read from
   * IAMOAuthTokens for that ZUID, and keys without a token row keep their existing value. A key
   * set larger than 999 is split into sub-maps that go through this same method and are copied
   * back. For example, 2000 keys run three queries of 999, 999 and 2 keys. Exactly 999 keys run as
   * one query, and 1000 keys run as 999 then 1.
   */
  public final void fillTokenTablesByZuid(final ArrayMap<String, TokenTable> map) {
    final Set<String> __mapKeyset = map.keySet();
    // An empty key set would produce "IN ()", so the method returns without querying.
    if (__mapKeyset.isEmpty()) {
      return;
    }
    // Key sets above 999 are looked up in chunks of 999.
    if (map.size() > 999) {
      // Holds one batch of keys with null values. A fresh map replaces it after each full batch so
      // keys never carry over between batches.
      ArrayMap<String, TokenTable> __tmpMap = new ArrayMap<String, TokenTable>(999);
      int __tmpIndex = 0;
      int __mapIndex = 0;
      final int __limit = map.size();
      while (__mapIndex < __limit) {
        __tmpMap.put(map.keyAt(__mapIndex), null);
        __mapIndex++;
        __tmpIndex++;
        // A full batch of 999 keys is resolved by the recursive call, which takes the single-query
        // path because its size is not above 999.
        if (__tmpIndex == 999) {
          fillTokenTablesByZuid(__tmpMap);
          // Copies the batch's filled values back into the caller's map under the same keys.
          map.putAll((java.util.Map<String, TokenTable>) __tmpMap);
          __tmpMap = new ArrayMap<String, TokenTable>(999);
          __tmpIndex = 0;
        }
      }
      // Handles the last partial batch. In the 2000-key example, this runs once for the remaining
      // 2 keys.
      if (__tmpIndex > 0) {
        fillTokenTablesByZuid(__tmpMap);
        map.putAll((java.util.Map<String, TokenTable>) __tmpMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The column list is explicit, which is why the fixed cursor indexes 0 to 7 below are valid.
    // Adding, removing or reordering a column here requires changing those indexes too.
    _stringBuilder.append("SELECT `ZUID`,`portalId`,`token`,`refreshToken`,`scopes`,`expiry`,`enhancedVersion`,`tokenType` FROM `IAMOAuthTokens` WHERE `ZUID` IN (");
    final int _inputSize = __mapKeyset.size();
    // Appends one "?" per key, separated by commas. Three keys, for example, give "?,?,?".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per key and no others, so the argument count equals the key count.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in the key set's iteration order, filling placeholders 1 to n. Order does not
    // affect the result of an IN match.
    for (String _item : __mapKeyset) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // This query runs outside any transaction of its own. In getUserWithTokenByZuidAndPortalId it
    // joins the caller's open transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "ZUID");
      // If the result has no ZUID column, rows cannot be matched to keys, so the map is left
      // unchanged.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions come straight from the SELECT column order rather than from name lookups.
      final int _cursorIndexOfZuid = 0;
      final int _cursorIndexOfPortalId = 1;
      final int _cursorIndexOfToken = 2;
      final int _cursorIndexOfRefreshToken = 3;
      final int _cursorIndexOfScopes = 4;
      final int _cursorIndexOfExpiry = 5;
      final int _cursorIndexOfEnhancedVersion = 6;
      final int _cursorIndexOfTokenType = 7;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // Only keys that are already in the map are filled. When several token rows share one
        // ZUID, each later row overwrites the earlier one, so the value left is the last such row
        // the cursor returns.
        if (map.containsKey(_tmpKey)) {
          final TokenTable _item_1;
          _item_1 = new TokenTable();
          if (_cursor.isNull(_cursorIndexOfZuid)) {
            _item_1.ZUID = null;
          } else {
            _item_1.ZUID = _cursor.getString(_cursorIndexOfZuid);
          }
          if (_cursor.isNull(_cursorIndexOfPortalId)) {
            _item_1.portalId = null;
          } else {
            _item_1.portalId = _cursor.getString(_cursorIndexOfPortalId);
          }
          if (_cursor.isNull(_cursorIndexOfToken)) {
            _item_1.token = null;
          } else {
            _item_1.token = _cursor.getString(_cursorIndexOfToken);
          }
          if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
            _item_1.refreshToken = null;
          } else {
            _item_1.refreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
          }
          if (_cursor.isNull(_cursorIndexOfScopes)) {
            _item_1.scopes = null;
          } else {
            _item_1.scopes = _cursor.getString(_cursorIndexOfScopes);
          }
          // expiry and enhancedVersion are primitives read without a null check, so a NULL there
          // yields whatever getLong or getInt return for NULL instead of null.
          _item_1.expiry = _cursor.getLong(_cursorIndexOfExpiry);
          _item_1.enhancedVersion = _cursor.getInt(_cursorIndexOfEnhancedVersion);
          if (_cursor.isNull(_cursorIndexOfTokenType)) {
            _item_1.tokenType = null;
          } else {
            _item_1.tokenType = _cursor.getString(_cursorIndexOfTokenType);
          }
          // Writes into the caller's map. In batch mode the caller copies this sub-map back with
          // putAll.
          map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      // Only the cursor is closed here. The query from RoomSQLiteQuery.acquire is never released
      // in this method.
      _cursor.close();
    }
  }
}
