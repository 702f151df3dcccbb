/*
 * Updates KBCategoryDetails rows from category entities, finding each row by its current row id
 * and overwriting all thirteen columns with the entity's values. bind fills placeholders 1 to 13
 * in the same order as the SET list, then 14 for the WHERE clause. Because the update is OR ABORT,
 * a constraint violation stops the statement and undoes its changes rather than replacing another
 * row.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class KBCategoryDetailsUpdateAdapter extends EntityDeletionOrUpdateAdapter<KBCategoryEntitiy> {
  public KBCategoryDetailsUpdateAdapter(RoomDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public String createQuery() {
    return "UPDATE OR ABORT `KBCategoryDetails` SET `_id` = ?,`categoryId` = ?,`parentCategoryId` = ?,`title` = ?,`departmentId` = ?,`articlesCount` = ?,`logoUrl` = ?,`description` = ?,`translatedName` = ?,`sectionsCount` = ?,`rootCategId` = ?,`position` = ?,`locale` = ? WHERE `_id` = ?";
  }

  @Override
  public void bind(@NonNull SupportSQLiteStatement statement,
      @NonNull KBCategoryEntitiy entity) {
    // The row id is written back into `_id` unchanged, since the same value also selects the row
    // through placeholder 14.
    statement.bindLong(1, entity.getRowId());
    if (entity.getId() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getId());
    }
    if (entity.getParentCategoryId() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getParentCategoryId());
    }
    if (entity.getName() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getName());
    }
    if (entity.getDepartmentId() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getDepartmentId());
    }
    // Counts are stored as text, matching how the insert adapter writes them.
    if (entity.getArticlesCount() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getArticlesCount());
    }
    if (entity.getLogoUrl() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getLogoUrl());
    }
    if (entity.getDescription() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getDescription());
    }
    if (entity.getTranslatedName() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getTranslatedName());
    }
    if (entity.getSectionsCount() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getSectionsCount());
    }
    if (entity.getRootCategId() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getRootCategId());
    }
    // Position is bound as an integer with no null check.
    statement.bindLong(12, entity.getPosition());
    if (entity.getLocale() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.getLocale());
    }
    // This WHERE value picks the target row; an entity whose row id matches no row updates
    // nothing, and no row is inserted.
    statement.bindLong(14, entity.getRowId());
  }
}
