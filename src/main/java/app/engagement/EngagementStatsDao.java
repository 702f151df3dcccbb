/*
 * Stores and reads EngagementStats rows in a SQLite table through Room, with each operation
 * exposed as a suspending call. The constructor builds one insert adapter, one update adapter and
 * seven shared statements, all tied to the same RoomDatabase. Write methods bind their arguments
 * into one of these and run it inside a transaction. Read methods acquire a pooled query, map at
 * most one cursor row to an EngagementStats and release the query afterwards. incrementSyncFailed
 * raises syncFailedCounter, decrementRetry lowers retryCount but not below zero, and the delete
 * methods prune rows by these counters, by session start time or by row id.
 */
package app.engagement;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import kotlin.Unit;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Every data method returns Object because it takes a Continuation and hands back whatever
 * CoroutinesRoom.execute returns: either the finished result or the coroutine suspension marker.
 */
public final class EngagementStatsDao implements EngagementStatsAccess {
  /**
   * Shared by every adapter and statement below; each transaction begins and ends on this
   * instance.
   */
  public final RoomDatabase database;

  /**
   * Builds and binds the INSERT for one entity; only insert uses it.
   */
  public final EntityInsertionAdapter<EngagementStats> __insertAdapterOfEngagementStats;

  /**
   * Binds an UPDATE keyed on the entity's own rowId; only update uses it.
   */
  public final EntityDeletionOrUpdateAdapter<EngagementStats> __updateAdapterOfEngagementStats;

  /**
   * Each SharedSQLiteStatement holds one compiled statement that acquire hands out and release
   * takes back, so its SQL is reused across calls instead of being prepared each time.
   */
  public final SharedSQLiteStatement __preparedStmtOfIncrementSyncFailed;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByRowId;

  /**
   * Its threshold is bound per call, unlike the fixed limit in the retry statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteFailed;

  public final SharedSQLiteStatement __preparedStmtOfDeleteExpired;

  /**
   * Takes no arguments because its limit is written into the SQL.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteRetryExceeded;

  /**
   * Takes two arguments, the attempt time and the row id, in that order.
   */
  public final SharedSQLiteStatement __preparedStmtOfDecrementRetry;

  public final SharedSQLiteStatement __preparedStmtOfUpdateLastAttemptTimestamp;

  /**
   * Only wires each adapter and statement to the database; no SQL is executed here.
   */
  public EngagementStatsDao(final RoomDatabase __db) {
    this.database = __db;
    this.__insertAdapterOfEngagementStats = new EntityInsertionAdapter<EngagementStats>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a rowId of 0 as NULL; when rowId is the table's integer primary key,
        // SQLite then assigns the next key, while a nonzero rowId is inserted as given. OR ABORT
        // makes a clash on a key or unique column throw and undoes this statement, e.g. inserting
        // rowId 7 when row 7 already exists.
        return "INSERT OR ABORT INTO `EngagementStats` (`deviceRowId`,`userRowId`,`rowId`,`sessionStartTime`,`statsJson`,`syncFailedCounter`,`retryCount`,`firstAttemptTimestamp`,`lastAttemptTimestamp`) VALUES (?,?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final EngagementStats entity) {
        // Positions 1 to 9 follow the column list in the INSERT text; reordering either one
        // without the other writes values into the wrong columns.
        statement.bindLong(1, entity.getDeviceRowId());
        statement.bindLong(2, entity.getUserRowId());
        statement.bindLong(3, entity.getRowId());
        statement.bindLong(4, entity.getSessionStartTime());
        // statsJson is the only nullable field bound here; a null is bound as SQL NULL because
        // bindString does not accept null.
        if (entity.getStatsJson() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getStatsJson());
        }
        statement.bindLong(6, entity.getSyncFailedCounter());
        statement.bindLong(7, entity.getRetryCount());
        statement.bindLong(8, entity.getFirstAttemptTimestamp());
        statement.bindLong(9, entity.getLastAttemptTimestamp());
      }
    };
    this.__updateAdapterOfEngagementStats = new EntityDeletionOrUpdateAdapter<EngagementStats>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten from the entity, rowId included with its own value, and the
        // row is found by that rowId; an entity whose rowId matches no row changes nothing and
        // raises no error.
        return "UPDATE OR ABORT `EngagementStats` SET `deviceRowId` = ?,`userRowId` = ?,`rowId` = ?,`sessionStartTime` = ?,`statsJson` = ?,`syncFailedCounter` = ?,`retryCount` = ?,`firstAttemptTimestamp` = ?,`lastAttemptTimestamp` = ? WHERE `rowId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final EngagementStats entity) {
        statement.bindLong(1, entity.getDeviceRowId());
        statement.bindLong(2, entity.getUserRowId());
        statement.bindLong(3, entity.getRowId());
        statement.bindLong(4, entity.getSessionStartTime());
        if (entity.getStatsJson() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getStatsJson());
        }
        statement.bindLong(6, entity.getSyncFailedCounter());
        statement.bindLong(7, entity.getRetryCount());
        statement.bindLong(8, entity.getFirstAttemptTimestamp());
        statement.bindLong(9, entity.getLastAttemptTimestamp());
        // Position 10 is the WHERE key, the same rowId that is bound at position 3.
        statement.bindLong(10, entity.getRowId());
      }
    };
    this.__preparedStmtOfIncrementSyncFailed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no ceiling: each call adds one, e.g. 2 becomes 3; a rowId that matches no row
        // leaves the table unchanged.
        final String _query = "UPDATE EngagementStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByRowId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM EngagementStats WHERE rowId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFailed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The threshold is inclusive: with 3, rows at 3 or more are removed and a row at 2 stays.
        final String _query = "DELETE FROM EngagementStats WHERE syncFailedCounter >= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExpired = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only strictly older sessions are removed, and a start time of 0 is kept whatever the
        // cutoff; with cutoff 1000, rows starting at 0, 500, 1000 and 1500 lose only the one at
        // 500.
        final String _query = "DELETE FROM EngagementStats WHERE sessionStartTime < ? AND sessionStartTime != 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRetryExceeded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The limit of 5 is inclusive: a row with retryCount 5 is deleted, a row with 4 is kept.
        final String _query = "DELETE FROM EngagementStats WHERE retryCount >= 5";
        return _query;
      }
    };
    this.__preparedStmtOfDecrementRetry = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The CASE stops at zero, so 3 becomes 2 and 0 stays 0, and the same UPDATE records the
        // attempt time so both columns change together; placeholder 1 is the timestamp and
        // placeholder 2 is the rowId.
        final String _query = "UPDATE EngagementStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp = ? WHERE rowId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastAttemptTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the timestamp and placeholder 2 is the rowId;
        // updateLastAttemptTimestamp binds them in that order.
        final String _query = "UPDATE EngagementStats SET lastAttemptTimestamp = ? WHERE rowId = ?";
        return _query;
      }
    };
  }

  /**
   * Runs the insert in a transaction through Room's coroutine support. If the adapter throws, for
   * example on an OR ABORT conflict, setTransactionSuccessful is skipped, endTransaction rolls the
   * transaction back and the exception reaches the caller through the continuation.
   */
  @Override
  public Object insert(final EngagementStats stats, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // beginTransaction sits before the try so that the endTransaction in finally always pairs
        // with a transaction that has actually begun.
        database.beginTransaction();
        try {
          __insertAdapterOfEngagementStats.insert(stats);
          // Without this mark, endTransaction would roll back even an insert that succeeded.
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Uses the same transaction pattern as insert; handle binds and runs the keyed UPDATE, and its
   * count of changed rows is not returned.
   */
  @Override
  public Object update(final EngagementStats stats, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          __updateAdapterOfEngagementStats.handle(stats);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Removes the row with this key, and a key that is absent is a no-op. The statement is acquired
   * and bound before the transaction and released in finally once the transaction has ended, so it
   * goes back to the holder even when execution throws.
   */
  @Override
  public Object deleteByRowId(final int rowId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRowId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, rowId);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          // Hands the compiled statement back so the next deleteByRowId call can reuse it.
          __preparedStmtOfDeleteByRowId.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Deletes every row whose syncFailedCounter is at or above the argument; with counters 1, 3 and
   * 4 and an argument of 3, only the row at 1 remains.
   */
  @Override
  public Object deleteFailed(final int syncFailedCounter,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFailed.acquire();
        int _argIndex = 1;
        // The int argument is widened to long, because SQLite binds integers as 64-bit values.
        _stmt.bindLong(_argIndex, syncFailedCounter);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          __preparedStmtOfDeleteFailed.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * timestamp is an exclusive cutoff compared with sessionStartTime; rows with a start time of 0
   * survive any cutoff.
   */
  @Override
  public Object deleteExpired(final long timestamp, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpired.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, timestamp);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          __preparedStmtOfDeleteExpired.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * There is no bind step; the threshold of 5 lives in the SQL text.
   */
  @Override
  public Object deleteRetryExceeded(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRetryExceeded.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          __preparedStmtOfDeleteRetryExceeded.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Adds one to syncFailedCounter of a single row on each call; that counter is the value
   * deleteFailed compares against its threshold.
   */
  @Override
  public Object incrementSyncFailed(final int rowId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementSyncFailed.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, rowId);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          __preparedStmtOfIncrementSyncFailed.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Changes only lastAttemptTimestamp and leaves both counters alone, unlike decrementRetry, which
   * also lowers retryCount.
   */
  @Override
  public Object updateLastAttemptTimestamp(final int rowId, final long timestamp,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastAttemptTimestamp.acquire();
        int _argIndex = 1;
        // Binding follows the placeholder order, not this method's parameter order: the timestamp
        // is bound first and the rowId second.
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, rowId);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          __preparedStmtOfUpdateLastAttemptTimestamp.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Lowers retryCount by one, with a floor of zero, and stamps lastAttemptTimestamp in a single
   * UPDATE; if no row matches rowId, nothing changes.
   */
  @Override
  public Object decrementRetry(final int rowId, final long timestamp,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDecrementRetry.acquire();
        int _argIndex = 1;
        // As in updateLastAttemptTimestamp, the timestamp fills placeholder 1 even though rowId is
        // the first parameter.
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, rowId);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          __preparedStmtOfDecrementRetry.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * The pooled query is acquired and bound on the calling thread, then run inside the callable.
   * The false flag means no transaction is opened for this read. The result is the mapped row, or
   * null when no row has this rowId.
   */
  @Override
  public Object getById(final int rowId, final Continuation<? super EngagementStats> $completion) {
    // The second argument is the number of bind arguments the query holds.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM EngagementStats WHERE rowId = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rowId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<EngagementStats>() {
      @Override
      public EngagementStats call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column indexes are looked up by name once before reading; a missing column throws
          // instead of silently reading the wrong index.
          final int _cursorIndexOfDeviceRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceRowId");
          final int _cursorIndexOfUserRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "userRowId");
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
          final int _cursorIndexOfSessionStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionStartTime");
          final int _cursorIndexOfStatsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "statsJson");
          final int _cursorIndexOfSyncFailedCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "syncFailedCounter");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
          final int _cursorIndexOfFirstAttemptTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "firstAttemptTimestamp");
          final int _cursorIndexOfLastAttemptTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAttemptTimestamp");
          final EngagementStats _result;
          // moveToFirst returns false on an empty result, which maps to null; only the first row
          // is ever read.
          if (_cursor.moveToFirst()) {
            final int _tmpDeviceRowId;
            _tmpDeviceRowId = _cursor.getInt(_cursorIndexOfDeviceRowId);
            final int _tmpUserRowId;
            _tmpUserRowId = _cursor.getInt(_cursorIndexOfUserRowId);
            // deviceRowId and userRowId go through the constructor; every other column is applied
            // afterwards with its setter.
            _result = new EngagementStats(_tmpDeviceRowId,_tmpUserRowId);
            final int _tmpRowId;
            _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            _result.setRowId(_tmpRowId);
            final long _tmpSessionStartTime;
            _tmpSessionStartTime = _cursor.getLong(_cursorIndexOfSessionStartTime);
            _result.setSessionStartTime(_tmpSessionStartTime);
            final String _tmpStatsJson;
            // The isNull check keeps a NULL statsJson as null instead of converting it through
            // getString.
            if (_cursor.isNull(_cursorIndexOfStatsJson)) {
              _tmpStatsJson = null;
            } else {
              _tmpStatsJson = _cursor.getString(_cursorIndexOfStatsJson);
            }
            _result.setStatsJson(_tmpStatsJson);
            final int _tmpSyncFailedCounter;
            _tmpSyncFailedCounter = _cursor.getInt(_cursorIndexOfSyncFailedCounter);
            _result.setSyncFailedCounter(_tmpSyncFailedCounter);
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
          // Closing the cursor and then releasing the query in finally frees both on success, on
          // an empty result and on an exception; after release, the query belongs to the shared
          // pool and must not be used again.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the row with the highest rowId, mapped the same way as in getById, or null when the
   * table is empty.
   */
  @Override
  public Object getLatest(final Continuation<? super EngagementStats> $completion) {
    // No bind arguments, so the count is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM EngagementStats ORDER BY rowId DESC LIMIT 1", 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<EngagementStats>() {
      @Override
      public EngagementStats call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfDeviceRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceRowId");
          final int _cursorIndexOfUserRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "userRowId");
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
          final int _cursorIndexOfSessionStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionStartTime");
          final int _cursorIndexOfStatsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "statsJson");
          final int _cursorIndexOfSyncFailedCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "syncFailedCounter");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
          final int _cursorIndexOfFirstAttemptTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "firstAttemptTimestamp");
          final int _cursorIndexOfLastAttemptTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAttemptTimestamp");
          final EngagementStats _result;
          if (_cursor.moveToFirst()) {
            final int _tmpDeviceRowId;
            _tmpDeviceRowId = _cursor.getInt(_cursorIndexOfDeviceRowId);
            final int _tmpUserRowId;
            _tmpUserRowId = _cursor.getInt(_cursorIndexOfUserRowId);
            _result = new EngagementStats(_tmpDeviceRowId,_tmpUserRowId);
            final int _tmpRowId;
            _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            _result.setRowId(_tmpRowId);
            final long _tmpSessionStartTime;
            _tmpSessionStartTime = _cursor.getLong(_cursorIndexOfSessionStartTime);
            _result.setSessionStartTime(_tmpSessionStartTime);
            final String _tmpStatsJson;
            if (_cursor.isNull(_cursorIndexOfStatsJson)) {
              _tmpStatsJson = null;
            } else {
              _tmpStatsJson = _cursor.getString(_cursorIndexOfStatsJson);
            }
            _result.setStatsJson(_tmpStatsJson);
            final int _tmpSyncFailedCounter;
            _tmpSyncFailedCounter = _cursor.getInt(_cursorIndexOfSyncFailedCounter);
            _result.setSyncFailedCounter(_tmpSyncFailedCounter);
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
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the nearest row below currentRowId: with rowIds 3, 5 and 9, a current value of 9 gives
   * 5, 4 gives 3 and 3 gives null. currentRowId itself does not need to exist in the table.
   */
  @Override
  public Object getPreviousStats(final int currentRowId,
      final Continuation<? super EngagementStats> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM EngagementStats WHERE rowId < ? ORDER BY rowId DESC LIMIT 1", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentRowId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<EngagementStats>() {
      @Override
      public EngagementStats call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfDeviceRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceRowId");
          final int _cursorIndexOfUserRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "userRowId");
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
          final int _cursorIndexOfSessionStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionStartTime");
          final int _cursorIndexOfStatsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "statsJson");
          final int _cursorIndexOfSyncFailedCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "syncFailedCounter");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
          final int _cursorIndexOfFirstAttemptTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "firstAttemptTimestamp");
          final int _cursorIndexOfLastAttemptTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAttemptTimestamp");
          final EngagementStats _result;
          if (_cursor.moveToFirst()) {
            final int _tmpDeviceRowId;
            _tmpDeviceRowId = _cursor.getInt(_cursorIndexOfDeviceRowId);
            final int _tmpUserRowId;
            _tmpUserRowId = _cursor.getInt(_cursorIndexOfUserRowId);
            _result = new EngagementStats(_tmpDeviceRowId,_tmpUserRowId);
            final int _tmpRowId;
            _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            _result.setRowId(_tmpRowId);
            final long _tmpSessionStartTime;
            _tmpSessionStartTime = _cursor.getLong(_cursorIndexOfSessionStartTime);
            _result.setSessionStartTime(_tmpSessionStartTime);
            final String _tmpStatsJson;
            if (_cursor.isNull(_cursorIndexOfStatsJson)) {
              _tmpStatsJson = null;
            } else {
              _tmpStatsJson = _cursor.getString(_cursorIndexOfStatsJson);
            }
            _result.setStatsJson(_tmpStatsJson);
            final int _tmpSyncFailedCounter;
            _tmpSyncFailedCounter = _cursor.getInt(_cursorIndexOfSyncFailedCounter);
            _result.setSyncFailedCounter(_tmpSyncFailedCounter);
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
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns the number of rows as a boxed Integer; an empty table yields 0.
   */
  @Override
  public Object countStats(final Continuation<? super Integer> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM EngagementStats", 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // Column 0 is the only column in the result, the COUNT(*) value.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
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
   * Lists the type converter classes this DAO needs; the list is empty because every column maps
   * directly to an int, a long or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
