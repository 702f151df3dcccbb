/*
 * Keeps queued offline-sync entries in the OfflineSyncQueue table of a Room database and
 * implements OfflineSyncQueueDao on top of one shared RoomDatabase. Writes go through two adapters
 * built once in the constructor, an INSERT OR REPLACE and an UPDATE OR REPLACE keyed on queueId,
 * or through DELETE statements prepared on the spot. Every write runs as a blocking call inside a
 * transaction. Reads prepare a SELECT, bind any filter, find each column's index by name and then
 * step through the rows, rebuilding every OfflineSyncQueue together with its embedded ParentId
 * from the ParentId_id, ParentId_name and ParentId_module columns. Each prepared statement is
 * closed in a finally block, so a failure part-way through a read or write still releases it.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.zoho.platform.fsm.data.model.offline.source.main.OfflineSyncQueue;
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

@SuppressWarnings("unchecked")
public final class OfflineSyncQueueDao_Impl implements OfflineSyncQueueDao {
  /**
   * Shared by every method. Each call passes it to DBUtil.performBlocking, which supplies the
   * connection that the lambda prepares its statements on, so no method here opens or holds a
   * connection itself.
   */
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused by insertOrReplaceQueueItem. Its SQL text and its
   * bind order are defined together in the anonymous class below and must stay in step with each
   * other.
   */
  private final EntityInsertAdapter<OfflineSyncQueue> __insertAdapterOfOfflineSyncQueue;

  /**
   * Created once in the constructor. It binds all thirteen columns, then binds queueId a second
   * time as the WHERE key, which makes fourteen placeholders in total.
   */
  private final EntityDeleteOrUpdateAdapter<OfflineSyncQueue> __updateAdapterOfOfflineSyncQueue;

  /**
   * Builds both adapters eagerly, so later calls only bind values and run them. The database
   * reference is stored before the adapters because every DAO method reaches the adapters through
   * it.
   */
  public OfflineSyncQueueDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfOfflineSyncQueue = new EntityInsertAdapter<OfflineSyncQueue>() {
      @Override
      @NonNull
      public String createQuery() {
        // With INSERT OR REPLACE, a new row that breaks a uniqueness constraint makes SQLite
        // delete the old row and insert the new one, so the call overwrites instead of failing.
        // The thirteen placeholders map one-to-one, in order, onto bind positions 1 to 13 below;
        // reordering the column list means renumbering the binds.
        return "INSERT OR REPLACE INTO `OfflineSyncQueue` (`queueId`,`module`,`recordId`,`actionName`,`addedTime`,`syncStatus`,`isConflict`,`conflictReason`,`originalData`,`modifiedData`,`ParentId_id`,`ParentId_name`,`ParentId_module`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills positions 1 to 13 in the order of the column list. Nullable reference fields are
      // tested first and get bindNull when empty, because bindText and bindLong need a real value.
      // The primitive syncStatus and isConflict fields are bound directly.
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final OfflineSyncQueue entity) {
        // queueId is a boxed Long, so it can be null. Null is bound as SQL NULL rather than 0,
        // which leaves the stored value to the table's own column rules.
        if (entity.queueId == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.queueId);
        }
        if (entity.module == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.module);
        }
        if (entity.recordId == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.recordId);
        }
        if (entity.actionName == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.actionName);
        }
        if (entity.addedTime == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.addedTime);
        }
        // syncStatus is a primitive int. It can never be null, so it goes straight into bindLong
        // with no null branch.
        statement.bindLong(6, entity.syncStatus);
        // SQLite has no boolean type, so the flag is stored as the integer 1 or 0. The readers
        // below map any nonzero value back to true.
        final int _tmp = entity.isConflict ? 1 : 0;
        statement.bindLong(7, _tmp);
        if (entity.conflictReason == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.conflictReason);
        }
        if (entity.originalData == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.originalData);
        }
        if (entity.modifiedData == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.modifiedData);
        }
        // The embedded ParentId is flattened into three columns. Its getters are called on it
        // directly, so entity.parentId must be non-null even when all three of its own fields are
        // null.
        final ParentId _tmpOfflineSyncQueueParentId = entity.parentId;
        if (_tmpOfflineSyncQueueParentId.getId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, _tmpOfflineSyncQueueParentId.getId());
        }
        if (_tmpOfflineSyncQueueParentId.getName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, _tmpOfflineSyncQueueParentId.getName());
        }
        if (_tmpOfflineSyncQueueParentId.getModule() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, _tmpOfflineSyncQueueParentId.getModule());
        }
      }
    };
    // Same field-to-position mapping as the insert adapter, with one extra position that carries
    // the key used to find the row to change.
    this.__updateAdapterOfOfflineSyncQueue = new EntityDeleteOrUpdateAdapter<OfflineSyncQueue>() {
      @Override
      @NonNull
      public String createQuery() {
        // UPDATE OR REPLACE changes the row whose queueId matches. If the new values would clash
        // with another row on a uniqueness constraint, SQLite removes that other row instead of
        // failing. queueId appears both in SET and in WHERE.
        return "UPDATE OR REPLACE `OfflineSyncQueue` SET `queueId` = ?,`module` = ?,`recordId` = ?,`actionName` = ?,`addedTime` = ?,`syncStatus` = ?,`isConflict` = ?,`conflictReason` = ?,`originalData` = ?,`modifiedData` = ?,`ParentId_id` = ?,`ParentId_name` = ?,`ParentId_module` = ? WHERE `queueId` = ?";
      }

      // Positions 1 to 13 mirror the insert binding exactly, and position 14 supplies the WHERE
      // value. Any change to one list of fields must be made in the other as well.
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final OfflineSyncQueue entity) {
        if (entity.queueId == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.queueId);
        }
        if (entity.module == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.module);
        }
        if (entity.recordId == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.recordId);
        }
        if (entity.actionName == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.actionName);
        }
        if (entity.addedTime == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.addedTime);
        }
        // Same primitive handling as in the insert binding: the status goes in unchecked, and the
        // flag is encoded as 1 or 0 on the next lines.
        statement.bindLong(6, entity.syncStatus);
        final int _tmp = entity.isConflict ? 1 : 0;
        statement.bindLong(7, _tmp);
        if (entity.conflictReason == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.conflictReason);
        }
        if (entity.originalData == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.originalData);
        }
        if (entity.modifiedData == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.modifiedData);
        }
        // Same flattening as in the insert binding, so parentId must be non-null here too.
        final ParentId _tmpOfflineSyncQueueParentId = entity.parentId;
        if (_tmpOfflineSyncQueueParentId.getId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, _tmpOfflineSyncQueueParentId.getId());
        }
        if (_tmpOfflineSyncQueueParentId.getName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, _tmpOfflineSyncQueueParentId.getName());
        }
        if (_tmpOfflineSyncQueueParentId.getModule() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, _tmpOfflineSyncQueueParentId.getModule());
        }
        // Position 14 is the WHERE key and repeats position 1. For example, queueId 7 gives SET
        // queueId = 7, ... WHERE queueId = 7, so the row keeps its key and only the other columns
        // change. A null queueId binds WHERE queueId = NULL, which in SQL matches no row.
        if (entity.queueId == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.queueId);
        }
      }
    };
  }

  /**
   * Returns an empty list because every field maps straight to SQLite text or integer columns,
   * either directly or through the flattened ParentId, so no type converter classes are needed.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertQueueItem(final OfflineSyncQueue item) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfOfflineSyncQueue.handle(_connection, item);
      return null;
    });
  }

  /**
   * Runs the INSERT OR REPLACE adapter for a single item. The method returns nothing, so whatever
   * row id SQLite assigns is not passed back to the caller.
   */
  @Override
  public void insertOrReplaceQueueItem(final OfflineSyncQueue item) {
    // The flags mean not read-only and wrap the work in a transaction. The lambda returns null
    // only because performBlocking expects a result, which void callers ignore.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfOfflineSyncQueue.insert(_connection, item);
      return null;
    });
  }

  /**
   * Removes every queued entry that shares the given recordId, which may be several rows, for
   * example one row per action that was queued for the same record.
   */
  @Override
  public void deleteByRecordId(final String recordId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM OfflineSyncQueue WHERE recordId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null recordId is bound as SQL NULL. Because recordId = NULL is never true in SQL,
        // passing null deletes nothing, not even rows whose recordId column is NULL.
        if (recordId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, recordId);
        }
        // A single step runs the DELETE. It returns no rows, so the step's result is not checked
        // and the number of deleted rows is not reported.
        _stmt.step();
      } finally {
        // Closing in finally releases the native statement even if binding or stepping throws. The
        // exception then leaves performBlocking, and the transaction does not commit.
        _stmt.close();
      }
      return null;
    });
  }

  /**
   * queueId is a primitive long here, so there is no null case. An id that matches no row leaves
   * the table unchanged and raises no error.
   */
  @Override
  public void deleteByQueueId(final long queueId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM OfflineSyncQueue WHERE queueId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, queueId);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  /**
   * Has no WHERE clause, so it empties the whole queue in one statement inside one transaction.
   */
  @Override
  public void deleteAll() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM OfflineSyncQueue";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  /**
   * The read flags are read-only and no transaction. It returns a new list that is empty when the
   * table has no rows and is never null. The query has no ORDER BY, so the rows come back in
   * whatever order SQLite scans them.
   */
  @Override
  public List<OfflineSyncQueue> fetchAll() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM OfflineSyncQueue";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the loop, so the order of columns
        // that SELECT * returns does not matter. A missing column throws here, before any row is
        // read.
        final int _columnIndexOfQueueId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "queueId");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "module");
        final int _columnIndexOfRecordId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordId");
        final int _columnIndexOfActionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actionName");
        final int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "syncStatus");
        final int _columnIndexOfIsConflict = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isConflict");
        final int _columnIndexOfConflictReason = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "conflictReason");
        final int _columnIndexOfOriginalData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "originalData");
        final int _columnIndexOfModifiedData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifiedData");
        final int _cashParentIdId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_id");
        final int _cashParentIdName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_name");
        final int _cashParentIdModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_module");
        // Filled one object per row. Nothing is removed or merged, so duplicate rows in the table
        // appear as separate entries.
        final List<OfflineSyncQueue> _result = new ArrayList<OfflineSyncQueue>();
        // step moves to the next row and returns false once the rows run out. A table with no rows
        // skips the loop and returns the empty list.
        while (_stmt.step()) {
          // The ParentId is built first from its three columns. A new ParentId is always created,
          // so parentId on a returned item is never null even when all three columns hold NULL.
          final ParentId _tmpParentId;
          final String _tmpId;
          if (_stmt.isNull(_cashParentIdId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_cashParentIdId);
          }
          final String _tmpName;
          if (_stmt.isNull(_cashParentIdName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_cashParentIdName);
          }
          final String _tmpModule;
          if (_stmt.isNull(_cashParentIdModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_cashParentIdModule);
          }
          _tmpParentId = new ParentId(_tmpId,_tmpName,_tmpModule);
          final OfflineSyncQueue _item;
          _item = new OfflineSyncQueue();
          // queueId goes back into a boxed Long, so a NULL column stays null instead of turning
          // into 0.
          if (_stmt.isNull(_columnIndexOfQueueId)) {
            _item.queueId = null;
          } else {
            _item.queueId = _stmt.getLong(_columnIndexOfQueueId);
          }
          if (_stmt.isNull(_columnIndexOfModule)) {
            _item.module = null;
          } else {
            _item.module = _stmt.getText(_columnIndexOfModule);
          }
          if (_stmt.isNull(_columnIndexOfRecordId)) {
            _item.recordId = null;
          } else {
            _item.recordId = _stmt.getText(_columnIndexOfRecordId);
          }
          if (_stmt.isNull(_columnIndexOfActionName)) {
            _item.actionName = null;
          } else {
            _item.actionName = _stmt.getText(_columnIndexOfActionName);
          }
          if (_stmt.isNull(_columnIndexOfAddedTime)) {
            _item.addedTime = null;
          } else {
            _item.addedTime = _stmt.getText(_columnIndexOfAddedTime);
          }
          // The status is read as a 64-bit integer and narrowed to int without an isNull check,
          // matching the way the adapters always bind it.
          _item.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          final int _tmp;
          // The flag is decoded as nonzero means true. For example, stored 1 gives true, 0 gives
          // false, and 2 would also give true.
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsConflict));
          _item.isConflict = _tmp != 0;
          if (_stmt.isNull(_columnIndexOfConflictReason)) {
            _item.conflictReason = null;
          } else {
            _item.conflictReason = _stmt.getText(_columnIndexOfConflictReason);
          }
          if (_stmt.isNull(_columnIndexOfOriginalData)) {
            _item.originalData = null;
          } else {
            _item.originalData = _stmt.getText(_columnIndexOfOriginalData);
          }
          if (_stmt.isNull(_columnIndexOfModifiedData)) {
            _item.modifiedData = null;
          } else {
            _item.modifiedData = _stmt.getText(_columnIndexOfModifiedData);
          }
          // Attached after the scalar fields are set. The order makes no difference, because the
          // ParentId object was complete before the item was created.
          _item.parentId = _tmpParentId;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns every queued entry whose module column equals the argument, in no set order. A null
   * module matches nothing, because module = NULL is never true, so the result is then an empty
   * list.
   */
  @Override
  public List<OfflineSyncQueue> fetchByModule(final String module) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM OfflineSyncQueue WHERE module = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (module == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, module);
        }
        // Same by-name lookup and row decoding as fetchAll. Only the WHERE filter and the one
        // bound argument differ.
        final int _columnIndexOfQueueId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "queueId");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "module");
        final int _columnIndexOfRecordId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordId");
        final int _columnIndexOfActionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actionName");
        final int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "syncStatus");
        final int _columnIndexOfIsConflict = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isConflict");
        final int _columnIndexOfConflictReason = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "conflictReason");
        final int _columnIndexOfOriginalData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "originalData");
        final int _columnIndexOfModifiedData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifiedData");
        final int _cashParentIdId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_id");
        final int _cashParentIdName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_name");
        final int _cashParentIdModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_module");
        final List<OfflineSyncQueue> _result = new ArrayList<OfflineSyncQueue>();
        // Each matching row becomes a separate item. An empty list means no row matched, never
        // that the lookup failed.
        while (_stmt.step()) {
          final ParentId _tmpParentId;
          final String _tmpId;
          if (_stmt.isNull(_cashParentIdId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_cashParentIdId);
          }
          final String _tmpName;
          if (_stmt.isNull(_cashParentIdName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_cashParentIdName);
          }
          final String _tmpModule;
          if (_stmt.isNull(_cashParentIdModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_cashParentIdModule);
          }
          _tmpParentId = new ParentId(_tmpId,_tmpName,_tmpModule);
          final OfflineSyncQueue _item;
          _item = new OfflineSyncQueue();
          if (_stmt.isNull(_columnIndexOfQueueId)) {
            _item.queueId = null;
          } else {
            _item.queueId = _stmt.getLong(_columnIndexOfQueueId);
          }
          if (_stmt.isNull(_columnIndexOfModule)) {
            _item.module = null;
          } else {
            _item.module = _stmt.getText(_columnIndexOfModule);
          }
          if (_stmt.isNull(_columnIndexOfRecordId)) {
            _item.recordId = null;
          } else {
            _item.recordId = _stmt.getText(_columnIndexOfRecordId);
          }
          if (_stmt.isNull(_columnIndexOfActionName)) {
            _item.actionName = null;
          } else {
            _item.actionName = _stmt.getText(_columnIndexOfActionName);
          }
          if (_stmt.isNull(_columnIndexOfAddedTime)) {
            _item.addedTime = null;
          } else {
            _item.addedTime = _stmt.getText(_columnIndexOfAddedTime);
          }
          _item.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsConflict));
          // Same nonzero-means-true rule as fetchAll, so a stored 1 reads back as true.
          _item.isConflict = _tmp != 0;
          if (_stmt.isNull(_columnIndexOfConflictReason)) {
            _item.conflictReason = null;
          } else {
            _item.conflictReason = _stmt.getText(_columnIndexOfConflictReason);
          }
          if (_stmt.isNull(_columnIndexOfOriginalData)) {
            _item.originalData = null;
          } else {
            _item.originalData = _stmt.getText(_columnIndexOfOriginalData);
          }
          if (_stmt.isNull(_columnIndexOfModifiedData)) {
            _item.modifiedData = null;
          } else {
            _item.modifiedData = _stmt.getText(_columnIndexOfModifiedData);
          }
          _item.parentId = _tmpParentId;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Filters only on the flattened ParentId_id column. The parent's name and module are read back
   * but play no part in the match.
   */
  @Override
  public List<OfflineSyncQueue> fetchByParentId(final String parentId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM OfflineSyncQueue WHERE ParentId_id = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null parentId binds NULL and returns an empty list, even for rows that were written
        // with a ParentId whose id was null.
        if (parentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, parentId);
        }
        final int _columnIndexOfQueueId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "queueId");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "module");
        final int _columnIndexOfRecordId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordId");
        final int _columnIndexOfActionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actionName");
        final int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "syncStatus");
        final int _columnIndexOfIsConflict = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isConflict");
        final int _columnIndexOfConflictReason = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "conflictReason");
        final int _columnIndexOfOriginalData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "originalData");
        final int _columnIndexOfModifiedData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifiedData");
        final int _cashParentIdId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_id");
        final int _cashParentIdName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_name");
        final int _cashParentIdModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_module");
        final List<OfflineSyncQueue> _result = new ArrayList<OfflineSyncQueue>();
        while (_stmt.step()) {
          final ParentId _tmpParentId;
          final String _tmpId;
          if (_stmt.isNull(_cashParentIdId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_cashParentIdId);
          }
          final String _tmpName;
          if (_stmt.isNull(_cashParentIdName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_cashParentIdName);
          }
          final String _tmpModule;
          if (_stmt.isNull(_cashParentIdModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_cashParentIdModule);
          }
          // Rebuilt the same way as in fetchAll, so each item's parentId is a fresh, non-null
          // object.
          _tmpParentId = new ParentId(_tmpId,_tmpName,_tmpModule);
          final OfflineSyncQueue _item;
          _item = new OfflineSyncQueue();
          if (_stmt.isNull(_columnIndexOfQueueId)) {
            _item.queueId = null;
          } else {
            _item.queueId = _stmt.getLong(_columnIndexOfQueueId);
          }
          if (_stmt.isNull(_columnIndexOfModule)) {
            _item.module = null;
          } else {
            _item.module = _stmt.getText(_columnIndexOfModule);
          }
          if (_stmt.isNull(_columnIndexOfRecordId)) {
            _item.recordId = null;
          } else {
            _item.recordId = _stmt.getText(_columnIndexOfRecordId);
          }
          if (_stmt.isNull(_columnIndexOfActionName)) {
            _item.actionName = null;
          } else {
            _item.actionName = _stmt.getText(_columnIndexOfActionName);
          }
          if (_stmt.isNull(_columnIndexOfAddedTime)) {
            _item.addedTime = null;
          } else {
            _item.addedTime = _stmt.getText(_columnIndexOfAddedTime);
          }
          _item.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsConflict));
          _item.isConflict = _tmp != 0;
          if (_stmt.isNull(_columnIndexOfConflictReason)) {
            _item.conflictReason = null;
          } else {
            _item.conflictReason = _stmt.getText(_columnIndexOfConflictReason);
          }
          if (_stmt.isNull(_columnIndexOfOriginalData)) {
            _item.originalData = null;
          } else {
            _item.originalData = _stmt.getText(_columnIndexOfOriginalData);
          }
          if (_stmt.isNull(_columnIndexOfModifiedData)) {
            _item.modifiedData = null;
          } else {
            _item.modifiedData = _stmt.getText(_columnIndexOfModifiedData);
          }
          _item.parentId = _tmpParentId;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns all queued entries for one record, which may be several rows with different actionName
   * values. Use fetchByRecordIdAndAction to narrow the result to one kind of action.
   */
  @Override
  public List<OfflineSyncQueue> fetchByRecordId(final String recordId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM OfflineSyncQueue WHERE recordId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // As in deleteByRecordId, a null argument matches no row, so the result is an empty list.
        if (recordId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, recordId);
        }
        final int _columnIndexOfQueueId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "queueId");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "module");
        final int _columnIndexOfRecordId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordId");
        final int _columnIndexOfActionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actionName");
        final int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "syncStatus");
        final int _columnIndexOfIsConflict = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isConflict");
        final int _columnIndexOfConflictReason = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "conflictReason");
        final int _columnIndexOfOriginalData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "originalData");
        final int _columnIndexOfModifiedData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifiedData");
        final int _cashParentIdId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_id");
        final int _cashParentIdName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_name");
        final int _cashParentIdModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_module");
        final List<OfflineSyncQueue> _result = new ArrayList<OfflineSyncQueue>();
        while (_stmt.step()) {
          final ParentId _tmpParentId;
          final String _tmpId;
          if (_stmt.isNull(_cashParentIdId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_cashParentIdId);
          }
          final String _tmpName;
          if (_stmt.isNull(_cashParentIdName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_cashParentIdName);
          }
          final String _tmpModule;
          if (_stmt.isNull(_cashParentIdModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_cashParentIdModule);
          }
          _tmpParentId = new ParentId(_tmpId,_tmpName,_tmpModule);
          final OfflineSyncQueue _item;
          _item = new OfflineSyncQueue();
          if (_stmt.isNull(_columnIndexOfQueueId)) {
            _item.queueId = null;
          } else {
            _item.queueId = _stmt.getLong(_columnIndexOfQueueId);
          }
          if (_stmt.isNull(_columnIndexOfModule)) {
            _item.module = null;
          } else {
            _item.module = _stmt.getText(_columnIndexOfModule);
          }
          if (_stmt.isNull(_columnIndexOfRecordId)) {
            _item.recordId = null;
          } else {
            _item.recordId = _stmt.getText(_columnIndexOfRecordId);
          }
          if (_stmt.isNull(_columnIndexOfActionName)) {
            _item.actionName = null;
          } else {
            _item.actionName = _stmt.getText(_columnIndexOfActionName);
          }
          if (_stmt.isNull(_columnIndexOfAddedTime)) {
            _item.addedTime = null;
          } else {
            _item.addedTime = _stmt.getText(_columnIndexOfAddedTime);
          }
          _item.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsConflict));
          _item.isConflict = _tmp != 0;
          if (_stmt.isNull(_columnIndexOfConflictReason)) {
            _item.conflictReason = null;
          } else {
            _item.conflictReason = _stmt.getText(_columnIndexOfConflictReason);
          }
          if (_stmt.isNull(_columnIndexOfOriginalData)) {
            _item.originalData = null;
          } else {
            _item.originalData = _stmt.getText(_columnIndexOfOriginalData);
          }
          if (_stmt.isNull(_columnIndexOfModifiedData)) {
            _item.modifiedData = null;
          } else {
            _item.modifiedData = _stmt.getText(_columnIndexOfModifiedData);
          }
          _item.parentId = _tmpParentId;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Both conditions must hold. A null recordId or a null action makes its equality test never
   * true, so the result is empty.
   */
  @Override
  public List<OfflineSyncQueue> fetchByRecordIdAndAction(final String recordId,
      final String action) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM OfflineSyncQueue WHERE recordId = ? AND actionName = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (recordId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, recordId);
        }
        // The index is set to the position of the second placeholder. Values bind in the order the
        // placeholders appear in the SQL, recordId first and actionName second.
        _argIndex = 2;
        if (action == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, action);
        }
        final int _columnIndexOfQueueId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "queueId");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "module");
        final int _columnIndexOfRecordId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordId");
        final int _columnIndexOfActionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actionName");
        final int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "syncStatus");
        final int _columnIndexOfIsConflict = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isConflict");
        final int _columnIndexOfConflictReason = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "conflictReason");
        final int _columnIndexOfOriginalData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "originalData");
        final int _columnIndexOfModifiedData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifiedData");
        final int _cashParentIdId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_id");
        final int _cashParentIdName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_name");
        final int _cashParentIdModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_module");
        final List<OfflineSyncQueue> _result = new ArrayList<OfflineSyncQueue>();
        // Every row that matches both values is returned, so the same record and action queued
        // twice gives two items.
        while (_stmt.step()) {
          final ParentId _tmpParentId;
          final String _tmpId;
          if (_stmt.isNull(_cashParentIdId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_cashParentIdId);
          }
          final String _tmpName;
          if (_stmt.isNull(_cashParentIdName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_cashParentIdName);
          }
          final String _tmpModule;
          if (_stmt.isNull(_cashParentIdModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_cashParentIdModule);
          }
          _tmpParentId = new ParentId(_tmpId,_tmpName,_tmpModule);
          final OfflineSyncQueue _item;
          _item = new OfflineSyncQueue();
          if (_stmt.isNull(_columnIndexOfQueueId)) {
            _item.queueId = null;
          } else {
            _item.queueId = _stmt.getLong(_columnIndexOfQueueId);
          }
          if (_stmt.isNull(_columnIndexOfModule)) {
            _item.module = null;
          } else {
            _item.module = _stmt.getText(_columnIndexOfModule);
          }
          if (_stmt.isNull(_columnIndexOfRecordId)) {
            _item.recordId = null;
          } else {
            _item.recordId = _stmt.getText(_columnIndexOfRecordId);
          }
          if (_stmt.isNull(_columnIndexOfActionName)) {
            _item.actionName = null;
          } else {
            _item.actionName = _stmt.getText(_columnIndexOfActionName);
          }
          if (_stmt.isNull(_columnIndexOfAddedTime)) {
            _item.addedTime = null;
          } else {
            _item.addedTime = _stmt.getText(_columnIndexOfAddedTime);
          }
          _item.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsConflict));
          _item.isConflict = _tmp != 0;
          if (_stmt.isNull(_columnIndexOfConflictReason)) {
            _item.conflictReason = null;
          } else {
            _item.conflictReason = _stmt.getText(_columnIndexOfConflictReason);
          }
          if (_stmt.isNull(_columnIndexOfOriginalData)) {
            _item.originalData = null;
          } else {
            _item.originalData = _stmt.getText(_columnIndexOfOriginalData);
          }
          if (_stmt.isNull(_columnIndexOfModifiedData)) {
            _item.modifiedData = null;
          } else {
            _item.modifiedData = _stmt.getText(_columnIndexOfModifiedData);
          }
          _item.parentId = _tmpParentId;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Looks up one entry by its queue id and returns it, or null when there is none. Callers have to
   * check for null before using the result.
   */
  @Override
  public OfflineSyncQueue fetchByQueueId(final long queueId) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM OfflineSyncQueue WHERE queueId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, queueId);
        final int _columnIndexOfQueueId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "queueId");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "module");
        final int _columnIndexOfRecordId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordId");
        final int _columnIndexOfActionName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "actionName");
        final int _columnIndexOfAddedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "syncStatus");
        final int _columnIndexOfIsConflict = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isConflict");
        final int _columnIndexOfConflictReason = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "conflictReason");
        final int _columnIndexOfOriginalData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "originalData");
        final int _columnIndexOfModifiedData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifiedData");
        final int _cashParentIdId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_id");
        final int _cashParentIdName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_name");
        final int _cashParentIdModule = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ParentId_module");
        final OfflineSyncQueue _result;
        // Uses if instead of while, so only the first row read is used. Any later rows with the
        // same queueId are never stepped to.
        if (_stmt.step()) {
          final ParentId _tmpParentId;
          final String _tmpId;
          if (_stmt.isNull(_cashParentIdId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_cashParentIdId);
          }
          final String _tmpName;
          if (_stmt.isNull(_cashParentIdName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_cashParentIdName);
          }
          final String _tmpModule;
          if (_stmt.isNull(_cashParentIdModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_cashParentIdModule);
          }
          _tmpParentId = new ParentId(_tmpId,_tmpName,_tmpModule);
          // The fields are written straight into the result object instead of going into a list,
          // because at most one entry is returned.
          _result = new OfflineSyncQueue();
          if (_stmt.isNull(_columnIndexOfQueueId)) {
            _result.queueId = null;
          } else {
            _result.queueId = _stmt.getLong(_columnIndexOfQueueId);
          }
          if (_stmt.isNull(_columnIndexOfModule)) {
            _result.module = null;
          } else {
            _result.module = _stmt.getText(_columnIndexOfModule);
          }
          if (_stmt.isNull(_columnIndexOfRecordId)) {
            _result.recordId = null;
          } else {
            _result.recordId = _stmt.getText(_columnIndexOfRecordId);
          }
          if (_stmt.isNull(_columnIndexOfActionName)) {
            _result.actionName = null;
          } else {
            _result.actionName = _stmt.getText(_columnIndexOfActionName);
          }
          if (_stmt.isNull(_columnIndexOfAddedTime)) {
            _result.addedTime = null;
          } else {
            _result.addedTime = _stmt.getText(_columnIndexOfAddedTime);
          }
          // Same narrowing and flag decoding as in the list queries, so a stored isConflict of 1
          // comes back as true.
          _result.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsConflict));
          _result.isConflict = _tmp != 0;
          if (_stmt.isNull(_columnIndexOfConflictReason)) {
            _result.conflictReason = null;
          } else {
            _result.conflictReason = _stmt.getText(_columnIndexOfConflictReason);
          }
          if (_stmt.isNull(_columnIndexOfOriginalData)) {
            _result.originalData = null;
          } else {
            _result.originalData = _stmt.getText(_columnIndexOfOriginalData);
          }
          if (_stmt.isNull(_columnIndexOfModifiedData)) {
            _result.modifiedData = null;
          } else {
            _result.modifiedData = _stmt.getText(_columnIndexOfModifiedData);
          }
          _result.parentId = _tmpParentId;
        } else {
          // No matching row means the method returns null rather than an empty object or an
          // exception.
          _result = null;
        }
        return _result;
      } finally {
        // The statement is closed on both the found and the not-found paths, as well as when any
        // step throws.
        _stmt.close();
      }
    });
  }
}
