/*
 * Stores and loads note records in the SQLite table Notes on behalf of the NotesOfflineDao
 * interface, turning each NotesOffline object into one flat row and back. The constructor builds
 * two statement adapters: one writes a whole row with INSERT OR REPLACE, and one rewrites the row
 * matched by id. The write methods hand entities to these adapters. The read methods each repeat
 * one row-to-object mapping that rebuilds the nested CreatedBy, ModifiedBy, Owner and ParentId
 * values from their prefixed columns. Every query and write runs its SQL on a connection taken
 * from the shared database handle and closes its statement before it returns.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityDeleteOrUpdateAdapter;

import com.zoho.platform.fsm.data.model.offline.source.main.NotesOffline;
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.ModifiedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * All three fields are final and set once in the constructor. No method keeps state between calls:
 * each one prepares, binds, steps and closes its own statement inside the lambda it passes to
 * DBUtil.performBlocking.
 */
public final class NotesOfflineDao_Impl implements NotesOfflineDao {
  /**
   * Every statement in this class runs against this handle through
   * DBUtil.performBlocking, so calls block until the work finishes.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE text and the mapping from one NotesOffline to its 26 bound
   * parameters. Both insert and insertAll write through it, so a column added to the entity must
   * appear both in its query text and in its bind method, at the same position.
   */
  private final EntityInsertAdapter<NotesOffline> insertAdapterOfNotesOffline;

  /**
   * Holds the UPDATE statement and its binder, which is used only by update. It binds 27
   * parameters: the 26 column values in the same order as the insert adapter, then the id again
   * for the WHERE clause.
   */
  private final EntityDeleteOrUpdateAdapter<NotesOffline> updateAdapterOfNotesOffline;

  /**
   * The constructor only stores the handle and creates the adapter objects. No SQL is prepared or
   * run here, so building this object never touches the database file; the first statement runs
   * when a DAO method is called.
   */
  public NotesOfflineDao_Impl(@NonNull final RoomDatabase database) {
    this.__db = database;
    this.insertAdapterOfNotesOffline = new EntityInsertAdapter<NotesOffline>() {
      @Override
      @NonNull
      public String createQuery() {
        // With OR REPLACE, a new row that clashes with an existing one on a uniqueness constraint
        // makes SQLite delete the old row and insert the new one, instead of failing. Writing the
        // same note twice therefore leaves one row holding the second version's values. The 26
        // column names are listed in the order that bind fills the placeholders.
        return "INSERT OR REPLACE INTO `Notes` (`id`,`createdTime`,`editable`,`isSharedToClient`,`modifiedTime`,`noteContent`,`noteTitle`,`seModule`,`rawJson`,`updatedSource`,`updatedDateTime`,`syncStatus`,`isNotSynced`,`isOnlineCreated`,`CreatedBy_email`,`CreatedBy_id`,`CreatedBy_name`,`ModifiedBy_email`,`ModifiedBy_id`,`ModifiedBy_name`,`Owner_email`,`Owner_id`,`Owner_name`,`ParentId_id`,`ParentId_name`,`ParentId_module`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final NotesOffline entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.createdTime == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.createdTime);
        }
        // editable is a nullable Boolean, so it is stored in three states: true becomes 1, false
        // becomes 0 and null becomes NULL. The read methods turn these back the same way, so a
        // note with an unknown editable flag keeps that state across a save and load.
        final Integer _tmp;
        if (entity.editable == null) {
          _tmp = null;
        } else {
          _tmp = entity.editable ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        // isSharedToClient is bound as text, not as a 0/1 number, so whatever string the entity
        // carries is stored unchanged and read back with getText.
        if (entity.isSharedToClient == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.isSharedToClient);
        }
        if (entity.modifiedTime == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.modifiedTime);
        }
        if (entity.noteContent == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.noteContent);
        }
        if (entity.noteTitle == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.noteTitle);
        }
        if (entity.seModule == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.seModule);
        }
        if (entity.rawJson == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.rawJson);
        }
        if (entity.updatedSource == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.updatedSource);
        }
        if (entity.updatedDateTime == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.updatedDateTime);
        }
        // syncStatus is a primitive int and has no null branch, so this column is always given a
        // number; a new entity whose field was never set stores 0.
        statement.bindLong(12, entity.syncStatus);
        // These two flags come from boolean getters and are always bound as exactly 1 or 0, never
        // NULL. The queries below depend on that: findByModuleParentAndOnline compares
        // isOnlineCreated with = 1 or = 0, and the other filters test the columns as truth values.
        final int _tmp_1 = entity.isNotSynced() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        final int _tmp_2 = entity.isOnlineCreated() ? 1 : 0;
        statement.bindLong(14, _tmp_2);
        // The CreatedBy object is flattened into three prefixed columns. When the object is null,
        // all three get NULL. Worked round trip: a null createdBy is written as NULL, NULL, NULL
        // and read back as null, and a CreatedBy whose email, id and name are all null is also
        // stored as three NULLs, so it too comes back as null rather than as an empty object.
        final CreatedBy _tmpCreatedBy = entity.createdBy;
        if (_tmpCreatedBy != null) {
          if (_tmpCreatedBy.getEmail() == null) {
            statement.bindNull(15);
          } else {
            statement.bindText(15, _tmpCreatedBy.getEmail());
          }
          if (_tmpCreatedBy.getId() == null) {
            statement.bindNull(16);
          } else {
            statement.bindText(16, _tmpCreatedBy.getId());
          }
          if (_tmpCreatedBy.getName() == null) {
            statement.bindNull(17);
          } else {
            statement.bindText(17, _tmpCreatedBy.getName());
          }
        } else {
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
        }
        // ModifiedBy follows the same three-column rule as CreatedBy, in parameters 18 to 20. A
        // null object and an object with all fields null are stored the same way, as three NULLs.
        final ModifiedBy _tmpModifiedBy = entity.modifiedBy;
        if (_tmpModifiedBy != null) {
          if (_tmpModifiedBy.getEmail() == null) {
            statement.bindNull(18);
          } else {
            statement.bindText(18, _tmpModifiedBy.getEmail());
          }
          if (_tmpModifiedBy.getId() == null) {
            statement.bindNull(19);
          } else {
            statement.bindText(19, _tmpModifiedBy.getId());
          }
          if (_tmpModifiedBy.getName() == null) {
            statement.bindNull(20);
          } else {
            statement.bindText(20, _tmpModifiedBy.getName());
          }
        } else {
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
        }
        // Owner also uses three columns, parameters 21 to 23, with the same null handling. Its id
        // lands in Owner_id, which is separate from the row's own id column.
        final Owner _tmpOwner = entity.owner;
        if (_tmpOwner != null) {
          if (_tmpOwner.getEmail() == null) {
            statement.bindNull(21);
          } else {
            statement.bindText(21, _tmpOwner.getEmail());
          }
          if (_tmpOwner.getId() == null) {
            statement.bindNull(22);
          } else {
            statement.bindText(22, _tmpOwner.getId());
          }
          if (_tmpOwner.getName() == null) {
            statement.bindNull(23);
          } else {
            statement.bindText(23, _tmpOwner.getName());
          }
        } else {
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
        }
        // ParentId_id, written here, is the column that the three per-parent queries filter on.
        // The value stored here therefore decides which parent's lists this note shows up in.
        final ParentId _tmpParentId = entity.parentId;
        if (_tmpParentId.getId() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, _tmpParentId.getId());
        }
        if (_tmpParentId.getName() == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, _tmpParentId.getName());
        }
        if (_tmpParentId.getModule() == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, _tmpParentId.getModule());
        }
      }
    };
    this.updateAdapterOfNotesOffline = new EntityDeleteOrUpdateAdapter<NotesOffline>() {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT means a constraint failure stops this statement and undoes its changes, and the
        // error reaches the caller. The SET list rewrites all 26 columns, id included, while the
        // WHERE clause finds the row by id. Because the binder fills both from the same entity.id,
        // an update cannot move a row to a new id. When no row has that id, nothing changes and no
        // error is raised.
        return "UPDATE OR ABORT `Notes` SET `id` = ?,`createdTime` = ?,`editable` = ?,`isSharedToClient` = ?,`modifiedTime` = ?,`noteContent` = ?,`noteTitle` = ?,`seModule` = ?,`rawJson` = ?,`updatedSource` = ?,`updatedDateTime` = ?,`syncStatus` = ?,`isNotSynced` = ?,`isOnlineCreated` = ?,`CreatedBy_email` = ?,`CreatedBy_id` = ?,`CreatedBy_name` = ?,`ModifiedBy_email` = ?,`ModifiedBy_id` = ?,`ModifiedBy_name` = ?,`Owner_email` = ?,`Owner_id` = ?,`Owner_name` = ?,`ParentId_id` = ?,`ParentId_name` = ?,`ParentId_module` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, final NotesOffline entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.createdTime == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.createdTime);
        }
        final Integer _tmp;
        if (entity.editable == null) {
          _tmp = null;
        } else {
          _tmp = entity.editable ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        if (entity.isSharedToClient == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.isSharedToClient);
        }
        if (entity.modifiedTime == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.modifiedTime);
        }
        if (entity.noteContent == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.noteContent);
        }
        if (entity.noteTitle == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.noteTitle);
        }
        if (entity.seModule == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.seModule);
        }
        if (entity.rawJson == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.rawJson);
        }
        if (entity.updatedSource == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.updatedSource);
        }
        if (entity.updatedDateTime == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.updatedDateTime);
        }
        statement.bindLong(12, entity.syncStatus);
        final int _tmp_1 = entity.isNotSynced() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        final int _tmp_2 = entity.isOnlineCreated() ? 1 : 0;
        statement.bindLong(14, _tmp_2);
        final CreatedBy _tmpCreatedBy = entity.createdBy;
        if (_tmpCreatedBy != null) {
          if (_tmpCreatedBy.getEmail() == null) {
            statement.bindNull(15);
          } else {
            statement.bindText(15, _tmpCreatedBy.getEmail());
          }
          if (_tmpCreatedBy.getId() == null) {
            statement.bindNull(16);
          } else {
            statement.bindText(16, _tmpCreatedBy.getId());
          }
          if (_tmpCreatedBy.getName() == null) {
            statement.bindNull(17);
          } else {
            statement.bindText(17, _tmpCreatedBy.getName());
          }
        } else {
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
        }
        final ModifiedBy _tmpModifiedBy = entity.modifiedBy;
        if (_tmpModifiedBy != null) {
          if (_tmpModifiedBy.getEmail() == null) {
            statement.bindNull(18);
          } else {
            statement.bindText(18, _tmpModifiedBy.getEmail());
          }
          if (_tmpModifiedBy.getId() == null) {
            statement.bindNull(19);
          } else {
            statement.bindText(19, _tmpModifiedBy.getId());
          }
          if (_tmpModifiedBy.getName() == null) {
            statement.bindNull(20);
          } else {
            statement.bindText(20, _tmpModifiedBy.getName());
          }
        } else {
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
        }
        final Owner _tmpOwner = entity.owner;
        if (_tmpOwner != null) {
          if (_tmpOwner.getEmail() == null) {
            statement.bindNull(21);
          } else {
            statement.bindText(21, _tmpOwner.getEmail());
          }
          if (_tmpOwner.getId() == null) {
            statement.bindNull(22);
          } else {
            statement.bindText(22, _tmpOwner.getId());
          }
          if (_tmpOwner.getName() == null) {
            statement.bindNull(23);
          } else {
            statement.bindText(23, _tmpOwner.getName());
          }
        } else {
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
        }
        final ParentId _tmpParentId = entity.parentId;
        if (_tmpParentId.getId() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, _tmpParentId.getId());
        }
        if (_tmpParentId.getName() == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, _tmpParentId.getName());
        }
        if (_tmpParentId.getModule() == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, _tmpParentId.getModule());
        }
        // Parameter 27 feeds WHERE `id` = ?. A null id binds NULL, and since id = NULL is never
        // true in SQL, such an update matches no row and changes nothing.
        if (entity.id == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, entity.id);
        }
      }
    };
  }

  @Override
  public void deleteAll() {
    // The two booleans ask DBUtil.performBlocking for a writable connection (not read-only) and
    // for a transaction around the block. The DELETE therefore either removes all rows or, if it
    // throws, none.
    DBUtil.performBlocking(__db, false, true, (SQLiteConnection _connection) -> {
      final String _sql = "DELETE FROM Notes";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A DELETE returns no rows, so stepping it once runs it to completion. The finally block
        // closes the statement even if step throws, so the prepared statement is never left open.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void insertAll(final List<NotesOffline> notes) {
    DBUtil.performBlocking(__db, false, true, (SQLiteConnection _connection) -> {
      // Because of OR REPLACE, two elements of the same list that clash on a uniqueness constraint
      // do not fail the batch; the later element's values win.
      insertAdapterOfNotesOffline.insert(_connection, notes);
      return null;
    });
  }

  @Override
  public NotesOffline findById(final String noteId) {
    final String _sql = "SELECT * FROM Notes WHERE  id = ?";
    // Reads pass true and false: they ask for a read-only connection and open no explicit
    // transaction, unlike the write methods above.
    return DBUtil.performBlocking(__db, true, false, (SQLiteConnection _connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (noteId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, noteId);
        }
        // Result column indexes are looked up by name and are counted from 0, while bind
        // parameters are counted from 1. Because of the lookup, the SELECT * order of the table's
        // columns does not have to match the order of the insert adapter's column list.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
        final int _columnIndexOfEditable = SQLiteStatementUtil.getColumnIndex(_stmt, "editable");
        final int _columnIndexOfIsSharedToClient = SQLiteStatementUtil.getColumnIndex(_stmt, "isSharedToClient");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "modifiedTime");
        final int _columnIndexOfNoteContent = SQLiteStatementUtil.getColumnIndex(_stmt, "noteContent");
        final int _columnIndexOfNoteTitle = SQLiteStatementUtil.getColumnIndex(_stmt, "noteTitle");
        final int _columnIndexOfSeModule = SQLiteStatementUtil.getColumnIndex(_stmt, "seModule");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndex(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndex(_stmt, "isOnlineCreated");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_email");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_name");
        final int _columnIndexOfEmail_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_email");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_name");
        final int _columnIndexOfEmail_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_email");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_name");
        final int _columnIndexOfId_4 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_name");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_module");
        final NotesOffline _result;
        // step is called only once, so at most one row is mapped even if several rows carried the
        // same id. When step returns false, the query found nothing and the else branch yields
        // null.
        if (_stmt.step()) {
          final CreatedBy _tmpCreatedBy;
          // The nested object is skipped only when all three of its columns are NULL. Worked
          // example: CreatedBy_email = 'a@x', CreatedBy_id = NULL and CreatedBy_name = NULL gives
          // new CreatedBy("a@x", null, null), not null. CreatedBy is built through its
          // three-argument constructor in email, id, name order.
          if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfEmail);
            }
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfId_1);
            }
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail,_tmpId,_tmpName);
          }
          final ModifiedBy _tmpModifiedBy;
          if (_stmt.isNull(_columnIndexOfEmail_1) && _stmt.isNull(_columnIndexOfId_2) && _stmt.isNull(_columnIndexOfName_1)) {
            _tmpModifiedBy = null;
          } else {
            // ModifiedBy is created with its no-argument constructor and filled through setters,
            // unlike CreatedBy. The null rule is the same: the object is null only when all three
            // ModifiedBy columns are NULL.
            _tmpModifiedBy = new ModifiedBy();
            final String _tmpEmail_1;
            if (_stmt.isNull(_columnIndexOfEmail_1)) {
              _tmpEmail_1 = null;
            } else {
              _tmpEmail_1 = _stmt.getText(_columnIndexOfEmail_1);
            }
            _tmpModifiedBy.setEmail(_tmpEmail_1);
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfId_2)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_2);
            }
            _tmpModifiedBy.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfName_1)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName_1);
            }
            _tmpModifiedBy.setName(_tmpName_1);
          }
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfEmail_2) && _stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_2)) {
            _tmpOwner = null;
          } else {
            // Owner is built the same way as ModifiedBy, with a no-argument constructor and then
            // three setters, after the same all-three-NULL test.
            _tmpOwner = new Owner();
            final String _tmpEmail_2;
            if (_stmt.isNull(_columnIndexOfEmail_2)) {
              _tmpEmail_2 = null;
            } else {
              _tmpEmail_2 = _stmt.getText(_columnIndexOfEmail_2);
            }
            _tmpOwner.setEmail(_tmpEmail_2);
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfId_3);
            }
            _tmpOwner.setId(_tmpId_2);
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfName_2)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfName_2);
            }
            _tmpOwner.setName(_tmpName_2);
          }
          // ParentId has no all-NULL test: it is always constructed, even as new ParentId(null,
          // null, null), so a loaded note's parentId is never null. The other three nested values
          // can come back null.
          final String _tmpId_3;
          if (_stmt.isNull(_columnIndexOfId_4)) {
            _tmpId_3 = null;
          } else {
            _tmpId_3 = _stmt.getText(_columnIndexOfId_4);
          }
          final String _tmpName_3;
          if (_stmt.isNull(_columnIndexOfName_3)) {
            _tmpName_3 = null;
          } else {
            _tmpName_3 = _stmt.getText(_columnIndexOfName_3);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfModule);
          }
          final ParentId _tmpParentId = new ParentId(_tmpId_3,_tmpName_3,_tmpModule);
          // The entity is created empty, and then each column is assigned to its public field. The
          // flags go through setters, and the nested objects, built above, are attached last.
          _result = new NotesOffline();
          if (_stmt.isNull(_columnIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _result.createdTime = null;
          } else {
            _result.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfEditable)) {
            _tmp = null;
          } else {
            // The stored integer is read back as a tri-state value: NULL gives null, 0 gives false
            // and any other number gives true. A row holding 2, for instance, loads as editable =
            // true, and saving it again writes 1.
            _tmp = (int) (_stmt.getLong(_columnIndexOfEditable));
          }
          _result.editable = _tmp == null ? null : _tmp != 0;
          if (_stmt.isNull(_columnIndexOfIsSharedToClient)) {
            _result.isSharedToClient = null;
          } else {
            _result.isSharedToClient = _stmt.getText(_columnIndexOfIsSharedToClient);
          }
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _result.modifiedTime = null;
          } else {
            _result.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
          }
          if (_stmt.isNull(_columnIndexOfNoteContent)) {
            _result.noteContent = null;
          } else {
            _result.noteContent = _stmt.getText(_columnIndexOfNoteContent);
          }
          if (_stmt.isNull(_columnIndexOfNoteTitle)) {
            _result.noteTitle = null;
          } else {
            _result.noteTitle = _stmt.getText(_columnIndexOfNoteTitle);
          }
          if (_stmt.isNull(_columnIndexOfSeModule)) {
            _result.seModule = null;
          } else {
            _result.seModule = _stmt.getText(_columnIndexOfSeModule);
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
          // syncStatus is read with getLong and cast to int with no null test. A NULL in this
          // column reads as 0, as SQLite returns 0 for NULL in integer reads.
          _result.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          final int _tmp_1;
          // Only 0 maps to false here; any non-zero stored value sets the flag to true. A NULL
          // reads as 0, so it loads as false.
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          _result.setNotSynced(_tmp_1 != 0);
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          _result.setOnlineCreated(_tmp_2 != 0);
          _result.createdBy = _tmpCreatedBy;
          _result.modifiedBy = _tmpModifiedBy;
          _result.owner = _tmpOwner;
          _result.parentId = _tmpParentId;
        } else {
          // No matching row gives null, so callers must test the result before using it.
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the statement on every path, including a mapping exception
        // part way through a row.
        _stmt.close();
      }
    });
  }

  @Override
  public List<NotesOffline> findByModuleParentAndOnline(final String parentId, final String module,
      final boolean isOnline) {
    // createdTime is stored as text, so ORDER BY compares strings. The order follows time only
    // when every value uses the same fixed-width format. SQLite ranks NULL below every value, so
    // with DESC, rows with no createdTime come last.
    final String _sql = "SELECT * FROM Notes WHERE seModule = ? AND ParentId_id = ? AND isOnlineCreated = ? ORDER BY createdTime DESC";
    return DBUtil.performBlocking(__db, true, false, (SQLiteConnection _connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The placeholders are filled in SQL order, not in parameter order: module goes to
        // seModule first and parentId to ParentId_id second. Swapping the two arguments at a call
        // site would quietly return the wrong rows.
        if (module == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, module);
        }
        _argIndex = 2;
        if (parentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, parentId);
        }
        _argIndex = 3;
        // The flag is bound as 1 or 0 and compared with =. This works because the adapters write
        // only 1 or 0 into isOnlineCreated.
        final int _tmp = isOnline ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
        final int _columnIndexOfEditable = SQLiteStatementUtil.getColumnIndex(_stmt, "editable");
        final int _columnIndexOfIsSharedToClient = SQLiteStatementUtil.getColumnIndex(_stmt, "isSharedToClient");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "modifiedTime");
        final int _columnIndexOfNoteContent = SQLiteStatementUtil.getColumnIndex(_stmt, "noteContent");
        final int _columnIndexOfNoteTitle = SQLiteStatementUtil.getColumnIndex(_stmt, "noteTitle");
        final int _columnIndexOfSeModule = SQLiteStatementUtil.getColumnIndex(_stmt, "seModule");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndex(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndex(_stmt, "isOnlineCreated");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_email");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_name");
        final int _columnIndexOfEmail_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_email");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_name");
        final int _columnIndexOfEmail_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_email");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_name");
        final int _columnIndexOfId_4 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_name");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_module");
        // A new list is built on every call and is returned empty, never null, when nothing
        // matches. Rows are added in the order the query returns them.
        final List<NotesOffline> _result = new ArrayList<NotesOffline>();
        while (_stmt.step()) {
          final CreatedBy _tmpCreatedBy;
          // Each row uses the same all-three-NULL rule for CreatedBy, ModifiedBy and Owner as
          // findById, and ParentId is always built. Each returned note is a separate object.
          if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfEmail);
            }
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfId_1);
            }
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail,_tmpId,_tmpName);
          }
          final ModifiedBy _tmpModifiedBy;
          if (_stmt.isNull(_columnIndexOfEmail_1) && _stmt.isNull(_columnIndexOfId_2) && _stmt.isNull(_columnIndexOfName_1)) {
            _tmpModifiedBy = null;
          } else {
            _tmpModifiedBy = new ModifiedBy();
            final String _tmpEmail_1;
            if (_stmt.isNull(_columnIndexOfEmail_1)) {
              _tmpEmail_1 = null;
            } else {
              _tmpEmail_1 = _stmt.getText(_columnIndexOfEmail_1);
            }
            _tmpModifiedBy.setEmail(_tmpEmail_1);
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfId_2)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_2);
            }
            _tmpModifiedBy.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfName_1)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName_1);
            }
            _tmpModifiedBy.setName(_tmpName_1);
          }
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfEmail_2) && _stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_2)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail_2;
            if (_stmt.isNull(_columnIndexOfEmail_2)) {
              _tmpEmail_2 = null;
            } else {
              _tmpEmail_2 = _stmt.getText(_columnIndexOfEmail_2);
            }
            _tmpOwner.setEmail(_tmpEmail_2);
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfId_3);
            }
            _tmpOwner.setId(_tmpId_2);
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfName_2)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfName_2);
            }
            _tmpOwner.setName(_tmpName_2);
          }
          final String _tmpId_3;
          if (_stmt.isNull(_columnIndexOfId_4)) {
            _tmpId_3 = null;
          } else {
            _tmpId_3 = _stmt.getText(_columnIndexOfId_4);
          }
          final String _tmpName_3;
          if (_stmt.isNull(_columnIndexOfName_3)) {
            _tmpName_3 = null;
          } else {
            _tmpName_3 = _stmt.getText(_columnIndexOfName_3);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfModule);
          }
          final ParentId _tmpParentId = new ParentId(_tmpId_3,_tmpName_3,_tmpModule);
          final NotesOffline _item = new NotesOffline();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _item.createdTime = null;
          } else {
            _item.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfEditable)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfEditable));
          }
          // As in findById, NULL becomes null and any non-zero number becomes true.
          _item.editable = _tmp_1 == null ? null : _tmp_1 != 0;
          if (_stmt.isNull(_columnIndexOfIsSharedToClient)) {
            _item.isSharedToClient = null;
          } else {
            _item.isSharedToClient = _stmt.getText(_columnIndexOfIsSharedToClient);
          }
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
          }
          if (_stmt.isNull(_columnIndexOfNoteContent)) {
            _item.noteContent = null;
          } else {
            _item.noteContent = _stmt.getText(_columnIndexOfNoteContent);
          }
          if (_stmt.isNull(_columnIndexOfNoteTitle)) {
            _item.noteTitle = null;
          } else {
            _item.noteTitle = _stmt.getText(_columnIndexOfNoteTitle);
          }
          if (_stmt.isNull(_columnIndexOfSeModule)) {
            _item.seModule = null;
          } else {
            _item.seModule = _stmt.getText(_columnIndexOfSeModule);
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
          _item.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          _item.setNotSynced(_tmp_2 != 0);
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          _item.setOnlineCreated(_tmp_3 != 0);
          _item.createdBy = _tmpCreatedBy;
          _item.modifiedBy = _tmpModifiedBy;
          _item.owner = _tmpOwner;
          _item.parentId = _tmpParentId;
          // Appending inside the step loop keeps the createdTime DESC order from the SQL.
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteById(final String noteId) {
    DBUtil.performBlocking(__db, false, true, (SQLiteConnection _connection) -> {
      final String _sql = "DELETE FROM Notes WHERE  id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null noteId binds NULL, and id = NULL matches nothing, so the call deletes no row.
        if (noteId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, noteId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void insert(final NotesOffline note) {
    DBUtil.performBlocking(__db, false, true, (SQLiteConnection _connection) -> {
      insertAdapterOfNotesOffline.insert(_connection, note);
      return null;
    });
  }

  @Override
  public List<NotesOffline> findUnsyncedOfflineByModuleParent(final String parentId,
      final String module) {
    // The flag columns are tested as SQLite truth values: non-zero is true and 0 is false. A NULL
    // in either column makes the whole condition NULL, so that row is left out. There is no ORDER
    // BY, so callers get rows in whatever order SQLite yields.
    final String _sql = "SELECT * FROM Notes WHERE seModule = ? AND ParentId_id = ? AND NOT isOnlineCreated AND isNotSynced";
    return DBUtil.performBlocking(__db, true, false, (SQLiteConnection _connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (module == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, module);
        }
        _argIndex = 2;
        if (parentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, parentId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
        final int _columnIndexOfEditable = SQLiteStatementUtil.getColumnIndex(_stmt, "editable");
        final int _columnIndexOfIsSharedToClient = SQLiteStatementUtil.getColumnIndex(_stmt, "isSharedToClient");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "modifiedTime");
        final int _columnIndexOfNoteContent = SQLiteStatementUtil.getColumnIndex(_stmt, "noteContent");
        final int _columnIndexOfNoteTitle = SQLiteStatementUtil.getColumnIndex(_stmt, "noteTitle");
        final int _columnIndexOfSeModule = SQLiteStatementUtil.getColumnIndex(_stmt, "seModule");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndex(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndex(_stmt, "isOnlineCreated");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_email");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_name");
        final int _columnIndexOfEmail_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_email");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_name");
        final int _columnIndexOfEmail_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_email");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_name");
        final int _columnIndexOfId_4 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_name");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_module");
        final List<NotesOffline> _result = new ArrayList<NotesOffline>();
        while (_stmt.step()) {
          final CreatedBy _tmpCreatedBy;
          // The row mapping is the same as in findById. Only the loop and the list collection
          // differ.
          if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfEmail);
            }
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfId_1);
            }
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail,_tmpId,_tmpName);
          }
          final ModifiedBy _tmpModifiedBy;
          if (_stmt.isNull(_columnIndexOfEmail_1) && _stmt.isNull(_columnIndexOfId_2) && _stmt.isNull(_columnIndexOfName_1)) {
            _tmpModifiedBy = null;
          } else {
            _tmpModifiedBy = new ModifiedBy();
            final String _tmpEmail_1;
            if (_stmt.isNull(_columnIndexOfEmail_1)) {
              _tmpEmail_1 = null;
            } else {
              _tmpEmail_1 = _stmt.getText(_columnIndexOfEmail_1);
            }
            _tmpModifiedBy.setEmail(_tmpEmail_1);
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfId_2)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_2);
            }
            _tmpModifiedBy.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfName_1)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName_1);
            }
            _tmpModifiedBy.setName(_tmpName_1);
          }
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfEmail_2) && _stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_2)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail_2;
            if (_stmt.isNull(_columnIndexOfEmail_2)) {
              _tmpEmail_2 = null;
            } else {
              _tmpEmail_2 = _stmt.getText(_columnIndexOfEmail_2);
            }
            _tmpOwner.setEmail(_tmpEmail_2);
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfId_3);
            }
            _tmpOwner.setId(_tmpId_2);
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfName_2)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfName_2);
            }
            _tmpOwner.setName(_tmpName_2);
          }
          final String _tmpId_3;
          if (_stmt.isNull(_columnIndexOfId_4)) {
            _tmpId_3 = null;
          } else {
            _tmpId_3 = _stmt.getText(_columnIndexOfId_4);
          }
          final String _tmpName_3;
          if (_stmt.isNull(_columnIndexOfName_3)) {
            _tmpName_3 = null;
          } else {
            _tmpName_3 = _stmt.getText(_columnIndexOfName_3);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfModule);
          }
          final ParentId _tmpParentId = new ParentId(_tmpId_3,_tmpName_3,_tmpModule);
          final NotesOffline _item = new NotesOffline();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _item.createdTime = null;
          } else {
            _item.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfEditable)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfEditable));
          }
          // The same tri-state rule as the other readers: NULL gives null, and any non-zero value
          // gives true.
          _item.editable = _tmp == null ? null : _tmp != 0;
          if (_stmt.isNull(_columnIndexOfIsSharedToClient)) {
            _item.isSharedToClient = null;
          } else {
            _item.isSharedToClient = _stmt.getText(_columnIndexOfIsSharedToClient);
          }
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
          }
          if (_stmt.isNull(_columnIndexOfNoteContent)) {
            _item.noteContent = null;
          } else {
            _item.noteContent = _stmt.getText(_columnIndexOfNoteContent);
          }
          if (_stmt.isNull(_columnIndexOfNoteTitle)) {
            _item.noteTitle = null;
          } else {
            _item.noteTitle = _stmt.getText(_columnIndexOfNoteTitle);
          }
          if (_stmt.isNull(_columnIndexOfSeModule)) {
            _item.seModule = null;
          } else {
            _item.seModule = _stmt.getText(_columnIndexOfSeModule);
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
          // A NULL in syncStatus or in either flag column reads as 0 here, as in the other
          // readers.
          _item.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          _item.setNotSynced(_tmp_1 != 0);
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          _item.setOnlineCreated(_tmp_2 != 0);
          _item.createdBy = _tmpCreatedBy;
          _item.modifiedBy = _tmpModifiedBy;
          _item.owner = _tmpOwner;
          _item.parentId = _tmpParentId;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void update(final NotesOffline note) {
    DBUtil.performBlocking(__db, false, true, (SQLiteConnection _connection) -> {
      updateAdapterOfNotesOffline.handle(_connection, note);
      return null;
    });
  }

  @Override
  public List<NotesOffline> findPendingOnlineByModuleParent(final String parentId,
      final String module) {
    // Both flags must be non-zero. A NULL in either column leaves the row out, and with no ORDER
    // BY the row order is not fixed.
    final String _sql = "SELECT * FROM Notes WHERE seModule = ? AND ParentId_id = ? AND isOnlineCreated AND isNotSynced";
    return DBUtil.performBlocking(__db, true, false, (SQLiteConnection _connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (module == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, module);
        }
        _argIndex = 2;
        if (parentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, parentId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
        final int _columnIndexOfEditable = SQLiteStatementUtil.getColumnIndex(_stmt, "editable");
        final int _columnIndexOfIsSharedToClient = SQLiteStatementUtil.getColumnIndex(_stmt, "isSharedToClient");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "modifiedTime");
        final int _columnIndexOfNoteContent = SQLiteStatementUtil.getColumnIndex(_stmt, "noteContent");
        final int _columnIndexOfNoteTitle = SQLiteStatementUtil.getColumnIndex(_stmt, "noteTitle");
        final int _columnIndexOfSeModule = SQLiteStatementUtil.getColumnIndex(_stmt, "seModule");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndex(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndex(_stmt, "isOnlineCreated");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_email");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_name");
        final int _columnIndexOfEmail_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_email");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_name");
        final int _columnIndexOfEmail_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_email");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_name");
        final int _columnIndexOfId_4 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_name");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_module");
        final List<NotesOffline> _result = new ArrayList<NotesOffline>();
        while (_stmt.step()) {
          final CreatedBy _tmpCreatedBy;
          // The same nested-object rebuild as in findById: each of CreatedBy, ModifiedBy and Owner
          // is null only when all its columns are NULL.
          if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfEmail);
            }
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfId_1);
            }
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail,_tmpId,_tmpName);
          }
          final ModifiedBy _tmpModifiedBy;
          if (_stmt.isNull(_columnIndexOfEmail_1) && _stmt.isNull(_columnIndexOfId_2) && _stmt.isNull(_columnIndexOfName_1)) {
            _tmpModifiedBy = null;
          } else {
            _tmpModifiedBy = new ModifiedBy();
            final String _tmpEmail_1;
            if (_stmt.isNull(_columnIndexOfEmail_1)) {
              _tmpEmail_1 = null;
            } else {
              _tmpEmail_1 = _stmt.getText(_columnIndexOfEmail_1);
            }
            _tmpModifiedBy.setEmail(_tmpEmail_1);
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfId_2)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_2);
            }
            _tmpModifiedBy.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfName_1)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName_1);
            }
            _tmpModifiedBy.setName(_tmpName_1);
          }
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfEmail_2) && _stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_2)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail_2;
            if (_stmt.isNull(_columnIndexOfEmail_2)) {
              _tmpEmail_2 = null;
            } else {
              _tmpEmail_2 = _stmt.getText(_columnIndexOfEmail_2);
            }
            _tmpOwner.setEmail(_tmpEmail_2);
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfId_3);
            }
            _tmpOwner.setId(_tmpId_2);
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfName_2)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfName_2);
            }
            _tmpOwner.setName(_tmpName_2);
          }
          final String _tmpId_3;
          if (_stmt.isNull(_columnIndexOfId_4)) {
            _tmpId_3 = null;
          } else {
            _tmpId_3 = _stmt.getText(_columnIndexOfId_4);
          }
          final String _tmpName_3;
          if (_stmt.isNull(_columnIndexOfName_3)) {
            _tmpName_3 = null;
          } else {
            _tmpName_3 = _stmt.getText(_columnIndexOfName_3);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfModule);
          }
          // As everywhere else, ParentId is built even when its three columns are NULL.
          final ParentId _tmpParentId = new ParentId(_tmpId_3,_tmpName_3,_tmpModule);
          final NotesOffline _item = new NotesOffline();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _item.createdTime = null;
          } else {
            _item.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfEditable)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfEditable));
          }
          _item.editable = _tmp == null ? null : _tmp != 0;
          if (_stmt.isNull(_columnIndexOfIsSharedToClient)) {
            _item.isSharedToClient = null;
          } else {
            _item.isSharedToClient = _stmt.getText(_columnIndexOfIsSharedToClient);
          }
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
          }
          if (_stmt.isNull(_columnIndexOfNoteContent)) {
            _item.noteContent = null;
          } else {
            _item.noteContent = _stmt.getText(_columnIndexOfNoteContent);
          }
          if (_stmt.isNull(_columnIndexOfNoteTitle)) {
            _item.noteTitle = null;
          } else {
            _item.noteTitle = _stmt.getText(_columnIndexOfNoteTitle);
          }
          if (_stmt.isNull(_columnIndexOfSeModule)) {
            _item.seModule = null;
          } else {
            _item.seModule = _stmt.getText(_columnIndexOfSeModule);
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
          // Here too, a NULL in syncStatus or in a flag column reads as 0, so a flag loads as
          // false.
          _item.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          _item.setNotSynced(_tmp_1 != 0);
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          _item.setOnlineCreated(_tmp_2 != 0);
          _item.createdBy = _tmpCreatedBy;
          _item.modifiedBy = _tmpModifiedBy;
          _item.owner = _tmpOwner;
          _item.parentId = _tmpParentId;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<NotesOffline> findPendingOnlineNotes() {
    // With no placeholders, nothing is bound before the column lookup. A NULL in either flag still
    // excludes a row, and the result order is unspecified.
    final String _sql = "SELECT * FROM Notes WHERE isOnlineCreated AND isNotSynced";
    return DBUtil.performBlocking(__db, true, false, (SQLiteConnection _connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
        final int _columnIndexOfEditable = SQLiteStatementUtil.getColumnIndex(_stmt, "editable");
        final int _columnIndexOfIsSharedToClient = SQLiteStatementUtil.getColumnIndex(_stmt, "isSharedToClient");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "modifiedTime");
        final int _columnIndexOfNoteContent = SQLiteStatementUtil.getColumnIndex(_stmt, "noteContent");
        final int _columnIndexOfNoteTitle = SQLiteStatementUtil.getColumnIndex(_stmt, "noteTitle");
        final int _columnIndexOfSeModule = SQLiteStatementUtil.getColumnIndex(_stmt, "seModule");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndex(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndex(_stmt, "isOnlineCreated");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_email");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_name");
        final int _columnIndexOfEmail_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_email");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_name");
        final int _columnIndexOfEmail_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_email");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_name");
        final int _columnIndexOfId_4 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_name");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_module");
        final List<NotesOffline> _result = new ArrayList<NotesOffline>();
        // An empty table, or one with no pending rows, leaves the loop at once, and the method
        // returns an empty list.
        while (_stmt.step()) {
          final CreatedBy _tmpCreatedBy;
          // The same all-three-NULL rule for CreatedBy as in the other readers.
          if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfEmail);
            }
            final String _tmpId;
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId = null;
            } else {
              _tmpId = _stmt.getText(_columnIndexOfId_1);
            }
            final String _tmpName;
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail,_tmpId,_tmpName);
          }
          final ModifiedBy _tmpModifiedBy;
          if (_stmt.isNull(_columnIndexOfEmail_1) && _stmt.isNull(_columnIndexOfId_2) && _stmt.isNull(_columnIndexOfName_1)) {
            _tmpModifiedBy = null;
          } else {
            _tmpModifiedBy = new ModifiedBy();
            final String _tmpEmail_1;
            if (_stmt.isNull(_columnIndexOfEmail_1)) {
              _tmpEmail_1 = null;
            } else {
              _tmpEmail_1 = _stmt.getText(_columnIndexOfEmail_1);
            }
            _tmpModifiedBy.setEmail(_tmpEmail_1);
            final String _tmpId_1;
            if (_stmt.isNull(_columnIndexOfId_2)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_2);
            }
            _tmpModifiedBy.setId(_tmpId_1);
            final String _tmpName_1;
            if (_stmt.isNull(_columnIndexOfName_1)) {
              _tmpName_1 = null;
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName_1);
            }
            _tmpModifiedBy.setName(_tmpName_1);
          }
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfEmail_2) && _stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_2)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail_2;
            if (_stmt.isNull(_columnIndexOfEmail_2)) {
              _tmpEmail_2 = null;
            } else {
              _tmpEmail_2 = _stmt.getText(_columnIndexOfEmail_2);
            }
            _tmpOwner.setEmail(_tmpEmail_2);
            final String _tmpId_2;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_2 = null;
            } else {
              _tmpId_2 = _stmt.getText(_columnIndexOfId_3);
            }
            _tmpOwner.setId(_tmpId_2);
            final String _tmpName_2;
            if (_stmt.isNull(_columnIndexOfName_2)) {
              _tmpName_2 = null;
            } else {
              _tmpName_2 = _stmt.getText(_columnIndexOfName_2);
            }
            _tmpOwner.setName(_tmpName_2);
          }
          final String _tmpId_3;
          if (_stmt.isNull(_columnIndexOfId_4)) {
            _tmpId_3 = null;
          } else {
            _tmpId_3 = _stmt.getText(_columnIndexOfId_4);
          }
          final String _tmpName_3;
          if (_stmt.isNull(_columnIndexOfName_3)) {
            _tmpName_3 = null;
          } else {
            _tmpName_3 = _stmt.getText(_columnIndexOfName_3);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfModule);
          }
          // As in every reader, ParentId is non-null even when its three columns are all NULL.
          final ParentId _tmpParentId = new ParentId(_tmpId_3,_tmpName_3,_tmpModule);
          final NotesOffline _item = new NotesOffline();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _item.createdTime = null;
          } else {
            _item.createdTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfEditable)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfEditable));
          }
          _item.editable = _tmp == null ? null : _tmp != 0;
          if (_stmt.isNull(_columnIndexOfIsSharedToClient)) {
            _item.isSharedToClient = null;
          } else {
            _item.isSharedToClient = _stmt.getText(_columnIndexOfIsSharedToClient);
          }
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
          }
          if (_stmt.isNull(_columnIndexOfNoteContent)) {
            _item.noteContent = null;
          } else {
            _item.noteContent = _stmt.getText(_columnIndexOfNoteContent);
          }
          if (_stmt.isNull(_columnIndexOfNoteTitle)) {
            _item.noteTitle = null;
          } else {
            _item.noteTitle = _stmt.getText(_columnIndexOfNoteTitle);
          }
          if (_stmt.isNull(_columnIndexOfSeModule)) {
            _item.seModule = null;
          } else {
            _item.seModule = _stmt.getText(_columnIndexOfSeModule);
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
          // syncStatus and the two flags are read with NULL-as-0 behaviour, as in the other
          // readers.
          _item.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          _item.setNotSynced(_tmp_1 != 0);
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          _item.setOnlineCreated(_tmp_2 != 0);
          _item.createdBy = _tmpCreatedBy;
          _item.modifiedBy = _tmpModifiedBy;
          _item.owner = _tmpOwner;
          _item.parentId = _tmpParentId;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
