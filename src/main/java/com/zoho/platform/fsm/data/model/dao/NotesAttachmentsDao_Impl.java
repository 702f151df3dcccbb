/*
 * Stores and loads NotesAttachments entities in one SQLite table through Room, flattening the
 * nested Owner, ModifiedBy, ParentId and CreatedBy objects into prefixed columns such as
 * Owner_email and ParentId_module. Inserts and updates go through two adapters that the
 * constructor builds once and that bind the same 27 columns in the same order. Deletes and reads
 * prepare their own SQL on the connection that DBUtil.performBlocking supplies, and each of these
 * statements is closed in a finally block before the connection is released. Reads resolve column
 * positions by name, then rebuild one new entity per row, turning integer flags back into Boolean
 * and all-NULL column groups back into null objects.
 */
package com.zoho.platform.fsm.data.model.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments;
import com.zoho.platform.fsm.data.model.offline.source.sub.CreatedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.ModifiedBy;
import com.zoho.platform.fsm.data.model.offline.source.sub.Owner;
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.StringUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

/**
 * Apart from the two adapters the fields are final and set only in the constructor, and no method
 * keeps state between calls. Each call's SQL string, bindings and result list are local to that
 * call.
 */
public final class NotesAttachmentsDao_Impl implements NotesAttachmentsDao {
  /**
   * Every method hands this database to DBUtil.performBlocking instead of using it directly. The read
   * methods pass (true, false) as the two flags, and the write methods pass (false, true).
   */
  private final RoomDatabase __db;

  /**
   * Serves both insert and insertAll. Because its SQL uses INSERT OR REPLACE, a new row that
   * breaks a UNIQUE or PRIMARY KEY constraint of the table makes SQLite delete the conflicting row
   * and then insert the new one, instead of failing.
   */
  private final EntityInsertAdapter<NotesAttachments> __insertAdapterOfNotesAttachments;

  /**
   * Serves only update. It matches the target row by id and rewrites every column of that row from
   * the entity.
   */
  private final EntityDeleteOrUpdateAdapter<NotesAttachments> __updateAdapterOfNotesAttachments;

  /**
   * Building the two anonymous adapters here only captures their SQL text and binding logic. No
   * database work happens until one of the DAO methods is called and a connection is handed to an
   * adapter.
   */
  public NotesAttachmentsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter prepares the SQL returned by createQuery on the connection it is given, then
    // calls bind before it runs the statement for each entity.
    this.__insertAdapterOfNotesAttachments = new EntityInsertAdapter<NotesAttachments>() {
      @Override
      @NonNull
      public String createQuery() {
        // The 27 column names and the 27 placeholders line up one to one, and bind fills positions
        // 1 to 27 in exactly this order. Adding, removing or reordering a column means changing
        // this list, every index in bind, and the matching list and indices in the update adapter.
        // Columns 16 to 27 hold the three fields of Owner, ModifiedBy, ParentId and CreatedBy in
        // that order.
        return "INSERT OR REPLACE INTO `NotesAttachments` (`id`,`fileName`,`size`,`noteId`,`modifiedTime`,`seModule`,`rawJson`,`updatedSource`,`updatedDateTime`,`fileId`,`type`,`createdTime`,`syncStatus`,`isNotSynced`,`isOnlineCreated`,`Owner_email`,`Owner_id`,`Owner_name`,`ModifiedBy_email`,`ModifiedBy_id`,`ModifiedBy_name`,`ParentId_id`,`ParentId_name`,`ParentId_module`,`CreatedBy_email`,`CreatedBy_id`,`CreatedBy_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Every one of the 27 positions is bound on every call, either to a value or to NULL. When
      // insertAll reuses one statement for several entities, no value from the previous entity can
      // survive into the next.
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final NotesAttachments entity) {
        // Text fields follow one pattern: a null field is written as SQL NULL and any other value
        // is bound as text. A non-null but empty value is therefore stored as text, which the
        // orphan queries below treat differently from NULL in their SQL.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.fileName == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.fileName);
        }
        if (entity.size == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.size);
        }
        if (entity.noteId == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.noteId);
        }
        if (entity.modifiedTime == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.modifiedTime);
        }
        if (entity.seModule == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.seModule);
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
        // fileId, type and createdTime are read through getters while the fields above are read
        // directly. The binding is the same: NULL for null, text otherwise.
        if (entity.getFileId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getFileId());
        }
        if (entity.getType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getType());
        }
        if (entity.getCreatedTime() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getCreatedTime());
        }
        // syncStatus is a nullable boxed number. A null goes in as NULL, and any other value is
        // unboxed and widened to a 64-bit integer by bindLong, so 2 is stored as 2.
        if (entity.syncStatus == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.syncStatus);
        }
        // A Boolean has three states and is stored as an integer: null becomes NULL, true becomes
        // 1 and false becomes 0. The readers turn 0 into false and any other integer into true, so
        // the values written here survive a round trip. SQL filters such as "WHERE isNotSynced"
        // match 1 and reject both 0 and NULL.
        final Integer _tmp;
        if (entity.isNotSynced == null) {
          _tmp = null;
        } else {
          _tmp = entity.isNotSynced ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp);
        }
        // isOnlineCreated is encoded the same way into position 15. The queries below compare it
        // with a bound 1 or 0, or test it as a truth value, so a row that stored NULL here is
        // returned by none of those filters.
        final Integer _tmp_1;
        if (entity.isOnlineCreated == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.isOnlineCreated ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_1);
        }
        // A null owner writes NULL into all three columns 16 to 18, and the readers turn an
        // all-NULL group back into a null Owner. An Owner whose three getters all return null is
        // stored the same way, so it reads back as null, not as an empty Owner object.
        final Owner _tmpOwner = entity.owner;
        if (_tmpOwner != null) {
          if (_tmpOwner.getEmail() == null) {
            statement.bindNull(16);
          } else {
            statement.bindText(16, _tmpOwner.getEmail());
          }
          if (_tmpOwner.getId() == null) {
            statement.bindNull(17);
          } else {
            statement.bindText(17, _tmpOwner.getId());
          }
          if (_tmpOwner.getName() == null) {
            statement.bindNull(18);
          } else {
            statement.bindText(18, _tmpOwner.getName());
          }
        } else {
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
        }
        // ModifiedBy follows the same rule in columns 19 to 21. A null object and an object with
        // three null fields both read back as null.
        final ModifiedBy _tmpModifiedBy = entity.modifiedBy;
        if (_tmpModifiedBy != null) {
          if (_tmpModifiedBy.getEmail() == null) {
            statement.bindNull(19);
          } else {
            statement.bindText(19, _tmpModifiedBy.getEmail());
          }
          if (_tmpModifiedBy.getId() == null) {
            statement.bindNull(20);
          } else {
            statement.bindText(20, _tmpModifiedBy.getId());
          }
          if (_tmpModifiedBy.getName() == null) {
            statement.bindNull(21);
          } else {
            statement.bindText(21, _tmpModifiedBy.getName());
          }
        } else {
          statement.bindNull(19);
          statement.bindNull(20);
          statement.bindNull(21);
        }
        // entity.parentId is dereferenced without a null check, unlike the other three nested
        // objects. Every entity passed to insert, insertAll or update must therefore carry a
        // non-null ParentId, or bind throws NullPointerException before the statement runs. Its
        // fields may still be null individually.
        final ParentId _tmpParentId = entity.parentId;
        if (_tmpParentId.getId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, _tmpParentId.getId());
        }
        if (_tmpParentId.getName() == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, _tmpParentId.getName());
        }
        if (_tmpParentId.getModule() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, _tmpParentId.getModule());
        }
        // CreatedBy is read through a getter and stored in columns 25 to 27 under the same
        // all-NULL rule as Owner. The readers rebuild it with its three-argument constructor in
        // the order email, id, name.
        final CreatedBy _tmpCreatedBy = entity.getCreatedBy();
        if (_tmpCreatedBy != null) {
          if (_tmpCreatedBy.getEmail() == null) {
            statement.bindNull(25);
          } else {
            statement.bindText(25, _tmpCreatedBy.getEmail());
          }
          if (_tmpCreatedBy.getId() == null) {
            statement.bindNull(26);
          } else {
            statement.bindText(26, _tmpCreatedBy.getId());
          }
          if (_tmpCreatedBy.getName() == null) {
            statement.bindNull(27);
          } else {
            statement.bindText(27, _tmpCreatedBy.getName());
          }
        } else {
          statement.bindNull(25);
          statement.bindNull(26);
          statement.bindNull(27);
        }
      }
    };
    // This adapter binds one more parameter than the insert adapter: position 28 feeds the WHERE
    // clause, so the SET list and the key use separate slots.
    this.__updateAdapterOfNotesAttachments = new EntityDeleteOrUpdateAdapter<NotesAttachments>() {
      @Override
      @NonNull
      public String createQuery() {
        // Every column, id included, is set from the entity, and the target row is chosen by the
        // 28th placeholder, which receives the same id again. The id of the matched row therefore
        // keeps its value. If no row has that id, or the id is null (id = NULL is never true),
        // nothing changes and no error is raised. OR ABORT means that a constraint violation
        // undoes this statement's changes and raises the error.
        return "UPDATE OR ABORT `NotesAttachments` SET `id` = ?,`fileName` = ?,`size` = ?,`noteId` = ?,`modifiedTime` = ?,`seModule` = ?,`rawJson` = ?,`updatedSource` = ?,`updatedDateTime` = ?,`fileId` = ?,`type` = ?,`createdTime` = ?,`syncStatus` = ?,`isNotSynced` = ?,`isOnlineCreated` = ?,`Owner_email` = ?,`Owner_id` = ?,`Owner_name` = ?,`ModifiedBy_email` = ?,`ModifiedBy_id` = ?,`ModifiedBy_name` = ?,`ParentId_id` = ?,`ParentId_name` = ?,`ParentId_module` = ?,`CreatedBy_email` = ?,`CreatedBy_id` = ?,`CreatedBy_name` = ? WHERE `id` = ?";
      }

      // Positions 1 to 27 are bound exactly as in the insert adapter's bind, in the order of the
      // SET list above. A change to the columns has to be made in both bind methods to keep them
      // in step with their SQL.
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          final NotesAttachments entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.fileName == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.fileName);
        }
        if (entity.size == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.size);
        }
        if (entity.noteId == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.noteId);
        }
        if (entity.modifiedTime == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.modifiedTime);
        }
        if (entity.seModule == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.seModule);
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
        if (entity.getFileId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getFileId());
        }
        if (entity.getType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getType());
        }
        if (entity.getCreatedTime() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getCreatedTime());
        }
        if (entity.syncStatus == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.syncStatus);
        }
        final Integer _tmp;
        if (entity.isNotSynced == null) {
          _tmp = null;
        } else {
          _tmp = entity.isNotSynced ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp);
        }
        final Integer _tmp_1;
        if (entity.isOnlineCreated == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.isOnlineCreated ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_1);
        }
        final Owner _tmpOwner = entity.owner;
        if (_tmpOwner != null) {
          if (_tmpOwner.getEmail() == null) {
            statement.bindNull(16);
          } else {
            statement.bindText(16, _tmpOwner.getEmail());
          }
          if (_tmpOwner.getId() == null) {
            statement.bindNull(17);
          } else {
            statement.bindText(17, _tmpOwner.getId());
          }
          if (_tmpOwner.getName() == null) {
            statement.bindNull(18);
          } else {
            statement.bindText(18, _tmpOwner.getName());
          }
        } else {
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
        }
        final ModifiedBy _tmpModifiedBy = entity.modifiedBy;
        if (_tmpModifiedBy != null) {
          if (_tmpModifiedBy.getEmail() == null) {
            statement.bindNull(19);
          } else {
            statement.bindText(19, _tmpModifiedBy.getEmail());
          }
          if (_tmpModifiedBy.getId() == null) {
            statement.bindNull(20);
          } else {
            statement.bindText(20, _tmpModifiedBy.getId());
          }
          if (_tmpModifiedBy.getName() == null) {
            statement.bindNull(21);
          } else {
            statement.bindText(21, _tmpModifiedBy.getName());
          }
        } else {
          statement.bindNull(19);
          statement.bindNull(20);
          statement.bindNull(21);
        }
        // The same precondition holds for updates: a null parentId throws here, before any column
        // is written.
        final ParentId _tmpParentId = entity.parentId;
        if (_tmpParentId.getId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, _tmpParentId.getId());
        }
        if (_tmpParentId.getName() == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, _tmpParentId.getName());
        }
        if (_tmpParentId.getModule() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, _tmpParentId.getModule());
        }
        final CreatedBy _tmpCreatedBy = entity.getCreatedBy();
        if (_tmpCreatedBy != null) {
          if (_tmpCreatedBy.getEmail() == null) {
            statement.bindNull(25);
          } else {
            statement.bindText(25, _tmpCreatedBy.getEmail());
          }
          if (_tmpCreatedBy.getId() == null) {
            statement.bindNull(26);
          } else {
            statement.bindText(26, _tmpCreatedBy.getId());
          }
          if (_tmpCreatedBy.getName() == null) {
            statement.bindNull(27);
          } else {
            statement.bindText(27, _tmpCreatedBy.getName());
          }
        } else {
          statement.bindNull(25);
          statement.bindNull(26);
          statement.bindNull(27);
        }
        // Position 28 is the WHERE key. It repeats the entity's id, so an entity carrying a new id
        // value can only update a row that already has that id.
        if (entity.id == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.id);
        }
      }
    };
  }

  /**
   * Returns an empty list because every column binds directly as text or integer and Booleans are
   * converted inline, so this DAO needs no type converter.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Writes one entity. The flags (false, true) ask for a writable connection and wrap the block in
   * a transaction, and the caller waits until it finishes. An exception from the insert, including
   * the NullPointerException from a null parentId, leaves the transaction uncommitted and reaches
   * the caller.
   */
  @Override
  public void insert(final NotesAttachments attachment) {
    // The lambda returns null only because performBlocking expects a result. insert itself returns
    // nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfNotesAttachments.insert(_connection, attachment);
      return null;
    });
  }

  /**
   * Overwrites all 27 columns of the row whose id equals attachment.id. Fields left null in the
   * entity store NULL, so a partly filled entity clears the columns it does not carry. The method
   * returns nothing, so the caller does not learn here whether a row matched.
   */
  @Override
  public void update(final NotesAttachments attachment) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle prepares the UPDATE on this connection, binds the 28 parameters and runs it once
      // inside the write transaction that performBlocking opened.
      __updateAdapterOfNotesAttachments.handle(_connection, attachment);
      return null;
    });
  }

  /**
   * Deletes rows whose id equals attachId inside a write transaction. An id with no matching row
   * deletes nothing and raises no error.
   */
  @Override
  public void deleteById(final String attachId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM NotesAttachments WHERE id = ?";
      // The statement is prepared on the connection that DBUtil.performBlocking passes in, and it is
      // closed before the lambda returns.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null attachId is bound as NULL, and id = NULL is never true in SQL, so a null argument
        // deletes no rows, not even rows whose id is NULL.
        if (attachId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, attachId);
        }
        // A DELETE produces no result rows, so one step runs the whole statement and removes every
        // matching row at once.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  /**
   * Deletes every row whose id appears in ids. The SQL text depends on the list size, so it is
   * assembled before the database call, and the lambda only binds and runs it.
   */
  @Override
  public void deleteByIds(final List<String> ids) {
    // The builder holds the fixed prefix, the placeholders and the closing parenthesis, in that
    // order.
    final StringBuilder _sb = new StringBuilder();
    _sb.append("DELETE FROM NotesAttachments WHERE id IN (");
    // A null list still gets one placeholder so that the SQL stays valid. That placeholder is
    // bound to NULL, and id IN (NULL) matches no row, so a null list deletes nothing.
    final int _inputSize = ids == null ? 1 : ids.size();
    // appendPlaceholders writes the given number of question marks separated by commas. For a list
    // of 3 ids the statement becomes "DELETE FROM NotesAttachments WHERE id IN (?,?,?)".
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    // The binding loop walks the same list that sized the placeholders. The list must keep its
    // size between building _sql and binding, or the number of bound values will not equal the
    // number of placeholders.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (ids == null) {
          _stmt.bindNull(_argIndex);
        } else {
          // The k-th element goes to placeholder k because _argIndex starts at 1 and advances
          // after each element. Null elements are bound as NULL and match nothing. Duplicate ids
          // are harmless, because IN only tests membership.
          for (String _item : ids) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        // One step runs the DELETE and removes all matched rows inside the single write
        // transaction.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  /**
   * Inserts a whole list in one write transaction. The adapter binds and runs the insert once per
   * element on the same connection. If any insert throws, the exception leaves the transaction and
   * none of the rows is committed.
   */
  @Override
  public void insertAll(final List<NotesAttachments> attachments) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Because of INSERT OR REPLACE, two entities in the same list that collide on a unique
      // constraint do not fail: the later one replaces the earlier, so the last of them wins.
      __insertAdapterOfNotesAttachments.insert(_connection, attachments);
      return null;
    });
  }

  /**
   * Removes every row of the table in one statement, inside a write transaction. Nothing is bound,
   * and an empty table is not an error.
   */
  @Override
  public void deleteAll() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM NotesAttachments";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // One step runs the unconditional DELETE. The finally block closes the statement even if
        // the step throws.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  /**
   * Removes the attachments whose noteId equals the argument. Rows with NULL noteId are never
   * removed here, since noteId = ? cannot match NULL. A row stored with an empty noteId is removed
   * only when the argument is that same empty text.
   */
  @Override
  public void deleteByNoteId(final String noteId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM NotesAttachments WHERE noteId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null noteId is bound as NULL, so the DELETE matches nothing and the call leaves the
        // table unchanged.
        if (noteId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, noteId);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  /**
   * Returns every attachment whose noteId equals the argument, each rebuilt into a new
   * NotesAttachments. The SQL has no ORDER BY, so the order is SQLite's and callers should not
   * rely on it. When nothing matches, and when noteId is null, the result is an empty list, never
   * null.
   */
  @Override
  public List<NotesAttachments> findByNoteId(final String noteId) {
    // SELECT * returns all 27 columns. The code below finds each column by name instead of
    // assuming its position.
    final String _sql = "SELECT * FROM NotesAttachments WHERE noteId = ?";
    // The flags (true, false) ask for a read-only connection without a transaction. The list built
    // inside the lambda is what performBlocking returns to the caller.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (noteId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, noteId);
        }
        // Column positions are looked up once, before the first step, and reused for every row.
        // Finding them by name keeps decoding correct whatever order SELECT * lists the columns
        // in.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndex(_stmt, "fileName");
        final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndex(_stmt, "size");
        final int _columnIndexOfNoteId = SQLiteStatementUtil.getColumnIndex(_stmt, "noteId");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "modifiedTime");
        final int _columnIndexOfSeModule = SQLiteStatementUtil.getColumnIndex(_stmt, "seModule");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
        final int _columnIndexOfFileId = SQLiteStatementUtil.getColumnIndex(_stmt, "fileId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndex(_stmt, "type");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndex(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndex(_stmt, "isOnlineCreated");
        // The numbered suffixes on these index variables only tell the four nested groups apart.
        // For example, _columnIndexOfId_2 is ParentId_id and _columnIndexOfOwnerId is Owner_id, so
        // check the string passed to getColumnIndex before reusing one.
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_name");
        final int _columnIndexOfEmail_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_email");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_name");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_name");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_module");
        final int _columnIndexOfEmail_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_email");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_name");
        // A new ArrayList is created per call and handed to the caller, who may change it freely.
        final List<NotesAttachments> _result = new ArrayList<NotesAttachments>();
        // step returns true while a row is positioned and false after the last one. Each pass
        // builds exactly one entity from the current row.
        while (_stmt.step()) {
          final Owner _tmpOwner;
          // Owner becomes null only when all three Owner columns are NULL. If any one has a value,
          // an Owner is created and NULL columns become null fields. For example, Owner_email set
          // with Owner_id and Owner_name NULL yields an Owner with only its email filled.
          if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfOwnerId) && _stmt.isNull(_columnIndexOfName)) {
            _tmpOwner = null;
          } else {
            // Owner and ModifiedBy are built with a no-argument constructor and setters, while
            // ParentId and CreatedBy receive all three values through their constructors.
            _tmpOwner = new Owner();
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfEmail);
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
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName);
            }
            _tmpOwner.setName(_tmpName);
          }
          final ModifiedBy _tmpModifiedBy;
          if (_stmt.isNull(_columnIndexOfEmail_1) && _stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName_1)) {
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
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_1);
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
          // The ParentId columns are read unconditionally. No all-NULL test guards them as it does
          // for the other three groups.
          final String _tmpId_2;
          if (_stmt.isNull(_columnIndexOfId_2)) {
            _tmpId_2 = null;
          } else {
            _tmpId_2 = _stmt.getText(_columnIndexOfId_2);
          }
          final String _tmpName_2;
          if (_stmt.isNull(_columnIndexOfName_2)) {
            _tmpName_2 = null;
          } else {
            _tmpName_2 = _stmt.getText(_columnIndexOfName_2);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfModule);
          }
          // A ParentId is created even when its three columns are NULL, so parentId is never null
          // on an entity read by this DAO. This matches the insert and update binding, which
          // requires a non-null parentId.
          final ParentId _tmpParentId = new ParentId(_tmpId_2,_tmpName_2,_tmpModule);
          final CreatedBy _tmpCreatedBy;
          // CreatedBy uses the same all-NULL test as Owner, but its values are collected first and
          // passed to the constructor in the order email, id, name.
          if (_stmt.isNull(_columnIndexOfEmail_2) && _stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_3)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail_2;
            if (_stmt.isNull(_columnIndexOfEmail_2)) {
              _tmpEmail_2 = null;
            } else {
              _tmpEmail_2 = _stmt.getText(_columnIndexOfEmail_2);
            }
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfId_3);
            }
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfName_3)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfName_3);
            }
            // The argument order must follow the CreatedBy constructor. Swapping the id and name
            // locals would put the stored values into the wrong fields without any error.
            _tmpCreatedBy = new CreatedBy(_tmpEmail_2,_tmpId_3,_tmpName_3);
          }
          final NotesAttachments _item;
          // The nested objects are built first and attached to the entity at the end. The plain
          // text columns are copied straight into fields, and fileId, type and createdTime go
          // through setters.
          _item = new NotesAttachments();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _item.fileName = null;
          } else {
            _item.fileName = _stmt.getText(_columnIndexOfFileName);
          }
          if (_stmt.isNull(_columnIndexOfSize)) {
            _item.size = null;
          } else {
            _item.size = _stmt.getText(_columnIndexOfSize);
          }
          if (_stmt.isNull(_columnIndexOfNoteId)) {
            _item.noteId = null;
          } else {
            _item.noteId = _stmt.getText(_columnIndexOfNoteId);
          }
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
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
          // These three values are read into locals and passed to setters, mirroring the getters
          // the insert adapter used to bind them.
          final String _tmpFileId;
          if (_stmt.isNull(_columnIndexOfFileId)) {
            _tmpFileId = null;
          } else {
            _tmpFileId = _stmt.getText(_columnIndexOfFileId);
          }
          _item.setFileId(_tmpFileId);
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          _item.setType(_tmpType);
          final String _tmpCreatedTime;
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          _item.setCreatedTime(_tmpCreatedTime);
          // syncStatus is read as a 64-bit value and cast to int. A value written from an Integer
          // comes back unchanged, for example 2 as 2, but the cast keeps only the low 32 bits of
          // anything outside int range.
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _item.syncStatus = null;
          } else {
            _item.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          }
          // Boolean decoding goes long to int to Boolean. NULL gives null, 0 gives false and any
          // other value gives true, so a stored 1 reads as true and so would a stored 5.
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfIsNotSynced)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          }
          // Keeping the null case separate preserves the third state: an entity whose flag was
          // written as null comes back with null, not false.
          _item.isNotSynced = _tmp == null ? null : _tmp != 0;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfIsOnlineCreated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          }
          _item.isOnlineCreated = _tmp_1 == null ? null : _tmp_1 != 0;
          // Attaching the nested objects last has no effect on their values. They were fully built
          // from the current row before the entity existed.
          _item.owner = _tmpOwner;
          _item.modifiedBy = _tmpModifiedBy;
          _item.parentId = _tmpParentId;
          _item.setCreatedBy(_tmpCreatedBy);
          _result.add(_item);
        }
        // The list is returned from inside the try, and the finally block closes the statement
        // before performBlocking hands the list out. The entities hold only Strings, numbers and
        // Booleans copied from the rows.
        return _result;
      } finally {
        // Closing in finally also releases the statement if decoding a row throws part way through
        // the loop.
        _stmt.close();
      }
    });
  }

  /**
   * Returns attachments whose isOnlineCreated equals isOnline and whose ParentId_id equals
   * parentId. The Java parameters come as (parentId, isOnline), but the SQL names isOnlineCreated
   * first, so the flag is bound at slot 1 and parentId at slot 2.
   */
  @Override
  public List<NotesAttachments> findByParentAndOnline(final String parentId,
      final boolean isOnline) {
    // Rows whose isOnlineCreated is NULL match neither a bound 1 nor a bound 0, so this method
    // returns them for neither value of isOnline.
    final String _sql = "SELECT * FROM NotesAttachments WHERE isOnlineCreated = ? AND ParentId_id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // true becomes 1 and false becomes 0, the same values the insert adapter stores, so the
        // equality test lines up with stored rows.
        final long _tmp = isOnline ? 1L : 0L;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // A null parentId is bound as NULL and ParentId_id = NULL is never true, so the result is
        // an empty list.
        if (parentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, parentId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndex(_stmt, "fileName");
        final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndex(_stmt, "size");
        final int _columnIndexOfNoteId = SQLiteStatementUtil.getColumnIndex(_stmt, "noteId");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "modifiedTime");
        final int _columnIndexOfSeModule = SQLiteStatementUtil.getColumnIndex(_stmt, "seModule");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
        final int _columnIndexOfFileId = SQLiteStatementUtil.getColumnIndex(_stmt, "fileId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndex(_stmt, "type");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndex(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndex(_stmt, "isOnlineCreated");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_name");
        final int _columnIndexOfEmail_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_email");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_name");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_name");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_module");
        final int _columnIndexOfEmail_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_email");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_name");
        final List<NotesAttachments> _result = new ArrayList<NotesAttachments>();
        // Each row is decoded exactly as in findByNoteId. The Boolean temporaries are named _tmp_1
        // and _tmp_2 here only because _tmp already holds the bound flag.
        while (_stmt.step()) {
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfOwnerId) && _stmt.isNull(_columnIndexOfName)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfEmail);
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
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName);
            }
            _tmpOwner.setName(_tmpName);
          }
          final ModifiedBy _tmpModifiedBy;
          if (_stmt.isNull(_columnIndexOfEmail_1) && _stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName_1)) {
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
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_1);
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
          final String _tmpId_2;
          if (_stmt.isNull(_columnIndexOfId_2)) {
            _tmpId_2 = null;
          } else {
            _tmpId_2 = _stmt.getText(_columnIndexOfId_2);
          }
          final String _tmpName_2;
          if (_stmt.isNull(_columnIndexOfName_2)) {
            _tmpName_2 = null;
          } else {
            _tmpName_2 = _stmt.getText(_columnIndexOfName_2);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfModule);
          }
          // Because the SQL filtered on ParentId_id, parentId.getId() of every returned entity
          // equals the parentId argument.
          final ParentId _tmpParentId = new ParentId(_tmpId_2,_tmpName_2,_tmpModule);
          final CreatedBy _tmpCreatedBy;
          if (_stmt.isNull(_columnIndexOfEmail_2) && _stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_3)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail_2;
            if (_stmt.isNull(_columnIndexOfEmail_2)) {
              _tmpEmail_2 = null;
            } else {
              _tmpEmail_2 = _stmt.getText(_columnIndexOfEmail_2);
            }
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfId_3);
            }
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfName_3)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfName_3);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail_2,_tmpId_3,_tmpName_3);
          }
          final NotesAttachments _item;
          _item = new NotesAttachments();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _item.fileName = null;
          } else {
            _item.fileName = _stmt.getText(_columnIndexOfFileName);
          }
          if (_stmt.isNull(_columnIndexOfSize)) {
            _item.size = null;
          } else {
            _item.size = _stmt.getText(_columnIndexOfSize);
          }
          if (_stmt.isNull(_columnIndexOfNoteId)) {
            _item.noteId = null;
          } else {
            _item.noteId = _stmt.getText(_columnIndexOfNoteId);
          }
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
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
          final String _tmpFileId;
          if (_stmt.isNull(_columnIndexOfFileId)) {
            _tmpFileId = null;
          } else {
            _tmpFileId = _stmt.getText(_columnIndexOfFileId);
          }
          _item.setFileId(_tmpFileId);
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          _item.setType(_tmpType);
          final String _tmpCreatedTime;
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          _item.setCreatedTime(_tmpCreatedTime);
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _item.syncStatus = null;
          } else {
            _item.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          }
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfIsNotSynced)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          }
          _item.isNotSynced = _tmp_1 == null ? null : _tmp_1 != 0;
          final Integer _tmp_2;
          if (_stmt.isNull(_columnIndexOfIsOnlineCreated)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          }
          // The filter compared isOnlineCreated with 1 or 0, so every returned entity's
          // isOnlineCreated equals isOnline, never null.
          _item.isOnlineCreated = _tmp_2 == null ? null : _tmp_2 != 0;
          _item.owner = _tmpOwner;
          _item.modifiedBy = _tmpModifiedBy;
          _item.parentId = _tmpParentId;
          _item.setCreatedBy(_tmpCreatedBy);
          _result.add(_item);
        }
        // An empty list comes back when no row has both the flag and the parent, including when
        // parentId is null.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns attachments matching a module, a parent id and the online flag, newest createdTime
   * first. It is the only query here that sorts its result.
   */
  @Override
  public List<NotesAttachments> findByModuleParentAndOnline(final String module, final String saId,
      final boolean isOnline) {
    // createdTime is written and read as text, so the DESC ordering compares text, not numbers:
    // "9" sorts ahead of "10". SQLite treats NULL as smaller than any value, so rows with NULL
    // createdTime come last in this descending order.
    final String _sql = "SELECT * FROM NotesAttachments WHERE seModule = ? AND ParentId_id = ? AND isOnlineCreated = ? ORDER BY createdTime DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The SQL tests seModule first, so module goes into slot 1 and saId into slot 2, in the
        // order of the parameters.
        int _argIndex = 1;
        if (module == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, module);
        }
        _argIndex = 2;
        if (saId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, saId);
        }
        // The flag goes into the last slot because isOnlineCreated is the last condition in the
        // SQL. It is encoded as 1 or 0 to match the stored integers.
        _argIndex = 3;
        final long _tmp = isOnline ? 1L : 0L;
        _stmt.bindLong(_argIndex, _tmp);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndex(_stmt, "fileName");
        final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndex(_stmt, "size");
        final int _columnIndexOfNoteId = SQLiteStatementUtil.getColumnIndex(_stmt, "noteId");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "modifiedTime");
        final int _columnIndexOfSeModule = SQLiteStatementUtil.getColumnIndex(_stmt, "seModule");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
        final int _columnIndexOfFileId = SQLiteStatementUtil.getColumnIndex(_stmt, "fileId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndex(_stmt, "type");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndex(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndex(_stmt, "isOnlineCreated");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_name");
        final int _columnIndexOfEmail_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_email");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_name");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_name");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_module");
        final int _columnIndexOfEmail_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_email");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_name");
        final List<NotesAttachments> _result = new ArrayList<NotesAttachments>();
        // Rows are appended in the order step delivers them, so the list keeps the ORDER BY
        // sequence.
        while (_stmt.step()) {
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfOwnerId) && _stmt.isNull(_columnIndexOfName)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfEmail);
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
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName);
            }
            _tmpOwner.setName(_tmpName);
          }
          final ModifiedBy _tmpModifiedBy;
          if (_stmt.isNull(_columnIndexOfEmail_1) && _stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName_1)) {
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
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_1);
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
          final String _tmpId_2;
          if (_stmt.isNull(_columnIndexOfId_2)) {
            _tmpId_2 = null;
          } else {
            _tmpId_2 = _stmt.getText(_columnIndexOfId_2);
          }
          final String _tmpName_2;
          if (_stmt.isNull(_columnIndexOfName_2)) {
            _tmpName_2 = null;
          } else {
            _tmpName_2 = _stmt.getText(_columnIndexOfName_2);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfModule);
          }
          final ParentId _tmpParentId = new ParentId(_tmpId_2,_tmpName_2,_tmpModule);
          final CreatedBy _tmpCreatedBy;
          if (_stmt.isNull(_columnIndexOfEmail_2) && _stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_3)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail_2;
            if (_stmt.isNull(_columnIndexOfEmail_2)) {
              _tmpEmail_2 = null;
            } else {
              _tmpEmail_2 = _stmt.getText(_columnIndexOfEmail_2);
            }
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfId_3);
            }
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfName_3)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfName_3);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail_2,_tmpId_3,_tmpName_3);
          }
          final NotesAttachments _item;
          _item = new NotesAttachments();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _item.fileName = null;
          } else {
            _item.fileName = _stmt.getText(_columnIndexOfFileName);
          }
          if (_stmt.isNull(_columnIndexOfSize)) {
            _item.size = null;
          } else {
            _item.size = _stmt.getText(_columnIndexOfSize);
          }
          if (_stmt.isNull(_columnIndexOfNoteId)) {
            _item.noteId = null;
          } else {
            _item.noteId = _stmt.getText(_columnIndexOfNoteId);
          }
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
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
          final String _tmpFileId;
          if (_stmt.isNull(_columnIndexOfFileId)) {
            _tmpFileId = null;
          } else {
            _tmpFileId = _stmt.getText(_columnIndexOfFileId);
          }
          _item.setFileId(_tmpFileId);
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          _item.setType(_tmpType);
          final String _tmpCreatedTime;
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          // createdTime is the sort key of this query. An entity with a null value here was one of
          // the rows placed at the end.
          _item.setCreatedTime(_tmpCreatedTime);
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _item.syncStatus = null;
          } else {
            _item.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          }
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfIsNotSynced)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          }
          _item.isNotSynced = _tmp_1 == null ? null : _tmp_1 != 0;
          final Integer _tmp_2;
          if (_stmt.isNull(_columnIndexOfIsOnlineCreated)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          }
          _item.isOnlineCreated = _tmp_2 == null ? null : _tmp_2 != 0;
          _item.owner = _tmpOwner;
          _item.modifiedBy = _tmpModifiedBy;
          _item.parentId = _tmpParentId;
          _item.setCreatedBy(_tmpCreatedBy);
          _result.add(_item);
        }
        // A null module or saId makes its equality test never true, so the list is then empty.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns one entity or null. Unlike the list queries, no collection is created; at most one row
   * is decoded.
   */
  @Override
  public NotesAttachments findById(final String attachId) {
    final String _sql = "SELECT * FROM NotesAttachments WHERE  id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (attachId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, attachId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndex(_stmt, "fileName");
        final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndex(_stmt, "size");
        final int _columnIndexOfNoteId = SQLiteStatementUtil.getColumnIndex(_stmt, "noteId");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "modifiedTime");
        final int _columnIndexOfSeModule = SQLiteStatementUtil.getColumnIndex(_stmt, "seModule");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
        final int _columnIndexOfFileId = SQLiteStatementUtil.getColumnIndex(_stmt, "fileId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndex(_stmt, "type");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndex(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndex(_stmt, "isOnlineCreated");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_name");
        final int _columnIndexOfEmail_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_email");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_name");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_name");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_module");
        final int _columnIndexOfEmail_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_email");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_name");
        final NotesAttachments _result;
        // Only the first row is stepped to. If several rows shared the id, the others would be
        // ignored, and the SQL does not say which one comes first.
        if (_stmt.step()) {
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfOwnerId) && _stmt.isNull(_columnIndexOfName)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfEmail);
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
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName);
            }
            _tmpOwner.setName(_tmpName);
          }
          final ModifiedBy _tmpModifiedBy;
          if (_stmt.isNull(_columnIndexOfEmail_1) && _stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName_1)) {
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
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_1);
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
          final String _tmpId_2;
          if (_stmt.isNull(_columnIndexOfId_2)) {
            _tmpId_2 = null;
          } else {
            _tmpId_2 = _stmt.getText(_columnIndexOfId_2);
          }
          final String _tmpName_2;
          if (_stmt.isNull(_columnIndexOfName_2)) {
            _tmpName_2 = null;
          } else {
            _tmpName_2 = _stmt.getText(_columnIndexOfName_2);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfModule);
          }
          final ParentId _tmpParentId = new ParentId(_tmpId_2,_tmpName_2,_tmpModule);
          final CreatedBy _tmpCreatedBy;
          if (_stmt.isNull(_columnIndexOfEmail_2) && _stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_3)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail_2;
            if (_stmt.isNull(_columnIndexOfEmail_2)) {
              _tmpEmail_2 = null;
            } else {
              _tmpEmail_2 = _stmt.getText(_columnIndexOfEmail_2);
            }
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfId_3);
            }
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfName_3)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfName_3);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail_2,_tmpId_3,_tmpName_3);
          }
          final NotesAttachments _item;
          _item = new NotesAttachments();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _item.fileName = null;
          } else {
            _item.fileName = _stmt.getText(_columnIndexOfFileName);
          }
          if (_stmt.isNull(_columnIndexOfSize)) {
            _item.size = null;
          } else {
            _item.size = _stmt.getText(_columnIndexOfSize);
          }
          if (_stmt.isNull(_columnIndexOfNoteId)) {
            _item.noteId = null;
          } else {
            _item.noteId = _stmt.getText(_columnIndexOfNoteId);
          }
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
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
          final String _tmpFileId;
          if (_stmt.isNull(_columnIndexOfFileId)) {
            _tmpFileId = null;
          } else {
            _tmpFileId = _stmt.getText(_columnIndexOfFileId);
          }
          _item.setFileId(_tmpFileId);
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          _item.setType(_tmpType);
          final String _tmpCreatedTime;
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          _item.setCreatedTime(_tmpCreatedTime);
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _item.syncStatus = null;
          } else {
            _item.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          }
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfIsNotSynced)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          }
          _item.isNotSynced = _tmp == null ? null : _tmp != 0;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfIsOnlineCreated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          }
          _item.isOnlineCreated = _tmp_1 == null ? null : _tmp_1 != 0;
          _item.owner = _tmpOwner;
          _item.modifiedBy = _tmpModifiedBy;
          _item.parentId = _tmpParentId;
          _item.setCreatedBy(_tmpCreatedBy);
          // The decoded entity becomes the result, and the statement is not stepped again.
          _result = _item;
        } else {
          // null means no row matched. A null attachId also lands here, because id = NULL matches
          // no row.
          _result = null;
        }
        return _result;
      } finally {
        // The statement is closed on both the found and the not-found path before the result
        // leaves performBlocking.
        _stmt.close();
      }
    });
  }

  /**
   * Returns attachments of one note whose isOnlineCreated equals the flag. Here the parameter
   * order matches the SQL: noteId in slot 1 and the flag in slot 2.
   */
  @Override
  public List<NotesAttachments> findByNoteAndOnline(final String noteId, final boolean isOnline) {
    // Rows with NULL isOnlineCreated or NULL noteId match no binding of this query.
    final String _sql = "SELECT * FROM NotesAttachments WHERE noteId = ? AND isOnlineCreated = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (noteId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, noteId);
        }
        _argIndex = 2;
        // true is bound as 1 and false as 0, matching how the adapters store the Boolean.
        final long _tmp = isOnline ? 1L : 0L;
        _stmt.bindLong(_argIndex, _tmp);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndex(_stmt, "fileName");
        final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndex(_stmt, "size");
        final int _columnIndexOfNoteId = SQLiteStatementUtil.getColumnIndex(_stmt, "noteId");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "modifiedTime");
        final int _columnIndexOfSeModule = SQLiteStatementUtil.getColumnIndex(_stmt, "seModule");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
        final int _columnIndexOfFileId = SQLiteStatementUtil.getColumnIndex(_stmt, "fileId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndex(_stmt, "type");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndex(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndex(_stmt, "isOnlineCreated");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_name");
        final int _columnIndexOfEmail_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_email");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_name");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_name");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_module");
        final int _columnIndexOfEmail_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_email");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_name");
        final List<NotesAttachments> _result = new ArrayList<NotesAttachments>();
        // Decoding per row is identical to findByNoteId. Only rows passing both equality tests
        // reach this loop.
        while (_stmt.step()) {
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfOwnerId) && _stmt.isNull(_columnIndexOfName)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfEmail);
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
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName);
            }
            _tmpOwner.setName(_tmpName);
          }
          final ModifiedBy _tmpModifiedBy;
          if (_stmt.isNull(_columnIndexOfEmail_1) && _stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName_1)) {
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
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_1);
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
          final String _tmpId_2;
          if (_stmt.isNull(_columnIndexOfId_2)) {
            _tmpId_2 = null;
          } else {
            _tmpId_2 = _stmt.getText(_columnIndexOfId_2);
          }
          final String _tmpName_2;
          if (_stmt.isNull(_columnIndexOfName_2)) {
            _tmpName_2 = null;
          } else {
            _tmpName_2 = _stmt.getText(_columnIndexOfName_2);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfModule);
          }
          final ParentId _tmpParentId = new ParentId(_tmpId_2,_tmpName_2,_tmpModule);
          final CreatedBy _tmpCreatedBy;
          if (_stmt.isNull(_columnIndexOfEmail_2) && _stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_3)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail_2;
            if (_stmt.isNull(_columnIndexOfEmail_2)) {
              _tmpEmail_2 = null;
            } else {
              _tmpEmail_2 = _stmt.getText(_columnIndexOfEmail_2);
            }
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfId_3);
            }
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfName_3)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfName_3);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail_2,_tmpId_3,_tmpName_3);
          }
          final NotesAttachments _item;
          _item = new NotesAttachments();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _item.fileName = null;
          } else {
            _item.fileName = _stmt.getText(_columnIndexOfFileName);
          }
          if (_stmt.isNull(_columnIndexOfSize)) {
            _item.size = null;
          } else {
            _item.size = _stmt.getText(_columnIndexOfSize);
          }
          if (_stmt.isNull(_columnIndexOfNoteId)) {
            _item.noteId = null;
          } else {
            _item.noteId = _stmt.getText(_columnIndexOfNoteId);
          }
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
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
          final String _tmpFileId;
          if (_stmt.isNull(_columnIndexOfFileId)) {
            _tmpFileId = null;
          } else {
            _tmpFileId = _stmt.getText(_columnIndexOfFileId);
          }
          _item.setFileId(_tmpFileId);
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          _item.setType(_tmpType);
          final String _tmpCreatedTime;
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          _item.setCreatedTime(_tmpCreatedTime);
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _item.syncStatus = null;
          } else {
            _item.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          }
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfIsNotSynced)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          }
          _item.isNotSynced = _tmp_1 == null ? null : _tmp_1 != 0;
          final Integer _tmp_2;
          if (_stmt.isNull(_columnIndexOfIsOnlineCreated)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          }
          // Every returned entity has isOnlineCreated equal to the isOnline argument, because the
          // SQL filtered on that exact value.
          _item.isOnlineCreated = _tmp_2 == null ? null : _tmp_2 != 0;
          _item.owner = _tmpOwner;
          _item.modifiedBy = _tmpModifiedBy;
          _item.parentId = _tmpParentId;
          _item.setCreatedBy(_tmpCreatedBy);
          _result.add(_item);
        }
        // No ORDER BY is used, so callers should not assume the rows come back in insertion or id
        // order.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns the stored rows whose id appears in ids. Ids with no row are skipped, duplicate ids do
   * not duplicate rows, and the result need not follow the order of the input list.
   */
  @Override
  public List<NotesAttachments> findByIds(final List<String> ids) {
    final StringBuilder _sb = new StringBuilder();
    _sb.append("SELECT * FROM NotesAttachments WHERE id IN (");
    // As in deleteByIds, a null list produces one placeholder bound to NULL, which matches no row,
    // so the result is empty. A list of 2 ids gives "... WHERE id IN (?,?)".
    final int _inputSize = ids == null ? 1 : ids.size();
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    // The placeholder count is already fixed in _sql, so the list must not change size before the
    // loop below binds it.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (ids == null) {
          _stmt.bindNull(_argIndex);
        } else {
          // The loop variable _item holds an id string here, which is why the decoded entity below
          // is named _item_1. Null ids are bound as NULL and find nothing.
          for (String _item : ids) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndex(_stmt, "fileName");
        final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndex(_stmt, "size");
        final int _columnIndexOfNoteId = SQLiteStatementUtil.getColumnIndex(_stmt, "noteId");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "modifiedTime");
        final int _columnIndexOfSeModule = SQLiteStatementUtil.getColumnIndex(_stmt, "seModule");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
        final int _columnIndexOfFileId = SQLiteStatementUtil.getColumnIndex(_stmt, "fileId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndex(_stmt, "type");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndex(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndex(_stmt, "isOnlineCreated");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_name");
        final int _columnIndexOfEmail_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_email");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_name");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_name");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_module");
        final int _columnIndexOfEmail_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_email");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_name");
        final List<NotesAttachments> _result = new ArrayList<NotesAttachments>();
        while (_stmt.step()) {
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfOwnerId) && _stmt.isNull(_columnIndexOfName)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfEmail);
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
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName);
            }
            _tmpOwner.setName(_tmpName);
          }
          final ModifiedBy _tmpModifiedBy;
          if (_stmt.isNull(_columnIndexOfEmail_1) && _stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName_1)) {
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
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_1);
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
          final String _tmpId_2;
          if (_stmt.isNull(_columnIndexOfId_2)) {
            _tmpId_2 = null;
          } else {
            _tmpId_2 = _stmt.getText(_columnIndexOfId_2);
          }
          final String _tmpName_2;
          if (_stmt.isNull(_columnIndexOfName_2)) {
            _tmpName_2 = null;
          } else {
            _tmpName_2 = _stmt.getText(_columnIndexOfName_2);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfModule);
          }
          final ParentId _tmpParentId = new ParentId(_tmpId_2,_tmpName_2,_tmpModule);
          final CreatedBy _tmpCreatedBy;
          if (_stmt.isNull(_columnIndexOfEmail_2) && _stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_3)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail_2;
            if (_stmt.isNull(_columnIndexOfEmail_2)) {
              _tmpEmail_2 = null;
            } else {
              _tmpEmail_2 = _stmt.getText(_columnIndexOfEmail_2);
            }
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfId_3);
            }
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfName_3)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfName_3);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail_2,_tmpId_3,_tmpName_3);
          }
          // This entity is decoded exactly as in the other list queries. Only its variable name
          // differs, to avoid clashing with the loop variable of the binding loop above.
          final NotesAttachments _item_1;
          _item_1 = new NotesAttachments();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item_1.id = null;
          } else {
            _item_1.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _item_1.fileName = null;
          } else {
            _item_1.fileName = _stmt.getText(_columnIndexOfFileName);
          }
          if (_stmt.isNull(_columnIndexOfSize)) {
            _item_1.size = null;
          } else {
            _item_1.size = _stmt.getText(_columnIndexOfSize);
          }
          if (_stmt.isNull(_columnIndexOfNoteId)) {
            _item_1.noteId = null;
          } else {
            _item_1.noteId = _stmt.getText(_columnIndexOfNoteId);
          }
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _item_1.modifiedTime = null;
          } else {
            _item_1.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
          }
          if (_stmt.isNull(_columnIndexOfSeModule)) {
            _item_1.seModule = null;
          } else {
            _item_1.seModule = _stmt.getText(_columnIndexOfSeModule);
          }
          if (_stmt.isNull(_columnIndexOfRawJson)) {
            _item_1.rawJson = null;
          } else {
            _item_1.rawJson = _stmt.getText(_columnIndexOfRawJson);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedSource)) {
            _item_1.updatedSource = null;
          } else {
            _item_1.updatedSource = _stmt.getText(_columnIndexOfUpdatedSource);
          }
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _item_1.updatedDateTime = null;
          } else {
            _item_1.updatedDateTime = _stmt.getText(_columnIndexOfUpdatedDateTime);
          }
          final String _tmpFileId;
          if (_stmt.isNull(_columnIndexOfFileId)) {
            _tmpFileId = null;
          } else {
            _tmpFileId = _stmt.getText(_columnIndexOfFileId);
          }
          _item_1.setFileId(_tmpFileId);
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          _item_1.setType(_tmpType);
          final String _tmpCreatedTime;
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          _item_1.setCreatedTime(_tmpCreatedTime);
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _item_1.syncStatus = null;
          } else {
            _item_1.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          }
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfIsNotSynced)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          }
          _item_1.isNotSynced = _tmp == null ? null : _tmp != 0;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfIsOnlineCreated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          }
          _item_1.isOnlineCreated = _tmp_1 == null ? null : _tmp_1 != 0;
          _item_1.owner = _tmpOwner;
          _item_1.modifiedBy = _tmpModifiedBy;
          _item_1.parentId = _tmpParentId;
          _item_1.setCreatedBy(_tmpCreatedBy);
          _result.add(_item_1);
        }
        // The list may be shorter than ids. For example, three ids of which one is unknown yield
        // two entities.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns rows of one note where isNotSynced equals the isNotSynced argument and isOnlineCreated
   * equals isOnline. Despite the method name, passing false for isNotSynced selects rows stored
   * with 0 in that column.
   */
  @Override
  public List<NotesAttachments> findUnsyncedByNoteAndOnline(final String noteId,
      final boolean isNotSynced, final boolean isOnline) {
    // All three conditions are equality tests against bound values. A NULL in noteId, isNotSynced
    // or isOnlineCreated keeps a row out whatever arguments are passed.
    final String _sql = "SELECT * FROM NotesAttachments WHERE noteId = ? AND isNotSynced = ? AND isOnlineCreated = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (noteId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, noteId);
        }
        _argIndex = 2;
        // Slot 2 receives the isNotSynced flag as 1 or 0, matching the adapter's encoding.
        final long _tmp = isNotSynced ? 1L : 0L;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 3;
        // Slot 3 receives isOnline. The Boolean temporaries further down are numbered _tmp_2 and
        // _tmp_3 because _tmp and _tmp_1 are taken by these two bindings.
        final long _tmp_1 = isOnline ? 1L : 0L;
        _stmt.bindLong(_argIndex, _tmp_1);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndex(_stmt, "fileName");
        final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndex(_stmt, "size");
        final int _columnIndexOfNoteId = SQLiteStatementUtil.getColumnIndex(_stmt, "noteId");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "modifiedTime");
        final int _columnIndexOfSeModule = SQLiteStatementUtil.getColumnIndex(_stmt, "seModule");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
        final int _columnIndexOfFileId = SQLiteStatementUtil.getColumnIndex(_stmt, "fileId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndex(_stmt, "type");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndex(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndex(_stmt, "isOnlineCreated");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_name");
        final int _columnIndexOfEmail_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_email");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_name");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_name");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_module");
        final int _columnIndexOfEmail_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_email");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_name");
        final List<NotesAttachments> _result = new ArrayList<NotesAttachments>();
        while (_stmt.step()) {
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfOwnerId) && _stmt.isNull(_columnIndexOfName)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfEmail);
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
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName);
            }
            _tmpOwner.setName(_tmpName);
          }
          final ModifiedBy _tmpModifiedBy;
          if (_stmt.isNull(_columnIndexOfEmail_1) && _stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName_1)) {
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
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_1);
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
          final String _tmpId_2;
          if (_stmt.isNull(_columnIndexOfId_2)) {
            _tmpId_2 = null;
          } else {
            _tmpId_2 = _stmt.getText(_columnIndexOfId_2);
          }
          final String _tmpName_2;
          if (_stmt.isNull(_columnIndexOfName_2)) {
            _tmpName_2 = null;
          } else {
            _tmpName_2 = _stmt.getText(_columnIndexOfName_2);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfModule);
          }
          final ParentId _tmpParentId = new ParentId(_tmpId_2,_tmpName_2,_tmpModule);
          final CreatedBy _tmpCreatedBy;
          if (_stmt.isNull(_columnIndexOfEmail_2) && _stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_3)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail_2;
            if (_stmt.isNull(_columnIndexOfEmail_2)) {
              _tmpEmail_2 = null;
            } else {
              _tmpEmail_2 = _stmt.getText(_columnIndexOfEmail_2);
            }
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfId_3);
            }
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfName_3)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfName_3);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail_2,_tmpId_3,_tmpName_3);
          }
          final NotesAttachments _item;
          _item = new NotesAttachments();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _item.fileName = null;
          } else {
            _item.fileName = _stmt.getText(_columnIndexOfFileName);
          }
          if (_stmt.isNull(_columnIndexOfSize)) {
            _item.size = null;
          } else {
            _item.size = _stmt.getText(_columnIndexOfSize);
          }
          if (_stmt.isNull(_columnIndexOfNoteId)) {
            _item.noteId = null;
          } else {
            _item.noteId = _stmt.getText(_columnIndexOfNoteId);
          }
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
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
          final String _tmpFileId;
          if (_stmt.isNull(_columnIndexOfFileId)) {
            _tmpFileId = null;
          } else {
            _tmpFileId = _stmt.getText(_columnIndexOfFileId);
          }
          _item.setFileId(_tmpFileId);
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          _item.setType(_tmpType);
          final String _tmpCreatedTime;
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          _item.setCreatedTime(_tmpCreatedTime);
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _item.syncStatus = null;
          } else {
            _item.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          }
          final Integer _tmp_2;
          if (_stmt.isNull(_columnIndexOfIsNotSynced)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          }
          // Each returned entity's isNotSynced equals the isNotSynced argument, since only rows
          // stored with exactly that 1 or 0 passed the filter.
          _item.isNotSynced = _tmp_2 == null ? null : _tmp_2 != 0;
          final Integer _tmp_3;
          if (_stmt.isNull(_columnIndexOfIsOnlineCreated)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          }
          _item.isOnlineCreated = _tmp_3 == null ? null : _tmp_3 != 0;
          _item.owner = _tmpOwner;
          _item.modifiedBy = _tmpModifiedBy;
          _item.parentId = _tmpParentId;
          _item.setCreatedBy(_tmpCreatedBy);
          _result.add(_item);
        }
        // An empty list results when the note has no row with both flag values, or when noteId is
        // null.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns rows of one parent whose isOnlineCreated is false and whose isNotSynced is true. Both
   * flags are fixed in the SQL text, and only the parent id is bound.
   */
  @Override
  public List<NotesAttachments> findUnsyncedOfflineByParent(final String saId) {
    // The flags are tested as truth values. NOT isOnlineCreated is true only for 0, because NOT
    // NULL is NULL. With pairs (isOnlineCreated, isNotSynced), (0, 1) is returned, while (1, 1),
    // (NULL, 1) and (0, 0) are not.
    final String _sql = "SELECT * FROM NotesAttachments WHERE ParentId_id = ? AND NOT isOnlineCreated AND isNotSynced";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null saId is bound as NULL and ParentId_id = NULL is never true, so nothing is
        // returned.
        if (saId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, saId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndex(_stmt, "fileName");
        final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndex(_stmt, "size");
        final int _columnIndexOfNoteId = SQLiteStatementUtil.getColumnIndex(_stmt, "noteId");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "modifiedTime");
        final int _columnIndexOfSeModule = SQLiteStatementUtil.getColumnIndex(_stmt, "seModule");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
        final int _columnIndexOfFileId = SQLiteStatementUtil.getColumnIndex(_stmt, "fileId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndex(_stmt, "type");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndex(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndex(_stmt, "isOnlineCreated");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_name");
        final int _columnIndexOfEmail_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_email");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_name");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_name");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_module");
        final int _columnIndexOfEmail_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_email");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_name");
        final List<NotesAttachments> _result = new ArrayList<NotesAttachments>();
        while (_stmt.step()) {
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfOwnerId) && _stmt.isNull(_columnIndexOfName)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfEmail);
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
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName);
            }
            _tmpOwner.setName(_tmpName);
          }
          final ModifiedBy _tmpModifiedBy;
          if (_stmt.isNull(_columnIndexOfEmail_1) && _stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName_1)) {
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
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_1);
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
          final String _tmpId_2;
          if (_stmt.isNull(_columnIndexOfId_2)) {
            _tmpId_2 = null;
          } else {
            _tmpId_2 = _stmt.getText(_columnIndexOfId_2);
          }
          final String _tmpName_2;
          if (_stmt.isNull(_columnIndexOfName_2)) {
            _tmpName_2 = null;
          } else {
            _tmpName_2 = _stmt.getText(_columnIndexOfName_2);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfModule);
          }
          final ParentId _tmpParentId = new ParentId(_tmpId_2,_tmpName_2,_tmpModule);
          final CreatedBy _tmpCreatedBy;
          if (_stmt.isNull(_columnIndexOfEmail_2) && _stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_3)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail_2;
            if (_stmt.isNull(_columnIndexOfEmail_2)) {
              _tmpEmail_2 = null;
            } else {
              _tmpEmail_2 = _stmt.getText(_columnIndexOfEmail_2);
            }
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfId_3);
            }
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfName_3)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfName_3);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail_2,_tmpId_3,_tmpName_3);
          }
          final NotesAttachments _item;
          _item = new NotesAttachments();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _item.fileName = null;
          } else {
            _item.fileName = _stmt.getText(_columnIndexOfFileName);
          }
          if (_stmt.isNull(_columnIndexOfSize)) {
            _item.size = null;
          } else {
            _item.size = _stmt.getText(_columnIndexOfSize);
          }
          if (_stmt.isNull(_columnIndexOfNoteId)) {
            _item.noteId = null;
          } else {
            _item.noteId = _stmt.getText(_columnIndexOfNoteId);
          }
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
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
          final String _tmpFileId;
          if (_stmt.isNull(_columnIndexOfFileId)) {
            _tmpFileId = null;
          } else {
            _tmpFileId = _stmt.getText(_columnIndexOfFileId);
          }
          _item.setFileId(_tmpFileId);
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          _item.setType(_tmpType);
          final String _tmpCreatedTime;
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          _item.setCreatedTime(_tmpCreatedTime);
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _item.syncStatus = null;
          } else {
            _item.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          }
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfIsNotSynced)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          }
          _item.isNotSynced = _tmp == null ? null : _tmp != 0;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfIsOnlineCreated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          }
          // Given the SQL, every entity here decodes with isOnlineCreated false and isNotSynced
          // true.
          _item.isOnlineCreated = _tmp_1 == null ? null : _tmp_1 != 0;
          _item.owner = _tmpOwner;
          _item.modifiedBy = _tmpModifiedBy;
          _item.parentId = _tmpParentId;
          _item.setCreatedBy(_tmpCreatedBy);
          _result.add(_item);
        }
        // Rows come back in SQLite's order, since there is no ORDER BY.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Takes no arguments and returns rows that have no note link but both flags set. Nothing is
   * bound, so the prepared SQL runs as written.
   */
  @Override
  public List<NotesAttachments> findOrphanedOnlineNotSynced() {
    // A NULL noteId and an empty one are treated alike by the parenthesised test. isOnlineCreated
    // and isNotSynced must both be nonzero, so a row with noteId NULL and flags (1, 1) is
    // returned, but one with (1, NULL) is not.
    final String _sql = "SELECT * FROM NotesAttachments WHERE  (noteId IS NULL OR noteId = '') AND isOnlineCreated AND isNotSynced";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // With no parameters to bind, the method goes straight from prepare to the column lookups.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndex(_stmt, "fileName");
        final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndex(_stmt, "size");
        final int _columnIndexOfNoteId = SQLiteStatementUtil.getColumnIndex(_stmt, "noteId");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "modifiedTime");
        final int _columnIndexOfSeModule = SQLiteStatementUtil.getColumnIndex(_stmt, "seModule");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
        final int _columnIndexOfFileId = SQLiteStatementUtil.getColumnIndex(_stmt, "fileId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndex(_stmt, "type");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndex(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndex(_stmt, "isOnlineCreated");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_name");
        final int _columnIndexOfEmail_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_email");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_name");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_name");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_module");
        final int _columnIndexOfEmail_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_email");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_name");
        final List<NotesAttachments> _result = new ArrayList<NotesAttachments>();
        // Rows are decoded as in findByNoteId. A noteId stored as empty text comes back as that
        // empty text, not as null.
        while (_stmt.step()) {
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfOwnerId) && _stmt.isNull(_columnIndexOfName)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfEmail);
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
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName);
            }
            _tmpOwner.setName(_tmpName);
          }
          final ModifiedBy _tmpModifiedBy;
          if (_stmt.isNull(_columnIndexOfEmail_1) && _stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName_1)) {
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
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_1);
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
          final String _tmpId_2;
          if (_stmt.isNull(_columnIndexOfId_2)) {
            _tmpId_2 = null;
          } else {
            _tmpId_2 = _stmt.getText(_columnIndexOfId_2);
          }
          final String _tmpName_2;
          if (_stmt.isNull(_columnIndexOfName_2)) {
            _tmpName_2 = null;
          } else {
            _tmpName_2 = _stmt.getText(_columnIndexOfName_2);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfModule);
          }
          final ParentId _tmpParentId = new ParentId(_tmpId_2,_tmpName_2,_tmpModule);
          final CreatedBy _tmpCreatedBy;
          if (_stmt.isNull(_columnIndexOfEmail_2) && _stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_3)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail_2;
            if (_stmt.isNull(_columnIndexOfEmail_2)) {
              _tmpEmail_2 = null;
            } else {
              _tmpEmail_2 = _stmt.getText(_columnIndexOfEmail_2);
            }
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfId_3);
            }
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfName_3)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfName_3);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail_2,_tmpId_3,_tmpName_3);
          }
          final NotesAttachments _item;
          _item = new NotesAttachments();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _item.fileName = null;
          } else {
            _item.fileName = _stmt.getText(_columnIndexOfFileName);
          }
          if (_stmt.isNull(_columnIndexOfSize)) {
            _item.size = null;
          } else {
            _item.size = _stmt.getText(_columnIndexOfSize);
          }
          if (_stmt.isNull(_columnIndexOfNoteId)) {
            _item.noteId = null;
          } else {
            _item.noteId = _stmt.getText(_columnIndexOfNoteId);
          }
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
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
          final String _tmpFileId;
          if (_stmt.isNull(_columnIndexOfFileId)) {
            _tmpFileId = null;
          } else {
            _tmpFileId = _stmt.getText(_columnIndexOfFileId);
          }
          _item.setFileId(_tmpFileId);
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          _item.setType(_tmpType);
          final String _tmpCreatedTime;
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          _item.setCreatedTime(_tmpCreatedTime);
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _item.syncStatus = null;
          } else {
            _item.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          }
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfIsNotSynced)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          }
          _item.isNotSynced = _tmp == null ? null : _tmp != 0;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfIsOnlineCreated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          }
          _item.isOnlineCreated = _tmp_1 == null ? null : _tmp_1 != 0;
          _item.owner = _tmpOwner;
          _item.modifiedBy = _tmpModifiedBy;
          _item.parentId = _tmpParentId;
          _item.setCreatedBy(_tmpCreatedBy);
          _result.add(_item);
        }
        // The result may mix entities with a null noteId and entities with an empty one, so
        // callers that test noteId have to handle both.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Applies the same no-note and both-flags test as findOrphanedOnlineNotSynced, narrowed to one
   * module and one parent, so its rows are a subset of that method's result.
   */
  @Override
  public List<NotesAttachments> findOrphanedByModuleParent(final String module, final String saId) {
    // The parentheses around the OR are needed: AND binds tighter than OR in SQL, so without them
    // any row with a NULL noteId would be returned regardless of module, parent or flags.
    final String _sql = "SELECT * FROM NotesAttachments WHERE (noteId IS NULL OR noteId = '') AND seModule = ? AND ParentId_id = ? AND isOnlineCreated AND isNotSynced";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Slot 1 is module and slot 2 is saId, in the order the SQL names seModule and
        // ParentId_id.
        int _argIndex = 1;
        if (module == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, module);
        }
        // saId goes into slot 2. A null saId, like a null module in slot 1, makes its equality
        // test never true and empties the result.
        _argIndex = 2;
        if (saId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, saId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndex(_stmt, "fileName");
        final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndex(_stmt, "size");
        final int _columnIndexOfNoteId = SQLiteStatementUtil.getColumnIndex(_stmt, "noteId");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "modifiedTime");
        final int _columnIndexOfSeModule = SQLiteStatementUtil.getColumnIndex(_stmt, "seModule");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
        final int _columnIndexOfFileId = SQLiteStatementUtil.getColumnIndex(_stmt, "fileId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndex(_stmt, "type");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndex(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndex(_stmt, "isOnlineCreated");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_name");
        final int _columnIndexOfEmail_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_email");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_name");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_name");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_module");
        final int _columnIndexOfEmail_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_email");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_name");
        final List<NotesAttachments> _result = new ArrayList<NotesAttachments>();
        while (_stmt.step()) {
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfOwnerId) && _stmt.isNull(_columnIndexOfName)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfEmail);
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
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName);
            }
            _tmpOwner.setName(_tmpName);
          }
          final ModifiedBy _tmpModifiedBy;
          if (_stmt.isNull(_columnIndexOfEmail_1) && _stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName_1)) {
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
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_1);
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
          final String _tmpId_2;
          if (_stmt.isNull(_columnIndexOfId_2)) {
            _tmpId_2 = null;
          } else {
            _tmpId_2 = _stmt.getText(_columnIndexOfId_2);
          }
          final String _tmpName_2;
          if (_stmt.isNull(_columnIndexOfName_2)) {
            _tmpName_2 = null;
          } else {
            _tmpName_2 = _stmt.getText(_columnIndexOfName_2);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfModule);
          }
          // Every returned ParentId carries saId as its id, since the SQL filtered on ParentId_id.
          final ParentId _tmpParentId = new ParentId(_tmpId_2,_tmpName_2,_tmpModule);
          final CreatedBy _tmpCreatedBy;
          if (_stmt.isNull(_columnIndexOfEmail_2) && _stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_3)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail_2;
            if (_stmt.isNull(_columnIndexOfEmail_2)) {
              _tmpEmail_2 = null;
            } else {
              _tmpEmail_2 = _stmt.getText(_columnIndexOfEmail_2);
            }
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfId_3);
            }
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfName_3)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfName_3);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail_2,_tmpId_3,_tmpName_3);
          }
          final NotesAttachments _item;
          _item = new NotesAttachments();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _item.fileName = null;
          } else {
            _item.fileName = _stmt.getText(_columnIndexOfFileName);
          }
          if (_stmt.isNull(_columnIndexOfSize)) {
            _item.size = null;
          } else {
            _item.size = _stmt.getText(_columnIndexOfSize);
          }
          if (_stmt.isNull(_columnIndexOfNoteId)) {
            _item.noteId = null;
          } else {
            _item.noteId = _stmt.getText(_columnIndexOfNoteId);
          }
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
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
          final String _tmpFileId;
          if (_stmt.isNull(_columnIndexOfFileId)) {
            _tmpFileId = null;
          } else {
            _tmpFileId = _stmt.getText(_columnIndexOfFileId);
          }
          _item.setFileId(_tmpFileId);
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          _item.setType(_tmpType);
          final String _tmpCreatedTime;
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          _item.setCreatedTime(_tmpCreatedTime);
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _item.syncStatus = null;
          } else {
            _item.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          }
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfIsNotSynced)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          }
          _item.isNotSynced = _tmp == null ? null : _tmp != 0;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfIsOnlineCreated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          }
          _item.isOnlineCreated = _tmp_1 == null ? null : _tmp_1 != 0;
          _item.owner = _tmpOwner;
          _item.modifiedBy = _tmpModifiedBy;
          _item.parentId = _tmpParentId;
          _item.setCreatedBy(_tmpCreatedBy);
          _result.add(_item);
        }
        // The result is empty when module or saId is null, or when no row of that module and
        // parent lacks a note with both flags set.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns every row with both isOnlineCreated and isNotSynced set, whatever its note or parent.
   * Rows returned by findOrphanedOnlineNotSynced are also returned here, because that query only
   * adds the noteId test.
   */
  @Override
  public List<NotesAttachments> findPendingOnlineNotSynced() {
    // Each flag must be a nonzero integer. 0 and NULL both exclude a row, so an entity written
    // with either flag null never appears here.
    final String _sql = "SELECT * FROM NotesAttachments WHERE isOnlineCreated AND isNotSynced";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
        final int _columnIndexOfFileName = SQLiteStatementUtil.getColumnIndex(_stmt, "fileName");
        final int _columnIndexOfSize = SQLiteStatementUtil.getColumnIndex(_stmt, "size");
        final int _columnIndexOfNoteId = SQLiteStatementUtil.getColumnIndex(_stmt, "noteId");
        final int _columnIndexOfModifiedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "modifiedTime");
        final int _columnIndexOfSeModule = SQLiteStatementUtil.getColumnIndex(_stmt, "seModule");
        final int _columnIndexOfRawJson = SQLiteStatementUtil.getColumnIndex(_stmt, "rawJson");
        final int _columnIndexOfUpdatedSource = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedSource");
        final int _columnIndexOfUpdatedDateTime = SQLiteStatementUtil.getColumnIndex(_stmt, "updatedDateTime");
        final int _columnIndexOfFileId = SQLiteStatementUtil.getColumnIndex(_stmt, "fileId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndex(_stmt, "type");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndex(_stmt, "createdTime");
        final int _columnIndexOfSyncStatus = SQLiteStatementUtil.getColumnIndex(_stmt, "syncStatus");
        final int _columnIndexOfIsNotSynced = SQLiteStatementUtil.getColumnIndex(_stmt, "isNotSynced");
        final int _columnIndexOfIsOnlineCreated = SQLiteStatementUtil.getColumnIndex(_stmt, "isOnlineCreated");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_email");
        final int _columnIndexOfOwnerId = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(_stmt, "Owner_name");
        final int _columnIndexOfEmail_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_email");
        final int _columnIndexOfId_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_id");
        final int _columnIndexOfName_1 = SQLiteStatementUtil.getColumnIndex(_stmt, "ModifiedBy_name");
        final int _columnIndexOfId_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_id");
        final int _columnIndexOfName_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_name");
        final int _columnIndexOfModule = SQLiteStatementUtil.getColumnIndex(_stmt, "ParentId_module");
        final int _columnIndexOfEmail_2 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_email");
        final int _columnIndexOfId_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_id");
        final int _columnIndexOfName_3 = SQLiteStatementUtil.getColumnIndex(_stmt, "CreatedBy_name");
        final List<NotesAttachments> _result = new ArrayList<NotesAttachments>();
        // Rows are decoded as in findByNoteId, with no binding step before the loop.
        while (_stmt.step()) {
          final Owner _tmpOwner;
          if (_stmt.isNull(_columnIndexOfEmail) && _stmt.isNull(_columnIndexOfOwnerId) && _stmt.isNull(_columnIndexOfName)) {
            _tmpOwner = null;
          } else {
            _tmpOwner = new Owner();
            final String _tmpEmail;
            if (_stmt.isNull(_columnIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _stmt.getText(_columnIndexOfEmail);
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
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _stmt.getText(_columnIndexOfName);
            }
            _tmpOwner.setName(_tmpName);
          }
          final ModifiedBy _tmpModifiedBy;
          if (_stmt.isNull(_columnIndexOfEmail_1) && _stmt.isNull(_columnIndexOfId_1) && _stmt.isNull(_columnIndexOfName_1)) {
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
            if (_stmt.isNull(_columnIndexOfId_1)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _stmt.getText(_columnIndexOfId_1);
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
          final String _tmpId_2;
          if (_stmt.isNull(_columnIndexOfId_2)) {
            _tmpId_2 = null;
          } else {
            _tmpId_2 = _stmt.getText(_columnIndexOfId_2);
          }
          final String _tmpName_2;
          if (_stmt.isNull(_columnIndexOfName_2)) {
            _tmpName_2 = null;
          } else {
            _tmpName_2 = _stmt.getText(_columnIndexOfName_2);
          }
          final String _tmpModule;
          if (_stmt.isNull(_columnIndexOfModule)) {
            _tmpModule = null;
          } else {
            _tmpModule = _stmt.getText(_columnIndexOfModule);
          }
          // parentId is non-null on each entity here as well, even for rows whose three ParentId
          // columns are NULL.
          final ParentId _tmpParentId = new ParentId(_tmpId_2,_tmpName_2,_tmpModule);
          final CreatedBy _tmpCreatedBy;
          if (_stmt.isNull(_columnIndexOfEmail_2) && _stmt.isNull(_columnIndexOfId_3) && _stmt.isNull(_columnIndexOfName_3)) {
            _tmpCreatedBy = null;
          } else {
            final String _tmpEmail_2;
            if (_stmt.isNull(_columnIndexOfEmail_2)) {
              _tmpEmail_2 = null;
            } else {
              _tmpEmail_2 = _stmt.getText(_columnIndexOfEmail_2);
            }
            final String _tmpId_3;
            if (_stmt.isNull(_columnIndexOfId_3)) {
              _tmpId_3 = null;
            } else {
              _tmpId_3 = _stmt.getText(_columnIndexOfId_3);
            }
            final String _tmpName_3;
            if (_stmt.isNull(_columnIndexOfName_3)) {
              _tmpName_3 = null;
            } else {
              _tmpName_3 = _stmt.getText(_columnIndexOfName_3);
            }
            _tmpCreatedBy = new CreatedBy(_tmpEmail_2,_tmpId_3,_tmpName_3);
          }
          final NotesAttachments _item;
          _item = new NotesAttachments();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfFileName)) {
            _item.fileName = null;
          } else {
            _item.fileName = _stmt.getText(_columnIndexOfFileName);
          }
          if (_stmt.isNull(_columnIndexOfSize)) {
            _item.size = null;
          } else {
            _item.size = _stmt.getText(_columnIndexOfSize);
          }
          if (_stmt.isNull(_columnIndexOfNoteId)) {
            _item.noteId = null;
          } else {
            _item.noteId = _stmt.getText(_columnIndexOfNoteId);
          }
          if (_stmt.isNull(_columnIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _stmt.getText(_columnIndexOfModifiedTime);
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
          final String _tmpFileId;
          if (_stmt.isNull(_columnIndexOfFileId)) {
            _tmpFileId = null;
          } else {
            _tmpFileId = _stmt.getText(_columnIndexOfFileId);
          }
          _item.setFileId(_tmpFileId);
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          _item.setType(_tmpType);
          final String _tmpCreatedTime;
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          _item.setCreatedTime(_tmpCreatedTime);
          if (_stmt.isNull(_columnIndexOfSyncStatus)) {
            _item.syncStatus = null;
          } else {
            _item.syncStatus = (int) (_stmt.getLong(_columnIndexOfSyncStatus));
          }
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfIsNotSynced)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfIsNotSynced));
          }
          _item.isNotSynced = _tmp == null ? null : _tmp != 0;
          final Integer _tmp_1;
          if (_stmt.isNull(_columnIndexOfIsOnlineCreated)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsOnlineCreated));
          }
          // Given the SQL filter, isOnlineCreated and isNotSynced both decode to true on every
          // returned entity.
          _item.isOnlineCreated = _tmp_1 == null ? null : _tmp_1 != 0;
          _item.owner = _tmpOwner;
          _item.modifiedBy = _tmpModifiedBy;
          _item.parentId = _tmpParentId;
          _item.setCreatedBy(_tmpCreatedBy);
          _result.add(_item);
        }
        // Without ORDER BY, the list has no guaranteed order, and it is empty when no row has both
        // flags set.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

}
