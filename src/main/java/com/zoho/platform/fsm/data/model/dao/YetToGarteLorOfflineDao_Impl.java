/*
 * Stores and reads YetToGarteLorOffline rows in the YetToJobSheetsOffline table, each holding an
 * appointmentId and a rawJsonArray text value. One insert adapter serves both insert and
 * insertAll. The lookup and the two deletes each prepare their own statement, bind the
 * appointmentId, step once and close the statement in a finally block. Writes run as writable
 * transactions through performBlocking, and the lookup runs read-only.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.zoho.platform.fsm.data.model.offline.source.main.YetToGarteLorOffline;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

public final class YetToGarteLorOfflineDao_Impl implements YetToGarteLorOfflineDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE means a row that clashes on a unique or primary key is replaced instead of
   * causing an error.
   */
  private final EntityInsertAdapter<YetToGarteLorOffline> __insertAdapterOfYetToGarteLorOffline;

  public YetToGarteLorOfflineDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfYetToGarteLorOffline = new EntityInsertAdapter<YetToGarteLorOffline>() {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `YetToJobSheetsOffline` (`appointmentId`,`rawJsonArray`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final YetToGarteLorOffline entity) {
        // Each null field is bound as SQL NULL, because bindText needs a non-null string.
        if (entity.getAppointmentId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getAppointmentId());
        }
        if (entity.getRawJsonArray() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getRawJsonArray());
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<YetToGarteLorOffline> items) {
    // The whole list is written in one transaction, so if any insert throws, none of this call's
    // rows remain.
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfYetToGarteLorOffline.insert(_connection, items);
      return null;
    });
  }

  @Override
  public void insert(final YetToGarteLorOffline item) {
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfYetToGarteLorOffline.insert(_connection, item);
      return null;
    });
  }

  @Override
  public YetToGarteLorOffline getByAppointmentId(final String appointmentId) {
    return androidx.room.util.DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // A null appointmentId binds NULL, and since appointmentId = NULL never matches, the method
      // returns null.
      final String _sql = "SELECT * FROM YetToJobSheetsOffline WHERE appointmentId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (appointmentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, appointmentId);
        }
        final int _columnIndexOfAppointmentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appointmentId");
        final int _columnIndexOfRawJsonArray = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJsonArray");
        final YetToGarteLorOffline _result;
        // Only the first matching row is read; any others are ignored.
        if (_stmt.step()) {
          final String _tmpAppointmentId;
          if (_stmt.isNull(_columnIndexOfAppointmentId)) {
            _tmpAppointmentId = null;
          } else {
            _tmpAppointmentId = _stmt.getText(_columnIndexOfAppointmentId);
          }
          final String _tmpRawJsonArray;
          if (_stmt.isNull(_columnIndexOfRawJsonArray)) {
            _tmpRawJsonArray = null;
          } else {
            _tmpRawJsonArray = _stmt.getText(_columnIndexOfRawJsonArray);
          }
          // The object is built through its two-argument constructor, so the arguments must follow
          // that constructor's order, appointmentId first.
          _result = new YetToGarteLorOffline(_tmpAppointmentId,_tmpRawJsonArray);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteByAppointmentId(final String appointmentId) {
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Removes every row with this appointmentId; if none match, the table is left unchanged and
      // no error is raised.
      final String _sql = "DELETE FROM YetToJobSheetsOffline WHERE appointmentId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (appointmentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, appointmentId);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void deleteAll() {
    androidx.room.util.DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM YetToJobSheetsOffline";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The DELETE runs in one step, and finally releases the statement even if step throws.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }
}
