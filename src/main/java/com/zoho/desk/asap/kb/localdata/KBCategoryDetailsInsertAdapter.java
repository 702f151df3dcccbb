/*
 * Writes KBCategoryDetails rows from category entities with an insert that replaces any row it
 * conflicts with on a unique constraint. bind copies each entity into the thirteen placeholders in
 * the query's column order. Room's insertion adapter calls bind once per entity before running the
 * statement, so the order of the bind calls must match the column list. Text fields that are null
 * are stored as NULL, while the position is always bound as an integer.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class KBCategoryDetailsInsertAdapter extends EntityInsertionAdapter<KBCategoryEntitiy> {
  public KBCategoryDetailsInsertAdapter(RoomDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public String createQuery() {
    // nullif stores a row id of 0 as NULL in `_id`, so an entity whose row id is still 0 is
    // written with no id value.
    return "INSERT OR REPLACE INTO `KBCategoryDetails` (`_id`,`categoryId`,`parentCategoryId`,`title`,`departmentId`,`articlesCount`,`logoUrl`,`description`,`translatedName`,`sectionsCount`,`rootCategId`,`position`,`locale`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(@NonNull SupportSQLiteStatement statement,
      @NonNull KBCategoryEntitiy entity) {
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
    // Article and section counts are held as strings and stored as text, not as numbers.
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
    // Position has no null branch; it is bound as a number, unlike the text fields around it.
    statement.bindLong(12, entity.getPosition());
    if (entity.getLocale() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.getLocale());
    }
  }
}
