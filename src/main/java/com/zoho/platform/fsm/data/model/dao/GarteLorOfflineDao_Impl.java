/*
 * Stores and loads GarteLorOffline entities in the JobSheetsOffline table. Each call runs on the
 * shared RoomDatabase through DBUtil.performBlocking: writes run in a read-write transaction and
 * reads run read-only. Inserts and the full-row update go through two adapters built once in the
 * constructor, and both bind the same fourteen values in column order. Each read prepares a
 * SELECT, binds its filter, resolves column indexes by name, then steps through the rows,
 * rebuilding each entity and its ParentId. Deletes prepare and step one statement each. Every
 * statement a method prepares itself is closed in finally.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorOffline;
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

/**
 * Data-access object over the JobSheetsOffline table. Each GarteLorOffline maps to one row. Its
 * ParentId is flattened into the ParentId_id, ParentId_name and ParentId_module columns, and its
 * two booleans are stored as 1 or 0.
 */
public final class GarteLorOfflineDao_Impl implements GarteLorOfflineDao {
  /**
   * The one database every method runs against. Each call gets its connection through
   * DBUtil.performBlocking instead of holding one, so the DAO keeps no connection state between
   * calls.
   */
  private final RoomDatabase __db;

  /**
   * Built once and shared by insert and insertAll, so both write identical SQL and bindings.
   * Because of INSERT OR REPLACE, a new row that clashes with an existing row on a unique or
   * primary key replaces that row instead of failing.
   */
  private final EntityInsertAdapter<GarteLorOffline> __insertAdapterOfGarteLorOffline;

  /**
   * Used only by update. It rewrites all fourteen columns of the row matched by id, so any field
   * left null on the entity overwrites the stored value with NULL instead of keeping it.
   */
  private final EntityDeleteOrUpdateAdapter<GarteLorOffline> __updateAdapterOfGarteLorOffline;

  /**
   * Only stores the database and builds the two adapters; no statement is prepared or run here.
   */
  public GarteLorOfflineDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies only the SQL text and the binding of one entity; the adapter
    // base class prepares, steps and closes the statement around them.
    this.__insertAdapterOfGarteLorOffline = new EntityInsertAdapter<GarteLorOffline>() {
      @Override
      @NonNull
      public String createQuery() {
        // The column list fixes the parameter numbers used in bind: position 1 is id and position
        // 14 is ParentId_module. Adding or reordering a column means renumbering every bind call
        // below, and the update adapter's as well.
        return "INSERT OR REPLACE INTO `JobSheetsOffline` (`id`,`name`,`status`,`description`,`rawJson`,`layoutId`,`layoutName`,`formId`,`syncStatus`,`isNotSynced`,`isOnlineCreated`,`ParentId_id`,`ParentId_name`,`ParentId_module`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each String field binds NULL when it is null and text otherwise, so a null name is stored
      // as SQL NULL rather than as text.
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final GarteLorOffline entity) {
        // A null id is bound as NULL, not rejected; whether the insert then succeeds depends on
        // the table's constraints, which this code does not check.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getStatus());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getDescription());
        }
        if (entity.getRawJson() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getRawJson());
        }
        if (entity.getLayoutId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getLayoutId());
        }
        if (entity.getLayoutName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getLayoutName());
        }
        if (entity.getFormId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getFormId());
        }
        // syncStatus is a primitive int, so it has no null case and is always stored as a number.
        statement.bindLong(9, entity.getSyncStatus());
        // Booleans become 1 or 0. The read methods turn any nonzero value back into true, so a
        // stored 1 round-trips to true.
        final int _tmp = entity.isNotSynced() ? 1 : 0;
        statement.bindLong(10, _tmp);
        final int _tmp_1 = entity.isOnlineCreated() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        // The ParentId object is read without a null check, so every entity passed in must carry
        // one; only its three fields may be null, and each binds NULL on its own.
        final ParentId _tmpParentIdAlias = entity.getParentId();
        // ParentId's fields fill the last three placeholders, 12 to 14, matching the flattened
        // columns at the end of the column list.
        if (_tmpParentIdAlias.getId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, _tmpParentIdAlias.getId());
        }
        if (_tmpParentIdAlias.getName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, _tmpParentIdAlias.getName());
        }
        if (_tmpParentIdAlias.getModule() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, _tmpParentIdAlias.getModule());
        }
      }
    };
    this.__updateAdapterOfGarteLorOffline = new EntityDeleteOrUpdateAdapter<GarteLorOffline>() {
      @Override
      @NonNull
      public String createQuery() {
        // Sets every column, including id, then matches on the id in parameter 15. OR ABORT ends
        // this statement with an error on a constraint violation instead of replacing rows. If no
        // row has that id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `JobSheetsOffline` SET `id` = ?,`name` = ?,`status` = ?,`description` = ?,`rawJson` = ?,`layoutId` = ?,`layoutName` = ?,`formId` = ?,`syncStatus` = ?,`isNotSynced` = ?,`isOnlineCreated` = ?,`ParentId_id` = ?,`ParentId_name` = ?,`ParentId_module` = ? WHERE `id` = ?";
      }

      // Binds the same fourteen values in the same order as the insert adapter. The two copies
      // must be kept in step, since a mismatch would write one field into another column.
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final GarteLorOffline entity) {
        // Parameter 1 and parameter 15 both come from getId(), so SET id = ? writes back the same
        // id it matched; this adapter cannot move a row to a new id.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getStatus());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getDescription());
        }
        if (entity.getRawJson() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getRawJson());
        }
        if (entity.getLayoutId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getLayoutId());
        }
        if (entity.getLayoutName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getLayoutName());
        }
        if (entity.getFormId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getFormId());
        }
        statement.bindLong(9, entity.getSyncStatus());
        final int _tmp = entity.isNotSynced() ? 1 : 0;
        statement.bindLong(10, _tmp);
        final int _tmp_1 = entity.isOnlineCreated() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        // As in the insert adapter, getParentId() must not return null here, because its getters
        // are called directly.
        final ParentId _tmpParentIdAlias = entity.getParentId();
        if (_tmpParentIdAlias.getId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, _tmpParentIdAlias.getId());
        }
        if (_tmpParentIdAlias.getName() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, _tmpParentIdAlias.getName());
        }
        if (_tmpParentIdAlias.getModule() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, _tmpParentIdAlias.getModule());
        }
        // Key for the WHERE clause
        if (entity.getId() == null) {
          // A null id binds NULL, and `id = NULL` is never true in SQL, so updating an entity with
          // a null id changes no row.
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getId());
        }
      }
    };
  }

  @Override
  public void insertAll(final List<GarteLorOffline> jobSheets) {
    // The flags passed are isReadOnly false and inTransaction true, so the whole list is written
    // in one transaction and an exception part-way rolls back the rows already inserted in this
    // call. An empty list runs the transaction with nothing to insert.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfGarteLorOffline.insert(_connection, jobSheets);
      return null;
    });
  }

  @Override
  public void insert(final GarteLorOffline garteLor) {
    // Takes the same path as insertAll with a single entity. Because of OR REPLACE, inserting an
    // entity whose key already exists overwrites the stored row, which makes this usable as an
    // upsert.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfGarteLorOffline.insert(_connection, garteLor);
      return null;
    });
  }

  @Override
  public List<GarteLorOffline> getByParentIdAndOnlineCreated(final String saId,
      final boolean isOnlineCreated) {
    // ORDER BY id DESC sorts by the stored id values from largest to smallest, so this is the only
    // list query here whose row order is fixed.
    final String _sql = "SELECT * FROM JobSheetsOffline WHERE ParentId_id = ? AND isOnlineCreated = ? ORDER BY id DESC";
    // Reads pass isReadOnly true and inTransaction false, the reverse of the write methods.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null saId binds NULL, and `ParentId_id = NULL` never evaluates true, so a null parent
        // returns an empty list, not the rows with a null parent.
        if (saId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, saId);
        }
        // _argIndex is set to the fixed position 2, matching the second ? in the SQL.
        _argIndex = 2;
        // The flag is compared with `=`, so only rows storing exactly 1 (for true) or 0 (for
        // false) match. A row holding 2 would match neither, though it reads back as true.
        final int _tmp = isOnlineCreated ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        // Column positions are looked up by name once, before the loop, so each row is read with
        // fixed indexes. getColumnIndexOrThrow throws if the result set lacks that column.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfLayoutId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layoutId");
        final int _columnIndexOfLayoutName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layoutName");
        final int _columnIndexOfFormId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formId");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isOnlineCreated");
        final int _columnIndexOfParentIdId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_id");
        final int _columnIndexOfParentIdName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_name");
        final int _columnIndexOfParentIdModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_module");
        // Stays empty when no row matches, so callers get an empty list, never null.
        final List<GarteLorOffline> _result = new ArrayList<GarteLorOffline>();
        // step() moves to the next row and returns false after the last one, so each pass maps
        // exactly one row.
        while (_stmt.step()) {
          final GarteLorOffline _item;
          final String _tmpIdAlias;
          // Every text column is checked for NULL before getText, so SQL NULL comes back as Java
          // null.
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpIdAlias = null;
          } else {
            _tmpIdAlias = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpNameAlias;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpNameAlias = null;
          } else {
            _tmpNameAlias = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          final String _tmpDescriptionAlias;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescriptionAlias = null;
          } else {
            _tmpDescriptionAlias = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpRawJsonAlias;
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _tmpRawJsonAlias = null;
          } else {
            _tmpRawJsonAlias = _stmt.getText(_columnIndexOfRawJson);
          }
          final String _tmpLayoutId;
          if (_stmt.isNull(_columnIndexOfLayoutId)) {
            _tmpLayoutId = null;
          } else {
            _tmpLayoutId = _stmt.getText(_columnIndexOfLayoutId);
          }
          final String _tmpLayoutName;
          if (_stmt.isNull(_columnIndexOfLayoutName)) {
            _tmpLayoutName = null;
          } else {
            _tmpLayoutName = _stmt.getText(_columnIndexOfLayoutName);
          }
          final String _tmpFormIdAlias;
          if (_stmt.isNull(_columnIndexOfFormId)) {
            _tmpFormIdAlias = null;
          } else {
            _tmpFormIdAlias = _stmt.getText(_columnIndexOfFormId);
          }
          final int _tmpSyncStatus;
          // The 64-bit value is cast to int, so a stored value outside the int range would be
          // truncated. The adapters only ever store an int here.
          _tmpSyncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          final boolean _tmpIsNotSynced;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          // Any nonzero value reads as true: 1 or 2 give true, and 0 gives false.
          _tmpIsNotSynced = _tmp_1 != 0;
          final boolean _tmpIsOnlineCreated;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          _tmpIsOnlineCreated = _tmp_2 != 0;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfParentIdId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfParentIdId);
          }
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfParentIdName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfParentIdName);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfParentIdModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfParentIdModule);
          }
          // ParentId is always created, even when all three columns are NULL. A mapped entity
          // therefore never has a null ParentId and can be passed straight back to insert or
          // update.
          final ParentId _tmpParentIdAlias = new ParentId(_tmpId,_tmpName,_tmpModule);
          // The constructor takes ParentId as its sixth argument, after rawJson, not last as in
          // the column order. This argument order must match the GarteLorOffline constructor.
          _item = new GarteLorOffline(_tmpIdAlias,_tmpNameAlias,_tmpStatus,_tmpDescriptionAlias,_tmpRawJsonAlias,_tmpParentIdAlias,_tmpLayoutId,_tmpLayoutName,_tmpFormIdAlias,_tmpSyncStatus,_tmpIsNotSynced,_tmpIsOnlineCreated);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement whether mapping succeeds or throws.
        _stmt.close();
      }
    });
  }

  @Override
  public void update(final GarteLorOffline garteLor) {
    // Writes in a transaction like the inserts. The lambda returns null, so the caller gets no row
    // count and cannot tell a missing row from an updated one.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfGarteLorOffline.handle(_connection, garteLor);
      return null;
    });
  }

  @Override
  public List<GarteLorOffline> getUnsyncedOnlineCreatedByParentId(final String saId) {
    // The bare columns act as conditions. SQLite treats nonzero as true, so a row matches when
    // both isOnlineCreated and isNotSynced are nonzero. There is no ORDER BY, so row order is
    // whatever SQLite returns.
    final String _sql = "SELECT * FROM JobSheetsOffline WHERE ParentId_id = ? AND isOnlineCreated AND isNotSynced";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // As in the other parent-filtered queries, a null saId matches no rows.
        if (saId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, saId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfLayoutId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layoutId");
        final int _columnIndexOfLayoutName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layoutName");
        final int _columnIndexOfFormId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formId");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isOnlineCreated");
        final int _columnIndexOfParentIdId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_id");
        final int _columnIndexOfParentIdName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_name");
        final int _columnIndexOfParentIdModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_module");
        // The row mapping below is repeated in each read method, so a change to the columns or to
        // the GarteLorOffline constructor must be made in all four copies.
        final List<GarteLorOffline> _result = new ArrayList<GarteLorOffline>();
        while (_stmt.step()) {
          final GarteLorOffline _item;
          final String _tmpIdAlias;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpIdAlias = null;
          } else {
            _tmpIdAlias = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpNameAlias;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpNameAlias = null;
          } else {
            _tmpNameAlias = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          final String _tmpDescriptionAlias;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescriptionAlias = null;
          } else {
            _tmpDescriptionAlias = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpRawJsonAlias;
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _tmpRawJsonAlias = null;
          } else {
            _tmpRawJsonAlias = _stmt.getText(_columnIndexOfRawJson);
          }
          final String _tmpLayoutId;
          if (_stmt.isNull(_columnIndexOfLayoutId)) {
            _tmpLayoutId = null;
          } else {
            _tmpLayoutId = _stmt.getText(_columnIndexOfLayoutId);
          }
          final String _tmpLayoutName;
          if (_stmt.isNull(_columnIndexOfLayoutName)) {
            _tmpLayoutName = null;
          } else {
            _tmpLayoutName = _stmt.getText(_columnIndexOfLayoutName);
          }
          final String _tmpFormIdAlias;
          if (_stmt.isNull(_columnIndexOfFormId)) {
            _tmpFormIdAlias = null;
          } else {
            _tmpFormIdAlias = _stmt.getText(_columnIndexOfFormId);
          }
          final int _tmpSyncStatus;
          _tmpSyncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          final boolean _tmpIsNotSynced;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          _tmpIsNotSynced = _tmp != 0;
          final boolean _tmpIsOnlineCreated;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          _tmpIsOnlineCreated = _tmp_1 != 0;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfParentIdId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfParentIdId);
          }
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfParentIdName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfParentIdName);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfParentIdModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfParentIdModule);
          }
          final ParentId _tmpParentIdAlias = new ParentId(_tmpId,_tmpName,_tmpModule);
          _item = new GarteLorOffline(_tmpIdAlias,_tmpNameAlias,_tmpStatus,_tmpDescriptionAlias,_tmpRawJsonAlias,_tmpParentIdAlias,_tmpLayoutId,_tmpLayoutName,_tmpFormIdAlias,_tmpSyncStatus,_tmpIsNotSynced,_tmpIsOnlineCreated);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<GarteLorOffline> getUnsyncedOfflineCreatedByParentId(final String saId) {
    // NOT isOnlineCreated selects rows holding 0, the complement of
    // getUnsyncedOnlineCreatedByParentId for 0/1 values. Together the two return every unsynced
    // row under a parent, since the adapters always store 1 or 0.
    final String _sql = "SELECT * FROM JobSheetsOffline WHERE ParentId_id = ? AND NOT isOnlineCreated AND isNotSynced";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (saId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, saId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfLayoutId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layoutId");
        final int _columnIndexOfLayoutName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layoutName");
        final int _columnIndexOfFormId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formId");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isOnlineCreated");
        final int _columnIndexOfParentIdId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_id");
        final int _columnIndexOfParentIdName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_name");
        final int _columnIndexOfParentIdModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_module");
        final List<GarteLorOffline> _result = new ArrayList<GarteLorOffline>();
        while (_stmt.step()) {
          final GarteLorOffline _item;
          final String _tmpIdAlias;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpIdAlias = null;
          } else {
            _tmpIdAlias = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpNameAlias;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpNameAlias = null;
          } else {
            _tmpNameAlias = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          final String _tmpDescriptionAlias;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescriptionAlias = null;
          } else {
            _tmpDescriptionAlias = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpRawJsonAlias;
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _tmpRawJsonAlias = null;
          } else {
            _tmpRawJsonAlias = _stmt.getText(_columnIndexOfRawJson);
          }
          final String _tmpLayoutId;
          if (_stmt.isNull(_columnIndexOfLayoutId)) {
            _tmpLayoutId = null;
          } else {
            _tmpLayoutId = _stmt.getText(_columnIndexOfLayoutId);
          }
          final String _tmpLayoutName;
          if (_stmt.isNull(_columnIndexOfLayoutName)) {
            _tmpLayoutName = null;
          } else {
            _tmpLayoutName = _stmt.getText(_columnIndexOfLayoutName);
          }
          final String _tmpFormIdAlias;
          if (_stmt.isNull(_columnIndexOfFormId)) {
            _tmpFormIdAlias = null;
          } else {
            _tmpFormIdAlias = _stmt.getText(_columnIndexOfFormId);
          }
          final int _tmpSyncStatus;
          _tmpSyncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          final boolean _tmpIsNotSynced;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          _tmpIsNotSynced = _tmp != 0;
          final boolean _tmpIsOnlineCreated;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          _tmpIsOnlineCreated = _tmp_1 != 0;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfParentIdId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfParentIdId);
          }
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfParentIdName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfParentIdName);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfParentIdModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfParentIdModule);
          }
          final ParentId _tmpParentIdAlias = new ParentId(_tmpId,_tmpName,_tmpModule);
          _item = new GarteLorOffline(_tmpIdAlias,_tmpNameAlias,_tmpStatus,_tmpDescriptionAlias,_tmpRawJsonAlias,_tmpParentIdAlias,_tmpLayoutId,_tmpLayoutName,_tmpFormIdAlias,_tmpSyncStatus,_tmpIsNotSynced,_tmpIsOnlineCreated);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<GarteLorOffline> getUnsynced() {
    // Has no parent filter, so it returns every unsynced row across all parents, in unspecified
    // order. The query takes no parameters, so nothing is bound before the column lookup.
    final String _sql = "SELECT * FROM JobSheetsOffline WHERE isNotSynced";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are resolved before any row is read, so a missing column throws even when the
        // table is empty.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfLayoutId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layoutId");
        final int _columnIndexOfLayoutName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layoutName");
        final int _columnIndexOfFormId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formId");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isOnlineCreated");
        final int _columnIndexOfParentIdId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_id");
        final int _columnIndexOfParentIdName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_name");
        final int _columnIndexOfParentIdModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_module");
        final List<GarteLorOffline> _result = new ArrayList<GarteLorOffline>();
        while (_stmt.step()) {
          final GarteLorOffline _item;
          final String _tmpIdAlias;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpIdAlias = null;
          } else {
            _tmpIdAlias = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpNameAlias;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpNameAlias = null;
          } else {
            _tmpNameAlias = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          final String _tmpDescriptionAlias;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescriptionAlias = null;
          } else {
            _tmpDescriptionAlias = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpRawJsonAlias;
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _tmpRawJsonAlias = null;
          } else {
            _tmpRawJsonAlias = _stmt.getText(_columnIndexOfRawJson);
          }
          final String _tmpLayoutId;
          if (_stmt.isNull(_columnIndexOfLayoutId)) {
            _tmpLayoutId = null;
          } else {
            _tmpLayoutId = _stmt.getText(_columnIndexOfLayoutId);
          }
          final String _tmpLayoutName;
          if (_stmt.isNull(_columnIndexOfLayoutName)) {
            _tmpLayoutName = null;
          } else {
            _tmpLayoutName = _stmt.getText(_columnIndexOfLayoutName);
          }
          final String _tmpFormIdAlias;
          if (_stmt.isNull(_columnIndexOfFormId)) {
            _tmpFormIdAlias = null;
          } else {
            _tmpFormIdAlias = _stmt.getText(_columnIndexOfFormId);
          }
          final int _tmpSyncStatus;
          _tmpSyncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          final boolean _tmpIsNotSynced;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          _tmpIsNotSynced = _tmp != 0;
          final boolean _tmpIsOnlineCreated;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          _tmpIsOnlineCreated = _tmp_1 != 0;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfParentIdId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfParentIdId);
          }
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfParentIdName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfParentIdName);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfParentIdModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfParentIdModule);
          }
          final ParentId _tmpParentIdAlias = new ParentId(_tmpId,_tmpName,_tmpModule);
          _item = new GarteLorOffline(_tmpIdAlias,_tmpNameAlias,_tmpStatus,_tmpDescriptionAlias,_tmpRawJsonAlias,_tmpParentIdAlias,_tmpLayoutId,_tmpLayoutName,_tmpFormIdAlias,_tmpSyncStatus,_tmpIsNotSynced,_tmpIsOnlineCreated);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Only the first result row is mapped. If no row matches, including when garteLorId is null, the
   * method returns null.
   */
  @Override
  public GarteLorOffline getById(final String garteLorId) {
    // Matches on the same id column that the update adapter uses as its key.
    final String _sql = "SELECT * FROM JobSheetsOffline WHERE id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (garteLorId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, garteLorId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawJson");
        final int _columnIndexOfLayoutId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layoutId");
        final int _columnIndexOfLayoutName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layoutName");
        final int _columnIndexOfFormId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "formId");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isOnlineCreated");
        final int _columnIndexOfParentIdId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_id");
        final int _columnIndexOfParentIdName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_name");
        final int _columnIndexOfParentIdModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_module");
        // _result is final and assigned in both branches, so the no-match case sets null
        // explicitly.
        final GarteLorOffline _result;
        // Only one step() is made. Any further matching rows are never read and are dropped when
        // the statement closes in finally.
        if (_stmt.step()) {
          final String _tmpIdAlias;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpIdAlias = null;
          } else {
            _tmpIdAlias = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpNameAlias;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpNameAlias = null;
          } else {
            _tmpNameAlias = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpStatus;
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null;
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
          }
          final String _tmpDescriptionAlias;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescriptionAlias = null;
          } else {
            _tmpDescriptionAlias = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpRawJsonAlias;
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _tmpRawJsonAlias = null;
          } else {
            _tmpRawJsonAlias = _stmt.getText(_columnIndexOfRawJson);
          }
          final String _tmpLayoutId;
          if (_stmt.isNull(_columnIndexOfLayoutId)) {
            _tmpLayoutId = null;
          } else {
            _tmpLayoutId = _stmt.getText(_columnIndexOfLayoutId);
          }
          final String _tmpLayoutName;
          if (_stmt.isNull(_columnIndexOfLayoutName)) {
            _tmpLayoutName = null;
          } else {
            _tmpLayoutName = _stmt.getText(_columnIndexOfLayoutName);
          }
          final String _tmpFormIdAlias;
          if (_stmt.isNull(_columnIndexOfFormId)) {
            _tmpFormIdAlias = null;
          } else {
            _tmpFormIdAlias = _stmt.getText(_columnIndexOfFormId);
          }
          final int _tmpSyncStatus;
          _tmpSyncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          final boolean _tmpIsNotSynced;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          _tmpIsNotSynced = _tmp != 0;
          final boolean _tmpIsOnlineCreated;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          _tmpIsOnlineCreated = _tmp_1 != 0;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfParentIdId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfParentIdId);
          }
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfParentIdName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfParentIdName);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfParentIdModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfParentIdModule);
          }
          final ParentId _tmpParentIdAlias = new ParentId(_tmpId,_tmpName,_tmpModule);
          _result = new GarteLorOffline(_tmpIdAlias,_tmpNameAlias,_tmpStatus,_tmpDescriptionAlias,_tmpRawJsonAlias,_tmpParentIdAlias,_tmpLayoutId,_tmpLayoutName,_tmpFormIdAlias,_tmpSyncStatus,_tmpIsNotSynced,_tmpIsOnlineCreated);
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
  public void deleteById(final String garteLorId) {
    // Deletes every row whose id equals garteLorId. A null id binds NULL, and `id = NULL` is never
    // true, so nothing is deleted.
    final String _sql = "DELETE FROM JobSheetsOffline WHERE id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (garteLorId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, garteLorId);
        }
        // A single step() runs the DELETE to completion, since it returns no rows. Its result is
        // unused, so the number of deleted rows is not reported.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAll() {
    // Removes every row, synced or not, inside a write transaction. Unlike deleteSynced, this also
    // discards rows still flagged isNotSynced.
    final String _sql = "DELETE FROM JobSheetsOffline";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteSynced() {
    // Removes only rows whose flag is exactly 0. For 0/1 values this is the complement of
    // getUnsynced: a row with isNotSynced = 1 is kept and a row with 0 is deleted.
    final String _sql = "DELETE FROM JobSheetsOffline WHERE isNotSynced = 0";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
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
   * The list is empty because every column maps through built-in types here: Strings as text, int
   * and boolean as integers, and ParentId is flattened into columns instead of converted.
   */
  @NonNull
  public static List<Class<?>> getConverterClasses() {
    return Collections.emptyList();
  }
}
