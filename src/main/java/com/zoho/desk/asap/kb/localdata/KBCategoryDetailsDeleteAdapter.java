/*
 * Deletes KBCategoryDetails rows one entity at a time, matched only by the entity's row id, which
 * bind puts into the single placeholder.
 */
package com.zoho.desk.asap.kb.localdata;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class KBCategoryDetailsDeleteAdapter extends EntityDeletionOrUpdateAdapter<KBCategoryEntitiy> {
  public KBCategoryDetailsDeleteAdapter(RoomDatabase __db) {
    super(__db);
  }

  @Override
  @NonNull
  public String createQuery() {
    return "DELETE FROM `KBCategoryDetails` WHERE `_id` = ?";
  }

  @Override
  public void bind(@NonNull SupportSQLiteStatement statement,
      @NonNull KBCategoryEntitiy entity) {
    // No other field is read, so a row id that matches no row deletes nothing.
    statement.bindLong(1, entity.getRowId());
  }
}
