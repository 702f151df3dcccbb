/*
 * Implements AttachmentDao by running SQL against the AttachmentEntity table of a RoomDatabase.
 * The constructor builds one insertion adapter, a delete adapter and an update adapter keyed on
 * rowId, and two shared DELETE statements. Every write method wraps its statement in begin,
 * setTransactionSuccessful and end, so a thrown exception rolls the write back. The read binds
 * feedbackRowId into a pooled query and copies the cursor column by column into new
 * AttachmentEntity objects. It closes the cursor and releases the query in a finally block.
 */
package app.feedback.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AttachmentDaoImpl implements AttachmentDao {
  // Database that every adapter and statement below is bound to; all transactions and queries in
  // this class run through it.
  public final RoomDatabase __db;

  // Reused by insert and insertAll; its SQL and bind order define how entity fields map to columns
  // for new rows.
  public final EntityInsertionAdapter<AttachmentEntity> __insertionAdapterOfAttachmentEntity;

  // Deletes by rowId alone, so only the entity's rowId matters to delete.
  public final EntityDeletionOrUpdateAdapter<AttachmentEntity> __deletionAdapterOfAttachmentEntity;

  // Rewrites all seven columns of the row whose rowId matches the entity.
  public final EntityDeletionOrUpdateAdapter<AttachmentEntity> __updateAdapterOfAttachmentEntity;

  // Compiled DELETE reused across calls: acquire hands out the statement and release returns it,
  // so each acquire must be paired with a release.
  public final SharedSQLiteStatement __preparedStmtOfDeleteFailedByFeedbackRowId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByFeedbackRowId;

  // Builds every adapter and shared statement once; none runs SQL until a DAO method uses it.
  public AttachmentDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttachmentEntity = new EntityInsertionAdapter<AttachmentEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) passes a rowId of 0 as NULL, leaving the key for the database to assign;
        // any other rowId, say 42, is inserted as given, and an existing 42 aborts the insert with
        // a constraint error.
        return "INSERT OR ABORT INTO `AttachmentEntity` (`feedbackRowId`,`rowId`,`fileUri`,`isLogFile`,`isDiagnosticsFile`,`isImageFile`,`syncFailedCounter`) VALUES (?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final AttachmentEntity entity) {
        statement.bindLong(1, entity.getFeedbackRowId());
        // Placeholders are numbered from 1 in the INSERT's column order; rowId fills slot 2, which
        // sits inside nullif.
        statement.bindLong(2, entity.getRowId());
        // bindString cannot take null, so a missing fileUri is bound as SQL NULL instead.
        if (entity.getFileUri() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFileUri());
        }
        // Booleans are stored as integers, true as 1 and false as 0; getByFeedbackRowId reads them
        // back as non-zero.
        final int _tmp = entity.isLogFile() ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1 = entity.isDiagnosticsFile() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        final int _tmp_2 = entity.isImageFile() ? 1 : 0;
        statement.bindLong(6, _tmp_2);
        statement.bindLong(7, entity.getSyncFailedCounter());
      }
    };
    this.__deletionAdapterOfAttachmentEntity = new EntityDeletionOrUpdateAdapter<AttachmentEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AttachmentEntity` WHERE `rowId` = ?";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final AttachmentEntity entity) {
        statement.bindLong(1, entity.getRowId());
      }
    };
    this.__updateAdapterOfAttachmentEntity = new EntityDeletionOrUpdateAdapter<AttachmentEntity>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause uses slot 8, bound apart from the SET value in slot 2, so the same
        // rowId fills both. An entity whose rowId matches no row updates nothing and raises no
        // error.
        return "UPDATE OR ABORT `AttachmentEntity` SET `feedbackRowId` = ?,`rowId` = ?,`fileUri` = ?,`isLogFile` = ?,`isDiagnosticsFile` = ?,`isImageFile` = ?,`syncFailedCounter` = ? WHERE `rowId` = ?";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final AttachmentEntity entity) {
        statement.bindLong(1, entity.getFeedbackRowId());
        statement.bindLong(2, entity.getRowId());
        if (entity.getFileUri() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFileUri());
        }
        final int _tmp = entity.isLogFile() ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1 = entity.isDiagnosticsFile() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        final int _tmp_2 = entity.isImageFile() ? 1 : 0;
        statement.bindLong(6, _tmp_2);
        statement.bindLong(7, entity.getSyncFailedCounter());
        // Repeats rowId for the WHERE clause; any change to the bind order must still match the
        // eight placeholders above.
        statement.bindLong(8, entity.getRowId());
      }
    };
    this.__preparedStmtOfDeleteFailedByFeedbackRowId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same threshold as the declared query: rows of that feedback with syncFailedCounter 3 or
        // higher go, and rows below 3 are kept.
        final String _query = "DELETE FROM AttachmentEntity WHERE feedbackRowId = ? AND syncFailedCounter >= 3";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByFeedbackRowId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AttachmentEntity where feedbackRowId =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AttachmentEntity attachmentEntity) {
    // Rejects the call when a suspending Room transaction is in progress, because this blocking
    // call is not allowed there.
    __db.assertNotSuspendingTransaction();
    // Without setTransactionSuccessful, the endTransaction in finally rolls back, so an exception
    // from the insert, such as an OR ABORT constraint failure, leaves nothing written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttachmentEntity.insert(attachmentEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<AttachmentEntity> attachmentEntityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction. If the third of five entities fails, the first two
      // are rolled back too, and an empty list writes nothing.
      __insertionAdapterOfAttachmentEntity.insert(attachmentEntityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AttachmentEntity> getByFeedbackRowId(final int feedbackRowid) {
    final String _sql = "SELECT * FROM AttachmentEntity WHERE feedbackRowId = ?";
    // Pooled query with one argument slot; it must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedbackRowid);
    __db.assertNotSuspendingTransaction();
    // false asks for no copy of the cursor, and null passes no cancellation signal.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter; a missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfFeedbackRowId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "feedbackRowId");
      final int _cursorIndexOfRowId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfFileUri = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "fileUri");
      final int _cursorIndexOfIsLogFile = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isLogFile");
      final int _cursorIndexOfIsDiagnosticsFile = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isDiagnosticsFile");
      final int _cursorIndexOfIsImageFile = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isImageFile");
      final int _cursorIndexOfSyncFailedCounter = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "syncFailedCounter");
      // Sized from the row count; with no matching rows the result is an empty list, never null.
      final List<AttachmentEntity> _result = new ArrayList<AttachmentEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AttachmentEntity _item;
        final int _tmpFeedbackRowId;
        _tmpFeedbackRowId = _cursor.getInt(_cursorIndexOfFeedbackRowId);
        // feedbackRowId goes through the constructor; every other column is applied afterwards
        // with a setter.
        _item = new AttachmentEntity(_tmpFeedbackRowId);
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final String _tmpFileUri;
        // Checks isNull first, so a NULL fileUri reaches the entity as null.
        if (_cursor.isNull(_cursorIndexOfFileUri)) {
          _tmpFileUri = null;
        } else {
          _tmpFileUri = _cursor.getString(_cursorIndexOfFileUri);
        }
        _item.setFileUri(_tmpFileUri);
        final boolean _tmpIsLogFile;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLogFile);
        // Any non-zero integer reads as true, not only 1.
        _tmpIsLogFile = _tmp != 0;
        _item.setLogFile(_tmpIsLogFile);
        final boolean _tmpIsDiagnosticsFile;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDiagnosticsFile);
        _tmpIsDiagnosticsFile = _tmp_1 != 0;
        _item.setDiagnosticsFile(_tmpIsDiagnosticsFile);
        final boolean _tmpIsImageFile;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsImageFile);
        _tmpIsImageFile = _tmp_2 != 0;
        _item.setImageFile(_tmpIsImageFile);
        final int _tmpSyncFailedCounter;
        _tmpSyncFailedCounter = _cursor.getInt(_cursorIndexOfSyncFailedCounter);
        _item.setSyncFailedCounter(_tmpSyncFailedCounter);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, closing the cursor and returning the query to its pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final AttachmentEntity attachmentEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes the row whose rowId equals the entity's; when nothing matches, nothing is deleted.
      __deletionAdapterOfAttachmentEntity.handle(attachmentEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AttachmentEntity attachmentEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the update adapter, so every stored column of the matching row is overwritten from
      // this entity.
      __updateAdapterOfAttachmentEntity.handle(attachmentEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFailedByFeedbackRowId(final int feedbackRowid) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins. Its release comes after
    // endTransaction in finally, so it is returned whether or not the delete succeeds.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFailedByFeedbackRowId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, feedbackRowid);
    __db.beginTransaction();
    try {
      // The affected-row count is ignored, so a feedbackRowId with no qualifying rows is not an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFailedByFeedbackRowId.release(_stmt);
    }
  }

  @Override
  public void deleteByFeedbackRowId(final int feedbackRowId) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFeedbackRowId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, feedbackRowId);
    __db.beginTransaction();
    try {
      // Removes every attachment of that feedback, whatever its syncFailedCounter.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByFeedbackRowId.release(_stmt);
    }
  }

  // Returns a shared immutable empty list; callers cannot add to it.
  public static List<Class<?>> getEmptyClassList() {
    return Collections.emptyList();
  }
}
