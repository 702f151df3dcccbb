/*
 * Implements CrewXServiceResourcesDao, mapping each CrewXServiceResources object to one row of the
 * CrewXServiceResources table. One insert adapter serves both insert and insertAll, binding the
 * scalar fields and flattening the crew and service resource objects into id and name column
 * pairs. getByCrewId reverses that mapping and rebuilds a nested object only when one of its
 * columns is non-null. Writes run in a writable transaction and the read runs read-only, each
 * through DBUtil.performBlocking on the shared database.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.zoho.platform.fsm.data.model.offline.source.main.CrewXServiceResources;
import com.zoho.platform.fsm.data.model.offline.source.sub.CrewSf;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceResourceSf;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

public final class CrewXServiceResourcesDao_Impl implements CrewXServiceResourcesDao {
  private final RoomDatabase database;

  /**
   * Created once in the constructor so every insert reuses the same statement text and binding
   * order.
   */
  private final EntityInsertAdapter<CrewXServiceResources> insertAdapterOfCrewXServiceResources;

  public CrewXServiceResourcesDao_Impl(@NonNull final RoomDatabase __db) {
    this.database = __db;
    this.insertAdapterOfCrewXServiceResources = new EntityInsertAdapter<CrewXServiceResources>() {
      @Override
      @NonNull
      public String createQuery() {
        // Thirteen placeholders are filled by position in bind, so this column list and those
        // indexes must change together. OR REPLACE makes a row with a conflicting key replace the
        // stored one.
        return "INSERT OR REPLACE INTO `CrewXServiceResources` (`id`,`endDateTime`,`isActive`,`name`,`startDateTime`,`tag`,`rawJson`,`updatedSource`,`updatedDateTime`,`Crew_id`,`Crew_name`,`ServiceResource_id`,`ServiceResource_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Null references bind SQL NULL, so nullable fields such as isActive come back as null
      // rather than false.
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final CrewXServiceResources entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.endDateTime == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.endDateTime);
        }
        // Booleans are stored as 0/1 integers.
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
        if (entity.startDateTime == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.startDateTime);
        }
        if (entity.tag == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.tag);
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
        // With no crew, both Crew_id and Crew_name are NULL. A crew with a null id and name writes
        // the same two NULLs, so getByCrewId reads both cases back as a null crew. serviceResource
        // uses columns 12 and 13 in the same way.
        if (entity.crew != null) {
          if (entity.crew.getId() == null) {
            statement.bindNull(10);
          } else {
            statement.bindText(10, entity.crew.getId());
          }
          if (entity.crew.getName() == null) {
            statement.bindNull(11);
          } else {
            statement.bindText(11, entity.crew.getName());
          }
        } else {
          statement.bindNull(10);
          statement.bindNull(11);
        }
        if (entity.serviceResource != null) {
          if (entity.serviceResource.getId() == null) {
            statement.bindNull(12);
          } else {
            statement.bindText(12, entity.serviceResource.getId());
          }
          if (entity.serviceResource.getName() == null) {
            statement.bindNull(13);
          } else {
            statement.bindText(13, entity.serviceResource.getName());
          }
        } else {
          statement.bindNull(12);
          statement.bindNull(13);
        }
      }
    };
  }

  /**
   * No type converters are needed, because every field binds directly as text or integer.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Clears the whole table in a writable transaction. The finally block closes the statement even
   * if the DELETE fails.
   */
  @Override
  public void deleteAll() {
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      final String _sql = "DELETE FROM CrewXServiceResources";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * The list is inserted as one transaction, and each element replaces a conflicting row.
   */
  @Override
  public void insertAll(final List<CrewXServiceResources> workOrders) {
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      insertAdapterOfCrewXServiceResources.insert(_connection, workOrders);
      return null;
    });
  }

  /**
   * Returns every row whose Crew_id equals id, as a new list that is empty when none match. A null
   * id binds NULL, and Crew_id = NULL is never true in SQL, so rows with no crew can't be fetched
   * this way.
   */
  @Override
  public List<CrewXServiceResources> getByCrewId(final String id) {
    return DBUtil.performBlocking(database, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM CrewXServiceResources WHERE Crew_id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // Indexes are resolved by column name before reading any row. A missing column throws here
        // instead of yielding shifted values.
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfEndDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endDateTime");
        final int _cursorIndexOfIsActive = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isActive");
        final int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _cursorIndexOfStartDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startDateTime");
        final int _cursorIndexOfTag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag");
        final int _cursorIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _cursorIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedSource");
        final int _cursorIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedDateTime");
        final int _cursorIndexOfCrewId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Crew_id");
        final int _cursorIndexOfCrewName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Crew_name");
        final int _cursorIndexOfServiceResourceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceResource_id");
        final int _cursorIndexOfServiceResourceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ServiceResource_name");
        final List<CrewXServiceResources> _result = new ArrayList<CrewXServiceResources>();
        while (_stmt.step()) {
          final CrewXServiceResources _item;
          final CrewSf _tmpCrew;
          // For example, Crew_id 'C1' with a NULL Crew_name gives a CrewSf with id C1 and a null
          // name, while two NULLs leave the crew null.
          if (_stmt.isNull(_cursorIndexOfCrewId) && _stmt.isNull(_cursorIndexOfCrewName)) {
            _tmpCrew = null;
          } else {
            _tmpCrew = new CrewSf();
            if (_stmt.isNull(_cursorIndexOfCrewId)) {
              _tmpCrew.setId(null);
            } else {
              _tmpCrew.setId(_stmt.getText(_cursorIndexOfCrewId));
            }
            if (_stmt.isNull(_cursorIndexOfCrewName)) {
              _tmpCrew.setName(null);
            } else {
              _tmpCrew.setName(_stmt.getText(_cursorIndexOfCrewName));
            }
          }
          final ServiceResourceSf _tmpServiceResource;
          if (_stmt.isNull(_cursorIndexOfServiceResourceId) && _stmt.isNull(_cursorIndexOfServiceResourceName)) {
            _tmpServiceResource = null;
          } else {
            _tmpServiceResource = new ServiceResourceSf();
            if (_stmt.isNull(_cursorIndexOfServiceResourceId)) {
              _tmpServiceResource.setId(null);
            } else {
              _tmpServiceResource.setId(_stmt.getText(_cursorIndexOfServiceResourceId));
            }
            if (_stmt.isNull(_cursorIndexOfServiceResourceName)) {
              _tmpServiceResource.setName(null);
            } else {
              _tmpServiceResource.setName(_stmt.getText(_cursorIndexOfServiceResourceName));
            }
          }
          _item = new CrewXServiceResources();
          if (_stmt.isNull(_cursorIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_cursorIndexOfId);
          }
          if (_stmt.isNull(_cursorIndexOfEndDateTime)) {
            _item.endDateTime = null;
          } else {
            _item.endDateTime = _stmt.getText(_cursorIndexOfEndDateTime);
          }
          final Integer _tmp;
          if (_stmt.isNull(_cursorIndexOfIsActive)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_cursorIndexOfIsActive));
          }
          // Reads 0 as false, any other integer as true, and NULL as null.
          _item.isActive = _tmp == null ? null : _tmp != 0;
          if (_stmt.isNull(_cursorIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_cursorIndexOfName);
          }
          if (_stmt.isNull(_cursorIndexOfStartDateTime)) {
            _item.startDateTime = null;
          } else {
            _item.startDateTime = _stmt.getText(_cursorIndexOfStartDateTime);
          }
          if (_stmt.isNull(_cursorIndexOfTag)) {
            _item.tag = null;
          } else {
            _item.tag = _stmt.getText(_cursorIndexOfTag);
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
          // Nested objects are attached after the scalar fields, so the both-NULL case leaves a
          // null field.
          _item.crew = _tmpCrew;
          _item.serviceResource = _tmpServiceResource;
          _result.add(_item);
        }
        return _result;
      } finally {
        // Runs on both normal return and exception, so the statement is always released.
        _stmt.close();
      }
    });
  }

  /**
   * Same adapter and transaction as insertAll, applied to a single row.
   */
  @Override
  public void insert(final CrewXServiceResources crew) {
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      insertAdapterOfCrewXServiceResources.insert(_connection, crew);
      return null;
    });
  }
}
