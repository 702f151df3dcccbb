/*
 * Stores and reads work order records in the SQLite table WorkOrders through Room. Each WorkOrder
 * and its nested objects become one flat row of 27 text columns, and each row is turned back into
 * a WorkOrder on reading. Writes go through one insert adapter built in the constructor, whose
 * statement replaces any row it conflicts with. Reads prepare a SELECT, look up every column index
 * by name once, then rebuild a WorkOrder for each row. Every WorkOrdersDao method hands its work
 * to DBUtil.performBlocking with the shared RoomDatabase, so no statement outlives a call. The
 * column order in the insert text, the bind positions and the names the readers look up must all
 * agree.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.zoho.platform.fsm.data.model.offline.source.main.WorkOrder;
import com.zoho.platform.fsm.data.model.offline.source.sub.Appointment;
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

/**
 * Implements WorkOrdersDao over the WorkOrders table. Eight nested objects are flattened into
 * prefixed columns. Contact, company, estimate, asset, request and parentWorkOrder take a name
 * column and an id column each, while createdBy and owner take email, id and name. Readers call
 * performBlocking as read-only with no transaction. deleteAll, insert and insertAll call it as
 * writers inside a transaction, so a write that throws partway is rolled back as a whole.
 */
@SuppressWarnings("unchecked")
public final class WorkOrdersDao_Impl implements WorkOrdersDao {
  /**
   * Held for the lifetime of this instance. Each method passes it to DBUtil.performBlocking instead of keeping a
   * connection of its own between calls.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and shared by insert and insertAll, so both write with the same
   * statement text and the same binding. It pairs the SQL from createQuery with bind, which fills
   * the 27 placeholders from one WorkOrder.
   */
  private final EntityInsertAdapter<WorkOrder> __insertAdapterOfWorkOrder;

  /**
   * Does no database work. It only keeps the database and builds the insert adapter, whose methods
   * run later, when insert or insertAll pass it a connection.
   */
  public WorkOrdersDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfWorkOrder = new EntityInsertAdapter<WorkOrder>() {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes SQLite delete a row that conflicts on a unique or primary key and
        // insert the new one, instead of failing the statement. Each column's position in this
        // list is the placeholder number bind uses, counting from 1: id is 1, Contact_name is 10
        // and ParentWO_id is 27. Adding or moving a column means changing this list, the
        // placeholder count, bind and all four readers together.
        return "INSERT OR REPLACE INTO `WorkOrders` (`id`,`name`,`status`,`billingStatus`,`summary`,`createdTime`,`rawJson`,`updatedSource`,`updatedDateTime`,`Contact_name`,`Contact_id`,`Company_name`,`Company_id`,`Estimate_name`,`Estimate_id`,`Asset_name`,`Asset_id`,`Request_name`,`Request_id`,`CreatedBy_email`,`CreatedBy_id`,`CreatedBy_name`,`Owner_email`,`Owner_id`,`Owner_name`,`ParentWO_name`,`ParentWO_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one WorkOrder into placeholders 1 to 27 in the column order above. Every value is
      // text, and each is checked for null first, so a null field becomes SQL NULL through
      // bindNull instead of being handed to bindText. Positions 1 to 9 come straight from the
      // entity, and 10 to 27 come from the nested objects, two or three columns each.
      @Override
      public void bind(@NonNull final SQLiteStatement statement, final WorkOrder entity) {
        // Placeholders 1 to 9 take the top-level fields in this order: id, name, status,
        // billingStatus, summary, createdTime, rawJson, updatedSource, updatedDateTime.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          // Binding text rather than a number keeps id stored as text, which getById and the
          // readers rely on when they compare it with a bound string and read it back with
          // getText.
          statement.bindText(1, entity.id);
        }
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.name);
        }
        if (entity.status == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.status);
        }
        if (entity.billingStatus == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.billingStatus);
        }
        if (entity.summary == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.summary);
        }
        if (entity.createdTime == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.createdTime);
        }
        if (entity.rawJson == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.rawJson);
        }
        if (entity.updatedSource == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.updatedSource);
        }
        if (entity.updatedDateTime == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.updatedDateTime);
        }
        // The nested object is read once into a local, and its getters run only when it is not
        // null. A null contact sets both 10 and 11 to NULL. A contact with a name and a null id
        // binds 10 as text and 11 as NULL. A contact whose name and id are both null also binds
        // two NULLs, so it reads back as a null contact.
        final Appointment _tmpContact = entity.contact;
        if (_tmpContact != null) {
          if (_tmpContact.getName() == null) {
            statement.bindNull(10);
          } else {
            statement.bindText(10, _tmpContact.getName());
          }
          if (_tmpContact.getId() == null) {
            statement.bindNull(11);
          } else {
            statement.bindText(11, _tmpContact.getId());
          }
        } else {
          statement.bindNull(10);
          statement.bindNull(11);
        }
        // Company fills 12 and 13 with the same name-then-id pattern, and a null company binds
        // both as NULL.
        final Appointment _tmpCompany = entity.company;
        if (_tmpCompany != null) {
          if (_tmpCompany.getName() == null) {
            statement.bindNull(12);
          } else {
            statement.bindText(12, _tmpCompany.getName());
          }
          if (_tmpCompany.getId() == null) {
            statement.bindNull(13);
          } else {
            statement.bindText(13, _tmpCompany.getId());
          }
        } else {
          statement.bindNull(12);
          statement.bindNull(13);
        }
        // Estimate goes to 14 and 15, directly after company's pair; shifting either pair would
        // put values in the other object's columns.
        final Appointment _tmpEstimate = entity.estimate;
        if (_tmpEstimate != null) {
          if (_tmpEstimate.getName() == null) {
            statement.bindNull(14);
          } else {
            statement.bindText(14, _tmpEstimate.getName());
          }
          if (_tmpEstimate.getId() == null) {
            statement.bindNull(15);
          } else {
            statement.bindText(15, _tmpEstimate.getId());
          }
        } else {
          statement.bindNull(14);
          statement.bindNull(15);
        }
        // Asset takes 16 and 17, and request below takes 18 and 19. The two-column objects all
        // bind name before id, matching the Name_then_id order in the column list.
        final Appointment _tmpAsset = entity.asset;
        if (_tmpAsset != null) {
          if (_tmpAsset.getName() == null) {
            statement.bindNull(16);
          } else {
            statement.bindText(16, _tmpAsset.getName());
          }
          if (_tmpAsset.getId() == null) {
            statement.bindNull(17);
          } else {
            statement.bindText(17, _tmpAsset.getId());
          }
        } else {
          statement.bindNull(16);
          statement.bindNull(17);
        }
        final Appointment _tmpRequest = entity.request;
        if (_tmpRequest != null) {
          if (_tmpRequest.getName() == null) {
            statement.bindNull(18);
          } else {
            statement.bindText(18, _tmpRequest.getName());
          }
          if (_tmpRequest.getId() == null) {
            statement.bindNull(19);
          } else {
            statement.bindText(19, _tmpRequest.getId());
          }
        } else {
          statement.bindNull(18);
          statement.bindNull(19);
        }
        // CreatedBy takes three columns in the order email, id, name at 20, 21 and 22, unlike the
        // two-column objects, which bind name before id. A null createdBy binds all three as NULL,
        // which the readers turn back into a null createdBy.
        final CreatedBy _tmpCreatedBy = entity.createdBy;
        if (_tmpCreatedBy != null) {
          if (_tmpCreatedBy.getEmail() == null) {
            statement.bindNull(20);
          } else {
            statement.bindText(20, _tmpCreatedBy.getEmail());
          }
          if (_tmpCreatedBy.getId() == null) {
            statement.bindNull(21);
          } else {
            statement.bindText(21, _tmpCreatedBy.getId());
          }
          if (_tmpCreatedBy.getName() == null) {
            statement.bindNull(22);
          } else {
            statement.bindText(22, _tmpCreatedBy.getName());
          }
        } else {
          statement.bindNull(20);
          statement.bindNull(21);
          statement.bindNull(22);
        }
        // Owner is read through getOwner, while the other nested objects are read as fields. Its
        // columns 23 to 25 follow the same email, id, name order as createdBy.
        final Owner _tmpOwner = entity.getOwner();
        if (_tmpOwner != null) {
          if (_tmpOwner.getEmail() == null) {
            statement.bindNull(23);
          } else {
            statement.bindText(23, _tmpOwner.getEmail());
          }
          if (_tmpOwner.getId() == null) {
            statement.bindNull(24);
          } else {
            statement.bindText(24, _tmpOwner.getId());
          }
          if (_tmpOwner.getName() == null) {
            statement.bindNull(25);
          } else {
            statement.bindText(25, _tmpOwner.getName());
          }
        } else {
          statement.bindNull(23);
          statement.bindNull(24);
          statement.bindNull(25);
        }
        // ParentWO_id at 27 is the column getByParentId filters on. A work order saved with a null
        // parentWorkOrder, or with a parent whose id is null, is never returned by that lookup.
        final Appointment _tmpParentWorkOrder = entity.parentWorkOrder;
        if (_tmpParentWorkOrder != null) {
          if (_tmpParentWorkOrder.getName() == null) {
            statement.bindNull(26);
          } else {
            statement.bindText(26, _tmpParentWorkOrder.getName());
          }
          if (_tmpParentWorkOrder.getId() == null) {
            statement.bindNull(27);
          } else {
            statement.bindText(27, _tmpParentWorkOrder.getId());
          }
        } else {
          statement.bindNull(26);
          statement.bindNull(27);
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Lists no converter classes because every column in this DAO is bound with bindText or
    // bindNull and read back with getText. No value needs converting between a Java type and a
    // column type.
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // Runs as a writer inside a transaction. The DELETE has no WHERE clause, so every row of
    // WorkOrders is removed; on an empty table it completes and changes nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM WorkOrders";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step runs the DELETE to completion because it produces no result rows.
        _stmt.step();
        // Returns null only because performBlocking expects the block to produce a value; the void
        // method discards it.
        return null;
      } finally {
        // Closes the statement even if step throws, so the exception reaches the caller after
        // cleanup.
        _stmt.close();
      }
    });
  }

  /**
   * Writes the whole list through the shared adapter inside a single DBUtil.performBlocking call. Any row whose key
   * already exists in the table is replaced whole, not merged.
   */
  @Override
  public void insertAll(final List<WorkOrder> list) {
    // The adapter writes the items in list order, so if two items in one list conflict on a key,
    // the later one is the row left in the table. An empty list writes nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfWorkOrder.insert(_connection, list);
      return null;
    });
  }

  /**
   * Returns one page of work orders, newest createdTime first. With pageIndex 2 and pageSize 20
   * the query runs as LIMIT 20 OFFSET 40, which gives the 41st to 60th rows. pageIndex 0 gives the
   * first 20, and a page past the end yields an empty list. The query sets no order among rows
   * with equal createdTime.
   */
  @Override
  public List<WorkOrder> getPage(final int pageIndex, final int pageSize) {
    // the offset is pageIndex * pageSize rows
    final String _sql = "SELECT * FROM WorkOrders ORDER BY createdTime DESC LIMIT ? OFFSET ? * ?";
    // Read-only and without a transaction, so two calls for consecutive pages are separate reads,
    // and rows written between them can shift what the second page contains.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The three placeholders are bound by position: 1 is the LIMIT, and 2 and 3 are multiplied
        // for the OFFSET, which is why pageSize is bound twice. Both values go through bindLong,
        // so SQLite multiplies them as 64-bit integers and the product never passes through Java
        // int arithmetic. For example, 100000 times 100000 gives an offset of 10000000000 without
        // overflow.
        int _argIndex = 1;
        // With pageSize 0 the LIMIT returns no rows. SQLite applies no upper bound for a negative
        // LIMIT and treats a negative OFFSET as zero.
        _stmt.bindLong(_argIndex, pageSize);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, pageIndex);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, pageSize);
        // Each column position is found by name once, before any row is read, and reused for every
        // row. getColumnIndexOrThrow throws if the result of SELECT * lacks one of these names.
        // The table therefore must contain every column the insert adapter writes.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfBillingStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "billingStatus");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        // The nested-object columns are looked up by their prefixed names, for example
        // Contact_name and Contact_id. These are the same names the insert statement uses, so a
        // rename in one place must be made in the other.
        final int _columnIndexOfContactName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_name");
        final int _columnIndexOfContactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_id");
        final int _columnIndexOfCompanyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Company_name");
        final int _columnIndexOfCompanyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Company_id");
        final int _columnIndexOfEstimateName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Estimate_name");
        final int _columnIndexOfEstimateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Estimate_id");
        final int _columnIndexOfAssetName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Asset_name");
        final int _columnIndexOfAssetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Asset_id");
        final int _columnIndexOfRequestName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Request_name");
        final int _columnIndexOfRequestId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Request_id");
        final int _columnIndexOfCreatedByEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_email");
        final int _columnIndexOfCreatedById = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_id");
        final int _columnIndexOfCreatedByName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_name");
        final int _columnIndexOfOwnerEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_id");
        final int _columnIndexOfOwnerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_name");
        final int _columnIndexOfParentWorkOrderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentWO_name");
        final int _columnIndexOfParentWorkOrderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentWO_id");
        // The list starts empty and is returned as is when nothing matches, so callers get an
        // empty list rather than null.
        final List<WorkOrder> _result = new ArrayList<WorkOrder>();
        // Each step moves to the next row and returns false after the last one; every read below
        // comes from the current row.
        while (_stmt.step()) {
          final WorkOrder _item;
          final Appointment _tmpContact;
          final boolean _tmp;
          // A nested object is rebuilt only if at least one of its columns holds a value. Name
          // NULL and id NULL gives a null contact. Name NULL with an id present gives a contact
          // with a null name and that id.
          _tmp = _stmt.isNull(_columnIndexOfContactName) && _stmt.isNull(_columnIndexOfContactId);
          if (_tmp) {
            _tmpContact = null;
          } else {
            // The object is created with its no-argument constructor and filled through setters,
            // one column at a time, with a NULL column giving a null property.
            _tmpContact = new Appointment();
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfContactName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfContactName);
            }
            _tmpContact.setName(_tmpName);
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfContactId)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfContactId);
            }
            _tmpContact.setId(_tmpId);
          }
          final Appointment _tmpCompany;
          final boolean _tmp_1;
          // Company, estimate, asset and request repeat the contact rule on their own column
          // pairs. Each has its own flag, so one object being null says nothing about the others.
          _tmp_1 = _stmt.isNull(_columnIndexOfCompanyName) && _stmt.isNull(_columnIndexOfCompanyId);
          if (_tmp_1) {
            _tmpCompany = null;
          } else {
            _tmpCompany = new Appointment();
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfCompanyName)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfCompanyName);
            }
            _tmpCompany.setName(_tmpName_1);
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfCompanyId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfCompanyId);
            }
            _tmpCompany.setId(_tmpId_1);
          }
          final Appointment _tmpEstimate;
          final boolean _tmp_2;
          _tmp_2 = _stmt.isNull(_columnIndexOfEstimateName) && _stmt.isNull(_columnIndexOfEstimateId);
          if (_tmp_2) {
            _tmpEstimate = null;
          } else {
            _tmpEstimate = new Appointment();
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfEstimateName)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfEstimateName);
            }
            _tmpEstimate.setName(_tmpName_2);
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfEstimateId)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfEstimateId);
            }
            _tmpEstimate.setId(_tmpId_2);
          }
          final Appointment _tmpAsset;
          final boolean _tmp_3;
          _tmp_3 = _stmt.isNull(_columnIndexOfAssetName) && _stmt.isNull(_columnIndexOfAssetId);
          if (_tmp_3) {
            _tmpAsset = null;
          } else {
            _tmpAsset = new Appointment();
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfAssetName)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfAssetName);
            }
            _tmpAsset.setName(_tmpName_3);
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfAssetId)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfAssetId);
            }
            _tmpAsset.setId(_tmpId_3);
          }
          final Appointment _tmpRequest;
          final boolean _tmp_4;
          _tmp_4 = _stmt.isNull(_columnIndexOfRequestName) && _stmt.isNull(_columnIndexOfRequestId);
          if (_tmp_4) {
            _tmpRequest = null;
          } else {
            _tmpRequest = new Appointment();
            final String _tmpName_4;
            if (_stmt.isNull(_columnIndexOfRequestName)) {
              _tmpName_4 = null;
            } else {
              _tmpName_4 = _stmt.getText(_columnIndexOfRequestName);
            }
            _tmpRequest.setName(_tmpName_4);
            final String _tmpId_4;
            if (_stmt.isNull(_columnIndexOfRequestId)) {
              _tmpId_4 = null;
            } else {
              _tmpId_4 = _stmt.getText(_columnIndexOfRequestId);
            }
            _tmpRequest.setId(_tmpId_4);
          }
          final CreatedBy _tmpCreatedBy;
          final boolean _tmp_5;
          // CreatedBy is null only if all three of its columns are NULL. Otherwise its values are
          // collected first and passed to the constructor in the order email, id, name. That order
          // must match the constructor's parameters, as no setter is used.
          _tmp_5 = (_stmt.isNull(_columnIndexOfCreatedByEmail) && _stmt.isNull(_columnIndexOfCreatedById)) && _stmt.isNull(_columnIndexOfCreatedByName);
          if (_tmp_5) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfCreatedByEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfCreatedByEmail);
            }
            final String _tmpId_5;
            if (_stmt.isNull(_columnIndexOfCreatedById)) {
              _tmpId_5 = null;
            } else {
              _tmpId_5 = _stmt.getText(_columnIndexOfCreatedById);
            }
            final String _tmpName_5;
            if (_stmt.isNull(_columnIndexOfCreatedByName)) {
              _tmpName_5 = null;
            } else {
              _tmpName_5 = _stmt.getText(_columnIndexOfCreatedByName);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail,_tmpId_5,_tmpName_5);
          }
          final Owner _tmpOwner;
          final boolean _tmp_6;
          // Owner follows the same all-three-NULL rule as createdBy, but it is built empty and
          // filled through setEmail, setId and setName.
          _tmp_6 = (_stmt.isNull(_columnIndexOfOwnerEmail) && _stmt.isNull(_columnIndexOfOwnerId)) && _stmt.isNull(_columnIndexOfOwnerName);
          if (_tmp_6) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail_1;
            if (_stmt.isNull(_columnIndexOfOwnerEmail)) {
              _tmpEmail_1 = null;
            } else {
              _tmpEmail_1 = _stmt.getText(_columnIndexOfOwnerEmail);
            }
            _tmpOwner.setEmail(_tmpEmail_1);
            final String _tmpId_6;
            if (_stmt.isNull(_columnIndexOfOwnerId)) {
              _tmpId_6 = null;
            } else {
              _tmpId_6 = _stmt.getText(_columnIndexOfOwnerId);
            }
            _tmpOwner.setId(_tmpId_6);
            final String _tmpName_6;
            if (_stmt.isNull(_columnIndexOfOwnerName)) {
              _tmpName_6 = null;
            } else {
              _tmpName_6 = _stmt.getText(_columnIndexOfOwnerName);
            }
            _tmpOwner.setName(_tmpName_6);
          }
          final Appointment _tmpParentWorkOrder;
          final boolean _tmp_7;
          // The parent pair follows the two-column rule. A row saved with no parent reads back
          // with parentWorkOrder null, which is how a top-level work order looks to callers.
          _tmp_7 = _stmt.isNull(_columnIndexOfParentWorkOrderName) && _stmt.isNull(_columnIndexOfParentWorkOrderId);
          if (_tmp_7) {
            _tmpParentWorkOrder = null;
          } else {
            _tmpParentWorkOrder = new Appointment();
            final String _tmpName_7;
            if (_stmt.isNull(_columnIndexOfParentWorkOrderName)) {
              _tmpName_7 = null;
            } else {
              _tmpName_7 = _stmt.getText(_columnIndexOfParentWorkOrderName);
            }
            _tmpParentWorkOrder.setName(_tmpName_7);
            final String _tmpId_7;
            if (_stmt.isNull(_columnIndexOfParentWorkOrderId)) {
              _tmpId_7 = null;
            } else {
              _tmpId_7 = _stmt.getText(_columnIndexOfParentWorkOrderId);
            }
            _tmpParentWorkOrder.setId(_tmpId_7);
          }
          // Scalar fields are set after the nested objects are built. All reads use the current
          // row, so this order does not change the result. Each of the nine columns maps to the
          // field of the same name, with NULL becoming null.
          _item = new WorkOrder();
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
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _item.summary = null;
          } else {
            _item.summary = _stmt.getText(_columnIndexOfSummary);
          }
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _item.createdTime = null;
          } else {
            _item.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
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
          _item.contact = _tmpContact;
          _item.company = _tmpCompany;
          _item.estimate = _tmpEstimate;
          _item.asset = _tmpAsset;
          _item.request = _tmpRequest;
          _item.createdBy = _tmpCreatedBy;
          // Owner goes through setOwner, the counterpart of getOwner in bind, while the other
          // nested objects are assigned to fields.
          _item.setOwner(_tmpOwner);
          _item.parentWorkOrder = _tmpParentWorkOrder;
          // Each row becomes a new WorkOrder with new nested objects, so no two items share an
          // instance.
          _result.add(_item);
        }
        // Items keep the order SQLite returned, which follows ORDER BY createdTime DESC. Because
        // createdTime is text, the order comes from string comparison. Rows with a NULL
        // createdTime come last, since SQLite sorts NULL below any value.
        return _result;
      } finally {
        // Closes the statement whether the loop ends normally or a read throws, before
        // performBlocking finishes with the connection.
        _stmt.close();
      }
    });
  }

  /**
   * Returns the work order whose id equals workOrderId, or null when no row has it. The row is
   * rebuilt the same way as in the list readers, including a null nested object when all its
   * columns are NULL.
   */
  @Override
  public WorkOrder getById(final String workOrderId) {
    final String _sql = "SELECT * FROM WorkOrders WHERE id = ?";
    // Read-only with no transaction. A single lookup needs no transaction to be consistent with
    // itself.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null workOrderId is bound as NULL. In SQL, id = NULL is never true, so the call
        // returns null even if some row has a NULL id.
        if (workOrderId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, workOrderId);
        }
        // As in the list readers, these lookups run before step. They throw on a missing column
        // even when no row would match the id.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfBillingStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "billingStatus");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfContactName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_name");
        final int _columnIndexOfContactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_id");
        final int _columnIndexOfCompanyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Company_name");
        final int _columnIndexOfCompanyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Company_id");
        final int _columnIndexOfEstimateName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Estimate_name");
        final int _columnIndexOfEstimateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Estimate_id");
        final int _columnIndexOfAssetName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Asset_name");
        final int _columnIndexOfAssetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Asset_id");
        final int _columnIndexOfRequestName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Request_name");
        final int _columnIndexOfRequestId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Request_id");
        final int _columnIndexOfCreatedByEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_email");
        final int _columnIndexOfCreatedById = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_id");
        final int _columnIndexOfCreatedByName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_name");
        final int _columnIndexOfOwnerEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_id");
        final int _columnIndexOfOwnerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_name");
        final int _columnIndexOfParentWorkOrderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentWO_name");
        final int _columnIndexOfParentWorkOrderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentWO_id");
        final WorkOrder _result;
        // step is called once. If the query matched several rows, only the first is used, and if
        // it matched none, the result is null.
        if (_stmt.step()) {
          final Appointment _tmpContact;
          final boolean _tmp;
          // A row where Contact_name and Contact_id are both NULL gives the returned work order a
          // null contact, not an empty Appointment.
          _tmp = _stmt.isNull(_columnIndexOfContactName) && _stmt.isNull(_columnIndexOfContactId);
          if (_tmp) {
            _tmpContact = null;
          } else {
            _tmpContact = new Appointment();
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfContactName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfContactName);
            }
            _tmpContact.setName(_tmpName);
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfContactId)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfContactId);
            }
            _tmpContact.setId(_tmpId);
          }
          final Appointment _tmpCompany;
          final boolean _tmp_1;
          _tmp_1 = _stmt.isNull(_columnIndexOfCompanyName) && _stmt.isNull(_columnIndexOfCompanyId);
          if (_tmp_1) {
            _tmpCompany = null;
          } else {
            _tmpCompany = new Appointment();
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfCompanyName)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfCompanyName);
            }
            _tmpCompany.setName(_tmpName_1);
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfCompanyId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfCompanyId);
            }
            _tmpCompany.setId(_tmpId_1);
          }
          final Appointment _tmpEstimate;
          final boolean _tmp_2;
          _tmp_2 = _stmt.isNull(_columnIndexOfEstimateName) && _stmt.isNull(_columnIndexOfEstimateId);
          if (_tmp_2) {
            _tmpEstimate = null;
          } else {
            _tmpEstimate = new Appointment();
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfEstimateName)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfEstimateName);
            }
            _tmpEstimate.setName(_tmpName_2);
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfEstimateId)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfEstimateId);
            }
            _tmpEstimate.setId(_tmpId_2);
          }
          final Appointment _tmpAsset;
          final boolean _tmp_3;
          _tmp_3 = _stmt.isNull(_columnIndexOfAssetName) && _stmt.isNull(_columnIndexOfAssetId);
          if (_tmp_3) {
            _tmpAsset = null;
          } else {
            _tmpAsset = new Appointment();
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfAssetName)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfAssetName);
            }
            _tmpAsset.setName(_tmpName_3);
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfAssetId)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfAssetId);
            }
            _tmpAsset.setId(_tmpId_3);
          }
          final Appointment _tmpRequest;
          final boolean _tmp_4;
          _tmp_4 = _stmt.isNull(_columnIndexOfRequestName) && _stmt.isNull(_columnIndexOfRequestId);
          if (_tmp_4) {
            _tmpRequest = null;
          } else {
            _tmpRequest = new Appointment();
            final String _tmpName_4;
            if (_stmt.isNull(_columnIndexOfRequestName)) {
              _tmpName_4 = null;
            } else {
              _tmpName_4 = _stmt.getText(_columnIndexOfRequestName);
            }
            _tmpRequest.setName(_tmpName_4);
            final String _tmpId_4;
            if (_stmt.isNull(_columnIndexOfRequestId)) {
              _tmpId_4 = null;
            } else {
              _tmpId_4 = _stmt.getText(_columnIndexOfRequestId);
            }
            _tmpRequest.setId(_tmpId_4);
          }
          final CreatedBy _tmpCreatedBy;
          final boolean _tmp_5;
          // A row written with a null createdBy has NULL in all three CreatedBy columns and reads
          // back with createdBy null here.
          _tmp_5 = (_stmt.isNull(_columnIndexOfCreatedByEmail) && _stmt.isNull(_columnIndexOfCreatedById)) && _stmt.isNull(_columnIndexOfCreatedByName);
          if (_tmp_5) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfCreatedByEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfCreatedByEmail);
            }
            final String _tmpId_5;
            if (_stmt.isNull(_columnIndexOfCreatedById)) {
              _tmpId_5 = null;
            } else {
              _tmpId_5 = _stmt.getText(_columnIndexOfCreatedById);
            }
            final String _tmpName_5;
            if (_stmt.isNull(_columnIndexOfCreatedByName)) {
              _tmpName_5 = null;
            } else {
              _tmpName_5 = _stmt.getText(_columnIndexOfCreatedByName);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail,_tmpId_5,_tmpName_5);
          }
          final Owner _tmpOwner;
          final boolean _tmp_6;
          _tmp_6 = (_stmt.isNull(_columnIndexOfOwnerEmail) && _stmt.isNull(_columnIndexOfOwnerId)) && _stmt.isNull(_columnIndexOfOwnerName);
          if (_tmp_6) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail_1;
            if (_stmt.isNull(_columnIndexOfOwnerEmail)) {
              _tmpEmail_1 = null;
            } else {
              _tmpEmail_1 = _stmt.getText(_columnIndexOfOwnerEmail);
            }
            _tmpOwner.setEmail(_tmpEmail_1);
            final String _tmpId_6;
            if (_stmt.isNull(_columnIndexOfOwnerId)) {
              _tmpId_6 = null;
            } else {
              _tmpId_6 = _stmt.getText(_columnIndexOfOwnerId);
            }
            _tmpOwner.setId(_tmpId_6);
            final String _tmpName_6;
            if (_stmt.isNull(_columnIndexOfOwnerName)) {
              _tmpName_6 = null;
            } else {
              _tmpName_6 = _stmt.getText(_columnIndexOfOwnerName);
            }
            _tmpOwner.setName(_tmpName_6);
          }
          final Appointment _tmpParentWorkOrder;
          final boolean _tmp_7;
          _tmp_7 = _stmt.isNull(_columnIndexOfParentWorkOrderName) && _stmt.isNull(_columnIndexOfParentWorkOrderId);
          if (_tmp_7) {
            _tmpParentWorkOrder = null;
          } else {
            _tmpParentWorkOrder = new Appointment();
            final String _tmpName_7;
            if (_stmt.isNull(_columnIndexOfParentWorkOrderName)) {
              _tmpName_7 = null;
            } else {
              _tmpName_7 = _stmt.getText(_columnIndexOfParentWorkOrderName);
            }
            _tmpParentWorkOrder.setName(_tmpName_7);
            final String _tmpId_7;
            if (_stmt.isNull(_columnIndexOfParentWorkOrderId)) {
              _tmpId_7 = null;
            } else {
              _tmpId_7 = _stmt.getText(_columnIndexOfParentWorkOrderId);
            }
            _tmpParentWorkOrder.setId(_tmpId_7);
          }
          // _result is a final local assigned on exactly one branch, either this new WorkOrder or
          // null below, so the compiler requires every path to set it once.
          _result = new WorkOrder();
          if (_stmt.isNull(_columnIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _stmt.getText(_columnIndexOfId);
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
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _result.summary = null;
          } else {
            _result.summary = _stmt.getText(_columnIndexOfSummary);
          }
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _result.createdTime = null;
          } else {
            _result.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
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
          _result.contact = _tmpContact;
          _result.company = _tmpCompany;
          _result.estimate = _tmpEstimate;
          _result.asset = _tmpAsset;
          _result.request = _tmpRequest;
          _result.createdBy = _tmpCreatedBy;
          _result.setOwner(_tmpOwner);
          _result.parentWorkOrder = _tmpParentWorkOrder;
        } else {
          // No matching row, or a null argument, ends here; callers must check for null before
          // using the result.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Writes one work order through the same adapter, in its own transaction. A row that conflicts
   * on a key is replaced whole. Nested objects left null on the new object therefore overwrite the
   * stored values with NULL instead of keeping them.
   */
  @Override
  public void insert(final WorkOrder workOrder) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfWorkOrder.insert(_connection, workOrder);
      return null;
    });
  }

  /**
   * Returns the children of one parent: rows whose ParentWO_id equals parentId, newest createdTime
   * first. No row for the parent itself needs to exist, because the match is only on the stored
   * text of ParentWO_id.
   */
  @Override
  public List<WorkOrder> getByParentId(final String parentId) {
    final String _sql = "SELECT * FROM WorkOrders WHERE ParentWO_id = ? ORDER BY createdTime DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null parentId binds NULL, and ParentWO_id = NULL is never true. A null argument
        // therefore returns an empty list rather than the work orders that have no parent.
        if (parentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, parentId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfBillingStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "billingStatus");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfContactName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_name");
        final int _columnIndexOfContactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_id");
        final int _columnIndexOfCompanyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Company_name");
        final int _columnIndexOfCompanyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Company_id");
        final int _columnIndexOfEstimateName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Estimate_name");
        final int _columnIndexOfEstimateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Estimate_id");
        final int _columnIndexOfAssetName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Asset_name");
        final int _columnIndexOfAssetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Asset_id");
        final int _columnIndexOfRequestName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Request_name");
        final int _columnIndexOfRequestId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Request_id");
        final int _columnIndexOfCreatedByEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_email");
        final int _columnIndexOfCreatedById = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_id");
        final int _columnIndexOfCreatedByName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_name");
        final int _columnIndexOfOwnerEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_id");
        final int _columnIndexOfOwnerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_name");
        final int _columnIndexOfParentWorkOrderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentWO_name");
        final int _columnIndexOfParentWorkOrderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentWO_id");
        // Filled in step order, which follows createdTime DESC, with NULL createdTime rows last.
        final List<WorkOrder> _result = new ArrayList<WorkOrder>();
        while (_stmt.step()) {
          final WorkOrder _item;
          final Appointment _tmpContact;
          final boolean _tmp;
          _tmp = _stmt.isNull(_columnIndexOfContactName) && _stmt.isNull(_columnIndexOfContactId);
          if (_tmp) {
            _tmpContact = null;
          } else {
            _tmpContact = new Appointment();
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfContactName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfContactName);
            }
            _tmpContact.setName(_tmpName);
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfContactId)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfContactId);
            }
            _tmpContact.setId(_tmpId);
          }
          final Appointment _tmpCompany;
          final boolean _tmp_1;
          _tmp_1 = _stmt.isNull(_columnIndexOfCompanyName) && _stmt.isNull(_columnIndexOfCompanyId);
          if (_tmp_1) {
            _tmpCompany = null;
          } else {
            _tmpCompany = new Appointment();
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfCompanyName)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfCompanyName);
            }
            _tmpCompany.setName(_tmpName_1);
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfCompanyId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfCompanyId);
            }
            _tmpCompany.setId(_tmpId_1);
          }
          final Appointment _tmpEstimate;
          final boolean _tmp_2;
          _tmp_2 = _stmt.isNull(_columnIndexOfEstimateName) && _stmt.isNull(_columnIndexOfEstimateId);
          if (_tmp_2) {
            _tmpEstimate = null;
          } else {
            _tmpEstimate = new Appointment();
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfEstimateName)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfEstimateName);
            }
            _tmpEstimate.setName(_tmpName_2);
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfEstimateId)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfEstimateId);
            }
            _tmpEstimate.setId(_tmpId_2);
          }
          final Appointment _tmpAsset;
          final boolean _tmp_3;
          _tmp_3 = _stmt.isNull(_columnIndexOfAssetName) && _stmt.isNull(_columnIndexOfAssetId);
          if (_tmp_3) {
            _tmpAsset = null;
          } else {
            _tmpAsset = new Appointment();
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfAssetName)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfAssetName);
            }
            _tmpAsset.setName(_tmpName_3);
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfAssetId)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfAssetId);
            }
            _tmpAsset.setId(_tmpId_3);
          }
          final Appointment _tmpRequest;
          final boolean _tmp_4;
          _tmp_4 = _stmt.isNull(_columnIndexOfRequestName) && _stmt.isNull(_columnIndexOfRequestId);
          if (_tmp_4) {
            _tmpRequest = null;
          } else {
            _tmpRequest = new Appointment();
            final String _tmpName_4;
            if (_stmt.isNull(_columnIndexOfRequestName)) {
              _tmpName_4 = null;
            } else {
              _tmpName_4 = _stmt.getText(_columnIndexOfRequestName);
            }
            _tmpRequest.setName(_tmpName_4);
            final String _tmpId_4;
            if (_stmt.isNull(_columnIndexOfRequestId)) {
              _tmpId_4 = null;
            } else {
              _tmpId_4 = _stmt.getText(_columnIndexOfRequestId);
            }
            _tmpRequest.setId(_tmpId_4);
          }
          final CreatedBy _tmpCreatedBy;
          final boolean _tmp_5;
          // CreatedBy of each child is rebuilt independently of the parent's; nothing here reads
          // the parent row.
          _tmp_5 = (_stmt.isNull(_columnIndexOfCreatedByEmail) && _stmt.isNull(_columnIndexOfCreatedById)) && _stmt.isNull(_columnIndexOfCreatedByName);
          if (_tmp_5) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfCreatedByEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfCreatedByEmail);
            }
            final String _tmpId_5;
            if (_stmt.isNull(_columnIndexOfCreatedById)) {
              _tmpId_5 = null;
            } else {
              _tmpId_5 = _stmt.getText(_columnIndexOfCreatedById);
            }
            final String _tmpName_5;
            if (_stmt.isNull(_columnIndexOfCreatedByName)) {
              _tmpName_5 = null;
            } else {
              _tmpName_5 = _stmt.getText(_columnIndexOfCreatedByName);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail,_tmpId_5,_tmpName_5);
          }
          final Owner _tmpOwner;
          final boolean _tmp_6;
          _tmp_6 = (_stmt.isNull(_columnIndexOfOwnerEmail) && _stmt.isNull(_columnIndexOfOwnerId)) && _stmt.isNull(_columnIndexOfOwnerName);
          if (_tmp_6) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail_1;
            if (_stmt.isNull(_columnIndexOfOwnerEmail)) {
              _tmpEmail_1 = null;
            } else {
              _tmpEmail_1 = _stmt.getText(_columnIndexOfOwnerEmail);
            }
            _tmpOwner.setEmail(_tmpEmail_1);
            final String _tmpId_6;
            if (_stmt.isNull(_columnIndexOfOwnerId)) {
              _tmpId_6 = null;
            } else {
              _tmpId_6 = _stmt.getText(_columnIndexOfOwnerId);
            }
            _tmpOwner.setId(_tmpId_6);
            final String _tmpName_6;
            if (_stmt.isNull(_columnIndexOfOwnerName)) {
              _tmpName_6 = null;
            } else {
              _tmpName_6 = _stmt.getText(_columnIndexOfOwnerName);
            }
            _tmpOwner.setName(_tmpName_6);
          }
          final Appointment _tmpParentWorkOrder;
          final boolean _tmp_7;
          // Every row this query returns has ParentWO_id equal to the non-null argument, so this
          // check is always false here. Each item carries a parentWorkOrder whose id is parentId,
          // and only its name may be null.
          _tmp_7 = _stmt.isNull(_columnIndexOfParentWorkOrderName) && _stmt.isNull(_columnIndexOfParentWorkOrderId);
          if (_tmp_7) {
            _tmpParentWorkOrder = null;
          } else {
            _tmpParentWorkOrder = new Appointment();
            final String _tmpName_7;
            if (_stmt.isNull(_columnIndexOfParentWorkOrderName)) {
              _tmpName_7 = null;
            } else {
              _tmpName_7 = _stmt.getText(_columnIndexOfParentWorkOrderName);
            }
            _tmpParentWorkOrder.setName(_tmpName_7);
            final String _tmpId_7;
            if (_stmt.isNull(_columnIndexOfParentWorkOrderId)) {
              _tmpId_7 = null;
            } else {
              _tmpId_7 = _stmt.getText(_columnIndexOfParentWorkOrderId);
            }
            _tmpParentWorkOrder.setId(_tmpId_7);
          }
          // The child's own id is read from the id column, separate from ParentWO_id, so an item's
          // id and its parentWorkOrder id are different columns of the same row.
          _item = new WorkOrder();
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
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _item.summary = null;
          } else {
            _item.summary = _stmt.getText(_columnIndexOfSummary);
          }
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _item.createdTime = null;
          } else {
            _item.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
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
          _item.contact = _tmpContact;
          _item.company = _tmpCompany;
          _item.estimate = _tmpEstimate;
          _item.asset = _tmpAsset;
          _item.request = _tmpRequest;
          _item.createdBy = _tmpCreatedBy;
          _item.setOwner(_tmpOwner);
          _item.parentWorkOrder = _tmpParentWorkOrder;
          _result.add(_item);
        }
        // An empty list means no stored row has this ParentWO_id.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Loads every row of the table into one list, newest createdTime first, with no LIMIT. Memory
   * use grows with the table, and getPage reads the same order in slices.
   */
  @Override
  public List<WorkOrder> getAll() {
    final String _sql = "SELECT * FROM WorkOrders ORDER BY createdTime DESC";
    // Read-only with no transaction, matching the other readers.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Nothing is bound, because this SELECT has no placeholders; the column lookups come
        // straight after prepare.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfBillingStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "billingStatus");
        final int _columnIndexOfSummary = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "summary");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfContactName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_name");
        final int _columnIndexOfContactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_id");
        final int _columnIndexOfCompanyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Company_name");
        final int _columnIndexOfCompanyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Company_id");
        final int _columnIndexOfEstimateName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Estimate_name");
        final int _columnIndexOfEstimateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Estimate_id");
        final int _columnIndexOfAssetName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Asset_name");
        final int _columnIndexOfAssetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Asset_id");
        final int _columnIndexOfRequestName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Request_name");
        final int _columnIndexOfRequestId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Request_id");
        final int _columnIndexOfCreatedByEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_email");
        final int _columnIndexOfCreatedById = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_id");
        final int _columnIndexOfCreatedByName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_name");
        final int _columnIndexOfOwnerEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_id");
        final int _columnIndexOfOwnerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_name");
        final int _columnIndexOfParentWorkOrderName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentWO_name");
        final int _columnIndexOfParentWorkOrderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentWO_id");
        final List<WorkOrder> _result = new ArrayList<WorkOrder>();
        // On an empty table the loop body never runs, and the returned list is empty.
        while (_stmt.step()) {
          final WorkOrder _item;
          final Appointment _tmpContact;
          final boolean _tmp;
          _tmp = _stmt.isNull(_columnIndexOfContactName) && _stmt.isNull(_columnIndexOfContactId);
          if (_tmp) {
            _tmpContact = null;
          } else {
            _tmpContact = new Appointment();
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfContactName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfContactName);
            }
            _tmpContact.setName(_tmpName);
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfContactId)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfContactId);
            }
            _tmpContact.setId(_tmpId);
          }
          final Appointment _tmpCompany;
          final boolean _tmp_1;
          _tmp_1 = _stmt.isNull(_columnIndexOfCompanyName) && _stmt.isNull(_columnIndexOfCompanyId);
          if (_tmp_1) {
            _tmpCompany = null;
          } else {
            _tmpCompany = new Appointment();
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfCompanyName)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfCompanyName);
            }
            _tmpCompany.setName(_tmpName_1);
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfCompanyId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfCompanyId);
            }
            _tmpCompany.setId(_tmpId_1);
          }
          final Appointment _tmpEstimate;
          final boolean _tmp_2;
          _tmp_2 = _stmt.isNull(_columnIndexOfEstimateName) && _stmt.isNull(_columnIndexOfEstimateId);
          if (_tmp_2) {
            _tmpEstimate = null;
          } else {
            _tmpEstimate = new Appointment();
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfEstimateName)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfEstimateName);
            }
            _tmpEstimate.setName(_tmpName_2);
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfEstimateId)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfEstimateId);
            }
            _tmpEstimate.setId(_tmpId_2);
          }
          final Appointment _tmpAsset;
          final boolean _tmp_3;
          _tmp_3 = _stmt.isNull(_columnIndexOfAssetName) && _stmt.isNull(_columnIndexOfAssetId);
          if (_tmp_3) {
            _tmpAsset = null;
          } else {
            _tmpAsset = new Appointment();
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfAssetName)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfAssetName);
            }
            _tmpAsset.setName(_tmpName_3);
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfAssetId)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfAssetId);
            }
            _tmpAsset.setId(_tmpId_3);
          }
          final Appointment _tmpRequest;
          final boolean _tmp_4;
          _tmp_4 = _stmt.isNull(_columnIndexOfRequestName) && _stmt.isNull(_columnIndexOfRequestId);
          if (_tmp_4) {
            _tmpRequest = null;
          } else {
            _tmpRequest = new Appointment();
            final String _tmpName_4;
            if (_stmt.isNull(_columnIndexOfRequestName)) {
              _tmpName_4 = null;
            } else {
              _tmpName_4 = _stmt.getText(_columnIndexOfRequestName);
            }
            _tmpRequest.setName(_tmpName_4);
            final String _tmpId_4;
            if (_stmt.isNull(_columnIndexOfRequestId)) {
              _tmpId_4 = null;
            } else {
              _tmpId_4 = _stmt.getText(_columnIndexOfRequestId);
            }
            _tmpRequest.setId(_tmpId_4);
          }
          final CreatedBy _tmpCreatedBy;
          final boolean _tmp_5;
          // A row with only CreatedBy_id set reads back with a CreatedBy whose email and name are
          // null, because one non-NULL column is enough to build the object.
          _tmp_5 = (_stmt.isNull(_columnIndexOfCreatedByEmail) && _stmt.isNull(_columnIndexOfCreatedById)) && _stmt.isNull(_columnIndexOfCreatedByName);
          if (_tmp_5) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfCreatedByEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfCreatedByEmail);
            }
            final String _tmpId_5;
            if (_stmt.isNull(_columnIndexOfCreatedById)) {
              _tmpId_5 = null;
            } else {
              _tmpId_5 = _stmt.getText(_columnIndexOfCreatedById);
            }
            final String _tmpName_5;
            if (_stmt.isNull(_columnIndexOfCreatedByName)) {
              _tmpName_5 = null;
            } else {
              _tmpName_5 = _stmt.getText(_columnIndexOfCreatedByName);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail,_tmpId_5,_tmpName_5);
          }
          final Owner _tmpOwner;
          final boolean _tmp_6;
          // An Owner with all three columns NULL reads back as null, so callers of getOwner on a
          // returned item must handle null.
          _tmp_6 = (_stmt.isNull(_columnIndexOfOwnerEmail) && _stmt.isNull(_columnIndexOfOwnerId)) && _stmt.isNull(_columnIndexOfOwnerName);
          if (_tmp_6) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail_1;
            if (_stmt.isNull(_columnIndexOfOwnerEmail)) {
              _tmpEmail_1 = null;
            } else {
              _tmpEmail_1 = _stmt.getText(_columnIndexOfOwnerEmail);
            }
            _tmpOwner.setEmail(_tmpEmail_1);
            final String _tmpId_6;
            if (_stmt.isNull(_columnIndexOfOwnerId)) {
              _tmpId_6 = null;
            } else {
              _tmpId_6 = _stmt.getText(_columnIndexOfOwnerId);
            }
            _tmpOwner.setId(_tmpId_6);
            final String _tmpName_6;
            if (_stmt.isNull(_columnIndexOfOwnerName)) {
              _tmpName_6 = null;
            } else {
              _tmpName_6 = _stmt.getText(_columnIndexOfOwnerName);
            }
            _tmpOwner.setName(_tmpName_6);
          }
          final Appointment _tmpParentWorkOrder;
          final boolean _tmp_7;
          // A row whose ParentWO_name is set but ParentWO_id is NULL still gets a parentWorkOrder,
          // with a null id. getByParentId can never return such a row.
          _tmp_7 = _stmt.isNull(_columnIndexOfParentWorkOrderName) && _stmt.isNull(_columnIndexOfParentWorkOrderId);
          if (_tmp_7) {
            _tmpParentWorkOrder = null;
          } else {
            _tmpParentWorkOrder = new Appointment();
            final String _tmpName_7;
            if (_stmt.isNull(_columnIndexOfParentWorkOrderName)) {
              _tmpName_7 = null;
            } else {
              _tmpName_7 = _stmt.getText(_columnIndexOfParentWorkOrderName);
            }
            _tmpParentWorkOrder.setName(_tmpName_7);
            final String _tmpId_7;
            if (_stmt.isNull(_columnIndexOfParentWorkOrderId)) {
              _tmpId_7 = null;
            } else {
              _tmpId_7 = _stmt.getText(_columnIndexOfParentWorkOrderId);
            }
            _tmpParentWorkOrder.setId(_tmpId_7);
          }
          _item = new WorkOrder();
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
          if (_stmt.isNull(_columnIndexOfSummary)) {
            _item.summary = null;
          } else {
            _item.summary = _stmt.getText(_columnIndexOfSummary);
          }
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _item.createdTime = null;
          } else {
            _item.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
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
          // The nested objects were built from the current row before this point. Here they are
          // attached, so each item owns its own instances.
          _item.contact = _tmpContact;
          _item.company = _tmpCompany;
          _item.estimate = _tmpEstimate;
          _item.asset = _tmpAsset;
          _item.request = _tmpRequest;
          _item.createdBy = _tmpCreatedBy;
          _item.setOwner(_tmpOwner);
          _item.parentWorkOrder = _tmpParentWorkOrder;
          _result.add(_item);
        }
        // Holds every row of the table at the moment of the read; later writes are not reflected
        // in it.
        return _result;
      } finally {
        // Runs on every exit from the block, including a throw from getColumnIndexOrThrow or
        // getText.
        _stmt.close();
      }
    });
  }
}
