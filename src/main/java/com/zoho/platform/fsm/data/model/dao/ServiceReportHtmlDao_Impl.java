/*
 * Implements ServiceReportHtmlDao on a shared RoomDatabase. The insert binds the four
 * ServiceReportHtml fields into an INSERT OR REPLACE, and the lookup reads back only the html
 * column for a report id. Writes go through DBUtil.performBlocking as not read-only and inside a
 * transaction, while the lookup runs read-only with no transaction. Every call blocks the calling
 * thread.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.zoho.platform.fsm.data.model.offline.source.main.ServiceReportHtml;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteStatement;

public final class ServiceReportHtmlDao_Impl implements ServiceReportHtmlDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<ServiceReportHtml> __insertAdapterOfServiceReportHtml;

  public ServiceReportHtmlDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfServiceReportHtml = new EntityInsertAdapter<ServiceReportHtml>() {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE removes any row that clashes on a unique or primary key before inserting, so
        // saving HTML for an existing key overwrites all four stored columns.
        return "INSERT OR REPLACE INTO `ServiceReportHtml` (`serviceReportId`,`html`,`updatedSource`,`updatedDateTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final ServiceReportHtml entity) {
        if (entity.getServiceReportId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getServiceReportId());
        }
          if (entity.getHtml() == null) {
              statement.bindNull(2);
          } else {
              statement.bindText(2, entity.getHtml());
          }
          if (entity.getUpdatedSource() == null) {
              statement.bindNull(3);
          } else {
              statement.bindText(3, entity.getUpdatedSource());
          }
          if (entity.getUpdatedDateTime() == null) {
              statement.bindNull(4);
          } else {
              statement.bindText(4, entity.getUpdatedDateTime());
          }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final ServiceReportHtml serviceReportHtml) {
    DBUtil.performBlocking(__db,false,true,(_connection) -> {
      ServiceReportHtmlDao_Impl.this.__insertAdapterOfServiceReportHtml.insert(_connection, serviceReportHtml);
      return null;
    });
  }

  @Override
  public String getHtmlByServiceReportId(final String id) {
    // Returns null in two cases that the caller cannot tell apart: no row matches, or the row's
    // html is NULL.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT html FROM ServiceReportHtml WHERE serviceReportId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id binds NULL, and serviceReportId = NULL matches nothing in SQL, so the method
        // returns null.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final String _result;
        if (_stmt.step()) {
          // Column 0 is html, the only column the SELECT lists. Only the first matching row is
          // read.
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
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
    public void deleteAll() {
        // Runs as a write inside a transaction. The finally block closes the statement even if the
        // DELETE fails.
        DBUtil.performBlocking(__db,false,true,(_connection) -> {
            final String _sql = "DELETE FROM ServiceReportHtml";
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }
}
