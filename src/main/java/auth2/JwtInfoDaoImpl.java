/*
 * Implements the JwtInfo data access interface against a Room database. The constructor builds one
 * insert adapter, one update adapter and one shared delete statement on the same database. Each
 * interface method wraps its work in a Callable and passes it to CoroutinesRoom.execute along with
 * the caller's continuation. Writes run inside an explicit begin, mark-successful, end
 * transaction, so a thrown exception rolls the change back. The read maps at most one row into a
 * JwtInfo. Absent strings are stored as NULL, booleans as 0 or 1, and the user id list goes
 * through a StringListConverter in both directions.
 */
package auth2;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import app.core.StringListConverter;

import kotlin.Unit;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class JwtInfoDaoImpl implements JwtInfoDao {
    /**
     * Every adapter, statement and query in this class is tied to this database, which also runs
     * the explicit transaction calls.
     */
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<JwtInfo> __insertionAdapterOfJwtInfo;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    public final EntityDeletionOrUpdateAdapter<JwtInfo> __updateAdapterOfJwtInfo;
    /**
     * The insert and update binders and the read path share this one converter, so the user id
     * list is encoded and decoded by the same object.
     */
    public final StringListConverter converter = new StringListConverter();

    public JwtInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Binds the seven columns at positions 1 to 7, in the order its SQL lists them. OR ABORT
        // makes a conflicting row fail the statement with an exception instead of replacing the
        // existing row.
        this.__insertionAdapterOfJwtInfo = new EntityInsertionAdapter<JwtInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `ZennonixJwtInfo` (`mappedDeviceId`,`authToken`,`fetchedTimeInMillis`,`isAnonymous`,`anonymousIdTime`,`mappedIdForRefresh`,`mappedUserIds`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, JwtInfo entity) {
                // Each nullable string goes through bindNull when absent, so the column holds SQL
                // NULL rather than a string.
                if (entity.getMappedDeviceId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getMappedDeviceId());
                }
                if (entity.getAuthToken() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getAuthToken());
                }
                statement.bindLong(3, entity.getFetchedTimeInMillis());
                // SQLite has no boolean type, so true is stored as 1 and false as 0. The read path
                // treats any non-zero value as true.
                statement.bindLong(4, entity.isAnonymous() ? 1 : 0);
                statement.bindLong(5, entity.getAnonymousIdTime());
                if (entity.getMappedIdForRefresh() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getMappedIdForRefresh());
                }
                // joinList turns the user id list into the single string for column 7. A null
                // result is stored as NULL.
                String joinList = JwtInfoDaoImpl.this.converter.joinList(entity.getMappedUserIds());
                if (joinList == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, joinList);
                }
            }
        };
        // Sets all seven columns, then reuses the entity's own mappedDeviceId as parameter 8 in
        // the WHERE clause. Only a row whose stored device id equals the entity's current one is
        // changed.
        this.__updateAdapterOfJwtInfo = new EntityDeletionOrUpdateAdapter<JwtInfo>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `ZennonixJwtInfo` SET `mappedDeviceId` = ?,`authToken` = ?,`fetchedTimeInMillis` = ?,`isAnonymous` = ?,`anonymousIdTime` = ?,`mappedIdForRefresh` = ?,`mappedUserIds` = ? WHERE `mappedDeviceId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, JwtInfo entity) {
                if (entity.getMappedDeviceId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getMappedDeviceId());
                }
                if (entity.getAuthToken() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getAuthToken());
                }
                statement.bindLong(3, entity.getFetchedTimeInMillis());
                statement.bindLong(4, entity.isAnonymous() ? 1 : 0);
                statement.bindLong(5, entity.getAnonymousIdTime());
                if (entity.getMappedIdForRefresh() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getMappedIdForRefresh());
                }
                String joinList = JwtInfoDaoImpl.this.converter.joinList(entity.getMappedUserIds());
                if (joinList == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, joinList);
                }
                // Parameter 8 is the WHERE key. A null device id binds NULL, and = NULL matches no
                // row, so the update then changes nothing.
                if (entity.getMappedDeviceId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getMappedDeviceId());
                }
            }
        };
        // This statement is compiled once and reused. Each use must pair acquire with release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM ZennonixJwtInfo";
            }
        };
    }

    @Override // auth2.JwtInfoDao
    public Object insert(JwtInfo jwtToken, Continuation<? super Unit> continuation) {
        // Passing true runs the callable on Room's transaction executor. The change commits only
        // if setTransactionSuccessful is reached before endTransaction.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                JwtInfoDaoImpl.this.__db.beginTransaction();
                try {
                    // If the insert throws, for example on an OR ABORT conflict,
                    // setTransactionSuccessful is skipped and endTransaction in finally rolls
                    // back.
                    JwtInfoDaoImpl.this.__insertionAdapterOfJwtInfo.insert(jwtToken);
                    JwtInfoDaoImpl.this.__db.setTransactionSuccessful();
                    Unit unit = Unit.INSTANCE;
                    return unit;
                } finally {
                    JwtInfoDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // auth2.JwtInfoDao
    public Object update(JwtInfo jwtToken, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                JwtInfoDaoImpl.this.__db.beginTransaction();
                try {
                    // handle runs the UPDATE for this one entity. It affects zero rows, without
                    // error, when no stored device id matches.
                    JwtInfoDaoImpl.this.__updateAdapterOfJwtInfo.handle(jwtToken);
                    JwtInfoDaoImpl.this.__db.setTransactionSuccessful();
                    Unit unit = Unit.INSTANCE;
                    return unit;
                } finally {
                    JwtInfoDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // auth2.JwtInfoDao
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // The statement is acquired before the transaction opens and released in finally
                // after it ends. It is therefore returned to the shared slot even when the delete
                // fails.
                SupportSQLiteStatement _stmt = JwtInfoDaoImpl.this.__preparedStmtOfDeleteAll.acquire();
                JwtInfoDaoImpl.this.__db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    JwtInfoDaoImpl.this.__db.setTransactionSuccessful();
                    Unit unit = Unit.INSTANCE;
                    return unit;
                } finally {
                    JwtInfoDaoImpl.this.__db.endTransaction();
                    JwtInfoDaoImpl.this.__preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override // auth2.JwtInfoDao
    public Object getByDeviceId(String deviceId, Continuation<? super JwtInfo> continuation) {
        // The query is acquired and bound here, outside the callable, and released only in the
        // callable's finally. A null deviceId binds NULL, and LIKE NULL matches no row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ZennonixJwtInfo WHERE mappedDeviceId LIKE ?", 1);
        if (deviceId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, deviceId);
        }
        // Passing false runs the read outside a transaction. The cancellation signal lets
        // cancelling the coroutine interrupt the running query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<JwtInfo>() {
            @Override // java.util.concurrent.Callable
            public JwtInfo call() throws Exception {
                Cursor _cursor = DBUtil.query(JwtInfoDaoImpl.this.__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name and throw if the result lacks any of
                    // these columns.
                    int _cursorIndexOfMappedDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "mappedDeviceId");
                    int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "authToken");
                    int _cursorIndexOfFetchedTimeInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "fetchedTimeInMillis");
                    int _cursorIndexOfIsAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "isAnonymous");
                    int _cursorIndexOfAnonymousIdTime = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymousIdTime");
                    int _cursorIndexOfMappedIdForRefresh = CursorUtil.getColumnIndexOrThrow(_cursor, "mappedIdForRefresh");
                    int _cursorIndexOfMappedUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "mappedUserIds");
                    // The result stays null when the cursor is empty, so an unknown device id
                    // resumes the caller with null.
                    JwtInfo _result = null;
                    // Only the first row is read. Any further rows that LIKE matches are ignored.
                    if (_cursor.moveToFirst()) {
                        String tmpMappedDeviceId = _cursor.isNull(_cursorIndexOfMappedDeviceId) ? null : _cursor.getString(_cursorIndexOfMappedDeviceId);
                        String tmpAuthToken = _cursor.isNull(_cursorIndexOfAuthToken) ? null : _cursor.getString(_cursorIndexOfAuthToken);
                        long tmpFetchedTimeInMillis = _cursor.getLong(_cursorIndexOfFetchedTimeInMillis);
                        // Any non-zero stored value reads as true. For example, 1 gives true and 0
                        // gives false.
                        boolean z = true;
                        if (_cursor.getInt(_cursorIndexOfIsAnonymous) == 0) {
                            z = false;
                        }
                        // The constructor takes the first four columns. The other three are
                        // applied through setters afterwards.
                        _result = new JwtInfo(tmpMappedDeviceId, tmpAuthToken, tmpFetchedTimeInMillis, z);
                        _result.setAnonymousIdTime(_cursor.getLong(_cursorIndexOfAnonymousIdTime));
                        String tmpMappedUserIds = null;
                        _result.setMappedIdForRefresh(_cursor.isNull(_cursorIndexOfMappedIdForRefresh) ? null : _cursor.getString(_cursorIndexOfMappedIdForRefresh));
                        if (!_cursor.isNull(_cursorIndexOfMappedUserIds)) {
                            tmpMappedUserIds = _cursor.getString(_cursorIndexOfMappedUserIds);
                        }
                        // splitList receives null when the column is NULL. Its result becomes the
                        // entity's user id list.
                        _result.setMappedUserIds(JwtInfoDaoImpl.this.converter.splitList(tmpMappedUserIds));
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the pooled query happen on every exit,
                    // including exceptions.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns an empty list because this DAO declares no converters for Room to supply. Its
     * StringListConverter is created directly as a field.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
