/*
 * Implements SaXSrDao on Room's blocking statement API. The constructor builds one insert adapter,
 * whose bind writes ten scalar fields and three embedded objects into a 17-column row. insert and
 * insertAll both run it inside a write transaction, and deleteAll runs a plain DELETE.
 * getByRalriLorId reads matching rows back: it rebuilds each embedded object from its column group
 * first, then fills a new SaXSr field by field and attaches them. An embedded object whose fields
 * were all null is written as NULLs and comes back as null.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.annotation.NonNull;

import com.zoho.platform.fsm.data.model.offline.source.main.SaXSr;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;
import com.zoho.platform.fsm.data.model.offline.source.sub.RalriLorSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceResourceSf;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.SQLiteStatement;

/**
 * Room implementation of SaXSrDao. The embedded Owner, RalriLorSf and ServiceResourceSf
 * objects are flattened into Owner_*, RalriLor_* and ServiceResource_* columns of the
 * same row.
 */
@SuppressWarnings({"deprecation", "removal"})
public final class SaXSrDao_Impl implements SaXSrDao {
  // The database shared by every method and passed to each performBlocking call.
  private final RoomDatabase __db;

  // The single insert statement used by both insert and insertAll.
  private final EntityInsertAdapter<SaXSr> __insertAdapterOfSaXSr;

  public SaXSrDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSaXSr = new EntityInsertAdapter<SaXSr>() {
      @Override
      @NonNull
      public String createQuery() {
        // There are 17 placeholders in column order. bind must fill 1 to 10 with the scalar
        // fields, 11 to 13 with Owner, 14 and 15 with RalriLor, and 16 and 17 with
        // ServiceResource. OR REPLACE overwrites the whole conflicting row.
        return "INSERT OR REPLACE INTO `SaXSr` (`id`,`currency`,`currencySymbol`,`editable`,`exchangeRate`,`name`,`tag`,`rawJson`,`updatedSource`,`updatedDateTime`,`Owner_email`,`Owner_id`,`Owner_name`,`RalriLor_id`,`RalriLor_name`,`ServiceResource_id`,`ServiceResource_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final SaXSr entity) {
        // Fields are read directly rather than through getters. Each nullable value binds SQL NULL
        // when it is absent.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.currency == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.currency);
        }
        if (entity.currencySymbol == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.currencySymbol);
        }
        // Booleans are stored as 0/1 integers.
        final Integer _tmp;
        // editable is a nullable Boolean, so it keeps three states: null stays NULL, true becomes
        // 1 and false becomes 0.
        if (entity.editable == null) {
          _tmp = null;
        } else {
          _tmp = entity.editable ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        // exchangeRate is unboxed and widened to double for storage. For example, 1.1f is stored
        // as 1.100000023841858, and the float cast on read returns 1.1f again.
        if (entity.exchangeRate == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.exchangeRate);
        }
        if (entity.name == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.name);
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
        // When owner is null, all three Owner_ columns are bound NULL. This is the same outcome as
        // an Owner whose email, id and name are all null, so the two cases cannot be told apart on
        // read.
        final Owner _tmpOwner = entity.owner;
        if (_tmpOwner != null) {
          if (_tmpOwner.getEmail() == null) {
            statement.bindNull(11);
          } else {
            statement.bindText(11, _tmpOwner.getEmail());
          }
          if (_tmpOwner.getId() == null) {
            statement.bindNull(12);
          } else {
            statement.bindText(12, _tmpOwner.getId());
          }
          if (_tmpOwner.getName() == null) {
            statement.bindNull(13);
          } else {
            statement.bindText(13, _tmpOwner.getName());
          }
        } else {
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
        }
        // RalriLor_id is the column getByRalriLorId filters on. A null ralriLor, or one with a
        // null id, leaves that column NULL, and the row can then never be found by that query.
        final RalriLorSf _tmpRalriLor = entity.ralriLor;
        if (_tmpRalriLor != null) {
          if (_tmpRalriLor.getId() == null) {
            statement.bindNull(14);
          } else {
            statement.bindText(14, _tmpRalriLor.getId());
          }
          if (_tmpRalriLor.getName() == null) {
            statement.bindNull(15);
          } else {
            statement.bindText(15, _tmpRalriLor.getName());
          }
        } else {
          statement.bindNull(14);
          statement.bindNull(15);
        }
        // Same pattern for the ServiceResource pair: both columns are NULL when the object is
        // missing.
        final ServiceResourceSf _tmpServiceResource = entity.serviceResource;
        if (_tmpServiceResource != null) {
          if (_tmpServiceResource.getId() == null) {
            statement.bindNull(16);
          } else {
            statement.bindText(16, _tmpServiceResource.getId());
          }
          if (_tmpServiceResource.getName() == null) {
            statement.bindNull(17);
          } else {
            statement.bindText(17, _tmpServiceResource.getName());
          }
        } else {
          statement.bindNull(16);
          statement.bindNull(17);
        }
      }
    };
  }

  // Empty because every column maps to a String, a Boolean stored as an integer, or a number, so
  // no custom converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // The lambda parameter shadows the __db field, so __db here is the connection handed in by
    // performBlocking.
    DBUtil.performBlocking(__db, false, true, (__db) -> {
      final String _sql = "DELETE FROM SaXSr";
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void insertAll(final List<SaXSr> list) {
    // All elements are written in one transaction, each replacing any conflicting row. An empty
    // list writes nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfSaXSr.insert(_connection, list);
      return null;
    });
  }

  @Override
  public void insert(final SaXSr saXSr) {
    // Single-entity form of insertAll, with the same replace-on-conflict behaviour.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfSaXSr.insert(_connection, saXSr);
      return null;
    });
  }

  @Override
  public List<SaXSr> getByRalriLorId(final String saId) {
    // Uses = rather than LIKE, so there are no wildcards. A null saId binds NULL, and = NULL is
    // never true, so the result is then empty.
    final String _sql = "SELECT * FROM SaXSr WHERE RalriLor_id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (saId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, saId);
        }
        // Column positions are resolved by name once per query, so SELECT * column order does not
        // matter. A missing column throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfCurrency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currency");
        final int _columnIndexOfCurrencySymbol = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currencySymbol");
        final int _columnIndexOfEditable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "editable");
        final int _columnIndexOfExchangeRate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "exchangeRate");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _columnIndexOfOwnerEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_id");
        final int _columnIndexOfOwnerName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Owner_name");
        final int _columnIndexOfRalriLorId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "RalriLor_id");
        final int _columnIndexOfRalriLorName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "RalriLor_name");
        final int _columnIndexOfServiceResourceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceResource_id");
        final int _columnIndexOfServiceResourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceResource_name");
        final List<SaXSr> _result = new ArrayList<SaXSr>();
        while (_stmt.step()) {
          // Embedded objects stay null when all of their columns are null.
          final Owner _tmpOwner;
          // Owner becomes null only when all three columns are NULL. A row with only Owner_name
          // set still yields an Owner whose email and id are null.
          if (_stmt.isNull(_columnIndexOfOwnerEmail) && _stmt.isNull(_columnIndexOfOwnerId) && _stmt.isNull(_columnIndexOfOwnerName)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfOwnerEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfOwnerEmail);
            }
            _tmpOwner.setEmail(_tmpEmail);
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfOwnerId)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfOwnerId);
            }
            _tmpOwner.setId(_tmpId);
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfOwnerName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfOwnerName);
            }
            _tmpOwner.setName(_tmpName);
          }
          final RalriLorSf _tmpRalriLor;
          // The same rule for the two RalriLor columns: any non-null column produces a RalriLorSf
          // object.
          if (_stmt.isNull(_columnIndexOfRalriLorId) && _stmt.isNull(_columnIndexOfRalriLorName)) {
            _tmpRalriLor = null;
          } else {
            _tmpRalriLor = new RalriLorSf();
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfRalriLorId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfRalriLorId);
            }
            _tmpRalriLor.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfRalriLorName)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfRalriLorName);
            }
            _tmpRalriLor.setName(_tmpName_1);
          }
          final ServiceResourceSf _tmpServiceResource;
          // The same rule for the two ServiceResource columns.
          if (_stmt.isNull(_columnIndexOfServiceResourceId) && _stmt.isNull(_columnIndexOfServiceResourceName)) {
            _tmpServiceResource = null;
          } else {
            _tmpServiceResource = new ServiceResourceSf();
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfServiceResourceId)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfServiceResourceId);
            }
            _tmpServiceResource.setId(_tmpId_2);
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfServiceResourceName)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfServiceResourceName);
            }
            _tmpServiceResource.setName(_tmpName_2);
          }
          final SaXSr _item;
          // The SaXSr is created after its embedded parts and filled by direct field assignment,
          // mirroring how bind reads the fields.
          _item = new SaXSr();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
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
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfEditable)) {
            _tmp = null;
          } else {
            // Any non-zero stored value reads back as true. A stored 2 gives true, and 0 gives
            // false.
            _tmp = (int) (_stmt.getLong(_columnIndexOfEditable));
          }
          _item.editable = _tmp == null ? null : _tmp != 0;
          if (_stmt.isNull(_columnIndexOfExchangeRate)) {
            _item.exchangeRate = null;
          } else {
            // The column is read as a double and narrowed to float, matching the entity's Float
            // field.
            _item.exchangeRate = (float) (_stmt.getDouble(_columnIndexOfExchangeRate));
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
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
          // The embedded objects built earlier in this iteration are attached last. Any of them
          // may be null under the all-columns-null rule.
          _item.owner = _tmpOwner;
          _item.ralriLor = _tmpRalriLor;
          _item.serviceResource = _tmpServiceResource;
          _result.add(_item);
        }
        // A new list is built for each call, and it is empty when no row matches.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
