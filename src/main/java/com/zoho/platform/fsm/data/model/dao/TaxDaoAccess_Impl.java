/*
 * Room implementation of TaxDaoAccess. It stores each LineItemTax as five text columns in the Tax
 * table and reads them back. Three adapters are built once in the constructor: insert uses INSERT
 * OR REPLACE, while delete and update find the row by id. Writes run through
 * DBUtil.performBlocking as write transactions, and reads run read-only without a transaction;
 * either way the caller waits until the work is done. getAll and getById share the same
 * column-to-setter mapping, so a column added to the table must be handled in both readers and in
 * the insert and update bindings.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;

import com.zoho.platform.fsm.data.model.entity.LineItemTax;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

public final class TaxDaoAccess_Impl implements TaxDaoAccess {
  /**
   * Database that every method runs against; it is set once in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Used by both insert and insertAll. It binds id, taxName, taxPercentage, data and
   * updatedDateTime to placeholders 1–5 in that order.
   */
  private final EntityInsertAdapter<LineItemTax> __insertAdapterOfLineItemTax;

  /**
   * Finds the row by id alone; the other fields of the passed entity are not looked at.
   */
  private final EntityDeleteOrUpdateAdapter<LineItemTax> __deleteAdapterOfLineItemTax;

  /**
   * Rewrites all five columns of the row whose id matches the entity's id.
   */
  private final EntityDeleteOrUpdateAdapter<LineItemTax> __updateAdapterOfLineItemTax;

  public TaxDaoAccess_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfLineItemTax = new EntityInsertAdapter<LineItemTax>() {
      @Override
      @NonNull
      public String createQuery() {
        // taxPercentage is bound with bindText and stored as text, so any numeric meaning is left
        // to the code that reads it.
        return "INSERT OR REPLACE INTO `Tax` (`id`,`taxName`,`taxPercentage`,`data`,`updatedDateTime`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final LineItemTax entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getTaxName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTaxName());
        }
        if (entity.getTaxPercentage() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getTaxPercentage());
        }
        if (entity.getData() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getData());
        }
        if (entity.updatedDateTime == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.updatedDateTime);
        }
      }
    };
    this.__deleteAdapterOfLineItemTax = new EntityDeleteOrUpdateAdapter<LineItemTax>() {
      @Override
      @NonNull
      public String createQuery() {
        // With a null id the WHERE clause is never true, so nothing is deleted.
        return "DELETE FROM `Tax` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final LineItemTax entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfLineItemTax = new EntityDeleteOrUpdateAdapter<LineItemTax>() {
      @Override
      @NonNull
      public String createQuery() {
        // UPDATE OR ABORT stops the statement and undoes its change on a constraint clash. If no
        // row has this id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `Tax` SET `id` = ?,`taxName` = ?,`taxPercentage` = ?,`data` = ?,`updatedDateTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final LineItemTax entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getTaxName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTaxName());
        }
        if (entity.getTaxPercentage() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getTaxPercentage());
        }
        if (entity.getData() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getData());
        }
        if (entity.updatedDateTime == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.updatedDateTime);
        }
        // Parameter 6 is the WHERE key. It is the same id that parameter 1 writes, so an update
        // never changes a row's id.
        if (entity.getId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getId());
        }
      }
    };
  }

  @Override
  public void insertAll(final List<LineItemTax> taxList) {
    // The whole list is written in one write transaction, so a failure part way rolls back the
    // earlier inserts.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      TaxDaoAccess_Impl.this.__insertAdapterOfLineItemTax.insert(_connection, taxList);
      return null;
    });
  }

  @Override
  public void insert(final LineItemTax lineItemTax) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      TaxDaoAccess_Impl.this.__insertAdapterOfLineItemTax.insert(_connection, lineItemTax);
      return null;
    });
  }

  @Override
  public void delete(final LineItemTax lineItemTax) {
    // Runs in its own write transaction; deleting an id that is not stored changes nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      TaxDaoAccess_Impl.this.__deleteAdapterOfLineItemTax.handle(_connection, lineItemTax);
      return null;
    });
  }

  @Override
  public void update(final LineItemTax lineItemTax) {
    // Runs in its own write transaction. A null id matches no row, so the update has no effect.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      TaxDaoAccess_Impl.this.__updateAdapterOfLineItemTax.handle(_connection, lineItemTax);
      return null;
    });
  }

  @Override
  public List<LineItemTax> getAll() {
    // Read-only and outside a transaction. Returns an empty list, never null, when the table has
    // no rows.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM Tax";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column indexes are found once by name; a missing column throws before any row is read.
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfTaxName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxName");
        final int _cursorIndexOfTaxPercentage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxPercentage");
        final int _cursorIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
        final int _cursorIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final List<LineItemTax> _result = new ArrayList<LineItemTax>();
        while (_stmt.step()) {
          final LineItemTax _item;
          // Each row becomes a new object. Its fields are set through setters, except
          // updatedDateTime, which is written directly as a field.
          _item = new LineItemTax();
          final String _tmpId;
          if (_stmt.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_cursorIndexOfId);
          }
          _item.setId(_tmpId);
          final String _tmpTaxName;
          if (_stmt.isNull(_cursorIndexOfTaxName)) {
            _tmpTaxName = null;
          } else {
            _tmpTaxName = _stmt.getText(_cursorIndexOfTaxName);
          }
          _item.setTaxName(_tmpTaxName);
          final String _tmpTaxPercentage;
          if (_stmt.isNull(_cursorIndexOfTaxPercentage)) {
            _tmpTaxPercentage = null;
          } else {
            _tmpTaxPercentage = _stmt.getText(_cursorIndexOfTaxPercentage);
          }
          _item.setTaxPercentage(_tmpTaxPercentage);
          final String _tmpData;
          if (_stmt.isNull(_cursorIndexOfData)) {
            _tmpData = null;
          } else {
            _tmpData = _stmt.getText(_cursorIndexOfData);
          }
          _item.setData(_tmpData);
          if (_stmt.isNull(_cursorIndexOfUpdatedDateTime)) {
            _item.updatedDateTime = null;
          } else {
            _item.updatedDateTime = _stmt.getText(_cursorIndexOfUpdatedDateTime);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public LineItemTax getById(final String id) {
    // Returns the first matching row, or null when no row matches.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // The id is matched exactly. A null id matches nothing, and the method then returns null.
      final String _sql = "SELECT * FROM Tax WHERE id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfTaxName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxName");
        final int _cursorIndexOfTaxPercentage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxPercentage");
        final int _cursorIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
        final int _cursorIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final LineItemTax _result;
        // Only one step is taken. If it finds a row, that row alone is mapped, and any further
        // matching rows are not read.
        if (_stmt.step()) {
          _result = new LineItemTax();
          final String _tmpId;
          if (_stmt.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_cursorIndexOfId);
          }
          _result.setId(_tmpId);
          final String _tmpTaxName;
          if (_stmt.isNull(_cursorIndexOfTaxName)) {
            _tmpTaxName = null;
          } else {
            _tmpTaxName = _stmt.getText(_cursorIndexOfTaxName);
          }
          _result.setTaxName(_tmpTaxName);
          final String _tmpTaxPercentage;
          if (_stmt.isNull(_cursorIndexOfTaxPercentage)) {
            _tmpTaxPercentage = null;
          } else {
            _tmpTaxPercentage = _stmt.getText(_cursorIndexOfTaxPercentage);
          }
          _result.setTaxPercentage(_tmpTaxPercentage);
          final String _tmpData;
          if (_stmt.isNull(_cursorIndexOfData)) {
            _tmpData = null;
          } else {
            _tmpData = _stmt.getText(_cursorIndexOfData);
          }
          _result.setData(_tmpData);
          if (_stmt.isNull(_cursorIndexOfUpdatedDateTime)) {
            _result.updatedDateTime = null;
          } else {
            _result.updatedDateTime = _stmt.getText(_cursorIndexOfUpdatedDateTime);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing the statement in finally frees it whether the mapping succeeds or throws.
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredAutoMigrationSpecs() {
    // This DAO declares no auto-migration specs, so the list is empty.
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // Removes every row in one write transaction and leaves the Tax table itself in place.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM Tax";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // One step runs the DELETE; its boolean result is not used.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }
}
