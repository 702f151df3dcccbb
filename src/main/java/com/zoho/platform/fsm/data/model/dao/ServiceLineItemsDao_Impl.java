/*
 * Stores ServiceLineItem entities in the ServiceLineItems table of a Room database and reads them
 * back, flattening four nested objects into pairs of prefixed columns. The constructor builds one
 * insert adapter whose bind step maps every entity field to a numbered placeholder. insert and
 * insertAll both reuse that adapter inside a blocking write transaction. getById and
 * getByWorkOrderId prepare a SELECT *, resolve each column index by name, then rebuild entities
 * row by row, producing a null nested object when both of its columns are null. The five data
 * methods all block the calling thread until their database work ends.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.zoho.platform.fsm.data.model.offline.source.main.ServiceLineItem;
import com.zoho.platform.fsm.data.model.offline.source.sub.Appointment;
import com.zoho.platform.fsm.data.model.offline.source.sub.PriceBookSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceLineItemSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

/**
 * Implements ServiceLineItemsDao directly on Room's SQLiteStatement API. The only state is the
 * database handle and the insert adapter, both fixed at construction, so no call leaves data
 * behind for the next one.
 */
public final class ServiceLineItemsDao_Impl implements ServiceLineItemsDao {
  /**
   * Database handle that every data method passes to DBUtil.performBlocking, which supplies the
   * connection each callback works on.
   */
  private final RoomDatabase __db;

  /**
   * Created once per instance and shared by insert and insertAll, so the INSERT text and its bind
   * logic live in one place.
   */
  private final EntityInsertAdapter<ServiceLineItem> __insertAdapterOfServiceLineItem;

  public ServiceLineItemsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfServiceLineItem = new EntityInsertAdapter<ServiceLineItem>() {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes a row that breaks a unique or primary key constraint replace the stored
        // row instead of failing, so saving an item a second time overwrites it. The order of this
        // column list defines placeholder indexes 1 to 27, and bind must use exactly those
        // indexes: moving a column here without moving its bind call stores values in the wrong
        // columns.
        return "INSERT OR REPLACE INTO `ServiceLineItems` (`id`,`actualEndDateTime`,`actualStartDateTime`,`description`,`name`,`status`,`billingStatus`,`tag`,`amount`,`lineItemAmount`,`quantity`,`sequence`,`listPrice`,`unit`,`discount`,`discountType`,`rawJson`,`updatedSource`,`updatedDateTime`,`ServiceLineItem_id`,`ServiceLineItem_name`,`WorkOrder_id`,`WorkOrder_name`,`Contact_name`,`Contact_id`,`PriceBook_id`,`PriceBook_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // SQLite parameter indexes start at 1. bindText takes a String, so each nullable field is
      // checked first and a null field is bound as SQL NULL. Every index from 1 to 27 is bound on
      // each call, because with SQLite a binding survives a statement reset, and the adapter may
      // step the same statement once per item of a list.
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final ServiceLineItem entity) {
        // A null id is stored as NULL here. getById can never find such a row, because it compares
        // with id = ?.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.actualEndDateTime == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.actualEndDateTime);
        }
        if (entity.actualStartDateTime == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.actualStartDateTime);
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
        if (entity.billingStatus == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.billingStatus);
        }
        if (entity.tag == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.tag);
        }
        // amount, lineItemAmount, quantity, sequence, listPrice and discount are all bound with
        // bindText, so they are stored as the exact strings held in the entity, with no numeric
        // conversion on the way in or out.
        if (entity.amount == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.amount);
        }
        if (entity.lineItemAmount == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.lineItemAmount);
        }
        if (entity.quantity == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.quantity);
        }
        if (entity.sequence == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.sequence);
        }
        if (entity.listPrice == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.listPrice);
        }
        if (entity.unit == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.unit);
        }
        if (entity.discount == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.discount);
        }
        if (entity.discountType == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.discountType);
        }
        // The JSON text is stored unchanged. It is neither parsed nor checked here, so whatever
        // string the entity holds comes back byte for byte from the readers.
        if (entity.rawJson == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.rawJson);
        }
        if (entity.updatedSource == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.updatedSource);
        }
        if (entity.updatedDateTime == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.updatedDateTime);
        }
        // Each of the four nested objects maps to two columns, 20 to 27. The fields are read into
        // locals once so that each object is checked for null a single time before its getters are
        // called.
        final ServiceLineItemSf _tmpServiceLineItem = entity.serviceLineItem;
        if (_tmpServiceLineItem != null) {
          if (_tmpServiceLineItem.getId() == null) {
            statement.bindNull(20);
          } else {
            statement.bindText(20, _tmpServiceLineItem.getId());
          }
          if (_tmpServiceLineItem.getName() == null) {
            statement.bindNull(21);
          } else {
            statement.bindText(21, _tmpServiceLineItem.getName());
          }
        } else {
          // Both columns are still bound when the whole object is null. Skipping them would leave
          // the previous list item's values bound at 20 and 21 on a reused statement.
          statement.bindNull(20);
          statement.bindNull(21);
        }
        final WorkOrderSf _tmpWorkOrder = entity.workOrder;
        if (_tmpWorkOrder != null) {
          if (_tmpWorkOrder.getId() == null) {
            statement.bindNull(22);
          } else {
            statement.bindText(22, _tmpWorkOrder.getId());
          }
          if (_tmpWorkOrder.getName() == null) {
            statement.bindNull(23);
          } else {
            statement.bindText(23, _tmpWorkOrder.getName());
          }
        } else {
          statement.bindNull(22);
          statement.bindNull(23);
        }
        // contact holds an Appointment, and its name goes to index 24 before its id goes to 25.
        // This is the reverse of the id-then-name order of the other three pairs, matching the
        // Contact_name, Contact_id order in the column list. Both readers read this pair in the
        // same order.
        final Appointment _tmpContact = entity.contact;
        if (_tmpContact != null) {
          if (_tmpContact.getName() == null) {
            statement.bindNull(24);
          } else {
            statement.bindText(24, _tmpContact.getName());
          }
          if (_tmpContact.getId() == null) {
            statement.bindNull(25);
          } else {
            statement.bindText(25, _tmpContact.getId());
          }
        } else {
          statement.bindNull(24);
          statement.bindNull(25);
        }
        final PriceBookSf _tmpPriceBook = entity.priceBook;
        if (_tmpPriceBook != null) {
          if (_tmpPriceBook.getId() == null) {
            statement.bindNull(26);
          } else {
            statement.bindText(26, _tmpPriceBook.getId());
          }
          if (_tmpPriceBook.getName() == null) {
            statement.bindNull(27);
          } else {
            statement.bindText(27, _tmpPriceBook.getName());
          }
        } else {
          statement.bindNull(26);
          statement.bindNull(27);
        }
      }
    };
  }

  /**
   * Runs with isReadOnly false and inTransaction true. It removes every row in the table, since
   * the statement has no WHERE clause. Calling it on an empty table simply deletes nothing.
   */
  @Override
  public void deleteAll() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM ServiceLineItems";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // One step executes the DELETE. Its boolean result is ignored because a DELETE returns no
        // rows to iterate.
        _stmt.step();
        return null;
      } finally {
        // finally closes the statement even when step throws. The exception then leaves
        // performBlocking and reaches the caller.
        _stmt.close();
      }
    });
  }

  /**
   * The whole list is written inside one write transaction, so its items are committed together
   * rather than one commit per item. An empty list runs the transaction with nothing inserted. Two
   * items with the same key end with the later one stored, because of OR REPLACE.
   */
  @Override
  public void insertAll(final List<ServiceLineItem> items) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfServiceLineItem.insert(_connection, items);
      return null;
    });
  }

  /**
   * Same path as insertAll for a single entity, also inside its own write transaction.
   */
  @Override
  public void insert(final ServiceLineItem item) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfServiceLineItem.insert(_connection, item);
      return null;
    });
  }

  /**
   * Read-only and without a transaction. LIMIT 1 stops after the first match, and the method
   * returns null when nothing matches. A null id is bound as NULL, and since id = NULL is never
   * true in SQL, a null argument always returns null.
   */
  @Override
  public ServiceLineItem getById(final String id) {
    final String _sql = "SELECT * FROM ServiceLineItems WHERE id = ? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // Indexes are looked up by name from the result rather than assumed from SELECT * order,
        // so a change in table column order does not break reading. getColumnIndexOrThrow throws
        // if a named column is absent from the result, for example after a schema without
        // PriceBook_name.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfActualEndDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actualEndDateTime");
        final int _columnIndexOfActualStartDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actualStartDateTime");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfBillingStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "billingStatus");
        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
        final int _columnIndexOfAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "amount");
        final int _columnIndexOfLineItemAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lineItemAmount");
        final int _columnIndexOfQuantity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quantity");
        final int _columnIndexOfSequence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sequence");
        final int _columnIndexOfListPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "listPrice");
        final int _columnIndexOfUnit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unit");
        final int _columnIndexOfDiscount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discount");
        final int _columnIndexOfDiscountType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discountType");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfServiceLineItemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceLineItem_id");
        final int _columnIndexOfServiceLineItemName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceLineItem_name");
        final int _columnIndexOfWorkOrderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "WorkOrder_id");
        final int _columnIndexOfWorkOrderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "WorkOrder_name");
        final int _columnIndexOfContactName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_name");
        final int _columnIndexOfContactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_id");
        final int _columnIndexOfPriceBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "PriceBook_id");
        final int _columnIndexOfPriceBookName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "PriceBook_name");
        final ServiceLineItem _result;
        // step returns false when there is no matching row, which leads to the null result below.
        if (_stmt.step()) {
          final ServiceLineItemSf _tmpServiceLineItem;
          // A nested object is left null only when both of its columns are NULL. If one is set,
          // the object is built with the other field null. For example, ServiceLineItem_id 'A'
          // with a NULL name yields an object with id 'A' and name null. An object saved with both
          // fields null therefore comes back as null, not as an empty object.
          if (_stmt.isNull(_columnIndexOfServiceLineItemId) && _stmt.isNull(_columnIndexOfServiceLineItemName)) {
            _tmpServiceLineItem = null;
          } else {
            _tmpServiceLineItem = new ServiceLineItemSf();
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfServiceLineItemId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfServiceLineItemId);
            }
            _tmpServiceLineItem.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfServiceLineItemName)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfServiceLineItemName);
            }
            _tmpServiceLineItem.setName(_tmpName_1);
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
          // The Contact pair is read name first, then id, mirroring bind indexes 24 and 25.
          final Appointment _tmpContact;
          if (_stmt.isNull(_columnIndexOfContactName) && _stmt.isNull(_columnIndexOfContactId)) {
            _tmpContact = null;
          } else {
            _tmpContact = new Appointment();
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfContactName)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfContactName);
            }
            _tmpContact.setName(_tmpName_3);
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfContactId)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfContactId);
            }
            _tmpContact.setId(_tmpId_3);
          }
          final PriceBookSf _tmpPriceBook;
          if (_stmt.isNull(_columnIndexOfPriceBookId) && _stmt.isNull(_columnIndexOfPriceBookName)) {
            _tmpPriceBook = null;
          } else {
            _tmpPriceBook = new PriceBookSf();
            final String _tmpId_4;
            if (_stmt.isNull(_columnIndexOfPriceBookId)) {
              _tmpId_4 = null;
            } else {
              _tmpId_4 = _stmt.getText(_columnIndexOfPriceBookId);
            }
            _tmpPriceBook.setId(_tmpId_4);
            final String _tmpName_4;
            if (_stmt.isNull(_columnIndexOfPriceBookName)) {
              _tmpName_4 = null;
            } else {
              _tmpName_4 = _stmt.getText(_columnIndexOfPriceBookName);
            }
            _tmpPriceBook.setName(_tmpName_4);
          }
          // The entity is created only after all four nested objects are decoded, and the objects
          // are attached at the end. Each scalar column follows the same rule: SQL NULL becomes
          // Java null, otherwise the stored text is copied.
          _result = new ServiceLineItem();
          if (_stmt.isNull(_columnIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfActualEndDateTime)) {
            _result.actualEndDateTime = null;
          } else {
            _result.actualEndDateTime = _stmt.getText(_columnIndexOfActualEndDateTime);
          }
          if (_stmt.isNull(_columnIndexOfActualStartDateTime)) {
            _result.actualStartDateTime = null;
          } else {
            _result.actualStartDateTime = _stmt.getText(_columnIndexOfActualStartDateTime);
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
          if (_stmt.isNull(_columnIndexOfBillingStatus)) {
            _result.billingStatus = null;
          } else {
            _result.billingStatus = _stmt.getText(_columnIndexOfBillingStatus);
          }
          if (_stmt.isNull(_columnIndexOfTag)) {
            _result.tag = null;
          } else {
            _result.tag = _stmt.getText(_columnIndexOfTag);
          }
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _result.amount = null;
          } else {
            _result.amount = _stmt.getText(_columnIndexOfAmount);
          }
          if (_stmt.isNull(_columnIndexOfLineItemAmount)) {
            _result.lineItemAmount = null;
          } else {
            _result.lineItemAmount = _stmt.getText(_columnIndexOfLineItemAmount);
          }
          if (_stmt.isNull(_columnIndexOfQuantity)) {
            _result.quantity = null;
          } else {
            _result.quantity = _stmt.getText(_columnIndexOfQuantity);
          }
          if (_stmt.isNull(_columnIndexOfSequence)) {
            _result.sequence = null;
          } else {
            _result.sequence = _stmt.getText(_columnIndexOfSequence);
          }
          if (_stmt.isNull(_columnIndexOfListPrice)) {
            _result.listPrice = null;
          } else {
            _result.listPrice = _stmt.getText(_columnIndexOfListPrice);
          }
          if (_stmt.isNull(_columnIndexOfUnit)) {
            _result.unit = null;
          } else {
            _result.unit = _stmt.getText(_columnIndexOfUnit);
          }
          if (_stmt.isNull(_columnIndexOfDiscount)) {
            _result.discount = null;
          } else {
            _result.discount = _stmt.getText(_columnIndexOfDiscount);
          }
          if (_stmt.isNull(_columnIndexOfDiscountType)) {
            _result.discountType = null;
          } else {
            _result.discountType = _stmt.getText(_columnIndexOfDiscountType);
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
          // These objects are new instances made for this row, so changing them does not touch any
          // other entity.
          _result.serviceLineItem = _tmpServiceLineItem;
          _result.workOrder = _tmpWorkOrder;
          _result.contact = _tmpContact;
          _result.priceBook = _tmpPriceBook;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns every row whose WorkOrder_id equals woId. The query has no ORDER BY, so SQL fixes no
   * order for the list. When nothing matches it returns an empty list, never null. A null woId
   * matches no row, because WorkOrder_id = NULL is never true.
   */
  @Override
  public List<ServiceLineItem> getByWorkOrderId(final String woId) {
    final String _sql = "SELECT * FROM ServiceLineItems WHERE WorkOrder_id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (woId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, woId);
        }
        // Column indexes are resolved once, before the loop, and reused for every row.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfActualEndDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actualEndDateTime");
        final int _columnIndexOfActualStartDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actualStartDateTime");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfBillingStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "billingStatus");
        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
        final int _columnIndexOfAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "amount");
        final int _columnIndexOfLineItemAmount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lineItemAmount");
        final int _columnIndexOfQuantity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quantity");
        final int _columnIndexOfSequence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sequence");
        final int _columnIndexOfListPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "listPrice");
        final int _columnIndexOfUnit = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unit");
        final int _columnIndexOfDiscount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discount");
        final int _columnIndexOfDiscountType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "discountType");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfServiceLineItemId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceLineItem_id");
        final int _columnIndexOfServiceLineItemName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceLineItem_name");
        final int _columnIndexOfWorkOrderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "WorkOrder_id");
        final int _columnIndexOfWorkOrderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "WorkOrder_name");
        final int _columnIndexOfContactName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_name");
        final int _columnIndexOfContactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_id");
        final int _columnIndexOfPriceBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "PriceBook_id");
        final int _columnIndexOfPriceBookName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "PriceBook_name");
        // Created before the first step, so a query with no rows still returns this empty list.
        final List<ServiceLineItem> _result = new ArrayList<ServiceLineItem>();
        // Each step moves to the next row, and the loop ends when step returns false after the
        // last one.
        while (_stmt.step()) {
          final ServiceLineItem _item;
          final ServiceLineItemSf _tmpServiceLineItem;
          // The same both-NULL rule as getById, applied per row. Fresh nested objects are built
          // for each row, so no two items in the list share an instance.
          if (_stmt.isNull(_columnIndexOfServiceLineItemId) && _stmt.isNull(_columnIndexOfServiceLineItemName)) {
            _tmpServiceLineItem = null;
          } else {
            _tmpServiceLineItem = new ServiceLineItemSf();
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfServiceLineItemId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfServiceLineItemId);
            }
            _tmpServiceLineItem.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfServiceLineItemName)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfServiceLineItemName);
            }
            _tmpServiceLineItem.setName(_tmpName_1);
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
          final Appointment _tmpContact;
          if (_stmt.isNull(_columnIndexOfContactName) && _stmt.isNull(_columnIndexOfContactId)) {
            _tmpContact = null;
          } else {
            _tmpContact = new Appointment();
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfContactName)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfContactName);
            }
            _tmpContact.setName(_tmpName_3);
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfContactId)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfContactId);
            }
            _tmpContact.setId(_tmpId_3);
          }
          final PriceBookSf _tmpPriceBook;
          if (_stmt.isNull(_columnIndexOfPriceBookId) && _stmt.isNull(_columnIndexOfPriceBookName)) {
            _tmpPriceBook = null;
          } else {
            _tmpPriceBook = new PriceBookSf();
            final String _tmpId_4;
            if (_stmt.isNull(_columnIndexOfPriceBookId)) {
              _tmpId_4 = null;
            } else {
              _tmpId_4 = _stmt.getText(_columnIndexOfPriceBookId);
            }
            _tmpPriceBook.setId(_tmpId_4);
            final String _tmpName_4;
            if (_stmt.isNull(_columnIndexOfPriceBookName)) {
              _tmpName_4 = null;
            } else {
              _tmpName_4 = _stmt.getText(_columnIndexOfPriceBookName);
            }
            _tmpPriceBook.setName(_tmpName_4);
          }
          _item = new ServiceLineItem();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfActualEndDateTime)) {
            _item.actualEndDateTime = null;
          } else {
            _item.actualEndDateTime = _stmt.getText(_columnIndexOfActualEndDateTime);
          }
          if (_stmt.isNull(_columnIndexOfActualStartDateTime)) {
            _item.actualStartDateTime = null;
          } else {
            _item.actualStartDateTime = _stmt.getText(_columnIndexOfActualStartDateTime);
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
          if (_stmt.isNull(_columnIndexOfBillingStatus)) {
            _item.billingStatus = null;
          } else {
            _item.billingStatus = _stmt.getText(_columnIndexOfBillingStatus);
          }
          if (_stmt.isNull(_columnIndexOfTag)) {
            _item.tag = null;
          } else {
            _item.tag = _stmt.getText(_columnIndexOfTag);
          }
          if (_stmt.isNull(_columnIndexOfAmount)) {
            _item.amount = null;
          } else {
            _item.amount = _stmt.getText(_columnIndexOfAmount);
          }
          if (_stmt.isNull(_columnIndexOfLineItemAmount)) {
            _item.lineItemAmount = null;
          } else {
            _item.lineItemAmount = _stmt.getText(_columnIndexOfLineItemAmount);
          }
          if (_stmt.isNull(_columnIndexOfQuantity)) {
            _item.quantity = null;
          } else {
            _item.quantity = _stmt.getText(_columnIndexOfQuantity);
          }
          if (_stmt.isNull(_columnIndexOfSequence)) {
            _item.sequence = null;
          } else {
            _item.sequence = _stmt.getText(_columnIndexOfSequence);
          }
          if (_stmt.isNull(_columnIndexOfListPrice)) {
            _item.listPrice = null;
          } else {
            _item.listPrice = _stmt.getText(_columnIndexOfListPrice);
          }
          if (_stmt.isNull(_columnIndexOfUnit)) {
            _item.unit = null;
          } else {
            _item.unit = _stmt.getText(_columnIndexOfUnit);
          }
          if (_stmt.isNull(_columnIndexOfDiscount)) {
            _item.discount = null;
          } else {
            _item.discount = _stmt.getText(_columnIndexOfDiscount);
          }
          if (_stmt.isNull(_columnIndexOfDiscountType)) {
            _item.discountType = null;
          } else {
            _item.discountType = _stmt.getText(_columnIndexOfDiscountType);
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
          _item.workOrder = _tmpWorkOrder;
          _item.contact = _tmpContact;
          _item.priceBook = _tmpPriceBook;
          // Items are appended in the order the rows are stepped.
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closed in finally, so the statement is released even if reading a row throws partway
        // through the loop.
        _stmt.close();
      }
    });
  }

  /**
   * Returns an empty list because every column here is written with bindText or bindNull and read
   * with getText, so no type converter takes part in mapping.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
