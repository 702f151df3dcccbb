/*
 * Implements AssetsDao on a Room database with fixed SQL against the Assets table. Each operation
 * runs through DBUtil.performBlocking, so the caller's thread waits until the database work
 * finishes. One shared insert adapter flattens an Asset and its nested objects into seventeen text
 * columns, and getById rebuilds an Asset from those same columns by name. The contact, company,
 * product and parentAsset values all use the Appointment type, with a name column and an id column
 * each. The createdBy value is a CreatedBy with email, id and name columns.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.zoho.platform.fsm.data.model.offline.source.main.Asset;
import com.zoho.platform.fsm.data.model.offline.source.sub.Appointment;
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;

import java.util.Collections;
import java.util.List;

/**
 * Keeps only the database handle and the insert adapter, and both are set once in the constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AssetsDao_Impl implements AssetsDao {
  // Every method borrows its connection from this database through DBUtil.performBlocking. The
  // field is final, so it is never replaced after construction.
  private final RoomDatabase __db;

  // Shared by insert and insertAll, so single writes and batch writes use the same statement text
  // and the same binding.
  private final EntityInsertAdapter<Asset> __insertAdapterOfAsset;

  // Only stores the database and builds the adapter. No database work happens here.
  public AssetsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfAsset = new EntityInsertAdapter<Asset>() {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR REPLACE deletes any existing row that conflicts on a unique or primary key and
        // inserts the new one, so saving an Asset again overwrites it instead of failing. The
        // seventeen placeholders are filled by position in bind, so adding a column means changing
        // both this list and the bind indexes.
        return "INSERT OR REPLACE INTO `Assets` (`id`,`name`,`rawJson`,`createdTime`,`updatedSource`,`updatedDateTime`,`Contact_name`,`Contact_id`,`Company_name`,`Company_id`,`Product_name`,`Product_id`,`CreatedBy_email`,`CreatedBy_id`,`CreatedBy_name`,`ParentAsset_name`,`ParentAsset_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds positions 1 to 17 in the column order of createQuery, and each null field goes in as
      // SQL NULL rather than text. A nested object that is itself null writes NULL to all of its
      // columns.
      @Override
      public void bind(@NonNull final SQLiteStatement statement, final Asset entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.name);
        }
        if (entity.rawJson == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.rawJson);
        }
        if (entity.createdTime == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.createdTime);
        }
        if (entity.updatedSource == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.updatedSource);
        }
        if (entity.updatedDateTime == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.updatedDateTime);
        }
        // Contact fills positions 7 and 8. An Appointment whose name and id are both null is
        // stored exactly like a null contact, so getById reads it back as null, not as an empty
        // Appointment.
        final Appointment _tmpValue = entity.contact;
        if (_tmpValue != null) {
          if (_tmpValue.getName() == null) {
            statement.bindNull(7);
          } else {
            statement.bindText(7, _tmpValue.getName());
          }
          if (_tmpValue.getId() == null) {
            statement.bindNull(8);
          } else {
            statement.bindText(8, _tmpValue.getId());
          }
        } else {
          statement.bindNull(7);
          statement.bindNull(8);
        }
        final Appointment _tmpValue_1 = entity.company;
        if (_tmpValue_1 != null) {
          if (_tmpValue_1.getName() == null) {
            statement.bindNull(9);
          } else {
            statement.bindText(9, _tmpValue_1.getName());
          }
          if (_tmpValue_1.getId() == null) {
            statement.bindNull(10);
          } else {
            statement.bindText(10, _tmpValue_1.getId());
          }
        } else {
          statement.bindNull(9);
          statement.bindNull(10);
        }
        final Appointment _tmpValue_2 = entity.product;
        if (_tmpValue_2 != null) {
          if (_tmpValue_2.getName() == null) {
            statement.bindNull(11);
          } else {
            statement.bindText(11, _tmpValue_2.getName());
          }
          if (_tmpValue_2.getId() == null) {
            statement.bindNull(12);
          } else {
            statement.bindText(12, _tmpValue_2.getId());
          }
        } else {
          statement.bindNull(11);
          statement.bindNull(12);
        }
        // CreatedBy takes positions 13 to 15 in the order email, id, name, which matches the
        // column list.
        final CreatedBy _tmpValue_3 = entity.createdBy;
        if (_tmpValue_3 != null) {
          if (_tmpValue_3.getEmail() == null) {
            statement.bindNull(13);
          } else {
            statement.bindText(13, _tmpValue_3.getEmail());
          }
          if (_tmpValue_3.getId() == null) {
            statement.bindNull(14);
          } else {
            statement.bindText(14, _tmpValue_3.getId());
          }
          if (_tmpValue_3.getName() == null) {
            statement.bindNull(15);
          } else {
            statement.bindText(15, _tmpValue_3.getName());
          }
        } else {
          statement.bindNull(13);
          statement.bindNull(14);
          statement.bindNull(15);
        }
        final Appointment _tmpValue_4 = entity.parentAsset;
        if (_tmpValue_4 != null) {
          if (_tmpValue_4.getName() == null) {
            statement.bindNull(16);
          } else {
            statement.bindText(16, _tmpValue_4.getName());
          }
          if (_tmpValue_4.getId() == null) {
            statement.bindNull(17);
          } else {
            statement.bindText(17, _tmpValue_4.getId());
          }
        } else {
          statement.bindNull(16);
          statement.bindNull(17);
        }
      }
    };
  }

  // Removes every row of Assets in a write transaction. step runs the DELETE once and its return
  // value is ignored, and finally closes the statement even if the delete throws.
  @Override
  public void deleteAll() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM Assets");
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Writes the whole list through the shared adapter inside a single transaction. If one row
  // fails, the transaction rolls back and none of the list is kept. An empty list writes nothing.
  @Override
  public void insertAll(final List<Asset> records) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfAsset.insert(_connection, records);
      return null;
    });
  }

  // Single-record form of insertAll, using the same adapter and the same replace-on-conflict rule.
  @Override
  public void insert(final Asset record) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfAsset.insert(_connection, record);
      return null;
    });
  }

  // Looks up one Asset by id on a read-only connection outside a transaction, and returns null
  // when no row matches. A null id is bound as SQL NULL, and id = NULL is never true in SQL, so
  // getById(null) always returns null.
  @Override
  public Asset getById(final String id) {
    final String _sql = "SELECT * FROM Assets WHERE id = ? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // Column positions are looked up by name in the SELECT * result, so the table's physical
        // column order does not matter. A missing column makes this throw before any row is read.
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _cursorIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _cursorIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
        final int _cursorIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _cursorIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _cursorIndexOfContactName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_name");
        final int _cursorIndexOfContactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Contact_id");
        final int _cursorIndexOfCompanyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Company_name");
        final int _cursorIndexOfCompanyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Company_id");
        final int _cursorIndexOfProductName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Product_name");
        final int _cursorIndexOfProductId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Product_id");
        final int _cursorIndexOfCreatedByEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_email");
        final int _cursorIndexOfCreatedById = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_id");
        final int _cursorIndexOfCreatedByName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreatedBy_name");
        final int _cursorIndexOfParentAssetName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentAsset_name");
        final int _cursorIndexOfParentAssetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentAsset_id");
        final Asset _result;
        // Because of LIMIT 1, step is called at most once. A false result means no match and leads
        // to the null result below.
        if (_stmt.step()) {
          final Appointment _tmpContact;
          // The contact is created only when at least one of its two columns is non-null. For
          // example, Contact_name NULL with Contact_id set gives an Appointment with a null name
          // and that id, while both NULL gives a null contact.
          if (!(_stmt.isNull(_cursorIndexOfContactName) && _stmt.isNull(_cursorIndexOfContactId))) {
            _tmpContact = new Appointment();
            if (_stmt.isNull(_cursorIndexOfContactName)) {
              _tmpContact.setName(null);
            } else {
              _tmpContact.setName(_stmt.getText(_cursorIndexOfContactName));
            }
            if (_stmt.isNull(_cursorIndexOfContactId)) {
              _tmpContact.setId(null);
            } else {
              _tmpContact.setId(_stmt.getText(_cursorIndexOfContactId));
            }
          } else {
            _tmpContact = null;
          }
          final Appointment _tmpCompany;
          if (!(_stmt.isNull(_cursorIndexOfCompanyName) && _stmt.isNull(_cursorIndexOfCompanyId))) {
            _tmpCompany = new Appointment();
            if (_stmt.isNull(_cursorIndexOfCompanyName)) {
              _tmpCompany.setName(null);
            } else {
              _tmpCompany.setName(_stmt.getText(_cursorIndexOfCompanyName));
            }
            if (_stmt.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompany.setId(null);
            } else {
              _tmpCompany.setId(_stmt.getText(_cursorIndexOfCompanyId));
            }
          } else {
            _tmpCompany = null;
          }
          final Appointment _tmpProduct;
          if (!(_stmt.isNull(_cursorIndexOfProductName) && _stmt.isNull(_cursorIndexOfProductId))) {
            _tmpProduct = new Appointment();
            if (_stmt.isNull(_cursorIndexOfProductName)) {
              _tmpProduct.setName(null);
            } else {
              _tmpProduct.setName(_stmt.getText(_cursorIndexOfProductName));
            }
            if (_stmt.isNull(_cursorIndexOfProductId)) {
              _tmpProduct.setId(null);
            } else {
              _tmpProduct.setId(_stmt.getText(_cursorIndexOfProductId));
            }
          } else {
            _tmpProduct = null;
          }
          final CreatedBy _tmpCreatedBy;
          // CreatedBy follows the same rule over three columns: it stays null only when email, id
          // and name are all NULL.
          if (!(_stmt.isNull(_cursorIndexOfCreatedByEmail) && _stmt.isNull(_cursorIndexOfCreatedById) && _stmt.isNull(_cursorIndexOfCreatedByName))) {
            final String _tmpEmail;
            if (_stmt.isNull(_cursorIndexOfCreatedByEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_cursorIndexOfCreatedByEmail);
            }
            final String _tmpId;
            if (_stmt.isNull(_cursorIndexOfCreatedById)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_cursorIndexOfCreatedById);
            }
            final String _tmpName;
            if (_stmt.isNull(_cursorIndexOfCreatedByName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_cursorIndexOfCreatedByName);
            }
            // Unlike Appointment, CreatedBy is built through its constructor, so the argument
            // order email, id, name must match its parameters.
            _tmpCreatedBy = new CreatedBy(_tmpEmail,_tmpId,_tmpName);
          } else {
            _tmpCreatedBy = null;
          }
          final Appointment _tmpParentAsset;
          if (!(_stmt.isNull(_cursorIndexOfParentAssetName) && _stmt.isNull(_cursorIndexOfParentAssetId))) {
            _tmpParentAsset = new Appointment();
            if (_stmt.isNull(_cursorIndexOfParentAssetName)) {
              _tmpParentAsset.setName(null);
            } else {
              _tmpParentAsset.setName(_stmt.getText(_cursorIndexOfParentAssetName));
            }
            if (_stmt.isNull(_cursorIndexOfParentAssetId)) {
              _tmpParentAsset.setId(null);
            } else {
              _tmpParentAsset.setId(_stmt.getText(_cursorIndexOfParentAssetId));
            }
          } else {
            _tmpParentAsset = null;
          }
          // The Asset is made with its no-argument constructor and its plain fields are assigned
          // directly. The nested objects built above are attached afterwards.
          _result = new Asset();
          if (_stmt.isNull(_cursorIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _stmt.getText(_cursorIndexOfId);
          }
          if (_stmt.isNull(_cursorIndexOfName)) {
            _result.name = null;
          } else {
            _result.name = _stmt.getText(_cursorIndexOfName);
          }
          if (_stmt.isNull(_cursorIndexOfRawJson)) {
            _result.rawJson = null;
          } else {
            _result.rawJson = _stmt.getText(_cursorIndexOfRawJson);
          }
          if (_stmt.isNull(_cursorIndexOfCreatedTime)) {
            _result.createdTime = null;
          } else {
            _result.createdTime = _stmt.getText(_cursorIndexOfCreatedTime);
          }
          if (_stmt.isNull(_cursorIndexOfUpdatedSource)) {
            _result.updatedSource = null;
          } else {
            _result.updatedSource = _stmt.getText(_cursorIndexOfUpdatedSource);
          }
          if (_stmt.isNull(_cursorIndexOfUpdatedDateTime)) {
            _result.updatedDateTime = null;
          } else {
            _result.updatedDateTime = _stmt.getText(_cursorIndexOfUpdatedDateTime);
          }
          _result.contact = _tmpContact;
          _result.company = _tmpCompany;
          _result.product = _tmpProduct;
          _result.createdBy = _tmpCreatedBy;
          _result.parentAsset = _tmpParentAsset;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Runs on every path, so the statement is released whether a row was found, none was
        // found, or reading threw.
        _stmt.close();
      }
    });
  }

  // Returns an empty list because every column is bound and read as plain text, so no type
  // converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
