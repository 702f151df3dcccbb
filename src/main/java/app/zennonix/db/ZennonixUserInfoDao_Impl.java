/*
 * Stores ZennonixUserInfo objects in the ZennonixUserInfo table and reads them back; each UserDao
 * method takes a Kotlin Continuation and returns its result through it. The constructor builds the
 * insert and update adapters and two shared bulk UPDATE statements once, and the write methods
 * reuse them between beginTransaction, setTransactionSuccessful and endTransaction. The four
 * lookups each acquire a RoomSQLiteQuery and bind its arguments in the calling method. Each then
 * runs a Callable that maps the first cursor row to a ZennonixUserInfo and releases the cursor and
 * query in a finally block. The same ten columns appear in the insert SQL, the update SQL, both
 * bind methods and all four readers, so a column change must be made in all of them.
 * updateUserAndUpdateIsCurrent runs no SQL of its own; it hands the interface default body to
 * withTransaction.
 */
package app.zennonix.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Room-style data access for the ZennonixUserInfo table. Writes run on Room's write path inside a
 * transaction. Reads return at most one mapped row, or null when nothing matches.
 */
public final class ZennonixUserInfoDao_Impl implements UserDao {
    /**
     * Database that owns every statement, adapter and query here. Each method begins and ends its
     * transactions on it.
     */
    public final RoomDatabase __db;
    /**
     * Binds one entity into the INSERT OR ABORT statement built in the constructor. It is used
     * only by insertUserInfo.
     */
    public final EntityInsertionAdapter<ZennonixUserInfo> __insertAdapterOfZennonixUserInfo;
    /**
     * Binds one entity into the UPDATE keyed by rowId. It is used only by updateUser.
     */
    public final EntityDeletionOrUpdateAdapter<ZennonixUserInfo> __updateAdapterOfZennonixUserInfo;
    /**
     * Reusable statement for the table-wide id reset. It is acquired and released around each
     * clearZennonixIds run.
     */
    public final SharedSQLiteStatement __preparedStmtOfClearZennonixIds;
    /**
     * Reusable statement that drops the isCurrent flag from all rows. It is acquired and released
     * around each clearCurrentUser run.
     */
    public final SharedSQLiteStatement __preparedStmtOfClearCurrentUser;

    /**
     * Builds all four statement holders from the same database, so they share its connection and
     * transactions. The SQL text is supplied by each createQuery.
     */
    public ZennonixUserInfoDao_Impl(RoomDatabase _db) {
        this.__db = _db;
        this.__insertAdapterOfZennonixUserInfo = new EntityInsertionAdapter<ZennonixUserInfo>(_db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // nullif(?, 0) stores NULL in rowId when the entity's rowId is 0. For example,
                // getRowId() of 0 binds 0 and the column gets NULL, while 7 is stored as 7. OR
                // ABORT makes a constraint conflict fail the statement with an exception instead
                // of replacing the existing row.
                return "INSERT OR ABORT INTO `ZennonixUserInfo` (`userId`,`appVersionId`,`isCurrent`,`rowId`,`zennonixUserId`,`orgId`,`zennonixOrgId`,`fromOldSDK`,`isCustomerTracked`,`userProperties`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, ZennonixUserInfo value) {
                if (value.getUserId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getUserId());
                }
                if (value.getAppVersionId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getAppVersionId());
                }
                // Booleans are stored as integers, with true as 1 and false as 0. The readers
                // below turn any nonzero value back into true.
                statement.bindLong(3, value.isCurrent() ? 1 : 0);
                // Position 4 feeds nullif in the SQL, so a rowId of 0 here becomes NULL in the
                // table.
                statement.bindLong(4, (long) value.getRowId());
                if (value.getZennonixUserId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getZennonixUserId());
                }
                if (value.getOrgId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getOrgId());
                }
                if (value.getZennonixOrgId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getZennonixOrgId());
                }
                // fromOldSDK and isCustomerTracked use the same 1/0 encoding as isCurrent.
                statement.bindLong(8, value.isFromOldSDK() ? 1 : 0);
                statement.bindLong(9, value.isCustomerTracked() ? 1 : 0);
                if (value.getUserProperties() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getUserProperties());
                }
            }
        };
        this.__updateAdapterOfZennonixUserInfo = new EntityDeletionOrUpdateAdapter<ZennonixUserInfo>(_db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Eleven placeholders: ten SET values in insert order, then the rowId for the
                // WHERE clause. OR ABORT turns a constraint conflict into an exception. An UPDATE
                // that matches no row changes nothing and raises no error.
                return "UPDATE OR ABORT `ZennonixUserInfo` SET `userId` = ?,`appVersionId` = ?,`isCurrent` = ?,`rowId` = ?,`zennonixUserId` = ?,`orgId` = ?,`zennonixOrgId` = ?,`fromOldSDK` = ?,`isCustomerTracked` = ?,`userProperties` = ? WHERE `rowId` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, ZennonixUserInfo value) {
                if (value.getUserId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getUserId());
                }
                if (value.getAppVersionId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getAppVersionId());
                }
                statement.bindLong(3, value.isCurrent() ? 1 : 0);
                statement.bindLong(4, (long) value.getRowId());
                if (value.getZennonixUserId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getZennonixUserId());
                }
                if (value.getOrgId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getOrgId());
                }
                if (value.getZennonixOrgId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getZennonixOrgId());
                }
                statement.bindLong(8, value.isFromOldSDK() ? 1 : 0);
                statement.bindLong(9, value.isCustomerTracked() ? 1 : 0);
                if (value.getUserProperties() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getUserProperties());
                }
                // The WHERE key comes from the same getRowId as position 4. The matched row keeps
                // its id, and only the row whose id equals the entity's rowId is rewritten.
                statement.bindLong(11, (long) value.getRowId());
            }
        };
        // A shared statement that blanks zennonixUserId, zennonixOrgId and appVersionId. The SQL
        // has no WHERE clause, so it applies to every row.
        this.__preparedStmtOfClearZennonixIds = new SharedSQLiteStatement(_db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Ids are cleared to empty strings, not NULL. Afterwards a lookup by an empty
                // zennonixUserId matches every cleared row, while a lookup by null matches none.
                return "UPDATE ZennonixUserInfo SET zennonixUserId = '', zennonixOrgId = '', appVersionId = ''";
            }
        };
        // A shared statement with no parameters. After it runs, getCurrentUser finds nothing until
        // some row has isCurrent set to 1 again.
        this.__preparedStmtOfClearCurrentUser = new SharedSQLiteStatement(_db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // With no WHERE clause, every row gets isCurrent 0, not only the rows that had 1.
                return "UPDATE ZennonixUserInfo SET isCurrent = 0";
            }
        };
    }

    @Override // app.zennonix.db.UserDao
    public Object insertUserInfo(final ZennonixUserInfo zennonixUserInfo, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override // java.util.concurrent.Callable
            public Long call() throws Exception {
                // The transaction opens before the insert. If insertAndReturnId throws,
                // setTransactionSuccessful is skipped and endTransaction rolls the insert back;
                // the exception then reaches the caller.
                ZennonixUserInfoDao_Impl.this.__db.beginTransaction();
                try {
                    long result = ZennonixUserInfoDao_Impl.this.__insertAdapterOfZennonixUserInfo.insertAndReturnId(zennonixUserInfo);
                    // Marks the transaction for commit. The commit itself happens in
                    // endTransaction in the finally block, after the return value is computed.
                    ZennonixUserInfoDao_Impl.this.__db.setTransactionSuccessful();
                    return Long.valueOf(result);
                } finally {
                    // Runs on success and on failure, so the transaction is never left open on
                    // this thread.
                    ZennonixUserInfoDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // app.zennonix.db.UserDao
    public Object updateUserAndUpdateIsCurrent(final ZennonixUserInfo zennonixUserInfo, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(this.__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override // kotlin.jvm.functions.Function1
            public Object invoke(Continuation<? super Unit> continuation) {
                // Delegates through callDefaultUpdateUser because an anonymous Function1 cannot
                // name UserDao.super itself.
                return ZennonixUserInfoDao_Impl.this.callDefaultUpdateUser(zennonixUserInfo, continuation);
            }
        }, continuation);
    }

    @Override // app.zennonix.db.UserDao
    public Object updateUser(final ZennonixUserInfo zennonixUserInfo, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                ZennonixUserInfoDao_Impl.this.__db.beginTransaction();
                try {
                    // The update runs between begin and setTransactionSuccessful, so a failed
                    // UPDATE rolls back before endTransaction.
                    ZennonixUserInfoDao_Impl.this.__updateAdapterOfZennonixUserInfo.handle(zennonixUserInfo);
                    ZennonixUserInfoDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ZennonixUserInfoDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // app.zennonix.db.UserDao
    public Object clearZennonixIds(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // The statement is acquired before the transaction opens and released only after
                // it ends. This keeps the shared compiled statement held for the whole write.
                SupportSQLiteStatement _stmt = ZennonixUserInfoDao_Impl.this.__preparedStmtOfClearZennonixIds.acquire();
                ZennonixUserInfoDao_Impl.this.__db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    ZennonixUserInfoDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ZennonixUserInfoDao_Impl.this.__db.endTransaction();
                    // Release comes after endTransaction in the same finally block, so the shared
                    // statement is handed back even when executeUpdateDelete throws.
                    ZennonixUserInfoDao_Impl.this.__preparedStmtOfClearZennonixIds.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override // app.zennonix.db.UserDao
    public Object clearCurrentUser(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // Same acquire, transaction and release order as clearZennonixIds.
                SupportSQLiteStatement _stmt = ZennonixUserInfoDao_Impl.this.__preparedStmtOfClearCurrentUser.acquire();
                ZennonixUserInfoDao_Impl.this.__db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    ZennonixUserInfoDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ZennonixUserInfoDao_Impl.this.__db.endTransaction();
                    ZennonixUserInfoDao_Impl.this.__preparedStmtOfClearCurrentUser.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override // app.zennonix.db.UserDao
    public Object getCurrentUser(Continuation<? super ZennonixUserInfo> $completion) {
        // LIMIT 1 caps the read at one row. With no ORDER BY, SQLite picks whichever matching row
        // it reaches first when several are flagged.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ZennonixUserInfo WHERE isCurrent = 1 LIMIT 1", 0);
        // false runs the read outside a transaction. The cancellation signal lets cancelling the
        // coroutine interrupt the query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<ZennonixUserInfo>() {
            @Override // java.util.concurrent.Callable
            public ZennonixUserInfo call() throws Exception {
                // Stays null unless moveToFirst finds a row, so an empty result reaches the caller
                // as null.
                ZennonixUserInfo _result = null;
                // The query is run directly against the database cursor. Both the cursor and the
                // pooled RoomSQLiteQuery are released in the finally block below.
                Cursor _cursor = DBUtil.query(ZennonixUserInfoDao_Impl.this.__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once before reading, so the column
                    // order of SELECT * does not matter. A missing column throws before any row is
                    // read.
                    int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    int _cursorIndexOfAppVersionId = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionId");
                    int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
                    int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
                    int _cursorIndexOfZennonixUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "zennonixUserId");
                    int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
                    int _cursorIndexOfZennonixOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "zennonixOrgId");
                    int _cursorIndexOfFromOldSDK = CursorUtil.getColumnIndexOrThrow(_cursor, "fromOldSDK");
                    int _cursorIndexOfIsCustomerTracked = CursorUtil.getColumnIndexOrThrow(_cursor, "isCustomerTracked");
                    int _cursorIndexOfUserProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "userProperties");
                    // Only the first row is mapped. moveToFirst returns false on an empty cursor
                    // and the mapping is skipped.
                    if (_cursor.moveToFirst()) {
                        String _tmpUserId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
                        String _tmpAppVersionId = _cursor.isNull(_cursorIndexOfAppVersionId) ? null : _cursor.getString(_cursorIndexOfAppVersionId);
                        // Any nonzero stored value reads as true; for example, 1 gives true and 0
                        // gives false.
                        boolean _tmpIsCurrent = _cursor.getInt(_cursorIndexOfIsCurrent) != 0;
                        // Only userId, appVersionId and isCurrent go through the constructor. The
                        // other seven columns are set afterwards through setters.
                        ZennonixUserInfo _result2 = new ZennonixUserInfo(_tmpUserId, _tmpAppVersionId, _tmpIsCurrent);
                        // rowId is read with getInt. Stored values outside the int range therefore
                        // do not come back unchanged.
                        _result2.setRowId(_cursor.getInt(_cursorIndexOfRowId));
                        _result2.setZennonixUserId(_cursor.isNull(_cursorIndexOfZennonixUserId) ? null : _cursor.getString(_cursorIndexOfZennonixUserId));
                        _result2.setOrgId(_cursor.isNull(_cursorIndexOfOrgId) ? null : _cursor.getString(_cursorIndexOfOrgId));
                        _result2.setZennonixOrgId(_cursor.isNull(_cursorIndexOfZennonixOrgId) ? null : _cursor.getString(_cursorIndexOfZennonixOrgId));
                        _result2.setFromOldSDK(_cursor.getInt(_cursorIndexOfFromOldSDK) != 0);
                        _result2.setCustomerTracked(_cursor.getInt(_cursorIndexOfIsCustomerTracked) != 0);
                        _result2.setUserProperties(_cursor.isNull(_cursorIndexOfUserProperties) ? null : _cursor.getString(_cursorIndexOfUserProperties));
                        _result = _result2;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Returns the pooled query to Room once the cursor is closed. The query was
                    // acquired outside the Callable, so this release depends on call() running.
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override // app.zennonix.db.UserDao
    public Object getUserByZennonixId(final String zennonixUserId, Continuation<? super ZennonixUserInfo> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ZennonixUserInfo WHERE zennonixUserId = ?", 1);
        // Binding null makes "zennonixUserId = ?" compare with NULL. In SQL that is never true, so
        // a null id always returns null.
        if (zennonixUserId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, zennonixUserId);
        }
        // Same read path as getCurrentUser. Only the bound WHERE value differs.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<ZennonixUserInfo>() {
            @Override // java.util.concurrent.Callable
            public ZennonixUserInfo call() throws Exception {
                ZennonixUserInfo _result = null;
                Cursor _cursor = DBUtil.query(ZennonixUserInfoDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    int _cursorIndexOfAppVersionId = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionId");
                    int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
                    int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
                    int _cursorIndexOfZennonixUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "zennonixUserId");
                    int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
                    int _cursorIndexOfZennonixOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "zennonixOrgId");
                    int _cursorIndexOfFromOldSDK = CursorUtil.getColumnIndexOrThrow(_cursor, "fromOldSDK");
                    int _cursorIndexOfIsCustomerTracked = CursorUtil.getColumnIndexOrThrow(_cursor, "isCustomerTracked");
                    int _cursorIndexOfUserProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "userProperties");
                    // When several rows match, later rows are never examined.
                    if (_cursor.moveToFirst()) {
                        String _tmpUserId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
                        String _tmpAppVersionId = _cursor.isNull(_cursorIndexOfAppVersionId) ? null : _cursor.getString(_cursorIndexOfAppVersionId);
                        boolean _tmpIsCurrent = _cursor.getInt(_cursorIndexOfIsCurrent) != 0;
                        ZennonixUserInfo _result2 = new ZennonixUserInfo(_tmpUserId, _tmpAppVersionId, _tmpIsCurrent);
                        _result2.setRowId(_cursor.getInt(_cursorIndexOfRowId));
                        _result2.setZennonixUserId(_cursor.isNull(_cursorIndexOfZennonixUserId) ? null : _cursor.getString(_cursorIndexOfZennonixUserId));
                        _result2.setOrgId(_cursor.isNull(_cursorIndexOfOrgId) ? null : _cursor.getString(_cursorIndexOfOrgId));
                        _result2.setZennonixOrgId(_cursor.isNull(_cursorIndexOfZennonixOrgId) ? null : _cursor.getString(_cursorIndexOfZennonixOrgId));
                        _result2.setFromOldSDK(_cursor.getInt(_cursorIndexOfFromOldSDK) != 0);
                        _result2.setCustomerTracked(_cursor.getInt(_cursorIndexOfIsCustomerTracked) != 0);
                        _result2.setUserProperties(_cursor.isNull(_cursorIndexOfUserProperties) ? null : _cursor.getString(_cursorIndexOfUserProperties));
                        _result = _result2;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override // app.zennonix.db.UserDao
    public Object getUserByRowId(final int rowId, Continuation<? super ZennonixUserInfo> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ZennonixUserInfo WHERE rowId = ?", 1);
        // The int id is widened to long for binding, so any int value fits unchanged.
        _statement.bindLong(1, (long) rowId);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<ZennonixUserInfo>() {
            @Override // java.util.concurrent.Callable
            public ZennonixUserInfo call() throws Exception {
                ZennonixUserInfo _result = null;
                Cursor _cursor = DBUtil.query(ZennonixUserInfoDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    int _cursorIndexOfAppVersionId = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionId");
                    int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
                    int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
                    int _cursorIndexOfZennonixUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "zennonixUserId");
                    int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
                    int _cursorIndexOfZennonixOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "zennonixOrgId");
                    int _cursorIndexOfFromOldSDK = CursorUtil.getColumnIndexOrThrow(_cursor, "fromOldSDK");
                    int _cursorIndexOfIsCustomerTracked = CursorUtil.getColumnIndexOrThrow(_cursor, "isCustomerTracked");
                    int _cursorIndexOfUserProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "userProperties");
                    // A rowId with no row leaves _result null. The caller then gets null rather
                    // than an exception.
                    if (_cursor.moveToFirst()) {
                        String _tmpUserId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
                        String _tmpAppVersionId = _cursor.isNull(_cursorIndexOfAppVersionId) ? null : _cursor.getString(_cursorIndexOfAppVersionId);
                        boolean _tmpIsCurrent = _cursor.getInt(_cursorIndexOfIsCurrent) != 0;
                        ZennonixUserInfo _result2 = new ZennonixUserInfo(_tmpUserId, _tmpAppVersionId, _tmpIsCurrent);
                        _result2.setRowId(_cursor.getInt(_cursorIndexOfRowId));
                        _result2.setZennonixUserId(_cursor.isNull(_cursorIndexOfZennonixUserId) ? null : _cursor.getString(_cursorIndexOfZennonixUserId));
                        _result2.setOrgId(_cursor.isNull(_cursorIndexOfOrgId) ? null : _cursor.getString(_cursorIndexOfOrgId));
                        _result2.setZennonixOrgId(_cursor.isNull(_cursorIndexOfZennonixOrgId) ? null : _cursor.getString(_cursorIndexOfZennonixOrgId));
                        _result2.setFromOldSDK(_cursor.getInt(_cursorIndexOfFromOldSDK) != 0);
                        _result2.setCustomerTracked(_cursor.getInt(_cursorIndexOfIsCustomerTracked) != 0);
                        _result2.setUserProperties(_cursor.isNull(_cursorIndexOfUserProperties) ? null : _cursor.getString(_cursorIndexOfUserProperties));
                        _result = _result2;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override // app.zennonix.db.UserDao
    public Object getUserByUserIdAndOrgId(final String userId, final String orgId, Continuation<? super ZennonixUserInfo> $completion) {
        // Two placeholders, bound in order: position 1 is userId and position 2 is orgId.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ZennonixUserInfo WHERE userId = ? and orgId = ?", 2);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        if (orgId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, orgId);
        }
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<ZennonixUserInfo>() {
            @Override // java.util.concurrent.Callable
            public ZennonixUserInfo call() throws Exception {
                ZennonixUserInfo _result = null;
                Cursor _cursor = DBUtil.query(ZennonixUserInfoDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    int _cursorIndexOfAppVersionId = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersionId");
                    int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
                    int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
                    int _cursorIndexOfZennonixUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "zennonixUserId");
                    int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
                    int _cursorIndexOfZennonixOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "zennonixOrgId");
                    int _cursorIndexOfFromOldSDK = CursorUtil.getColumnIndexOrThrow(_cursor, "fromOldSDK");
                    int _cursorIndexOfIsCustomerTracked = CursorUtil.getColumnIndexOrThrow(_cursor, "isCustomerTracked");
                    int _cursorIndexOfUserProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "userProperties");
                    // Maps only the first row when several share the same userId and orgId pair.
                    if (_cursor.moveToFirst()) {
                        String _tmpUserId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
                        String _tmpAppVersionId = _cursor.isNull(_cursorIndexOfAppVersionId) ? null : _cursor.getString(_cursorIndexOfAppVersionId);
                        boolean _tmpIsCurrent = _cursor.getInt(_cursorIndexOfIsCurrent) != 0;
                        ZennonixUserInfo _result2 = new ZennonixUserInfo(_tmpUserId, _tmpAppVersionId, _tmpIsCurrent);
                        _result2.setRowId(_cursor.getInt(_cursorIndexOfRowId));
                        _result2.setZennonixUserId(_cursor.isNull(_cursorIndexOfZennonixUserId) ? null : _cursor.getString(_cursorIndexOfZennonixUserId));
                        _result2.setOrgId(_cursor.isNull(_cursorIndexOfOrgId) ? null : _cursor.getString(_cursorIndexOfOrgId));
                        _result2.setZennonixOrgId(_cursor.isNull(_cursorIndexOfZennonixOrgId) ? null : _cursor.getString(_cursorIndexOfZennonixOrgId));
                        _result2.setFromOldSDK(_cursor.getInt(_cursorIndexOfFromOldSDK) != 0);
                        _result2.setCustomerTracked(_cursor.getInt(_cursorIndexOfIsCustomerTracked) != 0);
                        _result2.setUserProperties(_cursor.isNull(_cursorIndexOfUserProperties) ? null : _cursor.getString(_cursorIndexOfUserProperties));
                        _result = _result2;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * No type converters are needed: every column is a string, an int or a boolean bound by hand
     * above.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Runs the interface's default updateUser body; called inside the transaction above.
    public final Object callDefaultUpdateUser(ZennonixUserInfo userInfo, Continuation continuation) {
        // UserDao.super selects the interface default of updateUserAndUpdateIsCurrent rather than
        // this class's override. The call therefore does not loop back into withTransaction. It
        // runs inside whatever transaction its caller opened.
        return UserDao.super.updateUserAndUpdateIsCurrent(userInfo, continuation);
    }
}
