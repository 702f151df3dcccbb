/*
 * Stores PartLineItem objects as rows of the PartLineItems table and reads them back, running
 * every operation through Room's blocking connection helper. Writes go through one shared insert
 * adapter that flattens the item and its six nested objects into 29 positional parameters. Reads
 * run a filtered SELECT * and rebuild the nested objects from their prefixed column groups. The
 * column list in the insert query and the bind positions must stay in step. Readers find columns
 * by name, so reading does not depend on column order, but it does depend on the names. A nested
 * object that was null and one whose fields were all null come back the same way, as null.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.zoho.platform.fsm.data.model.entity.PartLineItem;
import com.zoho.platform.fsm.data.model.offline.source.sub.Appointment;
import com.zoho.platform.fsm.data.model.offline.source.sub.Part;
import com.zoho.platform.fsm.data.model.offline.source.sub.PriceBookSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceLineItemSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.Tax;
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf;

import androidx.room.util.SQLiteStatementUtil;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;

import androidx.sqlite.SQLiteStatement;

/**
 * Implements PartLineItemsDao over one RoomDatabase. The only state kept between calls is the
 * insert adapter built in the constructor, so the same instance can be reused across calls.
 */
public final class PartLineItemsDao_Impl implements PartLineItemsDao {
  /**
   * The database that each method hands to DBUtil.performBlocking, which supplies the connection
   * its lambda runs on.
   */
  private final RoomDatabase __db;

  /**
   * Built once and shared by insert and insertAll, so its query and binding decide how both of
   * them write.
   */
  private final EntityInsertAdapter<PartLineItem> __insertAdapterOfPartLineItem;

  /**
   * Only stores the database and builds the adapter; no SQL runs until a method is called.
   */
  public PartLineItemsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Maps one PartLineItem onto the INSERT statement below; the adapter calls createQuery for the
    // SQL and bind for each entity it writes.
    this.__insertAdapterOfPartLineItem = new EntityInsertAdapter<PartLineItem>() {
      @Override
      @NonNull
      public String createQuery() {
        // With OR REPLACE, a row that collides with an existing row on a key or unique constraint
        // deletes that row and takes its place, so writing an item with the same key twice leaves
        // one row with the latest values. Placeholder positions follow the column list: 1 to 14
        // are the item's own fields, 15 and 16 the part, 17 to 21 the tax, 22 and 23 the contact,
        // 24 and 25 the service line item, 26 and 27 the work order, and 28 and 29 the price book.
        return "INSERT OR REPLACE INTO `PartLineItems` (`id`,`name`,`description`,`amount`,`lineItemAmount`,`quantity`,`sequence`,`listPrice`,`unit`,`discount`,`discountType`,`rawJson`,`updatedSource`,`updatedDateTime`,`Part_id`,`Part_name`,`Tax_taxExemptionId`,`Tax_taxId`,`Tax_taxName`,`Tax_taxRegNumber`,`Tax_taxable`,`Contact_name`,`Contact_id`,`ServiceLineItem_id`,`ServiceLineItem_name`,`WorkOrder_id`,`WorkOrder_name`,`PriceBook_id`,`PriceBook_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds all 29 positions on every path, either a value or NULL, in exactly the order of the
      // createQuery column list; adding a column means changing both places and the read mappings.
      @Override
      public void bind(@NonNull final SQLiteStatement stmt, final PartLineItem value) {
        // The fourteen scalar fields are all bound as text, numbers included: an amount of "12.50"
        // is stored as the string 12.50, not as a numeric value. A null field becomes SQL NULL.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindText(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindText(2, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindText(3, value.description);
        }
        if (value.amount == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindText(4, value.amount);
        }
        if (value.lineItemAmount == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindText(5, value.lineItemAmount);
        }
        if (value.quantity == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindText(6, value.quantity);
        }
        if (value.sequence == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindText(7, value.sequence);
        }
        if (value.listPrice == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindText(8, value.listPrice);
        }
        if (value.unit == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindText(9, value.unit);
        }
        if (value.discount == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindText(10, value.discount);
        }
        if (value.discountType == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindText(11, value.discountType);
        }
        if (value.rawJson == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindText(12, value.rawJson);
        }
        if (value.updatedSource == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindText(13, value.updatedSource);
        }
        if (value.updatedDateTime == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindText(14, value.updatedDateTime);
        }
        // The nested part is read into a local once and flattened into positions 15 and 16, id
        // first and then name.
        final Part _tmpPart = value.part;
        if (_tmpPart != null) {
          if (_tmpPart.getId() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindText(15, _tmpPart.getId());
          }
          if (_tmpPart.getName() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindText(16, _tmpPart.getName());
          }
        } else {
          // A null part writes NULL into both of its columns, which on read is the same as a Part
          // whose id and name are both null.
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
        // The tax is flattened into positions 17 to 21: exemption id, tax id, name, registration
        // number and then the taxable flag.
        final Tax _tmpTax = value.tax;
        if (_tmpTax != null) {
          if (_tmpTax.getTaxExemptionId() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindText(17, _tmpTax.getTaxExemptionId());
          }
          if (_tmpTax.getTaxId() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindText(18, _tmpTax.getTaxId());
          }
          if (_tmpTax.getTaxName() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindText(19, _tmpTax.getTaxName());
          }
          if (_tmpTax.getTaxRegNumber() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindText(20, _tmpTax.getTaxRegNumber());
          }
          // The Boolean flag is turned into an Integer, true to 1 and false to 0, while null stays
          // null, so the column keeps all three states.
          final Integer _tmp;
          if (_tmpTax.getTaxable() == null) {
            _tmp = null;
          } else {
            _tmp = _tmpTax.getTaxable() ? 1 : 0;
          }
          if (_tmp == null) {
            stmt.bindNull(21);
          } else {
            // The Integer unboxes and widens to long for bindLong, so true is stored as the
            // integer 1.
            stmt.bindLong(21, _tmp);
          }
        } else {
          // A null tax writes NULL into all five of its columns, and readers then rebuild no Tax
          // object for that row.
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
        // The contact group is bound name first and then id, which is the reverse of the other
        // groups and matches the Contact_name, Contact_id order in the column list.
        final Appointment _tmpContact = value.contact;
        if (_tmpContact != null) {
          if (_tmpContact.getName() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindText(22, _tmpContact.getName());
          }
          if (_tmpContact.getId() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindText(23, _tmpContact.getId());
          }
        } else {
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
        // The service line item goes into positions 24 and 25. ServiceLineItem_id is the column
        // that fetchByServiceLineItemId filters on.
        final ServiceLineItemSf _tmpServiceLineItem = value.serviceLineItem;
        if (_tmpServiceLineItem != null) {
          if (_tmpServiceLineItem.getId() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindText(24, _tmpServiceLineItem.getId());
          }
          if (_tmpServiceLineItem.getName() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindText(25, _tmpServiceLineItem.getName());
          }
        } else {
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
        // The work order goes into positions 26 and 27. WorkOrder_id is the column that
        // fetchByWorkOrderId filters on.
        final WorkOrderSf _tmpWorkOrder = value.workOrder;
        if (_tmpWorkOrder != null) {
          if (_tmpWorkOrder.getId() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindText(26, _tmpWorkOrder.getId());
          }
          if (_tmpWorkOrder.getName() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindText(27, _tmpWorkOrder.getName());
          }
        } else {
          stmt.bindNull(26);
          stmt.bindNull(27);
        }
        // The price book takes the last two positions, 28 and 29, id and then name.
        final PriceBookSf _tmpPriceBook = value.priceBook;
        if (_tmpPriceBook != null) {
          if (_tmpPriceBook.getId() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindText(28, _tmpPriceBook.getId());
          }
          if (_tmpPriceBook.getName() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindText(29, _tmpPriceBook.getName());
          }
        } else {
          stmt.bindNull(28);
          stmt.bindNull(29);
        }
      }
    };
  }

  /**
   * Returns an empty list because every column is mapped inline, either as text or through the
   * boolean-to-integer step, so no converter class is involved.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Removes every row of the table, since the DELETE has no WHERE clause.
   */
  @Override
  public void deleteAll() {
    // The flags ask for a writable connection (read-only false) inside a transaction (true). The
    // lambda returns null only because the helper expects a result.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM PartLineItems";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step runs the DELETE; the step's return value is not needed for a statement
        // that yields no rows.
        _stmt.step();
        return null;
      } finally {
        // Closing in finally releases the prepared statement even when step throws.
        _stmt.close();
      }
    });
  }

  /**
   * Writes the whole list inside one write transaction with the shared adapter, so each element
   * gets the same OR REPLACE behaviour. An exception part way through rolls the transaction back,
   * so none of the list is committed. An empty list writes nothing.
   */
  @Override
  public void insertAll(final List<PartLineItem> boats) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfPartLineItem.insert(_connection, boats);
      return null;
    });
  }

  /**
   * Writes a single item with the same adapter and the same transaction flags as insertAll, so a
   * key collision replaces the stored row.
   */
  @Override
  public void insert(final PartLineItem partLineItems) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfPartLineItem.insert(_connection, partLineItems);
      return null;
    });
  }

  /**
   * Returns every row whose ServiceLineItem_id equals the argument. The flags ask for a read-only
   * connection and no transaction. A null argument binds NULL, and in SQL "= NULL" is never true,
   * so it returns an empty list. For the same reason, rows stored with a null service line item
   * can never be fetched this way.
   */
  @Override
  public List<PartLineItem> fetchByServiceLineItemId(final String serviceLineItemId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM PartLineItems WHERE ServiceLineItem_id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (serviceLineItemId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, serviceLineItemId);
        }
        // Each index is found by column name once, before the loop. getColumnIndexOrThrow throws
        // if a name is absent from the result, so a renamed column fails at once instead of
        // reading the wrong data.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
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
        // The _1 to _5 suffixes tell apart the repeated id and name columns: _1 is the part, _2
        // the contact, _3 the service line item, _4 the work order and _5 the price book.
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Part_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Part_name");
        final int _columnIndexOfTaxExemptionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Tax_taxExemptionId");
        final int _columnIndexOfTaxId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Tax_taxId");
        final int _columnIndexOfTaxName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Tax_taxName");
        final int _columnIndexOfTaxRegNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Tax_taxRegNumber");
        final int _columnIndexOfTaxable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Tax_taxable");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_name");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_id");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceLineItem_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceLineItem_name");
        final int _columnIndexOfId_4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "WorkOrder_id");
        final int _columnIndexOfName_4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "WorkOrder_name");
        final int _columnIndexOfId_5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "PriceBook_id");
        final int _columnIndexOfName_5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "PriceBook_name");
        // The list starts empty, so a query that matches no rows returns an empty list, never
        // null.
        final List<PartLineItem> _result = new ArrayList<PartLineItem>();
        // Each step moves to the next matching row and returns false after the last one; one
        // PartLineItem is built per row.
        while (_stmt.step()) {
          final PartLineItem _item;
          final Part _tmpPart;
          // A Part is built only when at least one of its two columns is non-null. For example,
          // Part_id P1 with a NULL Part_name yields a Part with id P1 and a null name, while both
          // NULL leaves the part null.
          if (!(_stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName_1))) {
            _tmpPart = new Part();
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfId_1);
            }
            _tmpPart.setId(_tmpId);
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfName_1)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName_1);
            }
            _tmpPart.setName(_tmpName);
          } else {
            _tmpPart = null;
          }
          final Tax _tmpTax;
          // The same rule is applied over all five tax columns. A row whose only non-null tax
          // column is Tax_taxable = 0 still gets a Tax object, because 0 is not NULL.
          if (!(_stmt.isNull(_columnIndexOfTaxExemptionId) && _stmt.isNull(_columnIndexOfTaxId) && _stmt.isNull(_columnIndexOfTaxName) && _stmt.isNull(_columnIndexOfTaxRegNumber) && _stmt.isNull(_columnIndexOfTaxable))) {
            _tmpTax = new Tax();
            final String _tmpTaxExemptionId;
            if (_stmt.isNull(_columnIndexOfTaxExemptionId)) {
              _tmpTaxExemptionId = null;
            } else {
              _tmpTaxExemptionId = _stmt.getText(_columnIndexOfTaxExemptionId);
            }
            _tmpTax.setTaxExemptionId(_tmpTaxExemptionId);
            final String _tmpTaxId;
            if (_stmt.isNull(_columnIndexOfTaxId)) {
              _tmpTaxId = null;
            } else {
              _tmpTaxId = _stmt.getText(_columnIndexOfTaxId);
            }
            _tmpTax.setTaxId(_tmpTaxId);
            final String _tmpTaxName;
            if (_stmt.isNull(_columnIndexOfTaxName)) {
              _tmpTaxName = null;
            } else {
              _tmpTaxName = _stmt.getText(_columnIndexOfTaxName);
            }
            _tmpTax.setTaxName(_tmpTaxName);
            final String _tmpTaxRegNumber;
            if (_stmt.isNull(_columnIndexOfTaxRegNumber)) {
              _tmpTaxRegNumber = null;
            } else {
              _tmpTaxRegNumber = _stmt.getText(_columnIndexOfTaxRegNumber);
            }
            _tmpTax.setTaxRegNumber(_tmpTaxRegNumber);
            final Boolean _tmpTaxable;
            final Integer _tmp;
            if (_stmt.isNull(_columnIndexOfTaxable)) {
              _tmp = null;
            } else {
              // The stored integer is read as a long and narrowed to int, and any nonzero value
              // then means true: 1 gives true, 0 gives false, and a stored 2 would also give true.
              _tmp = (int) (_stmt.getLong(_columnIndexOfTaxable));
            }
            if (_tmp == null) {
              _tmpTaxable = null;
            } else {
              _tmpTaxable = _tmp != 0;
            }
            _tmpTax.setTaxable(_tmpTaxable);
          } else {
            _tmpTax = null;
          }
          final Appointment _tmpContact;
          // The contact is tested on its name and id columns; if either one is non-null, an
          // Appointment object is created for the contact field.
          if (!(_stmt.isNull(_columnIndexOfName_2) && _stmt.isNull(_columnIndexOfId_2))) {
            _tmpContact = new Appointment();
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfName_2)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName_2);
            }
            _tmpContact.setName(_tmpName_1);
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfId_2)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_2);
            }
            _tmpContact.setId(_tmpId_1);
          } else {
            _tmpContact = null;
          }
          final ServiceLineItemSf _tmpServiceLineItem;
          if (!(_stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_3))) {
            _tmpServiceLineItem = new ServiceLineItemSf();
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfId_3);
            }
            _tmpServiceLineItem.setId(_tmpId_2);
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfName_3)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfName_3);
            }
            _tmpServiceLineItem.setName(_tmpName_2);
          } else {
            _tmpServiceLineItem = null;
          }
          final WorkOrderSf _tmpWorkOrder;
          if (!(_stmt.isNull(_columnIndexOfId_4) && _stmt.isNull(_columnIndexOfName_4))) {
            _tmpWorkOrder = new WorkOrderSf();
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfId_4)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfId_4);
            }
            _tmpWorkOrder.setId(_tmpId_3);
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfName_4)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfName_4);
            }
            _tmpWorkOrder.setName(_tmpName_3);
          } else {
            _tmpWorkOrder = null;
          }
          final PriceBookSf _tmpPriceBook;
          if (!(_stmt.isNull(_columnIndexOfId_5) && _stmt.isNull(_columnIndexOfName_5))) {
            _tmpPriceBook = new PriceBookSf();
            final String _tmpId_4;
            if (_stmt.isNull(_columnIndexOfId_5)) {
              _tmpId_4 = null;
            } else {
              _tmpId_4 = _stmt.getText(_columnIndexOfId_5);
            }
            _tmpPriceBook.setId(_tmpId_4);
            final String _tmpName_4;
            if (_stmt.isNull(_columnIndexOfName_5)) {
              _tmpName_4 = null;
            } else {
              _tmpName_4 = _stmt.getText(_columnIndexOfName_5);
            }
            _tmpPriceBook.setName(_tmpName_4);
          } else {
            _tmpPriceBook = null;
          }
          // The item is created only after its nested objects, and its fields are then set
          // directly rather than through a constructor.
          _item = new PartLineItem();
          // Each scalar column is checked with isNull first, so a NULL column leaves the matching
          // field null instead of being read as text.
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _item.description = null;
          } else {
            _item.description = _stmt.getText(_columnIndexOfDescription);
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
          // The nested objects built above are attached last; any of them may be null according to
          // the all-columns-null rule.
          _item.part = _tmpPart;
          _item.tax = _tmpTax;
          _item.contact = _tmpContact;
          _item.serviceLineItem = _tmpServiceLineItem;
          _item.workOrder = _tmpWorkOrder;
          _item.priceBook = _tmpPriceBook;
          _result.add(_item);
        }
        // The rows come back in whatever order SQLite returns them, because the query has no ORDER
        // BY.
        return _result;
      } finally {
        // The statement is closed on both the normal and the exceptional exit, after the list has
        // been built.
        _stmt.close();
      }
    });
  }

  /**
   * Same result mapping as fetchByServiceLineItemId, filtered on WorkOrder_id instead. Any change
   * to how rows are read must be made in both methods. A null argument returns an empty list,
   * because "= NULL" never matches.
   */
  @Override
  public List<PartLineItem> fetchByWorkOrderId(final String workOrderId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM PartLineItems WHERE WorkOrder_id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (workOrderId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, workOrderId);
        }
        // The same by-name lookups are repeated here; a column missing from the result throws
        // before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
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
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Part_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Part_name");
        final int _columnIndexOfTaxExemptionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Tax_taxExemptionId");
        final int _columnIndexOfTaxId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Tax_taxId");
        final int _columnIndexOfTaxName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Tax_taxName");
        final int _columnIndexOfTaxRegNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Tax_taxRegNumber");
        final int _columnIndexOfTaxable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Tax_taxable");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_name");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_id");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceLineItem_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceLineItem_name");
        final int _columnIndexOfId_4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "WorkOrder_id");
        final int _columnIndexOfName_4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "WorkOrder_name");
        final int _columnIndexOfId_5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "PriceBook_id");
        final int _columnIndexOfName_5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "PriceBook_name");
        final List<PartLineItem> _result = new ArrayList<PartLineItem>();
        // One PartLineItem is built for each matching row until step reports no more rows.
        while (_stmt.step()) {
          final PartLineItem _item;
          final Part _tmpPart;
          // The part is left null only when both Part_id and Part_name are NULL in this row.
          if (!(_stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName_1))) {
            _tmpPart = new Part();
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfId_1);
            }
            _tmpPart.setId(_tmpId);
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfName_1)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName_1);
            }
            _tmpPart.setName(_tmpName);
          } else {
            _tmpPart = null;
          }
          final Tax _tmpTax;
          // As in the other reader, a Tax object is built if any one of the five tax columns holds
          // a value.
          if (!(_stmt.isNull(_columnIndexOfTaxExemptionId) && _stmt.isNull(_columnIndexOfTaxId) && _stmt.isNull(_columnIndexOfTaxName) && _stmt.isNull(_columnIndexOfTaxRegNumber) && _stmt.isNull(_columnIndexOfTaxable))) {
            _tmpTax = new Tax();
            final String _tmpTaxExemptionId;
            if (_stmt.isNull(_columnIndexOfTaxExemptionId)) {
              _tmpTaxExemptionId = null;
            } else {
              _tmpTaxExemptionId = _stmt.getText(_columnIndexOfTaxExemptionId);
            }
            _tmpTax.setTaxExemptionId(_tmpTaxExemptionId);
            final String _tmpTaxId;
            if (_stmt.isNull(_columnIndexOfTaxId)) {
              _tmpTaxId = null;
            } else {
              _tmpTaxId = _stmt.getText(_columnIndexOfTaxId);
            }
            _tmpTax.setTaxId(_tmpTaxId);
            final String _tmpTaxName;
            if (_stmt.isNull(_columnIndexOfTaxName)) {
              _tmpTaxName = null;
            } else {
              _tmpTaxName = _stmt.getText(_columnIndexOfTaxName);
            }
            _tmpTax.setTaxName(_tmpTaxName);
            final String _tmpTaxRegNumber;
            if (_stmt.isNull(_columnIndexOfTaxRegNumber)) {
              _tmpTaxRegNumber = null;
            } else {
              _tmpTaxRegNumber = _stmt.getText(_columnIndexOfTaxRegNumber);
            }
            _tmpTax.setTaxRegNumber(_tmpTaxRegNumber);
            final Boolean _tmpTaxable;
            final Integer _tmp;
            if (_stmt.isNull(_columnIndexOfTaxable)) {
              _tmp = null;
            } else {
              // The narrowing cast and the "!= 0" test below map the stored 0 and 1 back to false
              // and true, and a NULL back to null.
              _tmp = (int) (_stmt.getLong(_columnIndexOfTaxable));
            }
            if (_tmp == null) {
              _tmpTaxable = null;
            } else {
              _tmpTaxable = _tmp != 0;
            }
            _tmpTax.setTaxable(_tmpTaxable);
          } else {
            _tmpTax = null;
          }
          final Appointment _tmpContact;
          if (!(_stmt.isNull(_columnIndexOfName_2) && _stmt.isNull(_columnIndexOfId_2))) {
            _tmpContact = new Appointment();
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfName_2)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName_2);
            }
            _tmpContact.setName(_tmpName_1);
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfId_2)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_2);
            }
            _tmpContact.setId(_tmpId_1);
          } else {
            _tmpContact = null;
          }
          final ServiceLineItemSf _tmpServiceLineItem;
          if (!(_stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_3))) {
            _tmpServiceLineItem = new ServiceLineItemSf();
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfId_3);
            }
            _tmpServiceLineItem.setId(_tmpId_2);
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfName_3)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfName_3);
            }
            _tmpServiceLineItem.setName(_tmpName_2);
          } else {
            _tmpServiceLineItem = null;
          }
          final WorkOrderSf _tmpWorkOrder;
          if (!(_stmt.isNull(_columnIndexOfId_4) && _stmt.isNull(_columnIndexOfName_4))) {
            _tmpWorkOrder = new WorkOrderSf();
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfId_4)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfId_4);
            }
            _tmpWorkOrder.setId(_tmpId_3);
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfName_4)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfName_4);
            }
            _tmpWorkOrder.setName(_tmpName_3);
          } else {
            _tmpWorkOrder = null;
          }
          final PriceBookSf _tmpPriceBook;
          if (!(_stmt.isNull(_columnIndexOfId_5) && _stmt.isNull(_columnIndexOfName_5))) {
            _tmpPriceBook = new PriceBookSf();
            final String _tmpId_4;
            if (_stmt.isNull(_columnIndexOfId_5)) {
              _tmpId_4 = null;
            } else {
              _tmpId_4 = _stmt.getText(_columnIndexOfId_5);
            }
            _tmpPriceBook.setId(_tmpId_4);
            final String _tmpName_4;
            if (_stmt.isNull(_columnIndexOfName_5)) {
              _tmpName_4 = null;
            } else {
              _tmpName_4 = _stmt.getText(_columnIndexOfName_5);
            }
            _tmpPriceBook.setName(_tmpName_4);
          } else {
            _tmpPriceBook = null;
          }
          // The item's own fourteen text fields are filled one by one, and each NULL column stays
          // null.
          _item = new PartLineItem();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _item.description = null;
          } else {
            _item.description = _stmt.getText(_columnIndexOfDescription);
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
          // The nested objects are attached to the item after its scalar fields have been set.
          _item.part = _tmpPart;
          _item.tax = _tmpTax;
          _item.contact = _tmpContact;
          _item.serviceLineItem = _tmpServiceLineItem;
          _item.workOrder = _tmpWorkOrder;
          _item.priceBook = _tmpPriceBook;
          _result.add(_item);
        }
        // The list may be empty; this filter also never matches rows whose work order was stored
        // as null.
        return _result;
      } finally {
        // Closing in finally releases the statement whether the loop finished or threw.
        _stmt.close();
      }
    });
  }
}
