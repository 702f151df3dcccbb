/*
 * Implements the OfflineExecutionLog data access through Room's connection API. Writes run their
 * SQL inside a transaction on the shared database, and fetchAll runs read-only, turning each row
 * into a new entity. Two adapters are built once in the constructor and reused for every write.
 * They hold the insert and delete statements and bind an entity's fields to them in the column
 * order groupId, data, time. Null fields are stored as SQL NULL rather than causing an error.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.zoho.platform.fsm.data.model.entity.OfflineExecutionLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EvsaNoDaoAccess_Impl implements EvsaNoDaoAccess {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<OfflineExecutionLog> __insertAdapterOfOfflineExecutionLog;

  private final EntityDeleteOrUpdateAdapter<OfflineExecutionLog> __deleteAdapterOfOfflineExecutionLog;

  public EvsaNoDaoAccess_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfOfflineExecutionLog = new EntityInsertAdapter<OfflineExecutionLog>() {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE first removes any row whose key clashes with the new one, so inserting a log
        // with an existing groupId overwrites that row instead of throwing.
        return "INSERT OR REPLACE INTO `OfflineExecutionLog` (`groupId`,`data`,`time`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final OfflineExecutionLog entity) {
        // Parameters are 1-based and follow the column list above: 1 is groupId, 2 is data, 3 is
        // time.
        if (entity.getGroupId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getGroupId());
        }
        if (entity.getData() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getData());
        }
        if (entity.getTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getTime());
        }
      }
    };
    this.__deleteAdapterOfOfflineExecutionLog = new EntityDeleteOrUpdateAdapter<OfflineExecutionLog>() {
      @Override
      @NonNull
      public String createQuery() {
        // Rows are matched only by groupId, so the entity's data and time play no part. A null
        // groupId binds NULL, and because NULL never equals anything in SQL, nothing is deleted.
        return "DELETE FROM `OfflineExecutionLog` WHERE `groupId` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final OfflineExecutionLog entity) {
        if (entity.getGroupId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getGroupId());
        }
      }
    };
  }

  /**
   * The flags mark this as a write (not read-only) that runs in a transaction; the lambda returns
   * null only because the block must yield a value.
   */
  @Override
  public void insert(final OfflineExecutionLog offlineExecutionLog) {
    DBUtil.performBlocking(__db,false, true,
        (_connection) -> {
          __insertAdapterOfOfflineExecutionLog.insert(_connection, offlineExecutionLog);
          return null;
        });
  }

  /**
   * Runs read-only and outside a transaction; an empty table gives an empty list, never null.
   */
  @Override
  public List<OfflineExecutionLog> fetchAll() {
    return DBUtil.performBlocking(__db,true, false,
        (_connection) -> {
          final String _sql = "SELECT * FROM OfflineExecutionLog";
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            // Columns are found by name, so the column order of SELECT * does not matter, and a
            // missing column throws instead of reading the wrong field.
            final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
            final int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
            final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
            final List<OfflineExecutionLog> _result = new ArrayList<OfflineExecutionLog>();
            while (_stmt.step()) {
              final OfflineExecutionLog _item;
              _item = new OfflineExecutionLog();
              final Long _tmpGroupId;
              if (_stmt.isNull(_columnIndexOfGroupId)) {
                _tmpGroupId = null;
              } else {
                _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId);
              }
              _item.setGroupId(_tmpGroupId);
              final String _tmpData;
              if (_stmt.isNull(_columnIndexOfData)) {
                _tmpData = null;
              } else {
                _tmpData = _stmt.getText(_columnIndexOfData);
              }
              _item.setData(_tmpData);
              final String _tmpTime;
              if (_stmt.isNull(_columnIndexOfTime)) {
                _tmpTime = null;
              } else {
                _tmpTime = _stmt.getText(_columnIndexOfTime);
              }
              _item.setTime(_tmpTime);
              _result.add(_item);
            }
            return _result;
          } finally {
            // Closing in finally releases the prepared statement even when stepping or mapping a
            // row throws.
            _stmt.close();
          }
        });
  }

  @Override
  public void delete(final OfflineExecutionLog offlineData) {
    DBUtil.performBlocking(__db,false, true,
        (_connection) -> {
          __deleteAdapterOfOfflineExecutionLog.handle(_connection, offlineData);
          return null;
        });
  }

  /**
   * The whole list is written inside one transaction, so an exception on any element rolls back
   * the rows already inserted in this call.
   */
  @Override
  public void insertAll(final ArrayList<OfflineExecutionLog> offlineDataArrayList) {
    DBUtil.performBlocking(__db,false, true,
        (_connection) -> {
          __insertAdapterOfOfflineExecutionLog.insert(_connection, offlineDataArrayList);
          return null;
        });
  }

  /**
   * Empty because every column maps to a Long or String that needs no type converter.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
