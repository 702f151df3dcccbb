/*
 * Reads and writes widget article rows in the WidgetArticles table through Room. Inserts go
 * through the insertion adapter inside one transaction. Each delete borrows a shared prepared
 * statement, binds it if needed, runs it in a transaction and hands it back. The read builds a
 * pooled query, walks the cursor and maps each row into a KBWidgetsArticleEntity, passing the
 * stored author and tags text through the DataConverter. Every method first asserts that no
 * suspending transaction is in progress on the database.
 */
package com.zoho.desk.asap.kb.localdata;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import com.zoho.desk.asap.kb.entities.DataConverter;
import com.zoho.desk.asap.kb.entities.KBWidgetsArticleEntity;

import java.util.ArrayList;
import java.util.List;

public final class ZDPWidgetArticleDAOImpl extends ZDPWidgetArticleDAO {
  /**
   * All statements and transactions in this class run against this database and share its
   * transaction state.
   */
  public final RoomDatabase __db;

  public final ZDPWidgetArticleInsertionAdapter __insertionAdapterOfKBWidgetsArticleEntity;

  /**
   * Rebuilds the author and tags fields from their stored text while rows are read.
   */
  public final DataConverter __dataConverter = new DataConverter();

  /**
   * Reused by deleteWidgetArticles(String); every acquire is paired with a release so later calls
   * can take the same statement again.
   */
  public final ZDPWidgetArticleDeleteAdapter __preparedStmtOfDeleteWidgetArticles;

  /**
   * Separate shared statement for the no-argument delete, so each delete keeps its own compiled
   * SQL.
   */
  public final ZDPWidgetArticleDeleteAllStatement __preparedStmtOfDeleteWidgetArticles_1;

  public ZDPWidgetArticleDAOImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKBWidgetsArticleEntity = new ZDPWidgetArticleInsertionAdapter(this, __db);
    this.__preparedStmtOfDeleteWidgetArticles = new ZDPWidgetArticleDeleteAdapter(__db);
    this.__preparedStmtOfDeleteWidgetArticles_1 = new ZDPWidgetArticleDeleteAllStatement(__db);
  }

  @Override
  public final void insertWidgetArticles(final ArrayList<KBWidgetsArticleEntity> response) {
    // Fails fast if a coroutine-based transaction is active, keeping this blocking call out of it.
    this.__db.assertNotSuspendingTransaction();
    // One transaction for the whole list means either every entity is written or, if insert
    // throws, none are.
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfKBWidgetsArticleEntity.insert(response);
      // Reached only after the whole list is inserted; otherwise endTransaction in finally rolls
      // the batch back.
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public final void deleteWidgetArticles(final String widgetType) {
    this.__db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteWidgetArticles.acquire();
    // A null widget type is bound as SQL NULL rather than skipped, so placeholder 1 is always
    // bound.
    if (widgetType == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, widgetType);
    }
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      // Released after the transaction has ended, whether the delete succeeded or threw.
      this.__preparedStmtOfDeleteWidgetArticles.release(_stmt);
    }
  }

  @Override
  public final void deleteWidgetArticles() {
    this.__db.assertNotSuspendingTransaction();
    // Same acquire, execute and release pattern as the filtered delete, with nothing to bind.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteWidgetArticles_1.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteWidgetArticles_1.release(_stmt);
    }
  }

  @Override
  public final List<KBWidgetsArticleEntity> getWidgetArticles(final String widgetType) {
    // The pooled query is sized for one argument and goes back to the pool in finally. Binding
    // null makes the test widgetType = NULL, which SQL never treats as true, so a null type
    // returns an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from WidgetArticles WHERE widgetType =?", 1);
    if (widgetType == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, widgetType);
    }
    this.__db.assertNotSuspendingTransaction();
    // false tells Room not to copy the cursor into memory, and null means no cancellation signal.
    // Rows are read lazily, so the cursor stays open until the loop ends.
    final Cursor _cursor = androidx.room.util.DBUtil.query(this.__db, _statement, false, null);
    try {
      // Indexes are resolved once by name before the loop; getColumnIndexOrThrow throws if any of
      // these columns is missing.
      final int _cursorIndexOfWidgetType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "widgetType");
      final int _cursorIndexOfRowId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfModifiedTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedTime");
      // Several column names differ from the setters they feed: solution goes to setAnswer,
      // disLikeVotes to setDislikeCount, solutionId to setId, solutionTitle to setTitle, localeId
      // to setLocale and permaLink to setPermalink.
      final int _cursorIndexOfAnswer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "solution");
      final int _cursorIndexOfSummary = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfDislikeCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "disLikeVotes");
      final int _cursorIndexOfCreatedTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfLikeCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "likeVotes");
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "solutionId");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "solutionTitle");
      final int _cursorIndexOfCategoryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfLikeOrDislike = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "likeOrDislike");
      final int _cursorIndexOfLocale = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "localeId");
      final int _cursorIndexOfPermalink = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "permaLink");
      final int _cursorIndexOfAuthor = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfTags = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfWebUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "webUrl");
      final int _cursorIndexOfCategoryName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfRootCategoryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rootCategoryId");
      final List<KBWidgetsArticleEntity> _result = new ArrayList<KBWidgetsArticleEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KBWidgetsArticleEntity _item;
        _item = new KBWidgetsArticleEntity();
        final String _tmpWidgetType;
        // Text cells are null-checked first, so a NULL cell becomes a null field.
        if (_cursor.isNull(_cursorIndexOfWidgetType)) {
          _tmpWidgetType = null;
        } else {
          _tmpWidgetType = _cursor.getString(_cursorIndexOfWidgetType);
        }
        _item.setWidgetType(_tmpWidgetType);
        final int _tmpRowId;
        // The integer columns (_id, disLikeVotes, likeVotes, likeOrDislike) are read with getInt
        // and no null check because the entity takes primitive ints.
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final String _tmpModifiedTime;
        if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
          _tmpModifiedTime = null;
        } else {
          _tmpModifiedTime = _cursor.getString(_cursorIndexOfModifiedTime);
        }
        _item.setModifiedTime(_tmpModifiedTime);
        final String _tmpAnswer;
        if (_cursor.isNull(_cursorIndexOfAnswer)) {
          _tmpAnswer = null;
        } else {
          _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        }
        _item.setAnswer(_tmpAnswer);
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        _item.setSummary(_tmpSummary);
        final int _tmpDislikeCount;
        _tmpDislikeCount = _cursor.getInt(_cursorIndexOfDislikeCount);
        _item.setDislikeCount(_tmpDislikeCount);
        final String _tmpCreatedTime;
        if (_cursor.isNull(_cursorIndexOfCreatedTime)) {
          _tmpCreatedTime = null;
        } else {
          _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
        }
        _item.setCreatedTime(_tmpCreatedTime);
        final int _tmpLikeCount;
        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        _item.setLikeCount(_tmpLikeCount);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        }
        _item.setCategoryId(_tmpCategoryId);
        final int _tmpLikeOrDislike;
        _tmpLikeOrDislike = _cursor.getInt(_cursorIndexOfLikeOrDislike);
        _item.setLikeOrDislike(_tmpLikeOrDislike);
        final String _tmpLocale;
        if (_cursor.isNull(_cursorIndexOfLocale)) {
          _tmpLocale = null;
        } else {
          _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
        }
        _item.setLocale(_tmpLocale);
        final String _tmpPermalink;
        if (_cursor.isNull(_cursorIndexOfPermalink)) {
          _tmpPermalink = null;
        } else {
          _tmpPermalink = _cursor.getString(_cursorIndexOfPermalink);
        }
        _item.setPermalink(_tmpPermalink);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAuthor);
        }
        // The author is stored as one text column and rebuilt by toAuthor; a NULL cell passes null
        // to the converter.
        _item.setAuthor(__dataConverter.toAuthor(_tmp));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        }
        // Tags are likewise rebuilt from their stored text by toTags, with null passed in for a
        // NULL cell.
        _item.setTags(__dataConverter.toTags(_tmp_1));
        final String _tmpWebUrl;
        if (_cursor.isNull(_cursorIndexOfWebUrl)) {
          _tmpWebUrl = null;
        } else {
          _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl);
        }
        _item.setWebUrl(_tmpWebUrl);
        final String _tmpCategoryName;
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _tmpCategoryName = null;
        } else {
          _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        }
        _item.setCategoryName(_tmpCategoryName);
        final String _tmpRootCategoryId;
        if (_cursor.isNull(_cursorIndexOfRootCategoryId)) {
          _tmpRootCategoryId = null;
        } else {
          _tmpRootCategoryId = _cursor.getString(_cursorIndexOfRootCategoryId);
        }
        _item.setRootCategoryId(_tmpRootCategoryId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
