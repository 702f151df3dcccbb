/*
 * Stores and reads OfflineData rows through Room. Insert, update, delete and batch insert each run
 * inside a write transaction, while the three queries run read-only and build a fresh entity from
 * every row. The insert adapter turns a primaryId of 0 into NULL so the database picks a new key,
 * and insert hands back the row id of the written row. Update and delete then find a row by that
 * primaryId, and findByGroupId and getGroupIds let callers gather records by their text groupId.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.zoho.platform.fsm.data.model.entity.OfflineData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class OfflineDataDaoAccess_Impl implements OfflineDataDaoAccess {
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll, so both follow the same zero-to-NULL rule for primaryId and
   * the same replace-on-conflict behaviour.
   */
  private final EntityInsertAdapter<OfflineData> __insertAdapterOfOfflineData;

  private final EntityDeleteOrUpdateAdapter<OfflineData> __deleteAdapterOfOfflineData;

  private final EntityDeleteOrUpdateAdapter<OfflineData> __updateAdapterOfOfflineData;

  public OfflineDataDaoAccess_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfOfflineData = new EntityInsertAdapter<OfflineData>() {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns a bound primaryId of 0 into NULL, which lets SQLite assign a new key.
        // For example, an entity with primaryId 0 is stored under a fresh key such as 12. An
        // entity with primaryId 7 keeps 7 and, through OR REPLACE, overwrites any existing row 7.
        return "INSERT OR REPLACE INTO `OfflineData` (`groupId`,`primaryId`,`id`,`requestValues`,`configuration`,`className`,`createdTime`,`modifiedTime`) VALUES (?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final OfflineData entity) {
        if (entity.getGroupId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getGroupId());
        }
        // primaryId and id are primitive ints, so they are always bound as numbers and never as
        // NULL; only the zero case above becomes NULL.
        statement.bindLong(2, entity.getPrimaryId());
        statement.bindLong(3, entity.getId());
        if (entity.getRequestValues() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getRequestValues());
        }
        if (entity.getConfiguration() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getConfiguration());
        }
        if (entity.getClassName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getClassName());
        }
        if (entity.getCreatedTime() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getCreatedTime());
        }
        if (entity.getModifiedTime() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getModifiedTime());
        }
      }
    };
    this.__deleteAdapterOfOfflineData = new EntityDeleteOrUpdateAdapter<OfflineData>() {
      @Override
      @NonNull
      public String createQuery() {
        // Matches by primaryId alone, so the entity's other fields are ignored; a primaryId with
        // no stored row deletes nothing.
        return "DELETE FROM `OfflineData` WHERE `primaryId` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final OfflineData entity) {
        statement.bindLong(1, entity.getPrimaryId());
      }
    };
    this.__updateAdapterOfOfflineData = new EntityDeleteOrUpdateAdapter<OfflineData>() {
      @Override
      @NonNull
      public String createQuery() {
        // The WHERE key comes from the same primaryId that is written at parameter 2, so an update
        // never moves a row to another key. OR ABORT makes a constraint violation throw and undo
        // this statement instead of skipping the row.
        return "UPDATE OR ABORT `OfflineData` SET `groupId` = ?,`primaryId` = ?,`id` = ?,`requestValues` = ?,`configuration` = ?,`className` = ?,`createdTime` = ?,`modifiedTime` = ? WHERE `primaryId` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final OfflineData entity) {
        if (entity.getGroupId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getGroupId());
        }
        statement.bindLong(2, entity.getPrimaryId());
        statement.bindLong(3, entity.getId());
        if (entity.getRequestValues() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getRequestValues());
        }
        if (entity.getConfiguration() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getConfiguration());
        }
        if (entity.getClassName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getClassName());
        }
        if (entity.getCreatedTime() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getCreatedTime());
        }
        if (entity.getModifiedTime() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getModifiedTime());
        }
        // Parameter 9 feeds the WHERE clause; if no row has this primaryId, the update changes
        // nothing and raises no error.
        statement.bindLong(9, entity.getPrimaryId());
      }
    };
  }

  /**
   * insertAndReturnId yields the SQLite row id of the newly written row, which includes a key the
   * database chose when a 0 primaryId was passed. When OR REPLACE removes a conflicting row first,
   * the id is that of the new row.
   */
  @Override
  public Long insert(final OfflineData data) {
    return DBUtil.performBlocking(__db,false, true,
        (_connection) -> __insertAdapterOfOfflineData.insertAndReturnId(_connection, data));
  }

  /**
   * Writes every column from the entity, so a partly filled object overwrites stored values: each
   * null text field becomes NULL in the row.
   */
  @Override
  public void update(final OfflineData data) {
    DBUtil.performBlocking(__db,false, true,
        (_connection) -> {
          __updateAdapterOfOfflineData.handle(_connection, data);
          return null;
        });
  }

  @Override
  public void delete(final OfflineData data) {
    DBUtil.performBlocking(__db,false, true,
        (_connection) -> {
          __deleteAdapterOfOfflineData.handle(_connection, data);
          return null;
        });
  }

  /**
   * One transaction covers the whole list, so an exception on any element rolls back the rows
   * already written in this call. Each element follows the same zero-to-NULL and replace rules as
   * insert.
   */
  @Override
  public void insertAll(final ArrayList<OfflineData> offlineDataArrayList) {
    DBUtil.performBlocking(__db,false, true,
        (_connection) -> {
          __insertAdapterOfOfflineData.insert(_connection, offlineDataArrayList);
          return null;
        });
  }

  /**
   * Runs read-only and outside a transaction; an empty table gives an empty list, not null.
   */
  @Override
  public List<OfflineData> getAll() {
    return DBUtil.performBlocking(__db,true, false,
        (_connection) -> {
          final String _sql = "SELECT * FROM OfflineData";
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            // Columns are found by name, so the column order of SELECT * is irrelevant; a renamed
            // or missing column throws here before any row is read.
            final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
            final int _columnIndexOfPrimaryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "primaryId");
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfRequestValues = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requestValues");
            final int _columnIndexOfConfiguration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configuration");
            final int _columnIndexOfClassName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "className");
            final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
            final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifiedTime");
            final List<OfflineData> _result = new ArrayList<OfflineData>();
            // Each step() moves to the next row and returns false after the last, so one entity is
            // built per row in the order the query returns them.
            while (_stmt.step()) {
              final OfflineData _item;
              _item = new OfflineData();
              final String _tmpGroupId;
              if (_stmt.isNull(_columnIndexOfGroupId)) {
                _tmpGroupId = null;
              } else {
                _tmpGroupId = _stmt.getText(_columnIndexOfGroupId);
              }
              _item.setGroupId(_tmpGroupId);
              final int _tmpPrimaryId;
              // The stored 64-bit integer is narrowed to the entity's int field, so only values
              // inside the int range read back unchanged, and a NULL reads as 0.
              _tmpPrimaryId = (int) (_stmt.getLong(_columnIndexOfPrimaryId));
              _item.setPrimaryId(_tmpPrimaryId);
              final int _tmpId;
              _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
              _item.setId(_tmpId);
              final String _tmpRequestValues;
              if (_stmt.isNull(_columnIndexOfRequestValues)) {
                _tmpRequestValues = null;
              } else {
                _tmpRequestValues = _stmt.getText(_columnIndexOfRequestValues);
              }
              _item.setRequestValues(_tmpRequestValues);
              final String _tmpConfiguration;
              if (_stmt.isNull(_columnIndexOfConfiguration)) {
                _tmpConfiguration = null;
              } else {
                _tmpConfiguration = _stmt.getText(_columnIndexOfConfiguration);
              }
              _item.setConfiguration(_tmpConfiguration);
              final String _tmpClassName;
              if (_stmt.isNull(_columnIndexOfClassName)) {
                _tmpClassName = null;
              } else {
                _tmpClassName = _stmt.getText(_columnIndexOfClassName);
              }
              _item.setClassName(_tmpClassName);
              final String _tmpCreatedTime;
              if (_stmt.isNull(_columnIndexOfCreatedTime)) {
                _tmpCreatedTime = null;
              } else {
                _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
              }
              _item.setCreatedTime(_tmpCreatedTime);
              final String _tmpModifiedTime;
              if (_stmt.isNull(_columnIndexOfModifiedTime)) {
                _tmpModifiedTime = null;
              } else {
                _tmpModifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
              }
              _item.setModifiedTime(_tmpModifiedTime);
              _result.add(_item);
            }
            return _result;
          } finally {
            _stmt.close();
          }
        });
  }

  @Override
  public List<OfflineData> findByGroupId(final String groupId) {
    return DBUtil.performBlocking(__db,true, false,
        (_connection) -> {
          // LIKE is used rather than =, so % and _ inside groupId act as wildcards, and with
          // SQLite's default ASCII letters match regardless of case. For example, "wo_1" also
          // matches "WOx1". A null groupId makes the comparison NULL, so no rows come back.
          final String _sql = "SELECT * FROM OfflineData WHERE groupId LIKE ?";
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            // There is only one placeholder, so the index stays fixed at 1.
            int _argIndex = 1;
            if (groupId == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, groupId);
            }
            final int _columnIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "groupId");
            final int _columnIndexOfPrimaryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "primaryId");
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfRequestValues = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requestValues");
            final int _columnIndexOfConfiguration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configuration");
            final int _columnIndexOfClassName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "className");
            final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdTime");
            final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifiedTime");
            final List<OfflineData> _result = new ArrayList<OfflineData>();
            while (_stmt.step()) {
              final OfflineData _item;
              _item = new OfflineData();
              final String _tmpGroupId;
              if (_stmt.isNull(_columnIndexOfGroupId)) {
                _tmpGroupId = null;
              } else {
                _tmpGroupId = _stmt.getText(_columnIndexOfGroupId);
              }
              _item.setGroupId(_tmpGroupId);
              final int _tmpPrimaryId;
              // The same narrowing to int as in getAll applies to primaryId and id here.
              _tmpPrimaryId = (int) (_stmt.getLong(_columnIndexOfPrimaryId));
              _item.setPrimaryId(_tmpPrimaryId);
              final int _tmpId;
              _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
              _item.setId(_tmpId);
              final String _tmpRequestValues;
              if (_stmt.isNull(_columnIndexOfRequestValues)) {
                _tmpRequestValues = null;
              } else {
                _tmpRequestValues = _stmt.getText(_columnIndexOfRequestValues);
              }
              _item.setRequestValues(_tmpRequestValues);
              final String _tmpConfiguration;
              if (_stmt.isNull(_columnIndexOfConfiguration)) {
                _tmpConfiguration = null;
              } else {
                _tmpConfiguration = _stmt.getText(_columnIndexOfConfiguration);
              }
              _item.setConfiguration(_tmpConfiguration);
              final String _tmpClassName;
              if (_stmt.isNull(_columnIndexOfClassName)) {
                _tmpClassName = null;
              } else {
                _tmpClassName = _stmt.getText(_columnIndexOfClassName);
              }
              _item.setClassName(_tmpClassName);
              final String _tmpCreatedTime;
              if (_stmt.isNull(_columnIndexOfCreatedTime)) {
                _tmpCreatedTime = null;
              } else {
                _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
              }
              _item.setCreatedTime(_tmpCreatedTime);
              final String _tmpModifiedTime;
              if (_stmt.isNull(_columnIndexOfModifiedTime)) {
                _tmpModifiedTime = null;
              } else {
                _tmpModifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
              }
              _item.setModifiedTime(_tmpModifiedTime);
              _result.add(_item);
            }
            return _result;
          } finally {
            _stmt.close();
          }
        });
  }

  @Override
  public List<String> getGroupIds() {
    return DBUtil.performBlocking(__db,true, false,
        (_connection) -> {
          // DISTINCT collapses repeated groupIds, and all rows with a NULL groupId together
          // contribute a single null entry to the list.
          final String _sql = "SELECT DISTINCT groupId from OfflineData";
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            final List<String> _result = new ArrayList<String>();
            while (_stmt.step()) {
              final String _item;
              // The query returns one column, so it is read by position 0 rather than looked up by
              // name.
              if (_stmt.isNull(0)) {
                _item = null;
              } else {
                _item = _stmt.getText(0);
              }
              _result.add(_item);
            }
            return _result;
          } finally {
            _stmt.close();
          }
        });
  }

  /**
   * Empty because every column maps to a String or number that needs no type converter.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
