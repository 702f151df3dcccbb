/*
 * Implements the ticket-comment data access on the DeskTicketComment table, using the Room
 * database passed to the constructor. Writes go through helper objects built once in the
 * constructor: an insertion adapter for one or many entities, an update adapter that matches rows
 * on _id, and three shared delete statements (by ticket id, by comment id, or for the whole
 * table). Each write runs in its own transaction, which is marked successful only after the
 * statement returns, so an exception makes endTransaction roll it back. Reads bind one string to a
 * pooled query and copy every column of each matching row into a new TicketCommentEntity. They
 * then close the cursor and release the query in finally.
 */
package com.zoho.desk.asap.asap_tickets.localdata;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Gives each abstract DAO method its concrete SQL; ticketCommentsSync is the only override that
 * hands its work to the superclass.
 */
public final class TicketCommentDaoImpl extends TicketCommentDAO {
  /**
   * Every helper below is built with this same instance, so their statements run inside the
   * transactions begun on it.
   */
  public final RoomDatabase __db;

  /**
   * Used by both insert methods, for a single entity and for a list.
   */
  public final TicketCommentInsertAdapter __insertAdapterOfTicketCommentEntity;

  /**
   * Used only by updateTicketComment; it rewrites every column of the row whose _id equals the
   * entity's row id.
   */
  public final TicketCommentUpdateAdapter __updateAdapterOfTicketCommentEntity;

  /**
   * These three reusable compiled statements handle deletes by ticketId, by commentId and for the
   * whole table. Each is acquired before binding and released after its transaction ends.
   */
  public final TicketCommentDeleteByTicketIdQuery __deleteByTicketIdQuery;

  public final TicketCommentDeleteAllQuery __deleteAllQuery;

  public final TicketCommentDeleteByCommentIdQuery __deleteByCommentIdQuery;

  /**
   * All helpers are created here, so the DAO needs no further setup before any of its methods is
   * called.
   */
  public TicketCommentDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfTicketCommentEntity = new TicketCommentInsertAdapter(__db);
    this.__updateAdapterOfTicketCommentEntity = new TicketCommentUpdateAdapter(__db);
    this.__deleteByTicketIdQuery = new TicketCommentDeleteByTicketIdQuery(__db);
    this.__deleteAllQuery = new TicketCommentDeleteAllQuery(__db);
    this.__deleteByCommentIdQuery = new TicketCommentDeleteByCommentIdQuery(__db);
  }

  @Override
  public void insertTicketComment(final TicketCommentEntity ticketComment) {
    // Throws before any work starts if the caller is inside a suspending transaction, which this
    // blocking method does not support.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertAdapterOfTicketCommentEntity.insert(ticketComment);
      // This is reached only if insert returns normally; if insert throws, this line is skipped,
      // and endTransaction rolls the change back instead of committing.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, so the transaction is never left open on this thread.
      __db.endTransaction();
    }
  }

  @Override
  public void insertTicketComments(final List ticketComments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes into one transaction, so it is all or nothing: if the third of five
      // entities fails, the two already written are rolled back too. An empty list opens and
      // commits an empty transaction.
      __insertAdapterOfTicketCommentEntity.insert(ticketComments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the inherited sync logic inside a single transaction.
  @Override
  public void ticketCommentsSync(final String ticketId, final ArrayList ticketComments) {
    __db.beginTransaction();
    try {
      // If the inherited code throws, setTransactionSuccessful is skipped and endTransaction
      // discards all its changes. Any nested transactions it opens on this database commit only
      // when this outer one does.
      super.ticketCommentsSync(ticketId, ticketComments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTicketComment(final TicketCommentEntity ticketComment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE, and the affected-row count it returns is not
      // used. A row id that matches no stored row changes nothing and is not reported to the
      // caller.
      __updateAdapterOfTicketCommentEntity.handle(ticketComment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTicketComments(final String ticketId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteByTicketIdQuery.acquire();
    int _argIndex = 1;
    // SQL's = never matches NULL, so a null ticketId is bound but deletes no rows.
    if (ticketId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ticketId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction has ended, so it is not handed to
      // another caller for rebinding while still in use.
      __deleteByTicketIdQuery.release(_stmt);
    }
  }

  @Override
  public void deleteTicketComments() {
    __db.assertNotSuspendingTransaction();
    // Nothing to bind here, because this statement empties the whole table.
    final SupportSQLiteStatement _stmt = __deleteAllQuery.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAllQuery.release(_stmt);
    }
  }

  @Override
  public void deleteTicketComment(final String commentId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteByCommentIdQuery.acquire();
    int _argIndex = 1;
    // As with ticketId above, a null commentId deletes nothing, since commentId = NULL is never
    // true.
    if (commentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, commentId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteByCommentIdQuery.release(_stmt);
    }
  }

  /**
   * Returns the first row whose commentId equals id, or null when none match. There is no ORDER
   * BY, so if several rows share the id, SQLite decides which comes first.
   */
  @Override
  public TicketCommentEntity getTicketComment(final String id) {
    final String _sql = "SELECT * FROM DeskTicketComment WHERE commentId = ?";
    // Borrows a pooled query object with room for one argument; it goes back to the pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Passes false for cursor copying and null for the cancellation signal, so the cursor reads
    // straight from the database and must be closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before any row is read. A lookup throws if
      // the result set lacks that column, so a missing column fails here rather than yielding a
      // partly filled entity.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCommenterId = CursorUtil.getColumnIndexOrThrow(_cursor, "commenterId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      // The commentId column feeds setId and the attachment column feeds setAttachmentsString
      // below; these indexes, not matching names, tie columns to setters.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
      final int _cursorIndexOfCommentedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "commentedTime");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketId");
      final int _cursorIndexOfCommenterName = CursorUtil.getColumnIndexOrThrow(_cursor, "commenterName");
      final int _cursorIndexOfCommenterPhotoURL = CursorUtil.getColumnIndexOrThrow(_cursor, "commenterPhotoURL");
      final int _cursorIndexOfAttachmentsString = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
      final TicketCommentEntity _result;
      // Only the first row is read; moveToFirst returns false on an empty result, which makes the
      // method return null.
      if (_cursor.moveToFirst()) {
        _result = new TicketCommentEntity();
        final int _tmpRowId;
        // The row id is the only column read as an int and without an isNull test.
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _result.setRowId(_tmpRowId);
        final String _tmpCommenterId;
        // Each text column is tested with isNull so that a stored NULL reaches the entity as null;
        // the same pattern repeats for every column below.
        if (_cursor.isNull(_cursorIndexOfCommenterId)) {
          _tmpCommenterId = null;
        } else {
          _tmpCommenterId = _cursor.getString(_cursorIndexOfCommenterId);
        }
        _result.setCommenterId(_tmpCommenterId);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _result.setContent(_tmpContent);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpCommentedTime;
        if (_cursor.isNull(_cursorIndexOfCommentedTime)) {
          _tmpCommentedTime = null;
        } else {
          _tmpCommentedTime = _cursor.getString(_cursorIndexOfCommentedTime);
        }
        _result.setCommentedTime(_tmpCommentedTime);
        final String _tmpDirection;
        if (_cursor.isNull(_cursorIndexOfDirection)) {
          _tmpDirection = null;
        } else {
          _tmpDirection = _cursor.getString(_cursorIndexOfDirection);
        }
        _result.setDirection(_tmpDirection);
        final String _tmpModifiedTime;
        if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
          _tmpModifiedTime = null;
        } else {
          _tmpModifiedTime = _cursor.getString(_cursorIndexOfModifiedTime);
        }
        _result.setModifiedTime(_tmpModifiedTime);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpTicketId;
        if (_cursor.isNull(_cursorIndexOfTicketId)) {
          _tmpTicketId = null;
        } else {
          _tmpTicketId = _cursor.getString(_cursorIndexOfTicketId);
        }
        _result.setTicketId(_tmpTicketId);
        final String _tmpCommenterName;
        if (_cursor.isNull(_cursorIndexOfCommenterName)) {
          _tmpCommenterName = null;
        } else {
          _tmpCommenterName = _cursor.getString(_cursorIndexOfCommenterName);
        }
        _result.setCommenterName(_tmpCommenterName);
        final String _tmpCommenterPhotoURL;
        if (_cursor.isNull(_cursorIndexOfCommenterPhotoURL)) {
          _tmpCommenterPhotoURL = null;
        } else {
          _tmpCommenterPhotoURL = _cursor.getString(_cursorIndexOfCommenterPhotoURL);
        }
        _result.setCommenterPhotoURL(_tmpCommenterPhotoURL);
        final String _tmpAttachmentsString;
        if (_cursor.isNull(_cursorIndexOfAttachmentsString)) {
          _tmpAttachmentsString = null;
        } else {
          _tmpAttachmentsString = _cursor.getString(_cursorIndexOfAttachmentsString);
        }
        _result.setAttachmentsString(_tmpAttachmentsString);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, both on the return path and when
      // a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose ticketId equals ticketId, in no stated order. A null or unmatched
   * ticketId gives an empty list, never null.
   */
  @Override
  public List<TicketCommentEntity> getTicketComments(final String ticketId) {
    final String _sql = "SELECT * FROM DeskTicketComment WHERE ticketId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ticketId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ticketId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCommenterId = CursorUtil.getColumnIndexOrThrow(_cursor, "commenterId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "commentId");
      final int _cursorIndexOfCommentedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "commentedTime");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketId");
      final int _cursorIndexOfCommenterName = CursorUtil.getColumnIndexOrThrow(_cursor, "commenterName");
      final int _cursorIndexOfCommenterPhotoURL = CursorUtil.getColumnIndexOrThrow(_cursor, "commenterPhotoURL");
      final int _cursorIndexOfAttachmentsString = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
      // The list is sized to the row count up front: for example, 12 matching rows allocate space
      // for exactly 12 entries.
      final List<TicketCommentEntity> _result = new ArrayList<TicketCommentEntity>(_cursor.getCount());
      // The cursor starts before the first row, so this loop visits each row once and runs zero
      // times on an empty result.
      while (_cursor.moveToNext()) {
        final TicketCommentEntity _item;
        // A fresh entity is created per row, so the entries in the returned list share no state.
        _item = new TicketCommentEntity();
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final String _tmpCommenterId;
        if (_cursor.isNull(_cursorIndexOfCommenterId)) {
          _tmpCommenterId = null;
        } else {
          _tmpCommenterId = _cursor.getString(_cursorIndexOfCommenterId);
        }
        _item.setCommenterId(_tmpCommenterId);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item.setContent(_tmpContent);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpCommentedTime;
        if (_cursor.isNull(_cursorIndexOfCommentedTime)) {
          _tmpCommentedTime = null;
        } else {
          _tmpCommentedTime = _cursor.getString(_cursorIndexOfCommentedTime);
        }
        _item.setCommentedTime(_tmpCommentedTime);
        final String _tmpDirection;
        if (_cursor.isNull(_cursorIndexOfDirection)) {
          _tmpDirection = null;
        } else {
          _tmpDirection = _cursor.getString(_cursorIndexOfDirection);
        }
        _item.setDirection(_tmpDirection);
        final String _tmpModifiedTime;
        if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
          _tmpModifiedTime = null;
        } else {
          _tmpModifiedTime = _cursor.getString(_cursorIndexOfModifiedTime);
        }
        _item.setModifiedTime(_tmpModifiedTime);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpTicketId;
        if (_cursor.isNull(_cursorIndexOfTicketId)) {
          _tmpTicketId = null;
        } else {
          _tmpTicketId = _cursor.getString(_cursorIndexOfTicketId);
        }
        _item.setTicketId(_tmpTicketId);
        final String _tmpCommenterName;
        if (_cursor.isNull(_cursorIndexOfCommenterName)) {
          _tmpCommenterName = null;
        } else {
          _tmpCommenterName = _cursor.getString(_cursorIndexOfCommenterName);
        }
        _item.setCommenterName(_tmpCommenterName);
        final String _tmpCommenterPhotoURL;
        if (_cursor.isNull(_cursorIndexOfCommenterPhotoURL)) {
          _tmpCommenterPhotoURL = null;
        } else {
          _tmpCommenterPhotoURL = _cursor.getString(_cursorIndexOfCommenterPhotoURL);
        }
        _item.setCommenterPhotoURL(_tmpCommenterPhotoURL);
        final String _tmpAttachmentsString;
        if (_cursor.isNull(_cursorIndexOfAttachmentsString)) {
          _tmpAttachmentsString = null;
        } else {
          _tmpAttachmentsString = _cursor.getString(_cursorIndexOfAttachmentsString);
        }
        _item.setAttachmentsString(_tmpAttachmentsString);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws partway, so the partial list is never returned and the cursor
      // and pooled query are still freed.
      _cursor.close();
      _statement.release();
    }
  }
}
