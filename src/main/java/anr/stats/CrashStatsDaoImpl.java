/*
 * Implements the CrashStats data-access interface on a Room database. Each overriding method wraps
 * its SQL in a Callable and hands it to CoroutinesRoom.execute, which resumes the given
 * Continuation with the Callable's result. Writes pass true for the transaction flag and also open
 * an explicit transaction that commits only after setTransactionSuccessful. Reads pass false along
 * with a cancellation signal. Entity rows are bound and read through one positional mapping
 * between CrashStats accessors and table columns, which the insert, the update and both
 * row-reading queries must keep in the same order. Fixed-shape statements are shared objects built
 * once in the constructor, while statements taking an id list are rebuilt on every call with one
 * placeholder per id.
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

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

public final class CrashStatsDaoImpl implements CrashStatsDao {

    /**
     * Database every statement is compiled against and every transaction is opened on; the
     * adapters and shared statements below are all bound to it.
     */
    public final RoomDatabase __db;

    /**
     * Binds a CrashStats into the INSERT built below; insertAndReturnId uses it to return the new
     * row id.
     */
    public final EntityInsertionAdapter<CrashStats> __insertionAdapterOfCrashStats;

    /**
     * Binds a CrashStats into the UPDATE built below, matching the stored row by rowId.
     */
    public final EntityDeletionOrUpdateAdapter<CrashStats> __updateAdapterOfCrashStats;

    /**
     * Holds the statement that deletes rows by a syncFailedCounter threshold; it is used by
     * deleteSyncFailedAtLeast.
     */
    public final SharedSQLiteStatement __preparedStmtOfIncrementSyncFailedCounter;

    /**
     * Holds the statement that deletes rows by a sessionStartTime cutoff; it is used by
     * deleteSessionsBefore.
     */
    public final SharedSQLiteStatement __preparedStmtOfIncrementRetryCount;

    /**
     * Holds the statement that deletes rows with retryCount of 5 or more; it is used by
     * deleteRetryExhausted.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteBySyncFailedCounter;

    public CrashStatsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCrashStats = new EntityInsertionAdapter<CrashStats>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a rowId of 0 into NULL, so an entity that has not been stored yet
                // gets a key chosen by the database instead of 0.
                return "INSERT OR ABORT INTO `CrashStats` (`deviceRowId`,`userRowId`,`rowId`,`crashJson`,`syncFailedCounter`,`sessionStartTime`,`retryCount`,`firstAttemptTimestamp`,`lastAttemptTimestamp`) VALUES (?,?,nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CrashStats crashStats) {
                // Bind positions follow the column list above: crashJson from getInfo,
                // syncFailedCounter from getThreadCount, sessionStartTime from getDuration,
                // retryCount from getFileCount, firstAttemptTimestamp from getStartTime, and
                // lastAttemptTimestamp from getEndTime. Reordering either the columns or the binds
                // shifts values into the wrong columns.
                stmt.bindLong(1, crashStats.getDeviceRowId());
                stmt.bindLong(2, crashStats.getUserRowId());
                stmt.bindLong(3, crashStats.getRowId());
                // crashJson may be null, so it is bound as SQL NULL rather than passed to
                // bindString.
                if (crashStats.getInfo() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, crashStats.getInfo());
                }
                stmt.bindLong(5, crashStats.getThreadCount());
                stmt.bindLong(6, crashStats.getDuration());
                stmt.bindLong(7, crashStats.getFileCount());
                stmt.bindLong(8, crashStats.getStartTime());
                stmt.bindLong(9, crashStats.getEndTime());
            }
        };
        this.__updateAdapterOfCrashStats = new EntityDeletionOrUpdateAdapter<CrashStats>(__db) {
            @Override
            public String createQuery() {
                // rowId is both set and matched, so the row keeps its key, and an entity whose
                // rowId is not in the table updates nothing.
                return "UPDATE OR ABORT `CrashStats` SET `deviceRowId` = ?,`userRowId` = ?,`rowId` = ?,`crashJson` = ?,`syncFailedCounter` = ?,`sessionStartTime` = ?,`retryCount` = ?,`firstAttemptTimestamp` = ?,`lastAttemptTimestamp` = ? WHERE `rowId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CrashStats crashStats) {
                stmt.bindLong(1, crashStats.getDeviceRowId());
                stmt.bindLong(2, crashStats.getUserRowId());
                stmt.bindLong(3, crashStats.getRowId());
                if (crashStats.getInfo() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, crashStats.getInfo());
                }
                stmt.bindLong(5, crashStats.getThreadCount());
                stmt.bindLong(6, crashStats.getDuration());
                stmt.bindLong(7, crashStats.getFileCount());
                stmt.bindLong(8, crashStats.getStartTime());
                stmt.bindLong(9, crashStats.getEndTime());
                // The tenth placeholder is the WHERE rowId, which is bound after the nine SET
                // values in the same column order as the insert.
                stmt.bindLong(10, crashStats.getRowId());
            }
        };
        this.__preparedStmtOfIncrementSyncFailedCounter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM CrashStats WHERE syncFailedCounter >= ?";
            }
        };
        this.__preparedStmtOfIncrementRetryCount = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM CrashStats WHERE sessionStartTime < ? AND sessionStartTime != 0";
            }
        };
        this.__preparedStmtOfDeleteBySyncFailedCounter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM CrashStats WHERE retryCount >= 5";
            }
        };
    }

    @Override
    public Object insertCrashStat(final CrashStats crashStats, Continuation<? super Long> continuation) {
        // The true flag makes Room run this inside a transaction; the Continuation then receives
        // the id that insertAndReturnId produced.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                CrashStatsDaoImpl.this.__db.beginTransaction();
                try {
                    long insertAndReturnId = CrashStatsDaoImpl.this.__insertionAdapterOfCrashStats.insertAndReturnId(crashStats);
                    // Without this call, endTransaction in the finally block rolls the insert
                    // back.
                    CrashStatsDaoImpl.this.__db.setTransactionSuccessful();
                    return Long.valueOf(insertAndReturnId);
                } finally {
                    CrashStatsDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateCrashStats(final List<CrashStats> list, Continuation<? super Unit> continuation) {
        // handleMultiple runs the update once per entity in the list, and all of them run in one
        // transaction, so a failure on any entity rolls back the whole list.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                CrashStatsDaoImpl.this.__db.beginTransaction();
                try {
                    CrashStatsDaoImpl.this.__updateAdapterOfCrashStats.handleMultiple(list);
                    CrashStatsDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CrashStatsDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object findCrashStat(final int deviceRowId, final int userRowId, final int fromRowId, final long firstAttemptTimestamp, Continuation<? super CrashStats> continuation) {
        // firstAttemptTimestamp appears twice in the SQL, so there are five placeholders and the
        // same value is bound at positions 2 and 5.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CrashStats WHERE deviceRowId = ? AND firstAttemptTimestamp =? AND userRowId = ? AND rowId > ? AND firstAttemptTimestamp =? LIMIT 1", 5);
        query.bindLong(1, deviceRowId);
        query.bindLong(2, firstAttemptTimestamp);
        query.bindLong(3, userRowId);
        query.bindLong(4, fromRowId);
        query.bindLong(5, firstAttemptTimestamp);
        // The signal lets Room cancel the running query when the calling coroutine is cancelled.
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        // The query is acquired outside the Callable and released inside it, so the Callable must
        // run exactly once for the pooled query to be returned.
        return CoroutinesRoom.execute(this.__db, false, signal, new Callable<CrashStats>() {
            @Override
            public CrashStats call() throws Exception {
                Cursor cursor = DBUtil.query(CrashStatsDaoImpl.this.__db, query, false, null);
                try {
                    // Column indexes are looked up by name once before reading;
                    // getColumnIndexOrThrow throws if the table lacks one.
                    int deviceRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceRowId");
                    int userRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userRowId");
                    int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int crashJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "crashJson");
                    int syncFailedCounterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "syncFailedCounter");
                    int sessionStartTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionStartTime");
                    int retryCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retryCount");
                    int firstAttemptTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstAttemptTimestamp");
                    int lastAttemptTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastAttemptTimestamp");
                    CrashStats crashStats = null;
                    if (cursor.moveToFirst()) {
                        // This is the reverse of the binding mapping in the insert adapter:
                        // deviceRowId and userRowId go to the constructor, and each remaining
                        // column goes to the setter bound from it, such as retryCount to
                        // setFileCount.
                        CrashStats crashStats2 = new CrashStats(cursor.getInt(deviceRowIdIndex), cursor.getInt(userRowIdIndex));
                        crashStats2.setRowId(cursor.getInt(rowIdIndex));
                        crashStats2.setInfo(cursor.isNull(crashJsonIndex) ? null : cursor.getString(crashJsonIndex));
                        crashStats2.setThreadCount(cursor.getInt(syncFailedCounterIndex));
                        crashStats2.setDuration(cursor.getLong(sessionStartTimeIndex));
                        crashStats2.setFileCount(cursor.getInt(retryCountIndex));
                        crashStats2.setStartTime(cursor.getLong(firstAttemptTimestampIndex));
                        crashStats2.setEndTime(cursor.getLong(lastAttemptTimestampIndex));
                        crashStats = crashStats2;
                    }
                    // Stays null when the cursor has no row, which is how findCrashStat reports
                    // that no match was found.
                    return crashStats;
                } finally {
                    // The cursor is closed before the query is released back to Room's pool, on
                    // both the normal path and the exception path.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object findDeviceGroups(Continuation<? super List<StatGroup>> continuation) {
        // Zero bind arguments; the result columns are read by position, so the SELECT order of
        // device, user and timestamp must match the StatGroup constructor arguments.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT deviceRowId, userRowId, firstAttemptTimestamp FROM CrashStats GROUP BY deviceRowId, userRowId, firstAttemptTimestamp", 0);
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new Callable<List<StatGroup>>() {
            @Override
            public List<StatGroup> call() throws Exception {
                Cursor cursor = DBUtil.query(CrashStatsDaoImpl.this.__db, query, false, null);
                try {
                    // An empty table yields an empty list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new StatGroup(cursor.getInt(0), cursor.getInt(1), cursor.getLong(2)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object findByRowIds(List<Integer> list, Continuation<? super List<CrashStats>> continuation) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT * FROM CrashStats WHERE rowId IN (");
        // The number of placeholders is the list length, so the list [4, 9] builds "IN (?,?)" with
        // 4 bound at index 1 and 9 at index 2.
        int size = list.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(")");
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), size + 0);
        int i = 1;
        for (Integer num : list) {
            // A null element is bound as SQL NULL, which matches no rowId in an IN test.
            if (num == null) {
                query.bindNull(i);
            } else {
                query.bindLong(i, num.intValue());
            }
            i++;
        }
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new Callable<List<CrashStats>>() {
            @Override
            public List<CrashStats> call() throws Exception {
                Cursor cursor = DBUtil.query(CrashStatsDaoImpl.this.__db, query, false, null);
                try {
                    int deviceRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceRowId");
                    int userRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userRowId");
                    int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int crashJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "crashJson");
                    int syncFailedCounterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "syncFailedCounter");
                    int sessionStartTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionStartTime");
                    int retryCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retryCount");
                    int firstAttemptTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstAttemptTimestamp");
                    int lastAttemptTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastAttemptTimestamp");
                    // Rows are mapped with the same column-to-setter pairing as findCrashStat. An
                    // id with no stored row adds nothing, so the list can be shorter than the
                    // input.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        CrashStats crashStats = new CrashStats(cursor.getInt(deviceRowIdIndex), cursor.getInt(userRowIdIndex));
                        crashStats.setRowId(cursor.getInt(rowIdIndex));
                        crashStats.setInfo(cursor.isNull(crashJsonIndex) ? null : cursor.getString(crashJsonIndex));
                        crashStats.setThreadCount(cursor.getInt(syncFailedCounterIndex));
                        crashStats.setDuration(cursor.getLong(sessionStartTimeIndex));
                        crashStats.setFileCount(cursor.getInt(retryCountIndex));
                        crashStats.setStartTime(cursor.getLong(firstAttemptTimestampIndex));
                        crashStats.setEndTime(cursor.getLong(lastAttemptTimestampIndex));
                        arrayList.add(crashStats);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByRowIds(final List<Integer> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The SQL is rebuilt inside the Callable because the placeholder count depends on
                // the list size, so a single shared statement cannot serve every call.
                StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("DELETE FROM CrashStats WHERE rowId IN (");
                StringUtil.appendPlaceholders(builder, list.size());
                builder.append(")");
                SupportSQLiteStatement compileStatement = CrashStatsDaoImpl.this.__db.compileStatement(builder.toString());
                int i = 1;
                for (Integer num : list) {
                    if (num == null) {
                        compileStatement.bindNull(i);
                    } else {
                        compileStatement.bindLong(i, num.intValue());
                    }
                    i++;
                }
                // The statement is compiled and bound before the transaction opens; only
                // executeUpdateDelete runs inside it.
                CrashStatsDaoImpl.this.__db.beginTransaction();
                try {
                    compileStatement.executeUpdateDelete();
                    CrashStatsDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CrashStatsDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object decrementRetryCount(final List<Integer> list, final long lastAttemptTime, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                StringBuilder builder = StringUtil.newStringBuilder();
                // Placeholder 1 is the timestamp, so the list of ids starts at bind index 2. For
                // example, [4, 9] binds the time at 1, 4 at 2 and 9 at 3.
                builder.append("UPDATE CrashStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp =");
                builder.append("?");
                builder.append("  WHERE rowId IN (");
                StringUtil.appendPlaceholders(builder, list.size());
                builder.append(")");
                SupportSQLiteStatement compileStatement = CrashStatsDaoImpl.this.__db.compileStatement(builder.toString());
                compileStatement.bindLong(1, lastAttemptTime);
                // The ids start at index 2 because index 1 already holds lastAttemptTime.
                int i = 2;
                for (Integer num : list) {
                    if (num == null) {
                        compileStatement.bindNull(i);
                    } else {
                        compileStatement.bindLong(i, num.intValue());
                    }
                    i++;
                }
                CrashStatsDaoImpl.this.__db.beginTransaction();
                try {
                    compileStatement.executeUpdateDelete();
                    CrashStatsDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CrashStatsDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteSyncFailedAtLeast(final int threshold, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is acquired per call and bound with the threshold. A
                // threshold of 3 deletes rows whose counter is 3, 4 or more.
                SupportSQLiteStatement stmt = CrashStatsDaoImpl.this.__preparedStmtOfIncrementSyncFailedCounter.acquire();
                stmt.bindLong(1, threshold);
                CrashStatsDaoImpl.this.__db.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    CrashStatsDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CrashStatsDaoImpl.this.__db.endTransaction();
                    // Release is in the finally block after endTransaction, so the shared
                    // statement goes back for reuse even when the delete throws.
                    CrashStatsDaoImpl.this.__preparedStmtOfIncrementSyncFailedCounter.release(stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object incrementSyncFailedCounter(final List<Integer> rowIds, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                StringBuilder builder = StringUtil.newStringBuilder();
                // Each matched row is incremented once, even if its id appears several times in
                // the list, because IN matches a row only once.
                builder.append("UPDATE CrashStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId in (");
                StringUtil.appendPlaceholders(builder, rowIds.size());
                builder.append(")");
                SupportSQLiteStatement compileStatement = CrashStatsDaoImpl.this.__db.compileStatement(builder.toString());
                int i = 1;
                for (Integer num : rowIds) {
                    if (num == null) {
                        compileStatement.bindNull(i);
                    } else {
                        compileStatement.bindLong(i, num.intValue());
                    }
                    i++;
                }
                CrashStatsDaoImpl.this.__db.beginTransaction();
                try {
                    compileStatement.executeUpdateDelete();
                    CrashStatsDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CrashStatsDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateLastAttemptTimestamp(final List<Integer> rowIds, final long lastAttemptTime, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                StringBuilder builder = StringUtil.newStringBuilder();
                // Same shape as decrementRetryCount without the retryCount change: the timestamp
                // is placeholder 1 and the ids follow from index 2.
                builder.append("UPDATE CrashStats SET lastAttemptTimestamp = ");
                builder.append("?");
                builder.append(" WHERE rowId IN (");
                StringUtil.appendPlaceholders(builder, rowIds.size());
                builder.append(")");
                SupportSQLiteStatement compileStatement = CrashStatsDaoImpl.this.__db.compileStatement(builder.toString());
                compileStatement.bindLong(1, lastAttemptTime);
                int i = 2;
                for (Integer num : rowIds) {
                    if (num == null) {
                        compileStatement.bindNull(i);
                    } else {
                        compileStatement.bindLong(i, num.intValue());
                    }
                    i++;
                }
                CrashStatsDaoImpl.this.__db.beginTransaction();
                try {
                    compileStatement.executeUpdateDelete();
                    CrashStatsDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CrashStatsDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteSessionsBefore(final long timeInMillisBefore, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // With a cutoff of 1000, a row starting at 500 is deleted, while rows at 0 or at
                // exactly 1000 are kept.
                SupportSQLiteStatement stmt = CrashStatsDaoImpl.this.__preparedStmtOfIncrementRetryCount.acquire();
                stmt.bindLong(1, timeInMillisBefore);
                CrashStatsDaoImpl.this.__db.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    CrashStatsDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CrashStatsDaoImpl.this.__db.endTransaction();
                    CrashStatsDaoImpl.this.__preparedStmtOfIncrementRetryCount.release(stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteRetryExhausted(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // This statement has no placeholders, so nothing is bound before it executes.
                SupportSQLiteStatement stmt = CrashStatsDaoImpl.this.__preparedStmtOfDeleteBySyncFailedCounter.acquire();
                CrashStatsDaoImpl.this.__db.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    CrashStatsDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CrashStatsDaoImpl.this.__db.endTransaction();
                    CrashStatsDaoImpl.this.__preparedStmtOfDeleteBySyncFailedCounter.release(stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object count(Continuation<? super Integer> continuation) {
        // COUNT(*) returns one row even on an empty table, giving 0. The null branch is taken only
        // if there is no row or the value is NULL.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM CrashStats", 0);
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, signal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor cursor = DBUtil.query(CrashStatsDaoImpl.this.__db, query, false, null);
                try {
                    // The count is read from column position 0, the only column COUNT(*) yields.
                    Integer result = cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                    return result;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns an empty list because every mapped column is a primitive or a String, so no type
     * converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

}
