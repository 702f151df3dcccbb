/*
 * Implements the ANRStats DAO on Room with fixed SQL. Writes go through CoroutinesRoom.execute
 * with the transaction flag set, and each wraps its statement in begin, setTransactionSuccessful
 * and end, so a thrown error rolls the change back. Reads bind a pooled RoomSQLiteQuery up front
 * and run it outside a transaction with a cancellation signal. Fixed-shape statements are compiled
 * once in the constructor and shared, while IN-list statements are built on each call because
 * their placeholder count varies. AnrStats getters and setters pair with columns by position
 * rather than by name, so bind order and column lookups must stay in step.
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

@SuppressWarnings({"unchecked", "rawtypes"})
public final class AnrStatsDaoImpl implements AnrStatsDao {
  // Database that every statement below is compiled against, and whose transaction calls bracket
  // each write.
  public final RoomDatabase database;

  // Builds the INSERT for insert(); its column list and the positions used in bind() must match
  // one to one.
  public final EntityInsertionAdapter<AnrStats> insertAdapter;

  // Writes every column of an entity back, matching the row by its rowId.
  public final EntityDeletionOrUpdateAdapter<AnrStats> updateAdapter;

  // Reusable compiled statement for deleteFailedAbove; it is acquired per call and released in
  // finally so the next call can reuse it.
  public final SharedSQLiteStatement deleteFailedStatement;

  // Shared compiled statement for deleteOlderThan, with the same acquire and release discipline.
  public final SharedSQLiteStatement deleteSessionStatement;

  // Shared compiled statement for deleteRetryExceeded.
  public final SharedSQLiteStatement deleteRetryStatement;

  public AnrStatsDaoImpl(final RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<AnrStats>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ANRStats` (`deviceRowId`,`userRowId`,`timeStamp`,`rowId`,`anrJson`,`syncFailedCounter`,`sessionStartTime`,`retryCount`,`firstAttemptTimestamp`,`lastAttemptTimestamp`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final AnrStats entity) {
        // Positions 1 to 10 follow the column list. The getters pair by position, not by name:
        // getInfo goes to anrJson, getAppState to syncFailedCounter, getMemUsage to
        // sessionStartTime, getCpuUsage to retryCount, getStartTime to firstAttemptTimestamp and
        // getEndTime to lastAttemptTimestamp.
        statement.bindLong(1, entity.getDeviceRowId());
        statement.bindLong(2, entity.getUserRowId());
        statement.bindLong(3, entity.getTimeStamp());
        statement.bindLong(4, entity.getRowId());
        // A null anrJson is bound as SQL NULL because bindString rejects null.
        if (entity.getInfo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getInfo());
        }
        statement.bindLong(6, entity.getAppState());
        statement.bindLong(7, entity.getMemUsage());
        statement.bindLong(8, entity.getCpuUsage());
        statement.bindLong(9, entity.getStartTime());
        statement.bindLong(10, entity.getEndTime());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<AnrStats>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats the insert's ten columns and adds an eleventh placeholder for the
        // WHERE key.
        return "UPDATE OR ABORT `ANRStats` SET `deviceRowId` = ?,`userRowId` = ?,`timeStamp` = ?,`rowId` = ?,`anrJson` = ?,`syncFailedCounter` = ?,`sessionStartTime` = ?,`retryCount` = ?,`firstAttemptTimestamp` = ?,`lastAttemptTimestamp` = ? WHERE `rowId` = ?";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final AnrStats entity) {
        statement.bindLong(1, entity.getDeviceRowId());
        statement.bindLong(2, entity.getUserRowId());
        statement.bindLong(3, entity.getTimeStamp());
        statement.bindLong(4, entity.getRowId());
        if (entity.getInfo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getInfo());
        }
        statement.bindLong(6, entity.getAppState());
        statement.bindLong(7, entity.getMemUsage());
        statement.bindLong(8, entity.getCpuUsage());
        statement.bindLong(9, entity.getStartTime());
        statement.bindLong(10, entity.getEndTime());
        // rowId is bound again as the WHERE key, so the row updated is the one stored under the
        // entity's rowId; an entity with no such row changes nothing.
        statement.bindLong(11, entity.getRowId());
      }
    };
    this.deleteFailedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM ANRStats WHERE syncFailedCounter >=?";
        return query;
      }
    };
    this.deleteSessionStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM ANRStats WHERE sessionStartTime < ? AND sessionStartTime != 0";
        return query;
      }
    };
    this.deleteRetryStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The limit 5 is part of the text, so this statement binds no arguments.
        final String query = "DELETE FROM ANRStats WHERE retryCount >= 5";
        return query;
      }
    };
  }

  // No column needs a type converter, since every field is bound as a long or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final AnrStats anrStats, final Continuation<? super Long> cont) {
    // The true flag makes Room run this on its transaction executor; the explicit begin and end
    // below still frame the insert.
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        database.beginTransaction();
        try {
          // insertAndReturnId yields the rowid that SQLite assigned to the inserted row.
          final Long _result = insertAdapter.insertAndReturnId(anrStats);
          // Reached only if the insert did not throw; endTransaction then commits, and otherwise
          // it rolls back.
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, cont);
  }

  @Override
  public Object updateAll(final List<AnrStats> stats, final Continuation<? super Unit> cont) {
    // Same transactional write frame as insert, returning Unit.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // handleMultiple runs the UPDATE once per entity inside this one transaction, so a
          // failure partway through rolls back the earlier updates in the list too.
          updateAdapter.handleMultiple(stats);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, cont);
  }

  @Override
  public Object incrementSyncFailed(final List<Integer> ids, final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The IN list is built per call because its length follows ids. For ids [3, 8] the SQL
        // ends in "rowId in (?,?)", with 3 bound at position 1 and 8 at position 2. An empty list
        // gives "in ()", which SQLite accepts and which matches nothing.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE ANRStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId in (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : ids) {
          // A null id binds SQL NULL, which no rowId equals, so it updates nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // Binding happens before the transaction starts; only the execute runs inside it.
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, cont);
  }

  @Override
  public Object decrementRetry(final List<Integer> rowIds, final long lastAttemptTime,
      final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The attempt time takes the first placeholder and the ids start at index 2. For rowIds
        // [4, 6] and time T the bindings are 1=T, 2=4, 3=6; a row at retryCount 0 stays at 0.
        _stringBuilder.append("UPDATE ANRStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp =");
        _stringBuilder.append("?");
        _stringBuilder.append("  WHERE rowId IN (");
        final int _inputSize = rowIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, lastAttemptTime);
        _argIndex = 2;
        for (Integer _item : rowIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, cont);
  }

  @Override
  public Object deleteFailedAbove(final int threshold, final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands back the shared compiled statement; releasing it after endTransaction
        // inside finally returns it even when the delete throws.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteFailedStatement.acquire();
        int _argIndex = 1;
        // Deletes rows at or above threshold: with 3, counters of 3 or 4 go and a counter of 2
        // stays.
        _stmt.bindLong(_argIndex, threshold);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteFailedStatement.release(_stmt);
        }
      }
    }, cont);
  }

  @Override
  public Object getDeviceUserGroups(final Continuation<? super List<StatGroup>> cont) {
    final String _sql = "SELECT deviceRowId, userRowId,firstAttemptTimestamp FROM ANRStats GROUP BY deviceRowId, userRowId,firstAttemptTimestamp";
    // The query is taken from Room's pool on the calling thread and handed back in the callable's
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    // false runs the read without a transaction; the cancellation signal lets Room abort the query
    // when the coroutine is cancelled.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<StatGroup>>() {
      @Override
      public List<StatGroup> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
          // The cursor count presizes the list; GROUP BY makes each triple appear once.
          final List<StatGroup> _result = new ArrayList<StatGroup>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final StatGroup _item;
            final int _tmpDeviceRowId;
            // Columns are read by position 0, 1 and 2, matching the SELECT order, so reordering
            // the SELECT would scramble the triple.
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
          // The cursor is closed before the query goes back to the pool.
          _statement.release();
        }
      }
    }, cont);
  }

  @Override
  public Object findNext(final int deviceRowId, final int userRowId, final int fromRowId,
      final long firstAttemptTimestamp, final Continuation<? super AnrStats> cont) {
    // Placeholders run device, user, first attempt time, then rowId, which differs from the
    // parameter order: fromRowId is the third argument but is bound fourth.
    final String _sql = "SELECT * FROM ANRStats WHERE  deviceRowId = ? AND userRowId = ? AND firstAttemptTimestamp =? AND rowId > ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceRowId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userRowId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, firstAttemptTimestamp);
    _argIndex = 4;
    _statement.bindLong(_argIndex, fromRowId);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    // Same read pattern as getDeviceUserGroups: pooled query, no transaction, cancellable.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<AnrStats>() {
      @Override
      public AnrStats call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
          // SELECT * returns columns in table order, so positions are looked up by name; a renamed
          // column makes getColumnIndexOrThrow throw rather than read the wrong field.
          final int _cursorIndexOfDeviceRowId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deviceRowId");
          final int _cursorIndexOfUserRowIdValue = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userRowId");
          final int _cursorIndexOfTimeStampValue = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfRowId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
          final int _cursorIndexOfInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "anrJson");
          final int _cursorIndexOfAppState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncFailedCounter");
          final int _cursorIndexOfMemUsage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sessionStartTime");
          final int _cursorIndexOfCpuUsage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
          final int _cursorIndexOfStartTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "firstAttemptTimestamp");
          final int _cursorIndexOfEndTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastAttemptTimestamp");
          final AnrStats _result;
          // Only the first row is read, and LIMIT 1 keeps the cursor to at most one row.
          if (_cursor.moveToFirst()) {
            final int _tmpDeviceId;
            _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceRowId);
            final int _tmpUserRowIdValue;
            _tmpUserRowIdValue = _cursor.getInt(_cursorIndexOfUserRowIdValue);
            final long _tmpTimeStampValue;
            _tmpTimeStampValue = _cursor.getLong(_cursorIndexOfTimeStampValue);
            // The three-argument constructor takes device, user and timeStamp; the other columns
            // are copied in through setters that pair with columns as in the insert binding.
            _result = new AnrStats(_tmpDeviceId,_tmpUserRowIdValue,_tmpTimeStampValue);
            final int _tmpRowId;
            _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            _result.setRowId(_tmpRowId);
            final String _tmpInfo;
            // isNull is checked because anrJson may hold NULL, matching the bindNull in both
            // adapters.
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _tmpInfo = null;
            } else {
              _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            }
            _result.setInfo(_tmpInfo);
            final int _tmpAppState;
            _tmpAppState = _cursor.getInt(_cursorIndexOfAppState);
            _result.setAppState(_tmpAppState);
            final long _tmpMemUsage;
            _tmpMemUsage = _cursor.getLong(_cursorIndexOfMemUsage);
            _result.setMemUsage(_tmpMemUsage);
            final int _tmpCpuUsage;
            _tmpCpuUsage = _cursor.getInt(_cursorIndexOfCpuUsage);
            _result.setCpuUsage(_tmpCpuUsage);
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            _result.setStartTime(_tmpStartTime);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            _result.setEndTime(_tmpEndTime);
          } else {
            // When no row past fromRowId is left in this group, the result is null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, cont);
  }

  @Override
  public Object deleteByRowIds(final List<Integer> ids, final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same per-call IN pattern as incrementSyncFailed; ids with no stored row are ignored.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM ANRStats WHERE rowId in (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, cont);
  }

  @Override
  public Object deleteOlderThan(final long timeInMillisBefore,
      final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // With a cutoff of 1000, rows whose sessionStartTime is 999 or 1 are deleted, while 0 and
        // anything from 1000 up are kept.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteSessionStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, timeInMillisBefore);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteSessionStatement.release(_stmt);
        }
      }
    }, cont);
  }

  @Override
  public Object getByRowIds(final List<Integer> rowIds,
      final Continuation<? super List<AnrStats>> cont) {
    // The SQL is built and bound on the calling thread, before execute, because
    // RoomSQLiteQuery.acquire needs the final placeholder count up front.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ANRStats WHERE rowId IN (");
    final int _inputSize = rowIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count is one per id, with no others.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    for (Integer _item : rowIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<AnrStats>>() {
      @Override
      public List<AnrStats> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfDeviceRowId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deviceRowId");
          final int _cursorIndexOfUserRowIdValue = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userRowId");
          final int _cursorIndexOfTimeStampValue = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
          final int _cursorIndexOfRowId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
          final int _cursorIndexOfInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "anrJson");
          final int _cursorIndexOfAppState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncFailedCounter");
          final int _cursorIndexOfMemUsage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sessionStartTime");
          final int _cursorIndexOfCpuUsage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
          final int _cursorIndexOfStartTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "firstAttemptTimestamp");
          final int _cursorIndexOfEndTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastAttemptTimestamp");
          // Rows come back in database order, not the order of rowIds. Duplicate ids still match
          // each row once, and ids with no row are simply absent.
          final List<AnrStats> _result = new ArrayList<AnrStats>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AnrStats _item_1;
            final int _tmpDeviceId;
            _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceRowId);
            final int _tmpUserRowIdValue;
            _tmpUserRowIdValue = _cursor.getInt(_cursorIndexOfUserRowIdValue);
            final long _tmpTimeStampValue;
            _tmpTimeStampValue = _cursor.getLong(_cursorIndexOfTimeStampValue);
            _item_1 = new AnrStats(_tmpDeviceId,_tmpUserRowIdValue,_tmpTimeStampValue);
            final int _tmpRowId;
            _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
            _item_1.setRowId(_tmpRowId);
            final String _tmpInfo;
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _tmpInfo = null;
            } else {
              _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            }
            _item_1.setInfo(_tmpInfo);
            final int _tmpAppState;
            _tmpAppState = _cursor.getInt(_cursorIndexOfAppState);
            _item_1.setAppState(_tmpAppState);
            final long _tmpMemUsage;
            _tmpMemUsage = _cursor.getLong(_cursorIndexOfMemUsage);
            _item_1.setMemUsage(_tmpMemUsage);
            final int _tmpCpuUsage;
            _tmpCpuUsage = _cursor.getInt(_cursorIndexOfCpuUsage);
            _item_1.setCpuUsage(_tmpCpuUsage);
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            _item_1.setStartTime(_tmpStartTime);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            _item_1.setEndTime(_tmpEndTime);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, cont);
  }

  @Override
  public Object updateLastAttempt(final List<Integer> rowIds, final long lastAttemptTime,
      final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Same binding layout as decrementRetry, with the time at 1 and the ids from 2 on, but the
        // retry counter is left alone.
        _stringBuilder.append("UPDATE ANRStats SET lastAttemptTimestamp = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE rowId IN (");
        final int _inputSize = rowIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, lastAttemptTime);
        _argIndex = 2;
        for (Integer _item : rowIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, cont);
  }

  @Override
  public Object countAll(final Continuation<? super Integer> cont) {
    final String _sql = "SELECT COUNT(*) FROM ANRStats";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) yields one non-null row, so the result is the row count, 0 for an empty
          // table.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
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
    }, cont);
  }

  @Override
  public Object deleteRetryExceeded(final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Nothing to bind; the whole query is fixed.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteRetryStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteRetryStatement.release(_stmt);
        }
      }
    }, cont);
  }
}
