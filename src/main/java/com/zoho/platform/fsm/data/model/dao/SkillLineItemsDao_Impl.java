/*
 * Room-backed data access for the SkillLineItems table. It writes SkillLineItem rows with INSERT
 * OR REPLACE, reads them back filtered by work-order id or by service-line-item id, and clears the
 * table. Each SkillLineItem is stored flat: its four nested objects (contact, service line item,
 * skill, work order) are spread over pairs of prefixed id/name columns, and both readers rebuild
 * those objects from the same pairs. Every call runs through DBUtil.performBlocking on the one
 * RoomDatabase passed in, so the calling thread waits until the database work finishes. The insert
 * adapter is built once in the constructor and reused by both insert methods.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import com.zoho.platform.fsm.data.model.offline.source.main.SkillLineItem;
import com.zoho.platform.fsm.data.model.offline.source.sub.Appointment;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceLineItemSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.Skill;
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

public final class SkillLineItemsDao_Impl implements SkillLineItemsDao {
  /**
   * Database that every call in this DAO runs against; it is set once in the constructor and never
   * replaced.
   */
  private final RoomDatabase __db;

  /**
   * Holds the insert SQL and the binding of one entity to its 13 placeholders; insert and
   * insertAll both use it.
   */
  private final EntityInsertAdapter<SkillLineItem> __insertAdapterOfSkillLineItem;

  /**
   * Only builds the adapter here; no SQL runs until one of the DAO methods is called.
   */
  public SkillLineItemsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSkillLineItem = new EntityInsertAdapter<SkillLineItem>() {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR REPLACE deletes any existing row that clashes on a key or unique constraint
        // and writes the new one, so storing an item with an existing id overwrites it instead of
        // failing. The column order fixes the parameter indexes used in bind: 1–5 hold the item's
        // own fields, 6–7 the contact, 8–9 the service line item, 10–11 the skill and 12–13 the
        // work order.
        return "INSERT OR REPLACE INTO `SkillLineItems` (`name`,`id`,`rawJson`,`updatedSource`,`updatedDateTime`,`Contact_name`,`Contact_id`,`ServiceLineItem_id`,`ServiceLineItem_name`,`Skill_id`,`Skill_name`,`WorkOrder_id`,`WorkOrder_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds all 13 placeholders for one entity, and every null Java string becomes SQL NULL, so
      // the bound values match the entity's fields exactly.
      @Override
      public void bind(@NonNull final SQLiteStatement statement, final SkillLineItem entity) {
        if (entity.name == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.name);
        }
        if (entity.id == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.id);
        }
        if (entity.rawJson == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.rawJson);
        }
        if (entity.updatedSource == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.updatedSource);
        }
        if (entity.updatedDateTime == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.updatedDateTime);
        }
        // A missing contact writes NULL to both contact columns. A contact whose name and id are
        // both null writes the same two NULLs, so on read the two cases look the same and both
        // come back as a null contact.
        final Appointment _tmpContact = entity.contact;
        if (_tmpContact != null) {
          // The contact pair binds name to 6 and id to 7. This is the reverse of the other three
          // pairs and follows the column list order in the query.
          if (_tmpContact.getName() == null) {
            statement.bindNull(6);
          } else {
            statement.bindText(6, _tmpContact.getName());
          }
          if (_tmpContact.getId() == null) {
            statement.bindNull(7);
          } else {
            statement.bindText(7, _tmpContact.getId());
          }
        } else {
          statement.bindNull(6);
          statement.bindNull(7);
        }
        // The other nested objects follow the same rule: a null object writes NULL to both of its
        // columns.
        final ServiceLineItemSf _tmpServiceLineItem = entity.serviceLineItem;
        if (_tmpServiceLineItem != null) {
          if (_tmpServiceLineItem.getId() == null) {
            statement.bindNull(8);
          } else {
            statement.bindText(8, _tmpServiceLineItem.getId());
          }
          if (_tmpServiceLineItem.getName() == null) {
            statement.bindNull(9);
          } else {
            statement.bindText(9, _tmpServiceLineItem.getName());
          }
        } else {
          statement.bindNull(8);
          statement.bindNull(9);
        }
        // Skill id and name go to placeholders 10 and 11.
        final Skill _tmpSkill = entity.skill;
        if (_tmpSkill != null) {
          if (_tmpSkill.getId() == null) {
            statement.bindNull(10);
          } else {
            statement.bindText(10, _tmpSkill.getId());
          }
          if (_tmpSkill.getName() == null) {
            statement.bindNull(11);
          } else {
            statement.bindText(11, _tmpSkill.getName());
          }
        } else {
          statement.bindNull(10);
          statement.bindNull(11);
        }
        // Work order id and name go to 12 and 13. WorkOrder_id is the column that getByWorkOrderId
        // filters on.
        final WorkOrderSf _tmpWorkOrder = entity.workOrder;
        if (_tmpWorkOrder != null) {
          if (_tmpWorkOrder.getId() == null) {
            statement.bindNull(12);
          } else {
            statement.bindText(12, _tmpWorkOrder.getId());
          }
          if (_tmpWorkOrder.getName() == null) {
            statement.bindNull(13);
          } else {
            statement.bindText(13, _tmpWorkOrder.getName());
          }
        } else {
          statement.bindNull(12);
          statement.bindNull(13);
        }
      }
    };
  }

  @Override
  public void insertAll(final List<SkillLineItem> skillLineItemList) {
    // The flags false and true make this a write run inside one transaction. If one item in the
    // list fails, the items written before it are rolled back as well.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      SkillLineItemsDao_Impl.this.__insertAdapterOfSkillLineItem.insert(_connection, skillLineItemList);
      return null;
    });
  }

  @Override
  public void insert(final SkillLineItem skillLineItem) {
    // Same write transaction as insertAll, but for one entity; an existing row with a clashing key
    // is replaced.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      SkillLineItemsDao_Impl.this.__insertAdapterOfSkillLineItem.insert(_connection, skillLineItem);
      return null;
    });
  }

  @Override
  public List<SkillLineItem> getByWorkOrderId(final String workOrderId) {
    // Read-only, without a transaction. Returns every row whose WorkOrder_id equals the argument,
    // and gives an empty list, not null, when none match.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM SkillLineItems WHERE WorkOrder_id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null argument binds NULL. Because WorkOrder_id = NULL is never true in SQL, this
        // yields an empty list, not the rows that lack a work order.
        if (workOrderId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, workOrderId);
        }
        // Column indexes are found once by name before the loop. getColumnIndexOrThrow throws if a
        // column is absent, so a schema without one of these columns fails here instead of
        // returning half-filled objects.
        final int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _cursorIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _cursorIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        // The suffixes _1 to _4 mark the contact, service line item, skill and work order columns,
        // in that order; the contact pair is looked up name first.
        final int _cursorIndexOfName_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_name");
        final int _cursorIndexOfId_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_id");
        final int _cursorIndexOfId_2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceLineItem_id");
        final int _cursorIndexOfName_2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceLineItem_name");
        final int _cursorIndexOfId_3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Skill_id");
        final int _cursorIndexOfName_3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Skill_name");
        final int _cursorIndexOfId_4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "WorkOrder_id");
        final int _cursorIndexOfName_4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "WorkOrder_name");
        // Filled in row order as step advances; a query with no matches leaves it empty.
        final List<SkillLineItem> _result = new ArrayList<SkillLineItem>();
        while (_stmt.step()) {
          final Appointment _tmpContact;
          // A nested object is rebuilt only when at least one of its two columns is non-NULL. For
          // example, Contact_name NULL with Contact_id c1 gives a contact with name null and id
          // c1, while both NULL gives a null contact.
          if (_stmt.isNull(_cursorIndexOfName_1) && _stmt.isNull(_cursorIndexOfId_1)) {
            _tmpContact = null;
          } else {
            _tmpContact = new Appointment();
            final String _tmpName;
            if (_stmt.isNull(_cursorIndexOfName_1)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_cursorIndexOfName_1);
            }
            _tmpContact.setName(_tmpName);
            final String _tmpId;
            if (_stmt.isNull(_cursorIndexOfId_1)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_cursorIndexOfId_1);
            }
            _tmpContact.setId(_tmpId);
          }
          final ServiceLineItemSf _tmpServiceLineItem;
          // Same rule for the service line item: both columns NULL gives null, otherwise an object
          // whose missing field stays null.
          if (_stmt.isNull(_cursorIndexOfId_2) && _stmt.isNull(_cursorIndexOfName_2)) {
            _tmpServiceLineItem = null;
          } else {
            _tmpServiceLineItem = new ServiceLineItemSf();
            final String _tmpId_1;
            if (_stmt.isNull(_cursorIndexOfId_2)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_cursorIndexOfId_2);
            }
            _tmpServiceLineItem.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_cursorIndexOfName_2)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_cursorIndexOfName_2);
            }
            _tmpServiceLineItem.setName(_tmpName_1);
          }
          final Skill _tmpSkill;
          // Same two-column rule for the skill.
          if (_stmt.isNull(_cursorIndexOfId_3) && _stmt.isNull(_cursorIndexOfName_3)) {
            _tmpSkill = null;
          } else {
            _tmpSkill = new Skill();
            final String _tmpId_2;
            if (_stmt.isNull(_cursorIndexOfId_3)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_cursorIndexOfId_3);
            }
            _tmpSkill.setId(_tmpId_2);
            final String _tmpName_2;
            if (_stmt.isNull(_cursorIndexOfName_3)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_cursorIndexOfName_3);
            }
            _tmpSkill.setName(_tmpName_2);
          }
          final WorkOrderSf _tmpWorkOrder;
          // Same two-column rule for the work order. A row matched by getByWorkOrderId always has
          // a non-NULL WorkOrder_id, so its work order here is never null.
          if (_stmt.isNull(_cursorIndexOfId_4) && _stmt.isNull(_cursorIndexOfName_4)) {
            _tmpWorkOrder = null;
          } else {
            _tmpWorkOrder = new WorkOrderSf();
            final String _tmpId_3;
            if (_stmt.isNull(_cursorIndexOfId_4)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_cursorIndexOfId_4);
            }
            _tmpWorkOrder.setId(_tmpId_3);
            final String _tmpName_3;
            if (_stmt.isNull(_cursorIndexOfName_4)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_cursorIndexOfName_4);
            }
            _tmpWorkOrder.setName(_tmpName_3);
          }
          // The item is created with its no-argument constructor. Its five own fields are then set
          // directly, and the nested objects rebuilt above are attached.
          final SkillLineItem _item;
          _item = new SkillLineItem();
          if (_stmt.isNull(_cursorIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_cursorIndexOfName);
          }
          if (_stmt.isNull(_cursorIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_cursorIndexOfId);
          }
          if (_stmt.isNull(_cursorIndexOfRawJson)) {
            _item.rawJson = null;
          } else {
            _item.rawJson = _stmt.getText(_cursorIndexOfRawJson);
          }
          if (_stmt.isNull(_cursorIndexOfUpdatedSource)) {
            _item.updatedSource = null;
          } else {
            _item.updatedSource = _stmt.getText(_cursorIndexOfUpdatedSource);
          }
          if (_stmt.isNull(_cursorIndexOfUpdatedDateTime)) {
            _item.updatedDateTime = null;
          } else {
            _item.updatedDateTime = _stmt.getText(_cursorIndexOfUpdatedDateTime);
          }
          // Each field here may be null, following the rules applied above.
          _item.contact = _tmpContact;
          _item.serviceLineItem = _tmpServiceLineItem;
          _item.skill = _tmpSkill;
          _item.workOrder = _tmpWorkOrder;
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing the statement in finally frees it even when a column lookup or a read throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<SkillLineItem> getByServiceLineItemId(final String serviceLineItemId) {
    // Same mapping as getByWorkOrderId, filtered on ServiceLineItem_id instead. A null argument
    // again gives an empty list, and the result is never null.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM SkillLineItems WHERE ServiceLineItem_id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (serviceLineItemId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, serviceLineItemId);
        }
        // Same index lookup as the work-order query; both methods must change together if the
        // table's columns change.
        final int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _cursorIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _cursorIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _cursorIndexOfName_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_name");
        final int _cursorIndexOfId_1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_id");
        final int _cursorIndexOfId_2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceLineItem_id");
        final int _cursorIndexOfName_2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceLineItem_name");
        final int _cursorIndexOfId_3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Skill_id");
        final int _cursorIndexOfName_3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Skill_name");
        final int _cursorIndexOfId_4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "WorkOrder_id");
        final int _cursorIndexOfName_4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "WorkOrder_name");
        final List<SkillLineItem> _result = new ArrayList<SkillLineItem>();
        while (_stmt.step()) {
          final Appointment _tmpContact;
          // Null handling for the nested objects is identical to the other reader.
          if (_stmt.isNull(_cursorIndexOfName_1) && _stmt.isNull(_cursorIndexOfId_1)) {
            _tmpContact = null;
          } else {
            _tmpContact = new Appointment();
            final String _tmpName;
            if (_stmt.isNull(_cursorIndexOfName_1)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_cursorIndexOfName_1);
            }
            _tmpContact.setName(_tmpName);
            final String _tmpId;
            if (_stmt.isNull(_cursorIndexOfId_1)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_cursorIndexOfId_1);
            }
            _tmpContact.setId(_tmpId);
          }
          final ServiceLineItemSf _tmpServiceLineItem;
          if (_stmt.isNull(_cursorIndexOfId_2) && _stmt.isNull(_cursorIndexOfName_2)) {
            _tmpServiceLineItem = null;
          } else {
            _tmpServiceLineItem = new ServiceLineItemSf();
            final String _tmpId_1;
            if (_stmt.isNull(_cursorIndexOfId_2)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_cursorIndexOfId_2);
            }
            _tmpServiceLineItem.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_cursorIndexOfName_2)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_cursorIndexOfName_2);
            }
            _tmpServiceLineItem.setName(_tmpName_1);
          }
          final Skill _tmpSkill;
          if (_stmt.isNull(_cursorIndexOfId_3) && _stmt.isNull(_cursorIndexOfName_3)) {
            _tmpSkill = null;
          } else {
            _tmpSkill = new Skill();
            final String _tmpId_2;
            if (_stmt.isNull(_cursorIndexOfId_3)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_cursorIndexOfId_3);
            }
            _tmpSkill.setId(_tmpId_2);
            final String _tmpName_2;
            if (_stmt.isNull(_cursorIndexOfName_3)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_cursorIndexOfName_3);
            }
            _tmpSkill.setName(_tmpName_2);
          }
          final WorkOrderSf _tmpWorkOrder;
          // In this query the work order can be null, because the filter is on the service line
          // item and not on the work order.
          if (_stmt.isNull(_cursorIndexOfId_4) && _stmt.isNull(_cursorIndexOfName_4)) {
            _tmpWorkOrder = null;
          } else {
            _tmpWorkOrder = new WorkOrderSf();
            final String _tmpId_3;
            if (_stmt.isNull(_cursorIndexOfId_4)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_cursorIndexOfId_4);
            }
            _tmpWorkOrder.setId(_tmpId_3);
            final String _tmpName_3;
            if (_stmt.isNull(_cursorIndexOfName_4)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_cursorIndexOfName_4);
            }
            _tmpWorkOrder.setName(_tmpName_3);
          }
          // The item is assembled in the same order as in getByWorkOrderId.
          final SkillLineItem _item;
          _item = new SkillLineItem();
          if (_stmt.isNull(_cursorIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_cursorIndexOfName);
          }
          if (_stmt.isNull(_cursorIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_cursorIndexOfId);
          }
          if (_stmt.isNull(_cursorIndexOfRawJson)) {
            _item.rawJson = null;
          } else {
            _item.rawJson = _stmt.getText(_cursorIndexOfRawJson);
          }
          if (_stmt.isNull(_cursorIndexOfUpdatedSource)) {
            _item.updatedSource = null;
          } else {
            _item.updatedSource = _stmt.getText(_cursorIndexOfUpdatedSource);
          }
          if (_stmt.isNull(_cursorIndexOfUpdatedDateTime)) {
            _item.updatedDateTime = null;
          } else {
            _item.updatedDateTime = _stmt.getText(_cursorIndexOfUpdatedDateTime);
          }
          _item.contact = _tmpContact;
          _item.serviceLineItem = _tmpServiceLineItem;
          _item.skill = _tmpSkill;
          _item.workOrder = _tmpWorkOrder;
          _result.add(_item);
        }
        return _result;
      } finally {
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
    // Removes every row in a single write transaction; the table and its schema stay in place.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM SkillLineItems";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // One step runs the DELETE. It returns no rows, so the boolean result of step is not used.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }
}
