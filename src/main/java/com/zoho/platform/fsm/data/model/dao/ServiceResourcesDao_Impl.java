/*
 * Writes and reads ServiceResource rows in the ServiceResources table of a RoomDatabase, as the
 * implementation of ServiceResourcesDao. Each method runs synchronously on the calling thread
 * through DBUtil.performBlocking. The two insert methods share one insert adapter whose INSERT OR
 * REPLACE statement replaces any existing row it conflicts with. deleteAll empties the table, and
 * getById reads at most one row back into a new entity. The nested crew and user objects are
 * stored in Crew_ and User_ prefixed columns on write and rebuilt from them on read, and isActive
 * is stored as an integer.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.zoho.platform.fsm.data.model.offline.source.main.ServiceResource;
import com.zoho.platform.fsm.data.model.offline.source.sub.CrewSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.User;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ServiceResourcesDao_Impl implements ServiceResourcesDao {
  // Database every statement runs against; the lambdas below shadow this name with the connection
  // that performBlocking hands them.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by insert and insertAll, so both write with the same
  // SQL and the same binding order.
  private final EntityInsertAdapter<ServiceResource> __insertAdapterOfServiceResource;

  public ServiceResourcesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfServiceResource = new EntityInsertAdapter<ServiceResource>() {
      @Override
      @NonNull
      public String createQuery() {
        // The order of this column list fixes the placeholder indexes 1 to 13 used in bind, so
        // adding or moving a column means changing both the list and every index below.
        return "INSERT OR REPLACE INTO `ServiceResources` (`id`,`description`,`isActive`,`name`,`tag`,`type`,`rawJson`,`updatedSource`,`updatedDateTime`,`Crew_id`,`Crew_name`,`User_id`,`User_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final ServiceResource entity) {
        // Each nullable field is bound explicitly as SQL NULL instead of passing null to bindText.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.description == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.description);
        }
        // isActive is a nullable Boolean stored as an integer: true becomes 1, false becomes 0 and
        // null stays NULL, so three states survive the round trip.
        final Integer _tmp;
        if (entity.isActive == null) {
          _tmp = null;
        } else {
          _tmp = entity.isActive ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        if (entity.name == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.name);
        }
        if (entity.tag == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.tag);
        }
        if (entity.type == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.type);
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
        // A null crew writes NULL to both Crew_id and Crew_name, and so does a crew whose id and
        // name are both null, so on read both cases come back as a null crew.
        final CrewSf _tmpCrew = entity.crew;
        if (_tmpCrew != null) {
          if (_tmpCrew.getId() == null) {
            statement.bindNull(10);
          } else {
            statement.bindText(10, _tmpCrew.getId());
          }
          if (_tmpCrew.getName() == null) {
            statement.bindNull(11);
          } else {
            statement.bindText(11, _tmpCrew.getName());
          }
        } else {
          statement.bindNull(10);
          statement.bindNull(11);
        }
        // Same flattening as crew: a missing user and a user with both fields null store identical
        // NULL columns.
        final User _tmpUser = entity.user;
        if (_tmpUser != null) {
          if (_tmpUser.getId() == null) {
            statement.bindNull(12);
          } else {
            statement.bindText(12, _tmpUser.getId());
          }
          if (_tmpUser.getName() == null) {
            statement.bindNull(13);
          } else {
            statement.bindText(13, _tmpUser.getName());
          }
        } else {
          statement.bindNull(12);
          statement.bindNull(13);
        }
      }
    };
  }

  @Override
  public void deleteAll() {
    // Runs as a write inside a transaction, and the statement is closed in finally even if step
    // throws.
    DBUtil.performBlocking(__db, false, true, (__db) -> {
      final SQLiteStatement stmt = __db.prepare("DELETE FROM ServiceResources");
      try {
        stmt.step();
        return null;
      } finally {
        stmt.close();
      }
    });
  }

  @Override
  public void insertAll(final List<ServiceResource> resources) {
    // The whole list is written in one transaction, and rows go in list order, so a later entry
    // that conflicts with an earlier one replaces it.
    DBUtil.performBlocking(__db, false, true, (__db) -> {
      __insertAdapterOfServiceResource.insert(__db, resources);
      return null;
    });
  }

  @Override
  public ServiceResource getById(final String id) {
    // Read-only and outside a transaction. A null id is bound as NULL, and because id = NULL is
    // never true in SQL, a null id finds no row and returns null.
    return DBUtil.performBlocking(__db, true, false, (__db) -> {
      final String _sql = "SELECT * FROM ServiceResources WHERE id = ? LIMIT 1";
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // Column positions are looked up by name before stepping, so the read does not depend on
        // the table's column order; a missing column throws instead of returning wrong data.
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _cursorIndexOfIsActive = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isActive");
        final int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _cursorIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
        final int _cursorIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _cursorIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _cursorIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _cursorIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _cursorIndexOfCrewId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Crew_id");
        final int _cursorIndexOfCrewName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Crew_name");
        final int _cursorIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "User_id");
        final int _cursorIndexOfUserName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "User_name");
        final ServiceResource _result;
        // step() returning false means no row matched, and the method returns null.
        if (_stmt.step()) {
          final CrewSf _tmpCrew;
          // The crew is rebuilt when at least one of its two columns is non-null; for example,
          // Crew_id "c1" with Crew_name NULL gives a CrewSf with id "c1" and a null name.
          if (_stmt.isNull(_cursorIndexOfCrewId) && _stmt.isNull(_cursorIndexOfCrewName)) {
            _tmpCrew = null;
          } else {
            _tmpCrew = new CrewSf();
            final String _tmpId;
            if (_stmt.isNull(_cursorIndexOfCrewId)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_cursorIndexOfCrewId);
            }
            _tmpCrew.setId(_tmpId);
            final String _tmpName;
            if (_stmt.isNull(_cursorIndexOfCrewName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_cursorIndexOfCrewName);
            }
            _tmpCrew.setName(_tmpName);
          }
          final User _tmpUser;
          // Same rule as crew: both User_ columns NULL gives a null user, otherwise a User holding
          // whichever values are present.
          if (_stmt.isNull(_cursorIndexOfUserId) && _stmt.isNull(_cursorIndexOfUserName)) {
            _tmpUser = null;
          } else {
            _tmpUser = new User();
            final String _tmpId_1;
            if (_stmt.isNull(_cursorIndexOfUserId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_cursorIndexOfUserId);
            }
            _tmpUser.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_cursorIndexOfUserName)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_cursorIndexOfUserName);
            }
            _tmpUser.setName(_tmpName_1);
          }
          _result = new ServiceResource();
          if (_stmt.isNull(_cursorIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _stmt.getText(_cursorIndexOfId);
          }
          if (_stmt.isNull(_cursorIndexOfDescription)) {
            _result.description = null;
          } else {
            _result.description = _stmt.getText(_cursorIndexOfDescription);
          }
          final Integer _tmp;
          // Any non-zero stored integer reads back as true, so 1 and 5 both give true, 0 gives
          // false and NULL gives a null Boolean.
          if (_stmt.isNull(_cursorIndexOfIsActive)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_cursorIndexOfIsActive));
          }
          final Boolean _tmpIsActive;
          if (_tmp == null) {
            _tmpIsActive = null;
          } else {
            _tmpIsActive = _tmp != 0;
          }
          _result.isActive = _tmpIsActive;
          if (_stmt.isNull(_cursorIndexOfName)) {
            _result.name = null;
          } else {
            _result.name = _stmt.getText(_cursorIndexOfName);
          }
          if (_stmt.isNull(_cursorIndexOfTag)) {
            _result.tag = null;
          } else {
            _result.tag = _stmt.getText(_cursorIndexOfTag);
          }
          if (_stmt.isNull(_cursorIndexOfType)) {
            _result.type = null;
          } else {
            _result.type = _stmt.getText(_cursorIndexOfType);
          }
          if (_stmt.isNull(_cursorIndexOfRawJson)) {
            _result.rawJson = null;
          } else {
            _result.rawJson = _stmt.getText(_cursorIndexOfRawJson);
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
          _result.crew = _tmpCrew;
          _result.user = _tmpUser;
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
  public void insert(final ServiceResource resource) {
    // Single-entity form of insertAll, with the same replace-on-conflict behaviour inside its own
    // write transaction.
    DBUtil.performBlocking(__db, false, true, (__db) -> {
      __insertAdapterOfServiceResource.insert(__db, resource);
      return null;
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because every column maps straight to a String or an integer without a
    // type converter.
    return Collections.emptyList();
  }
}
