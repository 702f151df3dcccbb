/*
 * Implements the NonFatalStats DAO over a RoomDatabase, turning each interface method into bound
 * SQL. Suspending writes run through CoroutinesRoom.execute with the transaction flag set and wrap
 * the statement in begin, setTransactionSuccessful and end, so an exception rolls the change back.
 * Suspending reads pass a CancellationSignal and map cursor columns into NonFatalEntity, StatGroup
 * or Integer results. Deletes with fixed SQL reuse SharedSQLiteStatement objects built in the
 * constructor, while statements taking id lists build their IN clause on each call from the list
 * size. The two methods without a continuation block the calling thread.
 */
package anr.stats;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class NonFatalStatsDaoImpl implements NonFatalStatsDao {
    /**
     * Every adapter and statement below is tied to this database, and every transaction here
     * begins and ends on it.
     */
    public final RoomDatabase __db;
    /**
     * Backs insertStat; bind fills the ten placeholders in column order.
     */
    public final EntityInsertionAdapter<NonFatalEntity> __insertAdapter;
    /**
     * Backs updateStats; binds all ten columns plus rowId for the WHERE match.
     */
    public final EntityDeletionOrUpdateAdapter<NonFatalEntity> __updateAdapter;
    /**
     * Each of the three shared deletes holds one compiled statement that acquire hands out and
     * release returns, so later calls can reuse it.
     */
    public final SharedSQLiteStatement __deleteFailedStatement;
    public final SharedSQLiteStatement __deleteBeforeStatement;
    public final SharedSQLiteStatement __deleteExhaustedStatement;

    /**
     * Only builds the helper objects; the SQL they return is compiled later, when an adapter or
     * statement is first used.
     */
    public NonFatalStatsDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapter = new EntityInsertionAdapter<NonFatalEntity>(__db) {
            // A rowId of 0 is inserted as NULL so that SQLite assigns a new one
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict, such as an existing rowId, fail the
                // statement with an exception, which leaves insertStat's transaction unmarked and
                // so rolled back.
                return "INSERT OR ABORT INTO `NonFatalStats` (`deviceRowId`,`userRowId`,`sessionId`,`rowId`,`nonFatalJson`,`syncFailedCounter`,`sessionStartTime`,`retryCount`,`firstAttemptTimestamp`,`lastAttemptTimestamp`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                             final NonFatalEntity entity) {
                // Indices 1 to 10 must follow the column list in createQuery; rowId goes to slot
                // 4, where nullif turns 0 into NULL.
                statement.bindLong(1, entity.getDeviceRowId());
                statement.bindLong(2, entity.getUserRowId());
                statement.bindLong(3, entity.getSessionId());
                statement.bindLong(4, entity.getRowId());
                // A null JSON is bound as SQL NULL rather than skipped, so every later slot keeps
                // its position.
                if (entity.getNonFatalJson() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getNonFatalJson());
                }
                statement.bindLong(6, entity.getSyncFailedCounter());
                statement.bindLong(7, entity.getSessionStartTime());
                statement.bindLong(8, entity.getRetryCount());
                statement.bindLong(9, entity.getFirstAttemptTimestamp());
                statement.bindLong(10, entity.getLastAttemptTimestamp());
            }
        };
        this.__updateAdapter = new EntityDeletionOrUpdateAdapter<NonFatalEntity>(__db) {
            @Override
            public String createQuery() {
                // rowId is written back to its own value and also matched in WHERE, so an entity
                // whose rowId has no row updates nothing and raises no error.
                return "UPDATE OR ABORT `NonFatalStats` SET `deviceRowId` = ?,`userRowId` = ?,`sessionId` = ?,`rowId` = ?,`nonFatalJson` = ?,`syncFailedCounter` = ?,`sessionStartTime` = ?,`retryCount` = ?,`firstAttemptTimestamp` = ?,`lastAttemptTimestamp` = ? WHERE `rowId` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                             final NonFatalEntity entity) {
                statement.bindLong(1, entity.getDeviceRowId());
                statement.bindLong(2, entity.getUserRowId());
                statement.bindLong(3, entity.getSessionId());
                statement.bindLong(4, entity.getRowId());
                if (entity.getNonFatalJson() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getNonFatalJson());
                }
                statement.bindLong(6, entity.getSyncFailedCounter());
                statement.bindLong(7, entity.getSessionStartTime());
                statement.bindLong(8, entity.getRetryCount());
                statement.bindLong(9, entity.getFirstAttemptTimestamp());
                statement.bindLong(10, entity.getLastAttemptTimestamp());
                // rowId for the WHERE clause
                statement.bindLong(11, entity.getRowId());
            }
        };
        this.__deleteFailedStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Bound with the threshold in deleteAboveFailureThreshold.
                final String _query = "DELETE FROM NonFatalStats WHERE syncFailedCounter > ?";
                return _query;
            }
        };
        this.__deleteBeforeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Rows with sessionStartTime 0 are excluded from the age check and never removed
                // here. Example: cutoff 1000 with rows at 0, 500 and 1500 deletes only the 500
                // row.
                final String _query = "DELETE FROM NonFatalStats WHERE sessionStartTime < ? AND sessionStartTime != 0";
                return _query;
            }
        };
        this.__deleteExhaustedStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The limit 5 is written into the SQL and takes no parameter, so callers bind
                // nothing.
                final String _query = "DELETE FROM NonFatalStats WHERE retryCount >= 5";
                return _query;
            }
        };
    }

    @Override
    public Object insertStat(final NonFatalEntity stat, final Continuation<? super Unit> $completion) {
        // The true flag tells Room this work is a transaction, so it runs on Room's transaction
        // dispatcher; the caller receives Unit through $completion.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If insert throws, setTransactionSuccessful is skipped and endTransaction in
                // finally rolls the insert back before the exception reaches the coroutine.
                __db.beginTransaction();
                try {
                    __insertAdapter.insert(stat);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public void updateRetryCountsAndTimestamp(final List<Integer> rowIds, final long lastAttemptTime) {
        // Runs on the calling thread with no coroutine, and first checks that it is not inside a
        // suspending Room transaction.
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Placeholder 1 is the timestamp and the ids follow from slot 2. Example: ids [7, 9] give
        // lastAttemptTimestamp =? WHERE rowId IN (?,?), bound as 1 = time, 2 = 7, 3 = 9.
        _stringBuilder.append("UPDATE NonFatalStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp =");
        _stringBuilder.append("?");
        _stringBuilder.append("  WHERE rowId IN (");
        final int _inputSize = rowIds.size();
        // One placeholder per id, comma separated; the list size fixes the statement's shape, so
        // it is compiled again on each call.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // This statement is neither shared nor cached, unlike the constructor's fixed deletes.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, lastAttemptTime);
        _argIndex = 2;
        // List order decides which slot each id takes but has no effect on which rows change.
        for (final Integer _item : rowIds) {
            // A null id is bound as SQL NULL, which equals no rowId, so it matches nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // The statement is compiled and bound before the transaction opens; only its execution
        // runs inside it.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Object getNextStat(final int deviceRowId, final int userRowId, final int fromRowId,
            final long firstAttemptTimestamp, final Continuation<? super NonFatalEntity> $completion) {
        // Binding order differs from parameter order: firstAttemptTimestamp fills slot 3 and
        // fromRowId slot 4, matching the placeholder positions in this SQL.
        final String _sql = "SELECT * FROM NonFatalStats WHERE deviceRowId = ? AND userRowId = ? AND firstAttemptTimestamp =? AND rowId > ? LIMIT 1";
        // A pooled query object with four argument slots; release in the finally below returns it
        // to Room's pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, deviceRowId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, userRowId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, firstAttemptTimestamp);
        _argIndex = 4;
        _statement.bindLong(_argIndex, fromRowId);
        // Lets Room stop the running query if the coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means no transaction is opened for this read.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<NonFatalEntity>() {
            @Override
            public NonFatalEntity call() throws Exception {
                // Opens the cursor directly, without first copying its rows into memory.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are found by name, so the mapping below does not depend on the
                    // table's column order under SELECT *.
                    final int _cursorIndexOfDeviceRowId = CursorUtil.getColumnIndex(_cursor, "deviceRowId");
                    final int _cursorIndexOfUserRowId = CursorUtil.getColumnIndex(_cursor, "userRowId");
                    final int _cursorIndexOfSessionId = CursorUtil.getColumnIndex(_cursor, "sessionId");
                    final int _cursorIndexOfRowId = CursorUtil.getColumnIndex(_cursor, "rowId");
                    final int _cursorIndexOfNonFatalJson = CursorUtil.getColumnIndex(_cursor, "nonFatalJson");
                    final int _cursorIndexOfSyncFailedCounter = CursorUtil.getColumnIndex(_cursor, "syncFailedCounter");
                    final int _cursorIndexOfSessionStartTime = CursorUtil.getColumnIndex(_cursor, "sessionStartTime");
                    final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndex(_cursor, "retryCount");
                    final int _cursorIndexOfFirstAttemptTimestamp = CursorUtil.getColumnIndex(_cursor, "firstAttemptTimestamp");
                    final int _cursorIndexOfLastAttemptTimestamp = CursorUtil.getColumnIndex(_cursor, "lastAttemptTimestamp");
                    final NonFatalEntity _result;
                    // moveToFirst fails on an empty result, giving null: no row of this group lies
                    // past fromRowId.
                    if (_cursor.moveToFirst()) {
                        final int _tmpDeviceRowId;
                        _tmpDeviceRowId = _cursor.getInt(_cursorIndexOfDeviceRowId);
                        final int _tmpUserRowId;
                        _tmpUserRowId = _cursor.getInt(_cursorIndexOfUserRowId);
                        final long _tmpSessionId;
                        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
                        // The constructor takes only device, user and session; the remaining seven
                        // columns arrive through setters.
                        _result = new NonFatalEntity(_tmpDeviceRowId,_tmpUserRowId,_tmpSessionId);
                        final int _tmpRowId;
                        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
                        _result.setRowId(_tmpRowId);
                        final String _tmpNonFatalJson;
                        // nonFatalJson is the only column tested for NULL before it is read.
                        if (_cursor.isNull(_cursorIndexOfNonFatalJson)) {
                            _tmpNonFatalJson = null;
                        } else {
                            _tmpNonFatalJson = _cursor.getString(_cursorIndexOfNonFatalJson);
                        }
                        _result.setNonFatalJson(_tmpNonFatalJson);
                        final int _tmpSyncFailedCounter;
                        _tmpSyncFailedCounter = _cursor.getInt(_cursorIndexOfSyncFailedCounter);
                        _result.setSyncFailedCounter(_tmpSyncFailedCounter);
                        final long _tmpSessionStartTime;
                        _tmpSessionStartTime = _cursor.getLong(_cursorIndexOfSessionStartTime);
                        _result.setSessionStartTime(_tmpSessionStartTime);
                        final int _tmpRetryCount;
                        _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                        _result.setRetryCount(_tmpRetryCount);
                        final long _tmpFirstAttemptTimestamp;
                        _tmpFirstAttemptTimestamp = _cursor.getLong(_cursorIndexOfFirstAttemptTimestamp);
                        _result.setFirstAttemptTimestamp(_tmpFirstAttemptTimestamp);
                        final long _tmpLastAttemptTimestamp;
                        _tmpLastAttemptTimestamp = _cursor.getLong(_cursorIndexOfLastAttemptTimestamp);
                        _result.setLastAttemptTimestamp(_tmpLastAttemptTimestamp);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Runs on success, on an empty result and on exceptions, so the cursor is
                    // closed and the query goes back to the pool every time.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getDeviceUserAttemptGroups(final Continuation<? super List<StatGroup>> $completion) {
        // Example: rows (1,2,100), (1,2,100) and (1,3,100) yield two groups, (1,2,100) and
        // (1,3,100).
        final String _sql = "SELECT deviceRowId, userRowId, firstAttemptTimestamp FROM NonFatalStats GROUP BY deviceRowId, userRowId, firstAttemptTimestamp";
        // Zero argument slots, as this query has no parameters.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<StatGroup>>() {
            @Override
            public List<StatGroup> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Sized from the cursor's row count, which is the number of distinct groups.
                    final List<StatGroup> _result = new ArrayList<StatGroup>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final StatGroup _item;
                        final int _tmpDeviceRowId;
                        // Read by position: indexes 0, 1 and 2 follow the SELECT column order, so
                        // a change to that list needs matching changes here.
                        _tmpDeviceRowId = _cursor.getInt(0);
                        final int _tmpUserRowId;
                        _tmpUserRowId = _cursor.getInt(1);
                        final long _tmpFirstAttemptTimestamp;
                        _tmpFirstAttemptTimestamp = _cursor.getLong(2);
                        _item = new StatGroup(_tmpDeviceRowId,_tmpUserRowId,_tmpFirstAttemptTimestamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteByRowIds(final List<Integer> rowIds, final Continuation<? super Unit> $completion) {
        // The IN clause is built inside the callable, so the list is read when the callable runs,
        // not when the method is called.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                _stringBuilder.append("DELETE FROM NonFatalStats WHERE rowId in (");
                final int _inputSize = rowIds.size();
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                int _argIndex = 1;
                for (final Integer _item : rowIds) {
                    // Null ids bind NULL and so delete nothing.
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, _item);
                    }
                    _argIndex++;
                }
                // A failing delete leaves the transaction unmarked, and endTransaction rolls it
                // back.
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteAboveFailureThreshold(final int threshold,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Takes the shared compiled statement, or a fresh one if it is already in use, and
                // binds the threshold as its only argument.
                final SupportSQLiteStatement _stmt = __deleteFailedStatement.acquire();
                int _argIndex = 1;
                // Example: threshold 3 removes rows whose counter reached 4 or more;
                // incrementSyncFailedCounters raises a counter by one per call, so a row starting
                // at 0 qualifies after four.
                _stmt.bindLong(_argIndex, threshold);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Released after the transaction ends, on every path, so the next acquire can
                    // reuse this compiled statement.
                    __deleteFailedStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteExhaustedStats(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // No binding is needed because the retry limit is part of the SQL.
                final SupportSQLiteStatement _stmt = __deleteExhaustedStatement.acquire();
                __db.beginTransaction();
                try {
                    // Removes rows whose retryCount is 5 or more; a row at 4 stays.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __deleteExhaustedStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteStatsBefore(final long timeInMillisBefore,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __deleteBeforeStatement.acquire();
                int _argIndex = 1;
                // The cutoff is compared with sessionStartTime as stored; no unit conversion
                // happens here.
                _stmt.bindLong(_argIndex, timeInMillisBefore);
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Same release rule as the other shared deletes: after endTransaction, on
                    // every path.
                    __deleteBeforeStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object updateStats(final List<NonFatalEntity> stats,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Runs the update once per entity inside this single transaction, so an
                    // exception on any entity also undoes the ones before it.
                    __updateAdapter.handleMultiple(stats);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object incrementSyncFailedCounters(final List<Integer> ids,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                // Each listed row gains exactly one however many times its id appears, since an
                // UPDATE touches a matching row once.
                _stringBuilder.append("UPDATE NonFatalStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId in (");
                final int _inputSize = ids.size();
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                int _argIndex = 1;
                for (final Integer _item : ids) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, _item);
                    }
                    _argIndex++;
                }
                // All increments commit together or not at all.
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object updateLastAttemptTimestamps(final List<Integer> rowIds, final long lastAttemptTime,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                // Unlike updateRetryCountsAndTimestamp, this leaves retryCount unchanged and runs
                // as a suspending write.
                _stringBuilder.append("UPDATE NonFatalStats SET lastAttemptTimestamp = ");
                _stringBuilder.append("?");
                _stringBuilder.append(" WHERE rowId IN (");
                final int _inputSize = rowIds.size();
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                int _argIndex = 1;
                // The timestamp takes slot 1, so ids start at slot 2; ids [4] give a statement
                // with two arguments.
                _stmt.bindLong(_argIndex, lastAttemptTime);
                _argIndex = 2;
                for (final Integer _item : rowIds) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, _item);
                    }
                    _argIndex++;
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public List<NonFatalEntity> getByRowIds(final ArrayList<Integer> rowIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM NonFatalStats WHERE rowId IN (");
        final int _inputSize = rowIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The slot count equals the list size because the ids are the only parameters; an empty
        // list gives zero slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (final Integer _item : rowIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Checked after binding and before the cursor opens: this must not run inside a suspending
        // Room transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDeviceRowId = CursorUtil.getColumnIndex(_cursor, "deviceRowId");
            final int _cursorIndexOfUserRowId = CursorUtil.getColumnIndex(_cursor, "userRowId");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndex(_cursor, "sessionId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndex(_cursor, "rowId");
            final int _cursorIndexOfNonFatalJson = CursorUtil.getColumnIndex(_cursor, "nonFatalJson");
            final int _cursorIndexOfSyncFailedCounter = CursorUtil.getColumnIndex(_cursor, "syncFailedCounter");
            final int _cursorIndexOfSessionStartTime = CursorUtil.getColumnIndex(_cursor, "sessionStartTime");
            final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndex(_cursor, "retryCount");
            final int _cursorIndexOfFirstAttemptTimestamp = CursorUtil.getColumnIndex(_cursor, "firstAttemptTimestamp");
            final int _cursorIndexOfLastAttemptTimestamp = CursorUtil.getColumnIndex(_cursor, "lastAttemptTimestamp");
            // Rows come back in the order SQLite returns them, not the order of rowIds; duplicate
            // ids give one row, and ids with no row are absent.
            final List<NonFatalEntity> _result = new ArrayList<NonFatalEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NonFatalEntity _item_1;
                final int _tmpDeviceRowId;
                _tmpDeviceRowId = _cursor.getInt(_cursorIndexOfDeviceRowId);
                final int _tmpUserRowId;
                _tmpUserRowId = _cursor.getInt(_cursorIndexOfUserRowId);
                final long _tmpSessionId;
                _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
                // Built as in getNextStat: three constructor values, then setters for the rest.
                _item_1 = new NonFatalEntity(_tmpDeviceRowId,_tmpUserRowId,_tmpSessionId);
                final int _tmpRowId;
                _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
                _item_1.setRowId(_tmpRowId);
                final String _tmpNonFatalJson;
                if (_cursor.isNull(_cursorIndexOfNonFatalJson)) {
                    _tmpNonFatalJson = null;
                } else {
                    _tmpNonFatalJson = _cursor.getString(_cursorIndexOfNonFatalJson);
                }
                _item_1.setNonFatalJson(_tmpNonFatalJson);
                final int _tmpSyncFailedCounter;
                _tmpSyncFailedCounter = _cursor.getInt(_cursorIndexOfSyncFailedCounter);
                _item_1.setSyncFailedCounter(_tmpSyncFailedCounter);
                final long _tmpSessionStartTime;
                _tmpSessionStartTime = _cursor.getLong(_cursorIndexOfSessionStartTime);
                _item_1.setSessionStartTime(_tmpSessionStartTime);
                final int _tmpRetryCount;
                _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                _item_1.setRetryCount(_tmpRetryCount);
                final long _tmpFirstAttemptTimestamp;
                _tmpFirstAttemptTimestamp = _cursor.getLong(_cursorIndexOfFirstAttemptTimestamp);
                _item_1.setFirstAttemptTimestamp(_tmpFirstAttemptTimestamp);
                final long _tmpLastAttemptTimestamp;
                _tmpLastAttemptTimestamp = _cursor.getLong(_cursorIndexOfLastAttemptTimestamp);
                _item_1.setLastAttemptTimestamp(_tmpLastAttemptTimestamp);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Object getRowIdsForSession(final long sessionId, final Continuation<? super List<Integer>> $completion) {
        // Ascending order returns the session's ids lowest first.
        final String _sql = "SELECT rowId FROM NonFatalStats WHERE sessionId = ? ORDER BY rowId ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // sessionId is bound as a long, the same type the entity uses for it.
        _statement.bindLong(_argIndex, sessionId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Sized from the cursor count, with one element per matching row.
                    final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Integer _item;
                        // A NULL rowId becomes a null element instead of being skipped, so the
                        // list length always equals the row count.
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getInt(0);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteByIds(final List<Integer> ids, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                // Same effect as deleteByRowIds: exactly the listed rows are removed, and null ids
                // match nothing.
                _stringBuilder.append("DELETE FROM NonFatalStats WHERE rowId IN (");
                final int _inputSize = ids.size();
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                int _argIndex = 1;
                for (final Integer _item : ids) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, _item);
                    }
                    _argIndex++;
                }
                // The delete runs in its own transaction, so a failure removes no rows.
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns an empty list: this DAO needs no Room type converters for its columns.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
