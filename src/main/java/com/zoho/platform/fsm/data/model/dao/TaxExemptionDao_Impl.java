/*
 * Stores and reads TaxExemptions rows for the TaxExemptionDao interface by running SQL against the
 * TaxExemptions table of a RoomDatabase. The constructor builds three reusable statement adapters:
 * insert-or-replace, delete by id, and update by id. Each binds the entity's text fields to
 * parameters in a fixed order. Write methods pass entities to these adapters inside
 * DBUtil.performBlocking calls. Read methods prepare a SELECT, find each column's index by name,
 * and copy every row into a new TaxExemptions, turning SQL NULL into Java null. Every statement
 * prepared directly in a method is closed in a finally block, even when reading or stepping
 * throws.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;

import com.zoho.platform.fsm.data.model.entity.TaxExemptions;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

public final class TaxExemptionDao_Impl implements TaxExemptionDao {
  /**
   * Every method borrows a connection from this database through DBUtil.performBlocking, which
   * blocks the calling thread until the work finishes.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll so that both write the same four columns with the same conflict
   * handling.
   */
  private final EntityInsertAdapter<TaxExemptions> __insertionAdapterOfTaxExemptions;

  /**
   * Matches on the id column alone, so the other fields of the entity passed to delete have no
   * effect on which row is removed.
   */
  private final EntityDeleteOrUpdateAdapter<TaxExemptions> __deletionAdapterOfTaxExemptions;

  private final EntityDeleteOrUpdateAdapter<TaxExemptions> __updateAdapterOfTaxExemptions;

  public TaxExemptionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTaxExemptions = new EntityInsertAdapter<TaxExemptions>() {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE removes an existing row that clashes on a unique key before writing the new
        // one. Inserting an exemption that reuses a stored key therefore overwrites that row
        // instead of throwing.
        return "INSERT OR REPLACE INTO `TaxExemptions` (`id`,`taxName`,`data`,`updatedDateTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final TaxExemptions entity) {
        // Parameter positions are 1-based and follow the column list: 1 id, 2 taxName, 3 data, 4
        // updatedDateTime. A null field is bound as SQL NULL instead of text.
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
        if (entity.getData() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getData());
        }
        // updatedDateTime is accessed as a field rather than through a getter, here and in the
        // update and read paths alike.
        if (entity.updatedDateTime == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.updatedDateTime);
        }
      }
    };
    this.__deletionAdapterOfTaxExemptions = new EntityDeleteOrUpdateAdapter<TaxExemptions>() {
      @Override
      @NonNull
      public String createQuery() {
        // If no row has the given id, the statement removes nothing and raises no error.
        return "DELETE FROM `TaxExemptions` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final TaxExemptions entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfTaxExemptions = new EntityDeleteOrUpdateAdapter<TaxExemptions>() {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT fails the statement on a constraint violation instead of replacing rows.
        // Because the row is found by its id, an entity whose id has no stored row changes
        // nothing.
        return "UPDATE OR ABORT `TaxExemptions` SET `id` = ?,`taxName` = ?,`data` = ?,`updatedDateTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final TaxExemptions entity) {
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
        if (entity.getData() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getData());
        }
        if (entity.updatedDateTime == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.updatedDateTime);
        }
        // Parameter 5 fills the WHERE clause from the same id as parameter 1, so the id column is
        // written back with the value it already has.
        if (entity.getId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getId());
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty, because every column mapped here is plain text and needs no type converter.
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // The flags ask for a writable connection and a transaction. The lambda returns null since the
    // call has no result.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM TaxExemptions";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // One step runs the DELETE, which removes every row in the table; on an empty table it
        // removes nothing.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public List<TaxExemptions> getAll() {
    final String _sql = "SELECT * FROM TaxExemptions";
    // Runs read-only and outside a transaction, unlike the write methods.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column indexes are looked up by name once, before stepping, so the mapping does not
        // depend on the column order that SELECT * returns. A missing column throws here.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTaxName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxName");
        final int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final List<TaxExemptions> _result = new ArrayList<TaxExemptions>();
        // Each step yields one row, so an empty table gives an empty list, never null.
        while (_stmt.step()) {
          final TaxExemptions _item;
          _item = new TaxExemptions();
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          _item.setId(_tmpId);
          final String _tmpTaxName;
          if (_stmt.isNull(_columnIndexOfTaxName)) {
            _tmpTaxName = null;
          } else {
            _tmpTaxName = _stmt.getText(_columnIndexOfTaxName);
          }
          _item.setTaxName(_tmpTaxName);
          final String _tmpData;
          if (_stmt.isNull(_columnIndexOfData)) {
            _tmpData = null;
          } else {
            _tmpData = _stmt.getText(_columnIndexOfData);
          }
          _item.setData(_tmpData);
          final String _tmpUpdatedDateTime;
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _tmpUpdatedDateTime = null;
          } else {
            _tmpUpdatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          _item.updatedDateTime = _tmpUpdatedDateTime;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public TaxExemptions getById(final String id) {
    // LIKE instead of = makes ASCII letters match regardless of case and treats % and _ in id as
    // wildcards. For example, "ab%" matches both "ab12" and "AB9".
    final String _sql = "SELECT * FROM TaxExemptions WHERE id LIKE ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id binds NULL, and NULL LIKE anything yields NULL, so no row matches and the
        // method returns null.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTaxName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taxName");
        final int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final TaxExemptions _result;
        // Only the first result row is read; any further matches are ignored.
        if (_stmt.step()) {
          _result = new TaxExemptions();
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          _result.setId(_tmpId);
          final String _tmpTaxName;
          if (_stmt.isNull(_columnIndexOfTaxName)) {
            _tmpTaxName = null;
          } else {
            _tmpTaxName = _stmt.getText(_columnIndexOfTaxName);
          }
          _result.setTaxName(_tmpTaxName);
          final String _tmpData;
          if (_stmt.isNull(_columnIndexOfData)) {
            _tmpData = null;
          } else {
            _tmpData = _stmt.getText(_columnIndexOfData);
          }
          _result.setData(_tmpData);
          final String _tmpUpdatedDateTime;
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _tmpUpdatedDateTime = null;
          } else {
            _tmpUpdatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          _result.updatedDateTime = _tmpUpdatedDateTime;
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
  public void insertAll(final List<TaxExemptions> taxes) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Every entity in the list is written within this one transactional call, using the
      // insert-or-replace statement.
      __insertionAdapterOfTaxExemptions.insert(_connection, taxes);
      return null;
    });
  }

  @Override
  public void insert(final TaxExemptions exemptions) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertionAdapterOfTaxExemptions.insert(_connection, exemptions);
      return null;
    });
  }

  @Override
  public void delete(final TaxExemptions exemptions) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deletionAdapterOfTaxExemptions.handle(_connection, exemptions);
      return null;
    });
  }

  @Override
  public void update(final TaxExemptions exemptions) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Rewrites all four columns of the row whose id equals the entity's id.
      __updateAdapterOfTaxExemptions.handle(_connection, exemptions);
      return null;
    });
  }
}
