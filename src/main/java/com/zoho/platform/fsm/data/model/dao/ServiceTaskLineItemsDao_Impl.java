/*
 * Stores and loads ServiceTaskLineItem rows in the ServiceTaskLineItems table through the given
 * RoomDatabase. Writes go through one shared insert adapter that flattens each entity, including
 * its three nested id/name objects, into sixteen text columns with INSERT OR REPLACE. Reads run
 * SELECT * and rebuild entities column by column, turning each pair of nested columns back into an
 * object or null. Every method passes its work to DBUtil.performBlocking, which blocks the caller
 * until it finishes: writes run inside a transaction and reads run read-only without one. The bind
 * order in the adapter and the column names looked up by the three readers must stay in step with
 * the table's columns.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.zoho.platform.fsm.data.model.entity.ServiceTaskLineItem;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceLineItemSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Silences unchecked and deprecation warnings for the whole class; it has no effect at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ServiceTaskLineItemsDao_Impl implements ServiceTaskLineItemsDao {
  // Database whose connections every method borrows through DBUtil.performBlocking; this class
  // holds no other state about the table.
  private final RoomDatabase __db;

  // Built once in the constructor and shared by insert and insertAll, so both write paths use the
  // same SQL and the same column binding.
  private final EntityInsertAdapter<ServiceTaskLineItem> __insertAdapterOfServiceTaskLineItem;

  // Constructing the DAO does no database work; it only keeps the database and prepares the insert
  // adapter, so no table access happens until a method is called.
  public ServiceTaskLineItemsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfServiceTaskLineItem = new EntityInsertAdapter<ServiceTaskLineItem>() {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR REPLACE means a new row whose key clashes with an existing row's unique
        // constraint replaces that row instead of failing. The sixteen placeholders are filled by
        // position, so the column order here must match the bind indices 1 to 16 below.
        return "INSERT OR REPLACE INTO `ServiceTaskLineItems` (`id`,`serviceTaskName`,`duration`,`description`,`name`,`status`,`tag`,`rawJson`,`updatedSource`,`updatedDateTime`,`ServiceLineItem_id`,`ServiceLineItem_name`,`ServiceTask_id`,`ServiceTask_name`,`WorkOrder_id`,`WorkOrder_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one entity to the sixteen placeholders: ten scalar fields at indices 1 to 10, then
      // two columns each for serviceLineItem, serviceTask and workOrder at 11 to 16.
      @Override
      public void bind(@NonNull final SQLiteStatement statement, final ServiceTaskLineItem entity) {
        // Each scalar field is stored as text; a null field becomes SQL NULL rather than an empty
        // string, so readers can tell the two apart.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.serviceTaskName == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.serviceTaskName);
        }
        if (entity.duration == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.duration);
        }
        if (entity.description == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.description);
        }
        if (entity.name == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.name);
        }
        if (entity.status == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.status);
        }
        if (entity.tag == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.tag);
        }
        if (entity.rawJson == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.rawJson);
        }
        if (entity.updatedSource == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.updatedSource);
        }
        if (entity.updatedDateTime == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.updatedDateTime);
        }
        // The nested object is read into a local once, and its id and name are flattened into
        // ServiceLineItem_id and ServiceLineItem_name.
        final ServiceLineItemSf _tmpServiceLineItem = entity.serviceLineItem;
        if (_tmpServiceLineItem != null) {
          if (_tmpServiceLineItem.getId() == null) {
            statement.bindNull(11);
          } else {
            statement.bindText(11, _tmpServiceLineItem.getId());
          }
          if (_tmpServiceLineItem.getName() == null) {
            statement.bindNull(12);
          } else {
            statement.bindText(12, _tmpServiceLineItem.getName());
          }
        } else {
          // When the nested object itself is null both of its columns are bound to NULL. Every
          // index from 1 to 16 is bound on every call, so if the statement is reused across a
          // batch, no value from a previous entity can remain.
          statement.bindNull(11);
          statement.bindNull(12);
        }
        // serviceTask is also a ServiceLineItemSf and goes to ServiceTask_id and ServiceTask_name
        // at indices 13 and 14, the same way as the object above.
        final ServiceLineItemSf _tmpServiceTask = entity.serviceTask;
        if (_tmpServiceTask != null) {
          if (_tmpServiceTask.getId() == null) {
            statement.bindNull(13);
          } else {
            statement.bindText(13, _tmpServiceTask.getId());
          }
          if (_tmpServiceTask.getName() == null) {
            statement.bindNull(14);
          } else {
            statement.bindText(14, _tmpServiceTask.getName());
          }
        } else {
          statement.bindNull(13);
          statement.bindNull(14);
        }
        // The work order's id lands in WorkOrder_id, the column getByWorkOrderId filters on, so an
        // entity saved with a null workOrder never matches that query.
        final WorkOrderSf _tmpWorkOrder = entity.workOrder;
        if (_tmpWorkOrder != null) {
          if (_tmpWorkOrder.getId() == null) {
            statement.bindNull(15);
          } else {
            statement.bindText(15, _tmpWorkOrder.getId());
          }
          if (_tmpWorkOrder.getName() == null) {
            statement.bindNull(16);
          } else {
            statement.bindText(16, _tmpWorkOrder.getName());
          }
        } else {
          statement.bindNull(15);
          statement.bindNull(16);
        }
      }
    };
  }

  // Returns an empty list because every column is read and written as plain text, so no type
  // converter is needed to map any field.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // The write runs inside a transaction, and the single step executes the statement; the lambda
    // returns null only because performBlocking expects a result.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // With no WHERE clause this removes every row in the table; on an empty table it simply
      // changes nothing.
      final String _sql = "DELETE FROM ServiceTaskLineItems";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        // Closing in finally releases the prepared statement even if step throws, and the
        // exception still reaches the caller.
        _stmt.close();
      }
    });
  }

  @Override
  public void insertAll(final List<ServiceTaskLineItem> serviceTaskLineItems) {
    // The whole list is written inside one transaction, so if one row fails the exception
    // propagates and the batch is not committed. An empty list writes no rows.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfServiceTaskLineItem.insert(_connection, serviceTaskLineItems);
      return null;
    });
  }

  @Override
  public List<ServiceTaskLineItem> getByServiceLineItemId(final String serviceLineItemId) {
    final String _sql = "SELECT * FROM ServiceTaskLineItems WHERE ServiceLineItem_id = ?";
    // Runs read-only with no transaction; the lambda's list is what performBlocking returns to the
    // caller.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null argument is bound as SQL NULL, and in SQL ServiceLineItem_id = NULL is never
        // true, so passing null returns an empty list, not the rows whose column is NULL.
        if (serviceLineItemId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, serviceLineItemId);
        }
        // Column positions are looked up by name once, before the row loop, so the order of
        // columns produced by SELECT * does not matter. If any named column is missing, the lookup
        // throws and the query fails before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfServiceTaskName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serviceTaskName");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfServiceLineItemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceLineItem_id");
        final int _columnIndexOfServiceLineItemName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceLineItem_name");
        final int _columnIndexOfServiceTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceTask_id");
        // This index is for the nested ServiceTask_name column, which is a different column from
        // the top-level serviceTaskName looked up earlier; swapping the two would mix the task's
        // own name with the nested object's name.
        final int _columnIndexOfServiceTaskName_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceTask_name");
        final int _columnIndexOfWorkOrderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "WorkOrder_id");
        final int _columnIndexOfWorkOrderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "WorkOrder_name");
        // The list starts empty and gets one entity per matching row, so no match yields an empty
        // list, never null.
        final List<ServiceTaskLineItem> _result = new ArrayList<ServiceTaskLineItem>();
        while (_stmt.step()) {
          final ServiceTaskLineItem _item;
          final ServiceLineItemSf _tmpServiceLineItem;
          // The nested object is rebuilt only if at least one of its two columns is non-null. For
          // example, id "A" with a NULL name gives an object with id A and name null, while NULL
          // in both gives null. An object saved with both fields null therefore reads back as
          // null, not as an empty object.
          if (_stmt.isNull(_columnIndexOfServiceLineItemId) && _stmt.isNull(_columnIndexOfServiceLineItemName)) {
            _tmpServiceLineItem = null;
          } else {
            _tmpServiceLineItem = new ServiceLineItemSf();
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfServiceLineItemId)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfServiceLineItemId);
            }
            _tmpServiceLineItem.setId(_tmpId);
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfServiceLineItemName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfServiceLineItemName);
            }
            _tmpServiceLineItem.setName(_tmpName);
          }
          final ServiceLineItemSf _tmpServiceTask;
          // Same rule for the ServiceTask pair; it uses ServiceTask_name through the _1 index, not
          // serviceTaskName.
          if (_stmt.isNull(_columnIndexOfServiceTaskId) && _stmt.isNull(_columnIndexOfServiceTaskName_1)) {
            _tmpServiceTask = null;
          } else {
            _tmpServiceTask = new ServiceLineItemSf();
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfServiceTaskId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfServiceTaskId);
            }
            _tmpServiceTask.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfServiceTaskName_1)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfServiceTaskName_1);
            }
            _tmpServiceTask.setName(_tmpName_1);
          }
          final WorkOrderSf _tmpWorkOrder;
          // Same rule for the WorkOrder pair. Since this query filters on ServiceLineItem_id, rows
          // here can still have a null workOrder.
          if (_stmt.isNull(_columnIndexOfWorkOrderId) && _stmt.isNull(_columnIndexOfWorkOrderName)) {
            _tmpWorkOrder = null;
          } else {
            _tmpWorkOrder = new WorkOrderSf();
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfWorkOrderId)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfWorkOrderId);
            }
            _tmpWorkOrder.setId(_tmpId_2);
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfWorkOrderName)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfWorkOrderName);
            }
            _tmpWorkOrder.setName(_tmpName_2);
          }
          // The entity is created with its no-argument constructor and filled field by field; each
          // NULL column becomes a null field.
          _item = new ServiceTaskLineItem();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfServiceTaskName)) {
            _item.serviceTaskName = null;
          } else {
            _item.serviceTaskName = _stmt.getText(_columnIndexOfServiceTaskName);
          }
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _item.duration = null;
          } else {
            _item.duration = _stmt.getText(_columnIndexOfDuration);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _item.description = null;
          } else {
            _item.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _item.status = null;
          } else {
            _item.status = _stmt.getText(_columnIndexOfStatus);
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
          // The three nested objects built above are attached last; each may be null under the
          // two-column rule.
          _item.serviceLineItem = _tmpServiceLineItem;
          _item.serviceTask = _tmpServiceTask;
          _item.workOrder = _tmpWorkOrder;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public ServiceTaskLineItem getById(final String lineItemId) {
    // LIMIT 1 makes SQLite stop after the first matching row, so at most one entity is built even
    // if several rows share the id.
    final String _sql = "SELECT * FROM ServiceTaskLineItems WHERE id = ? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id never matches under SQL's NULL comparison, so getById(null) returns null.
        if (lineItemId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, lineItemId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfServiceTaskName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serviceTaskName");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfServiceLineItemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceLineItem_id");
        final int _columnIndexOfServiceLineItemName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceLineItem_name");
        final int _columnIndexOfServiceTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceTask_id");
        final int _columnIndexOfServiceTaskName_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceTask_name");
        final int _columnIndexOfWorkOrderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "WorkOrder_id");
        final int _columnIndexOfWorkOrderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "WorkOrder_name");
        final ServiceTaskLineItem _result;
        // A single step instead of a loop: true means a row was found and is mapped, while false
        // means no match.
        if (_stmt.step()) {
          final ServiceLineItemSf _tmpServiceLineItem;
          if (_stmt.isNull(_columnIndexOfServiceLineItemId) && _stmt.isNull(_columnIndexOfServiceLineItemName)) {
            _tmpServiceLineItem = null;
          } else {
            _tmpServiceLineItem = new ServiceLineItemSf();
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfServiceLineItemId)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfServiceLineItemId);
            }
            _tmpServiceLineItem.setId(_tmpId);
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfServiceLineItemName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfServiceLineItemName);
            }
            _tmpServiceLineItem.setName(_tmpName);
          }
          final ServiceLineItemSf _tmpServiceTask;
          if (_stmt.isNull(_columnIndexOfServiceTaskId) && _stmt.isNull(_columnIndexOfServiceTaskName_1)) {
            _tmpServiceTask = null;
          } else {
            _tmpServiceTask = new ServiceLineItemSf();
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfServiceTaskId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfServiceTaskId);
            }
            _tmpServiceTask.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfServiceTaskName_1)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfServiceTaskName_1);
            }
            _tmpServiceTask.setName(_tmpName_1);
          }
          final WorkOrderSf _tmpWorkOrder;
          if (_stmt.isNull(_columnIndexOfWorkOrderId) && _stmt.isNull(_columnIndexOfWorkOrderName)) {
            _tmpWorkOrder = null;
          } else {
            _tmpWorkOrder = new WorkOrderSf();
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfWorkOrderId)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfWorkOrderId);
            }
            _tmpWorkOrder.setId(_tmpId_2);
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfWorkOrderName)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfWorkOrderName);
            }
            _tmpWorkOrder.setName(_tmpName_2);
          }
          // Field mapping is the same as in getByServiceLineItemId; a change to the columns must
          // be made in all three readers and in bind.
          _result = new ServiceTaskLineItem();
          if (_stmt.isNull(_columnIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfServiceTaskName)) {
            _result.serviceTaskName = null;
          } else {
            _result.serviceTaskName = _stmt.getText(_columnIndexOfServiceTaskName);
          }
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _result.duration = null;
          } else {
            _result.duration = _stmt.getText(_columnIndexOfDuration);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _result.description = null;
          } else {
            _result.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _result.name = null;
          } else {
            _result.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _result.status = null;
          } else {
            _result.status = _stmt.getText(_columnIndexOfStatus);
          }
          if (_stmt.isNull(_columnIndexOfTag)) {
            _result.tag = null;
          } else {
            _result.tag = _stmt.getText(_columnIndexOfTag);
          }
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _result.rawJson = null;
          } else {
            _result.rawJson = _stmt.getText(_columnIndexOfRawJson);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedSource)) {
            _result.updatedSource = null;
          } else {
            _result.updatedSource = _stmt.getText(_columnIndexOfUpdatedSource);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _result.updatedDateTime = null;
          } else {
            _result.updatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          _result.serviceLineItem = _tmpServiceLineItem;
          _result.serviceTask = _tmpServiceTask;
          _result.workOrder = _tmpWorkOrder;
        } else {
          // No matching row gives null, which the caller must handle; unlike the list queries,
          // this one does not return an empty value.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<ServiceTaskLineItem> getByWorkOrderId(final String workOrderId) {
    // Filters on WorkOrder_id, the column filled from entity.workOrder at bind index 15. A null
    // workOrderId matches nothing, so the method returns an empty list.
    final String _sql = "SELECT * FROM ServiceTaskLineItems WHERE WorkOrder_id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (workOrderId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, workOrderId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfServiceTaskName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serviceTaskName");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfServiceLineItemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceLineItem_id");
        final int _columnIndexOfServiceLineItemName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceLineItem_name");
        final int _columnIndexOfServiceTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceTask_id");
        final int _columnIndexOfServiceTaskName_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceTask_name");
        final int _columnIndexOfWorkOrderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "WorkOrder_id");
        final int _columnIndexOfWorkOrderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "WorkOrder_name");
        final List<ServiceTaskLineItem> _result = new ArrayList<ServiceTaskLineItem>();
        // Each step advances one row; the loop ends when step returns false, after the last row or
        // at once if nothing matched.
        while (_stmt.step()) {
          final ServiceTaskLineItem _item;
          final ServiceLineItemSf _tmpServiceLineItem;
          if (_stmt.isNull(_columnIndexOfServiceLineItemId) && _stmt.isNull(_columnIndexOfServiceLineItemName)) {
            _tmpServiceLineItem = null;
          } else {
            _tmpServiceLineItem = new ServiceLineItemSf();
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfServiceLineItemId)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfServiceLineItemId);
            }
            _tmpServiceLineItem.setId(_tmpId);
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfServiceLineItemName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfServiceLineItemName);
            }
            _tmpServiceLineItem.setName(_tmpName);
          }
          final ServiceLineItemSf _tmpServiceTask;
          if (_stmt.isNull(_columnIndexOfServiceTaskId) && _stmt.isNull(_columnIndexOfServiceTaskName_1)) {
            _tmpServiceTask = null;
          } else {
            _tmpServiceTask = new ServiceLineItemSf();
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfServiceTaskId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfServiceTaskId);
            }
            _tmpServiceTask.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfServiceTaskName_1)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfServiceTaskName_1);
            }
            _tmpServiceTask.setName(_tmpName_1);
          }
          final WorkOrderSf _tmpWorkOrder;
          // The two-column rule for the WorkOrder pair; rows returned here always have a non-null
          // WorkOrder_id, so workOrder is never null in this result.
          if (_stmt.isNull(_columnIndexOfWorkOrderId) && _stmt.isNull(_columnIndexOfWorkOrderName)) {
            _tmpWorkOrder = null;
          } else {
            _tmpWorkOrder = new WorkOrderSf();
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfWorkOrderId)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfWorkOrderId);
            }
            _tmpWorkOrder.setId(_tmpId_2);
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfWorkOrderName)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfWorkOrderName);
            }
            _tmpWorkOrder.setName(_tmpName_2);
          }
          // Scalar fields are copied the same way as in the other two readers, with NULL columns
          // becoming null fields.
          _item = new ServiceTaskLineItem();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfServiceTaskName)) {
            _item.serviceTaskName = null;
          } else {
            _item.serviceTaskName = _stmt.getText(_columnIndexOfServiceTaskName);
          }
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _item.duration = null;
          } else {
            _item.duration = _stmt.getText(_columnIndexOfDuration);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _item.description = null;
          } else {
            _item.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _item.status = null;
          } else {
            _item.status = _stmt.getText(_columnIndexOfStatus);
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
          _item.serviceLineItem = _tmpServiceLineItem;
          _item.serviceTask = _tmpServiceTask;
          _item.workOrder = _tmpWorkOrder;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void insert(final ServiceTaskLineItem lineItem) {
    // Writes one entity through the same adapter inside a transaction. Under REPLACE, a row whose
    // key already exists is replaced, so calling this twice with the same entity leaves a single
    // row.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfServiceTaskLineItem.insert(_connection, lineItem);
      return null;
    });
  }
}
