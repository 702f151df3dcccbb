/*
 * Updates SolutionDetails rows from article entities, finding each row by its current row id and
 * rewriting all eighteen columns. bind fills placeholders 1 to 18 in the SET order, then 19 for
 * the WHERE clause, and converts author and tags through the DAO's converter as the insert adapter
 * does. The update uses OR REPLACE, so if the new values clash with another row on a unique
 * constraint, SQLite deletes that other row and the update goes ahead.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.zoho.desk.asap.kb.entities.KBArticleEntity;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SolutionDetailsUpdateAdapter extends EntityDeletionOrUpdateAdapter<KBArticleEntity> {
  /**
   * Gives access to the converter used for the author and tags columns; it must hold a converter
   * before bind runs.
   */
  public final KBArticleDAOImpl database;

  public SolutionDetailsUpdateAdapter(KBArticleDAOImpl database, RoomDatabase __db) {
    super(__db);
    this.database = database;
  }

  @Override
  @NonNull
  public String createQuery() {
    return "UPDATE OR REPLACE `SolutionDetails` SET `_id` = ?,`modifiedTime` = ?,`solution` = ?,`summary` = ?,`disLikeVotes` = ?,`createdTime` = ?,`likeVotes` = ?,`solutionId` = ?,`solutionTitle` = ?,`categoryId` = ?,`likeOrDislike` = ?,`localeId` = ?,`permaLink` = ?,`author` = ?,`tags` = ?,`webUrl` = ?,`categoryName` = ?,`rootCategoryId` = ? WHERE `_id` = ?";
  }

  @Override
  public void bind(@NonNull SupportSQLiteStatement statement,
      @NonNull KBArticleEntity entity) {
    // `_id` is set to the same row id used in the WHERE clause, so the row keeps its id.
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
    // Dislike and like counts and the like-or-dislike value are bound as integers without null
    // checks.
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
    // Author and tags are stored as converter strings; a null conversion is stored as NULL.
    final String _tmp = database.converter.fromAuthor(entity.getAuthor());
    if (_tmp == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, _tmp);
    }
    final String _tmp_1 = database.converter.fromTags(entity.getTags());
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
    // Selects the row to change; if no row has this id, nothing is updated and nothing is
    // inserted.
    statement.bindLong(19, entity.getRowId());
  }
}
