/*
 * Room insertion adapter for WidgetArticles. createQuery supplies the INSERT OR REPLACE text, and
 * bind fills its nineteen placeholders from one KBWidgetsArticleEntity, binding NULL for each null
 * text value. The unique index on solutionId, localeId and widgetType decides which earlier row a
 * write replaces, so one article can be stored once per widget type.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zoho.desk.asap.kb.entities.KBWidgetsArticleEntity;

/**
 * Writes one widget's article into WidgetArticles; a row with the same article, locale and widget
 * type is replaced. The DAO is held for its converter, which turns author and tags into strings.
 */
public final class ZDPWidgetArticleInsertionAdapter extends EntityInsertionAdapter<KBWidgetsArticleEntity> {
  /**
   * The converter is looked up through the DAO at each bind rather than captured once at
   * construction.
   */
  public final ZDPWidgetArticleDAOImpl dao;

  public ZDPWidgetArticleInsertionAdapter(ZDPWidgetArticleDAOImpl dao, RoomDatabase __db) {
    super(__db);
    this.dao = dao;
  }

  @Override
  @NonNull
  public String createQuery() {
    // nullif(?, 0) turns a row id of 0 into NULL so that SQLite assigns a fresh _id. For example,
    // an unsaved entity with id 0 gets the next autoincrement value, while a nonzero id writes
    // over that row.
    return "INSERT OR REPLACE INTO `WidgetArticles` (`_id`,`modifiedTime`,`solution`,`summary`,`disLikeVotes`,`createdTime`,`likeVotes`,`solutionId`,`solutionTitle`,`categoryId`,`likeOrDislike`,`localeId`,`permaLink`,`author`,`tags`,`webUrl`,`categoryName`,`rootCategoryId`,`widgetType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(@NonNull SupportSQLiteStatement statement,
      @NonNull KBWidgetsArticleEntity entity) {
    // Positions follow the column order in createQuery. Reordering either side would put values in
    // the wrong columns.
    statement.bindLong(1, entity.getRowId());
    if (entity.getModifiedTime() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getModifiedTime());
    }
    if (entity.getAnswer() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getAnswer());
    }
    if (entity.getSummary() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getSummary());
    }
    // Counts and likeOrDislike are primitives, so they are bound as longs with no null branch,
    // matching the NOT NULL INTEGER columns.
    statement.bindLong(5, entity.getDislikeCount());
    if (entity.getCreatedTime() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getCreatedTime());
    }
    statement.bindLong(7, entity.getLikeCount());
    if (entity.getId() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getId());
    }
    if (entity.getTitle() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getTitle());
    }
    if (entity.getCategoryId() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getCategoryId());
    }
    statement.bindLong(11, entity.getLikeOrDislike());
    if (entity.getLocale() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getLocale());
    }
    if (entity.getPermalink() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.getPermalink());
    }
    // Author and tags are objects stored as text. A null from the converter leaves the column
    // NULL.
    final String _tmp = dao.__dataConverter.fromAuthor(entity.getAuthor());
    if (_tmp == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, _tmp);
    }
    final String _tmp_1 = dao.__dataConverter.fromTags(entity.getTags());
    if (_tmp_1 == null) {
      statement.bindNull(15);
    } else {
      statement.bindString(15, _tmp_1);
    }
    if (entity.getWebUrl() == null) {
      statement.bindNull(16);
    } else {
      statement.bindString(16, entity.getWebUrl());
    }
    if (entity.getCategoryName() == null) {
      statement.bindNull(17);
    } else {
      statement.bindString(17, entity.getCategoryName());
    }
    if (entity.getRootCategoryId() == null) {
      statement.bindNull(18);
    } else {
      statement.bindString(18, entity.getRootCategoryId());
    }
    // widgetType belongs to the unique key. SQLite treats NULLs as distinct in a unique index, so
    // rows with a null type are added each time and never replaced.
    if (entity.getWidgetType() == null) {
      statement.bindNull(19);
    } else {
      statement.bindString(19, entity.getWidgetType());
    }
  }
}
