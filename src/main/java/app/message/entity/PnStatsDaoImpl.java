/*
 * Implements PnStatsDao against a RoomDatabase: each method wraps its SQL in a Callable that
 * CoroutinesRoom.execute runs on a database executor before resuming the given Continuation.
 * Writes compile or reuse a statement, bind values, and run it inside an explicit transaction that
 * commits only when setTransactionSuccessful is reached. loadAfter reads through a cursor without
 * a transaction. The insert adapter and the two shared delete statements are built once in the
 * constructor and reused by every call on this instance.
 */
package app.message.entity;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class PnStatsDaoImpl implements PnStatsDao {

    public final RoomDatabase db;
    public final EntityInsertionAdapter<MessageQueueEntry> insertAdapter;
    /**
     * Shared statements are compiled lazily and handed out by acquire; each use must release the
     * statement so the next call can reuse it.
     */
    public final SharedSQLiteStatement deleteFailedStatement;
    public final SharedSQLiteStatement deleteOldStatement;

    public PnStatsDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertAdapter = new EntityInsertionAdapter<MessageQueueEntry>(db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh rowId; any
                // other id is inserted as given, and OR ABORT fails the insert if it breaks a
                // constraint.
                return "INSERT OR ABORT INTO `PNStats` (`rowId`,`deviceRowId`,`isAnon`,`status`,`timeStamp`,`notificationId`,`syncFailedCounter`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MessageQueueEntry entry) {
                // Placeholders are 1-based and follow the column list: id to rowId, priority to
                // deviceRowId, enabled to isAnon as 1 or 0, limit to status, createdAt to
                // timeStamp, updatedAt to notificationId and retryCount to syncFailedCounter.
                statement.bindLong(1, entry.getId());
                statement.bindLong(2, entry.getPriority());
                statement.bindLong(3, entry.getEnabled() ? 1 : 0);
                statement.bindLong(4, entry.getLimit());
                statement.bindLong(5, entry.getCreatedAt());
                statement.bindLong(6, entry.getUpdatedAt());
                statement.bindLong(7, entry.getRetryCount());
            }
        };
        this.deleteFailedStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM PNStats WHERE syncFailedCounter >= ?";
            }
        };
        this.deleteOldStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM PNStats WHERE timeStamp < ?";
            }
        };
    }

    @Override
    public Object insert(final MessageQueueEntry entry, Continuation<? super Unit> continuation) {
        // The true flag marks the work as transactional, so Room runs it on its transaction
        // executor; the explicit begin and end still decide commit or rollback.
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                db.beginTransaction();
                try {
                    insertAdapter.insert(entry);
                    // Reached only if the insert did not throw; an exception skips it, so
                    // endTransaction rolls the insert back.
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByIds(final List<Integer> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Builds one placeholder per id, so a list of 3, 7 and 9 yields IN (?,?,?) with 3,
                // 7 and 9 bound to positions 1 to 3.
                StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("DELETE FROM PNStats WHERE rowId IN (");
                StringUtil.appendPlaceholders(builder, list.size());
                builder.append(")");
                SupportSQLiteStatement statement = db.compileStatement(builder.toString());
                int index = 1;
                for (Integer id : list) {
                    // A null id binds SQL NULL, and rowId IN (NULL) is never true, so that entry
                    // removes nothing.
                    if (id == null) statement.bindNull(index);
                    else statement.bindLong(index, id.intValue());
                    index++;
                }
                db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object loadAfter(int rowId, Continuation<? super List<MessageQueueEntry>> continuation) {
        // The pooled query is bound here, outside the Callable, and released in its finally block,
        // so it serves exactly one run.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM PNStats WHERE rowId > ? ORDER BY rowId DESC LIMIT 20", 1);
        query.bindLong(1, rowId);
        // The signal lets cancellation of the calling coroutine stop a running query.
        final CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(db, false, signal, new Callable<List<MessageQueueEntry>>() {
            @Override
            public List<MessageQueueEntry> call() throws Exception {
                Cursor cur = DBUtil.query(db, query, false, null);
                try {
                    // Column positions are resolved by name once per cursor, and a missing column
                    // throws instead of reading the wrong field.
                    int iRowId = CursorUtil.getColumnIndexOrThrow(cur, "rowId");
                    int iDevice = CursorUtil.getColumnIndexOrThrow(cur, "deviceRowId");
                    int iAnon = CursorUtil.getColumnIndexOrThrow(cur, "isAnon");
                    int iStatus = CursorUtil.getColumnIndexOrThrow(cur, "status");
                    int iTimeStamp = CursorUtil.getColumnIndexOrThrow(cur, "timeStamp");
                    int iNotification = CursorUtil.getColumnIndexOrThrow(cur, "notificationId");
                    int iFailCount = CursorUtil.getColumnIndexOrThrow(cur, "syncFailedCounter");
                    List<MessageQueueEntry> result = new ArrayList(cur.getCount());
                    while (cur.moveToNext()) {
                        int id = cur.getInt(iRowId);
                        int priority = cur.getInt(iDevice);
                        boolean enabled = cur.getInt(iAnon) != 0;
                        int limit = cur.getInt(iStatus);
                        long createdAt = cur.getLong(iTimeStamp);
                        long updatedAt = cur.getLong(iNotification);
                        // The constructor takes six values; the failure count is read separately
                        // and applied through setRetryCount.
                        MessageQueueEntry entry = new MessageQueueEntry(id, priority, enabled, limit, createdAt, updatedAt);
                        entry.setRetryCount(cur.getInt(iFailCount));
                        result.add(entry);
                    }
                    return result;
                } finally {
                    // Both steps run even if mapping throws, so the cursor is closed and the query
                    // returns to Room's pool.
                    cur.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object markSyncFailed(final List<Integer> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                StringBuilder builder = StringUtil.newStringBuilder();
                // Each listed row's counter rises by exactly one per call, even if its id appears
                // twice in the list, since UPDATE touches each matching row once.
                builder.append("UPDATE PNStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId IN (");
                StringUtil.appendPlaceholders(builder, list.size());
                builder.append(")");
                SupportSQLiteStatement statement = db.compileStatement(builder.toString());
                int index = 1;
                for (Integer id : list) {
                    if (id == null) statement.bindNull(index);
                    else statement.bindLong(index, id.intValue());
                    index++;
                }
                db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteFailedAtThreshold(final int threshold, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The threshold is rebound on every call, replacing any value left on the shared
                // statement by a previous call.
                SupportSQLiteStatement stmt = deleteFailedStatement.acquire();
                stmt.bindLong(1, threshold);
                db.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                    // Released in finally after the transaction ends, so the statement returns to
                    // the shared slot whether or not the delete succeeded.
                    deleteFailedStatement.release(stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteOlderThan(final long timeStamp, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement stmt = deleteOldStatement.acquire();
                // Rows with timeStamp strictly below this value are deleted; a row stamped exactly
                // at it stays.
                stmt.bindLong(1, timeStamp);
                db.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                    deleteOldStatement.release(stmt);
                }
            }
        }, continuation);
    }

    /**
     * Reports no type converter classes; every column here is bound and read as a plain integer
     * value.
     */
    public static List<Class<?>> getConverterClasses() {
        return Collections.emptyList();
    }
}
