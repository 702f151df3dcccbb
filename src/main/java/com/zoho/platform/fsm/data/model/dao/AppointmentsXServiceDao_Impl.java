/*
 * Implements AppointmentsXServiceDao against a RoomDatabase, mapping each AppointmentsXService to
 * one 24-column table row and back. Writes go through a single insert adapter whose bind method
 * flattens the entity's scalar fields and its five embedded objects into positional parameters.
 * Both insert methods share that adapter, while deleteAll prepares its own statement. The two
 * lookups run the same row mapping on a read-only connection and differ only in the WHERE column.
 * Every method blocks the calling thread through DBUtil.performBlocking, all writes run inside a
 * transaction, and each statement prepared here is closed in a finally block.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.zoho.platform.fsm.data.model.offline.source.main.AppointmentsXService;
import com.zoho.platform.fsm.data.model.offline.source.sub.Appointment;
import com.zoho.platform.fsm.data.model.offline.source.sub.RalriLorSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceLineItemSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

public final class AppointmentsXServiceDao_Impl implements AppointmentsXServiceDao {
  /**
   * Database whose connections every method borrows through DBUtil.performBlocking; it is set once
   * at construction and shared by all calls.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by insert and insertAll, so its column list and the
   * bind positions below are the one place that defines how an entity is written.
   */
  private final EntityInsertAdapter<AppointmentsXService> __insertAdapterOfAppointmentsXService;

  public AppointmentsXServiceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfAppointmentsXService = new EntityInsertAdapter<AppointmentsXService>() {
      @Override
      @NonNull
      public String createQuery() {
        // The column order fixes the parameter positions used by bind: 24 columns and 24
        // placeholders, from id at 1 through Contact_id at 24. OR REPLACE means a new row that
        // clashes with an existing one on a primary key or unique constraint removes that row
        // first, so writing an entity with the same key again overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `AppointmentsXService` (`id`,`createdTime`,`currency`,`currencySymbol`,`editable`,`exchangeRate`,`modifiedTime`,`name`,`sliStatus`,`stliStatus`,`tag`,`rawJson`,`updatedSource`,`updatedDateTime`,`RalriLor_id`,`RalriLor_name`,`ServiceLineItem_id`,`ServiceLineItem_name`,`ServiceTaskLineItem_id`,`ServiceTaskLineItem_name`,`WorkOrder_id`,`WorkOrder_name`,`Contact_name`,`Contact_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final AppointmentsXService entity) {
        // Each nullable field follows one pattern: SQL NULL when the Java value is null, otherwise
        // the typed bind for its column. A NULL read back later therefore maps to null again.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.createdTime == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.createdTime);
        }
        if (entity.currency == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.currency);
        }
        if (entity.currencySymbol == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.currencySymbol);
        }
        // Boolean is stored as an integer: true becomes 1, false becomes 0 and null stays NULL.
        // The read path turns any non-zero value back into true.
        final Integer _tmp = entity.editable == null ? null : (entity.editable ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
        // The Float is widened to double for binding, so a value such as 1.5f is stored exactly;
        // the read path narrows it back to float.
        if (entity.exchangeRate == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.exchangeRate);
        }
        if (entity.modifiedTime == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.modifiedTime);
        }
        if (entity.name == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.name);
        }
        if (entity.sliStatus == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.sliStatus);
        }
        if (entity.stliStatus == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.stliStatus);
        }
        if (entity.tag == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.tag);
        }
        if (entity.rawJson == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.rawJson);
        }
        if (entity.updatedSource == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.updatedSource);
        }
        if (entity.updatedDateTime == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.updatedDateTime);
        }
        // Embedded objects are stored as flattened id/name columns.
        final RalriLorSf _tmpRalriLor = entity.ralriLor;
        // A null embedded object binds NULL to both of its columns, which is the same as an object
        // whose id and name are both null. On read either case yields a null object, so the two
        // can't be told apart after a round trip.
        if (_tmpRalriLor != null) {
          if (_tmpRalriLor.getId() == null) {
            statement.bindNull(15);
          } else {
            statement.bindText(15, _tmpRalriLor.getId());
          }
          if (_tmpRalriLor.getName() == null) {
            statement.bindNull(16);
          } else {
            statement.bindText(16, _tmpRalriLor.getName());
          }
        } else {
          // All 24 positions are bound on every call, including these NULLs, so no parameter is
          // left unset for any entity written through this adapter.
          statement.bindNull(15);
          statement.bindNull(16);
        }
        final ServiceLineItemSf _tmpServiceLineItem = entity.serviceLineItem;
        if (_tmpServiceLineItem != null) {
          if (_tmpServiceLineItem.getId() == null) {
            statement.bindNull(17);
          } else {
            statement.bindText(17, _tmpServiceLineItem.getId());
          }
          if (_tmpServiceLineItem.getName() == null) {
            statement.bindNull(18);
          } else {
            statement.bindText(18, _tmpServiceLineItem.getName());
          }
        } else {
          statement.bindNull(17);
          statement.bindNull(18);
        }
        // serviceTaskLineItem uses the same ServiceLineItemSf type as serviceLineItem but has its
        // own column pair at positions 19 and 20.
        final ServiceLineItemSf _tmpServiceTaskLineItem = entity.serviceTaskLineItem;
        if (_tmpServiceTaskLineItem != null) {
          if (_tmpServiceTaskLineItem.getId() == null) {
            statement.bindNull(19);
          } else {
            statement.bindText(19, _tmpServiceTaskLineItem.getId());
          }
          if (_tmpServiceTaskLineItem.getName() == null) {
            statement.bindNull(20);
          } else {
            statement.bindText(20, _tmpServiceTaskLineItem.getName());
          }
        } else {
          statement.bindNull(19);
          statement.bindNull(20);
        }
        final WorkOrderSf _tmpWorkOrder = entity.workOrder;
        if (_tmpWorkOrder != null) {
          if (_tmpWorkOrder.getId() == null) {
            statement.bindNull(21);
          } else {
            statement.bindText(21, _tmpWorkOrder.getId());
          }
          if (_tmpWorkOrder.getName() == null) {
            statement.bindNull(22);
          } else {
            statement.bindText(22, _tmpWorkOrder.getName());
          }
        } else {
          statement.bindNull(21);
          statement.bindNull(22);
        }
        // Unlike the other embedded objects, the contact's name is bound before its id, to match
        // the Contact_name, Contact_id order of the column list. Swapping these binds would store
        // each value in the other's column.
        final Appointment _tmpContact = entity.contact;
        if (_tmpContact != null) {
          if (_tmpContact.getName() == null) {
            statement.bindNull(23);
          } else {
            statement.bindText(23, _tmpContact.getName());
          }
          if (_tmpContact.getId() == null) {
            statement.bindNull(24);
          } else {
            statement.bindText(24, _tmpContact.getId());
          }
        } else {
          statement.bindNull(23);
          statement.bindNull(24);
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // The flags request a writable connection inside a transaction. The lambda returns null only
    // because the block has to yield a value.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // With no WHERE clause this removes every row in the table. A single step runs it, and an
      // empty table is not an error.
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM AppointmentsXService");
      try {
        _stmt.step();
        return null;
      } finally {
        // Closing in finally releases the statement even when step throws; the exception then also
        // aborts the surrounding transaction.
        _stmt.close();
      }
    });
  }

  @Override
  public void insertAll(final List<AppointmentsXService> appointmentsXServices) {
    // The whole list is written inside one transaction, so an exception on any entity leaves none
    // of this call's rows committed. An empty list writes no rows.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfAppointmentsXService.insert(_connection, appointmentsXServices);
      return null;
    });
  }

  @Override
  public List<AppointmentsXService> getByRalriLorId(final String saId) {
    // Runs on a read-only connection without a transaction, since the lookup only reads.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM AppointmentsXService WHERE RalriLor_id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null saId binds NULL, and RalriLor_id = NULL is never true in SQL. The call then
        // returns an empty list rather than the rows whose RalriLor_id is null.
        if (saId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, saId);
        }
        // Column positions are resolved by name once, before the loop, so the mapping does not
        // depend on the order in which SELECT * returns columns. The suffixes _1 to _5 pair with
        // RalriLor, ServiceLineItem, ServiceTaskLineItem, WorkOrder and Contact in that order.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
        final int _columnIndexOfCurrency = SQLiteStatementUtil.getColumnIndex(_stmt, "currency");
        final int _columnIndexOfCurrencySymbol = SQLiteStatementUtil.getColumnIndex(_stmt, "currencySymbol");
        final int _columnIndexOfEditable = SQLiteStatementUtil.getColumnIndex(_stmt, "editable");
        final int _columnIndexOfExchangeRate = SQLiteStatementUtil.getColumnIndex(_stmt, "exchangeRate");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "modifiedTime");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "name");
        final int _columnIndexOfSliStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "sliStatus");
        final int _columnIndexOfStliStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "stliStatus");
        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndex(_stmt, "tag");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "RalriLor_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "RalriLor_name");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ServiceLineItem_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ServiceLineItem_name");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "ServiceTaskLineItem_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "ServiceTaskLineItem_name");
        final int _columnIndexOfId_4 = SQLiteStatementUtil.getColumnIndex(_stmt, "WorkOrder_id");
        final int _columnIndexOfName_4 = SQLiteStatementUtil.getColumnIndex(_stmt, "WorkOrder_name");
        final int _columnIndexOfName_5 = SQLiteStatementUtil.getColumnIndex(_stmt, "Contact_name");
        final int _columnIndexOfId_5 = SQLiteStatementUtil.getColumnIndex(_stmt, "Contact_id");
        // The list starts empty and is returned even when no row matches, so callers get an empty
        // list and never null.
        final List<AppointmentsXService> _result = new ArrayList<AppointmentsXService>();
        // Each step moves to the next row and returns false after the last one, which ends the
        // loop.
        while (_stmt.step()) {
          final AppointmentsXService _item;
          final Boolean _tmpEditable;
          final Integer _tmp;
          // editable is read as a long, cast to int and compared with zero: 0 gives false, 1 or
          // any other non-zero value such as 2 gives true, and NULL gives null.
          if (_stmt.isNull(_columnIndexOfEditable)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfEditable));
          }
          _tmpEditable = _tmp == null ? null : _tmp != 0;
          final Float _tmpExchangeRate;
          if (_stmt.isNull(_columnIndexOfExchangeRate)) {
            _tmpExchangeRate = null;
          } else {
            // The stored double is narrowed to float, so digits beyond float precision are rounded
            // away; a stored 0.123456789 comes back as about 0.12345679.
            _tmpExchangeRate = (float) (_stmt.getDouble(_columnIndexOfExchangeRate));
          }
          // An embedded object is only created when at least one of its columns is set.
          final RalriLorSf _tmpRalriLor;
          // The WHERE clause only matches rows where RalriLor_id is non-null. So for
          // rows returned here, ralriLor is always non-null.
          if (!_stmt.isNull(_columnIndexOfId_1) || !_stmt.isNull(_columnIndexOfName_1)) {
            _tmpRalriLor = new RalriLorSf();
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_1);
            }
            _tmpRalriLor.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfName_1)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName_1);
            }
            _tmpRalriLor.setName(_tmpName_1);
          } else {
            _tmpRalriLor = null;
          }
          final ServiceLineItemSf _tmpServiceLineItem;
          if (!_stmt.isNull(_columnIndexOfId_2) || !_stmt.isNull(_columnIndexOfName_2)) {
            // Once either ServiceLineItem column is non-null, both are copied through the setters,
            // so a row with only ServiceLineItem_name set gives an object whose id is null.
            _tmpServiceLineItem = new ServiceLineItemSf();
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfId_2)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfId_2);
            }
            _tmpServiceLineItem.setId(_tmpId_2);
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfName_2)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfName_2);
            }
            _tmpServiceLineItem.setName(_tmpName_2);
          } else {
            _tmpServiceLineItem = null;
          }
          final ServiceLineItemSf _tmpServiceTaskLineItem;
          if (!_stmt.isNull(_columnIndexOfId_3) || !_stmt.isNull(_columnIndexOfName_3)) {
            // A separate ServiceLineItemSf instance is built from the ServiceTaskLineItem columns,
            // so the two line item fields never share one object.
            _tmpServiceTaskLineItem = new ServiceLineItemSf();
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfId_3);
            }
            _tmpServiceTaskLineItem.setId(_tmpId_3);
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfName_3)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfName_3);
            }
            _tmpServiceTaskLineItem.setName(_tmpName_3);
          } else {
            _tmpServiceTaskLineItem = null;
          }
          final WorkOrderSf _tmpWorkOrder;
          if (!_stmt.isNull(_columnIndexOfId_4) || !_stmt.isNull(_columnIndexOfName_4)) {
            _tmpWorkOrder = new WorkOrderSf();
            final String _tmpId_4;
            if (_stmt.isNull(_columnIndexOfId_4)) {
              _tmpId_4 = null;
            } else {
              _tmpId_4 = _stmt.getText(_columnIndexOfId_4);
            }
            _tmpWorkOrder.setId(_tmpId_4);
            final String _tmpName_4;
            if (_stmt.isNull(_columnIndexOfName_4)) {
              _tmpName_4 = null;
            } else {
              _tmpName_4 = _stmt.getText(_columnIndexOfName_4);
            }
            _tmpWorkOrder.setName(_tmpName_4);
          } else {
            _tmpWorkOrder = null;
          }
          final Appointment _tmpContact;
          // Contact checks and reads its name before its id, in the same order used in bind; the
          // resulting Appointment is stored in the contact field.
          if (!_stmt.isNull(_columnIndexOfName_5) || !_stmt.isNull(_columnIndexOfId_5)) {
            _tmpContact = new Appointment();
            final String _tmpName_5;
            if (_stmt.isNull(_columnIndexOfName_5)) {
              _tmpName_5 = null;
            } else {
              _tmpName_5 = _stmt.getText(_columnIndexOfName_5);
            }
            _tmpContact.setName(_tmpName_5);
            final String _tmpId_5;
            if (_stmt.isNull(_columnIndexOfId_5)) {
              _tmpId_5 = null;
            } else {
              _tmpId_5 = _stmt.getText(_columnIndexOfId_5);
            }
            _tmpContact.setId(_tmpId_5);
          } else {
            _tmpContact = null;
          }
          // The entity is created only after all embedded objects are built. Its public fields are
          // then set directly, with scalars read here and the converted and embedded values taken
          // from the temporaries above.
          _item = new AppointmentsXService();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _item.createdTime = null;
          } else {
            _item.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          if (_stmt.isNull(_columnIndexOfCurrency)) {
            _item.currency = null;
          } else {
            _item.currency = _stmt.getText(_columnIndexOfCurrency);
          }
          if (_stmt.isNull(_columnIndexOfCurrencySymbol)) {
            _item.currencySymbol = null;
          } else {
            _item.currencySymbol = _stmt.getText(_columnIndexOfCurrencySymbol);
          }
          // The converted editable and exchangeRate values from the top of the loop are assigned
          // here rather than read from the row again.
          _item.editable = _tmpEditable;
          _item.exchangeRate = _tmpExchangeRate;
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfSliStatus)) {
            _item.sliStatus = null;
          } else {
            _item.sliStatus = _stmt.getText(_columnIndexOfSliStatus);
          }
          if (_stmt.isNull(_columnIndexOfStliStatus)) {
            _item.stliStatus = null;
          } else {
            _item.stliStatus = _stmt.getText(_columnIndexOfStliStatus);
          }
          if (_stmt.isNull(_columnIndexOfTag)) {
            _item.tag = null;
          } else {
            _item.tag = _stmt.getText(_columnIndexOfTag);
          }
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _item.rawJson = null;
          } else {
            _item.rawJson = _stmt.getText(_columnIndexOfRawJson);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedSource)) {
            _item.updatedSource = null;
          } else {
            _item.updatedSource = _stmt.getText(_columnIndexOfUpdatedSource);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _item.updatedDateTime = null;
          } else {
            _item.updatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          // Each of the five embedded references may be null independently of the others and of
          // the scalar fields.
          _item.ralriLor = _tmpRalriLor;
          _item.serviceLineItem = _tmpServiceLineItem;
          _item.serviceTaskLineItem = _tmpServiceTaskLineItem;
          _item.workOrder = _tmpWorkOrder;
          _item.contact = _tmpContact;
          // Rows are appended in the order SQLite returns them. The query has no ORDER BY, so that
          // order is not fixed by this code.
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally frees the statement even if a read throws partway through, in which
        // case no partial list is returned.
        _stmt.close();
      }
    });
  }

  /**
   * The row mapping is identical to getByRalriLorId. Only the filter column differs, so
   * both must change together when columns change.
   */
  @Override
  public List<AppointmentsXService> getByWorkOrderId(final String woId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM AppointmentsXService WHERE WorkOrder_id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null woId binds NULL, which matches no row because WorkOrder_id = NULL is never true,
        // so the result is then an empty list.
        if (woId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, woId);
        }
        // The indices are looked up again for this statement; any column added to or renamed in
        // the table has to be handled here as well as in the other lookup and in bind.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
        final int _columnIndexOfCurrency = SQLiteStatementUtil.getColumnIndex(_stmt, "currency");
        final int _columnIndexOfCurrencySymbol = SQLiteStatementUtil.getColumnIndex(_stmt, "currencySymbol");
        final int _columnIndexOfEditable = SQLiteStatementUtil.getColumnIndex(_stmt, "editable");
        final int _columnIndexOfExchangeRate = SQLiteStatementUtil.getColumnIndex(_stmt, "exchangeRate");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "modifiedTime");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "name");
        final int _columnIndexOfSliStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "sliStatus");
        final int _columnIndexOfStliStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "stliStatus");
        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndex(_stmt, "tag");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "RalriLor_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "RalriLor_name");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ServiceLineItem_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ServiceLineItem_name");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "ServiceTaskLineItem_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "ServiceTaskLineItem_name");
        final int _columnIndexOfId_4 = SQLiteStatementUtil.getColumnIndex(_stmt, "WorkOrder_id");
        final int _columnIndexOfName_4 = SQLiteStatementUtil.getColumnIndex(_stmt, "WorkOrder_name");
        final int _columnIndexOfName_5 = SQLiteStatementUtil.getColumnIndex(_stmt, "Contact_name");
        final int _columnIndexOfId_5 = SQLiteStatementUtil.getColumnIndex(_stmt, "Contact_id");
        final List<AppointmentsXService> _result = new ArrayList<AppointmentsXService>();
        while (_stmt.step()) {
          final AppointmentsXService _item;
          final Boolean _tmpEditable;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfEditable)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfEditable));
          }
          // Same conversion as the other lookup: 0 reads as false, any non-zero value as true, and
          // NULL as null.
          _tmpEditable = _tmp == null ? null : _tmp != 0;
          final Float _tmpExchangeRate;
          if (_stmt.isNull(_columnIndexOfExchangeRate)) {
            _tmpExchangeRate = null;
          } else {
            // Narrowed from double to float, as in getByRalriLorId.
            _tmpExchangeRate = (float) (_stmt.getDouble(_columnIndexOfExchangeRate));
          }
          // An embedded object is only created when at least one of its columns is set.
          final RalriLorSf _tmpRalriLor;
          if (!_stmt.isNull(_columnIndexOfId_1) || !_stmt.isNull(_columnIndexOfName_1)) {
            _tmpRalriLor = new RalriLorSf();
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_1);
            }
            _tmpRalriLor.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfName_1)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName_1);
            }
            _tmpRalriLor.setName(_tmpName_1);
          } else {
            _tmpRalriLor = null;
          }
          final ServiceLineItemSf _tmpServiceLineItem;
          if (!_stmt.isNull(_columnIndexOfId_2) || !_stmt.isNull(_columnIndexOfName_2)) {
            _tmpServiceLineItem = new ServiceLineItemSf();
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfId_2)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfId_2);
            }
            _tmpServiceLineItem.setId(_tmpId_2);
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfName_2)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfName_2);
            }
            _tmpServiceLineItem.setName(_tmpName_2);
          } else {
            _tmpServiceLineItem = null;
          }
          final ServiceLineItemSf _tmpServiceTaskLineItem;
          if (!_stmt.isNull(_columnIndexOfId_3) || !_stmt.isNull(_columnIndexOfName_3)) {
            _tmpServiceTaskLineItem = new ServiceLineItemSf();
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfId_3);
            }
            _tmpServiceTaskLineItem.setId(_tmpId_3);
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfName_3)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfName_3);
            }
            _tmpServiceTaskLineItem.setName(_tmpName_3);
          } else {
            _tmpServiceTaskLineItem = null;
          }
          final WorkOrderSf _tmpWorkOrder;
          // The WHERE clause only matches rows whose WorkOrder_id is non-null, so for rows
          // returned here this branch is always taken and workOrder is never null.
          if (!_stmt.isNull(_columnIndexOfId_4) || !_stmt.isNull(_columnIndexOfName_4)) {
            _tmpWorkOrder = new WorkOrderSf();
            final String _tmpId_4;
            if (_stmt.isNull(_columnIndexOfId_4)) {
              _tmpId_4 = null;
            } else {
              _tmpId_4 = _stmt.getText(_columnIndexOfId_4);
            }
            _tmpWorkOrder.setId(_tmpId_4);
            final String _tmpName_4;
            if (_stmt.isNull(_columnIndexOfName_4)) {
              _tmpName_4 = null;
            } else {
              _tmpName_4 = _stmt.getText(_columnIndexOfName_4);
            }
            _tmpWorkOrder.setName(_tmpName_4);
          } else {
            _tmpWorkOrder = null;
          }
          final Appointment _tmpContact;
          // Name before id, matching bind and the other lookup.
          if (!_stmt.isNull(_columnIndexOfName_5) || !_stmt.isNull(_columnIndexOfId_5)) {
            _tmpContact = new Appointment();
            final String _tmpName_5;
            if (_stmt.isNull(_columnIndexOfName_5)) {
              _tmpName_5 = null;
            } else {
              _tmpName_5 = _stmt.getText(_columnIndexOfName_5);
            }
            _tmpContact.setName(_tmpName_5);
            final String _tmpId_5;
            if (_stmt.isNull(_columnIndexOfId_5)) {
              _tmpId_5 = null;
            } else {
              _tmpId_5 = _stmt.getText(_columnIndexOfId_5);
            }
            _tmpContact.setId(_tmpId_5);
          } else {
            _tmpContact = null;
          }
          // A new entity is created for each row, so the returned objects share no instances with
          // one another.
          _item = new AppointmentsXService();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _item.createdTime = null;
          } else {
            _item.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          if (_stmt.isNull(_columnIndexOfCurrency)) {
            _item.currency = null;
          } else {
            _item.currency = _stmt.getText(_columnIndexOfCurrency);
          }
          if (_stmt.isNull(_columnIndexOfCurrencySymbol)) {
            _item.currencySymbol = null;
          } else {
            _item.currencySymbol = _stmt.getText(_columnIndexOfCurrencySymbol);
          }
          _item.editable = _tmpEditable;
          _item.exchangeRate = _tmpExchangeRate;
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfSliStatus)) {
            _item.sliStatus = null;
          } else {
            _item.sliStatus = _stmt.getText(_columnIndexOfSliStatus);
          }
          if (_stmt.isNull(_columnIndexOfStliStatus)) {
            _item.stliStatus = null;
          } else {
            _item.stliStatus = _stmt.getText(_columnIndexOfStliStatus);
          }
          if (_stmt.isNull(_columnIndexOfTag)) {
            _item.tag = null;
          } else {
            _item.tag = _stmt.getText(_columnIndexOfTag);
          }
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _item.rawJson = null;
          } else {
            _item.rawJson = _stmt.getText(_columnIndexOfRawJson);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedSource)) {
            _item.updatedSource = null;
          } else {
            _item.updatedSource = _stmt.getText(_columnIndexOfUpdatedSource);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _item.updatedDateTime = null;
          } else {
            _item.updatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          _item.ralriLor = _tmpRalriLor;
          _item.serviceLineItem = _tmpServiceLineItem;
          _item.serviceTaskLineItem = _tmpServiceTaskLineItem;
          _item.workOrder = _tmpWorkOrder;
          _item.contact = _tmpContact;
          _result.add(_item);
        }
        // Holds every matching row with no limit, and is empty when nothing matched.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void insert(final AppointmentsXService appointmentsXService) {
    // Writes a single entity through the shared adapter inside its own transaction. An existing
    // row with the same key is replaced, not merged, so any field left null in the new entity
    // becomes NULL in the table.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfAppointmentsXService.insert(_connection, appointmentsXService);
      return null;
    });
  }
}
